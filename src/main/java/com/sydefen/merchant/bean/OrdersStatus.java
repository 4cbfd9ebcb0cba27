/*
 * Defines the integer order status codes and turns a code into its localized label from string
 * resources.
 */
package com.sydefen.merchant.bean;

import android.content.Context;

import com.sydefen.merchant.R;

/**
 * 订单状态
 */
public class OrdersStatus {
    public static final int STATUS_WAIT_ORDER = 0;//初始化状态，等待接单
    public static final int STATUS_UNSERVICE = 1;//接单，未服务
    public static final int STATUS_SERVICEING = 2;//开始服务
    public static final int STATUS_SERVICE_COMPLETE = 3;//完成服务
    public static final int STATUS_PAY_COMPLETE = 4;//完成付款
    public static final int STATUS_CANNEL = 5;//取消


    /**
     * The nested conditionals test each code in turn, so 3 returns order_status_service_complete
     * and 5 returns order_status_cannel. Any code outside 0 to 5, such as -1 or 6, falls through
     * to an empty string rather than throwing. The context must be non-null because its resources
     * are read for every matched code.
     */
    public static String getOrdersStatusName(Context context, int ordersStatus) {
        return ordersStatus == STATUS_WAIT_ORDER ? context.getResources().getString(R.string.order_status_wait) : (
                ordersStatus == STATUS_UNSERVICE ? context.getResources().getString(R.string.order_status_receiver) : (
                        ordersStatus == STATUS_SERVICEING ? context.getResources().getString(R.string.order_status_serviceing) : (
                                ordersStatus == STATUS_SERVICE_COMPLETE ? context.getResources().getString(R.string.order_status_service_complete) : (
                                        ordersStatus == STATUS_PAY_COMPLETE ? context.getResources().getString(R.string.order_status_pay_complete) : (
                                                ordersStatus == STATUS_CANNEL ? context.getResources().getString(R.string.order_status_cannel) : (""))))));

    }
}
