/*
 * Shows a vendor's in-progress orders as a paged list and lets the vendor move each order from not
 * started, to in service, to complete. getOrders loads pages with tp 1 into orderList, and the
 * inner adapter binds rows and requests the next page when the last row is drawn. For each row,
 * setOrdersTouchStatus enables at most one of the start and complete buttons according to the
 * order's status and stores the row position as that button's tag. The two shared click listeners
 * read the tag and call operationOrders. On success, operationOrders updates the local status and
 * rebinds the list instead of refetching it.
 */
package com.sydefen.merchant.ui.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydefen.merchant.R;
import com.sydefen.merchant.annotation.UseVolley;
import com.sydefen.merchant.bean.BaseOrders;
import com.sydefen.merchant.bean.DoingOrders;
import com.sydefen.merchant.bean.ListDoingOrdersInfo;
import com.sydefen.merchant.bean.OrdersStatus;
import com.sydefen.merchant.net.GeneralGetRequest;
import com.sydefen.merchant.net.NetConfig;
import com.sydefen.merchant.net.bean.GeneralResponse;
import com.sydefen.merchant.ui.BaseActivity;
import com.sydefen.merchant.utils.L;
import com.sydefen.merchant.utils.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：正在进行的订单界面
 */
@UseVolley
public class DoingOrdersActivity extends BaseActivity {

    private RelativeLayout rl_general_title_back;
    private RelativeLayout rl_title_refrush;
    private ListView lv_doing_order;
    private mDoingOrderAdapter doingOrderAdapter;

    /**
     * Backing list for the adapter and for operationOrders, which indexes it by row position.
     */
    private List<DoingOrders> orderList = new ArrayList<>();

    /**
     * One instance of each listener serves all rows; the row is identified by the position tag set
     * in setOrdersTouchStatus, not by the listener.
     */
    private mStartServiceClickListener startListener = new mStartServiceClickListener();
    private mCompleteServiceClickListener completeListener = new mCompleteServiceClickListener();


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_general_title_back:
                finish();
                break;
            case R.id.rl_title_refrush:
                refrush();
                break;
        }
    }

    /**
     * Title-bar refresh: reloads from page 1 and, once the response succeeds, replaces the whole
     * list.
     */
    private void refrush() {
        getOrders(true);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_doing_order);
    }

    @Override
    protected void findViewById() {
        rl_general_title_back = (RelativeLayout) findViewById(R.id.rl_general_title_back);
        rl_title_refrush = (RelativeLayout) findViewById(R.id.rl_title_refrush);
        lv_doing_order = (ListView) findViewById(R.id.lv_doing_order);
        doingOrderAdapter = new mDoingOrderAdapter();
    }

    @Override
    protected void setListener() {
        rl_general_title_back.setOnClickListener(this);
        rl_title_refrush.setOnClickListener(this);

        lv_doing_order.setAdapter(doingOrderAdapter);

    }

    @Override
    protected void processLogic() {
        // The first load uses isRefrush false, so rows are appended to orderList without clearing
        // it.
        getOrders(false);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    /**
     * type 1 starts service and type 2 completes the order; position indexes orderList both when
     * the request is built and again when the response arrives. On status code 1 only the local
     * status changes. For example, a row at position 3 that was STATUS_UNSERVICE becomes
     * STATUS_SERVICEING, and after notifyDataSetChanged its complete button becomes the active
     * one. Other codes and network errors leave the row as it was.
     */
    private void operationOrders(final int type, final int position) {
        final BaseOrders orders = orderList.get(position);

        Map<String, Object> params = new HashMap<>();
        params.put("type", type);//1:开始服务 2:完成订单
        params.put("orderNumber", orders.getOrderNumber());
        // vendorId is sent as a string built from the order's own vendor id, not read from the
        // stored login info as getOrders does.
        params.put("vendorId", "" + orders.getVendorId());

        GeneralGetRequest ggr = new GeneralGetRequest(NetConfig.OPERATION_ORDERS, new Response.Listener<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse response) {
                switch (response.getStatusCode()) {
                    case 1:

                        if (type == 1) {
                            orderList.get(position).setStatus(OrdersStatus.STATUS_SERVICEING);
                        } else if (type == 2) {
                            orderList.get(position).setStatus(OrdersStatus.STATUS_SERVICE_COMPLETE);
                        }

                        // Rebinding reruns setOrdersTouchStatus for the visible rows, which moves
                        // the enabled button to match the new status.
                        doingOrderAdapter.notifyDataSetChanged();
                        break;
                    default:
                        showToast(response.getMessage());
                        break;
                }
                dismissPD();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissPD();
                showToast("操作失败,请稍后重试!");
            }
        }, params);
        showPD("");
        sendRequest(ggr);
    }

    /**
     * Same paging scheme as the completed list: true resets to page 1 and replaces orderList on
     * success, false appends the next page and returns when the last response reported none.
     * Example: requesting page 2 with hasNext true in the response leaves pageNo at 3 for the next
     * load.
     */
    private void getOrders(final boolean isRefrush) {

        // Keeps getView from starting another page while this one is pending; it is cleared in
        // both the success and error callbacks.
        isLoadingMore = true;
        if (isRefrush) {
            pageNo = 1;
        } else {
            if (!hasNext) {
                return;
            }
        }

        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("vendorId", SPUtil.LoginVendorUserInfo.getVendorId(mContext));
        // tp 1 is the value this in-progress screen sends; the completed screen sends 2 to the
        // same endpoint.
        params.put("tp", 1);
        GeneralGetRequest ggr = new GeneralGetRequest(NetConfig.ORDERS_LIST, new Response.Listener<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse response) {
                // Status code 1 is success; any other code shows the server message and the empty
                // view, keeping the existing rows.
                switch (response.getStatusCode()) {
                    case 1:
                        ListDoingOrdersInfo parseObject = JSONObject.parseObject(response.getData(), ListDoingOrdersInfo.class);
                        hasNext = parseObject.isHasNext();
                        // The list is cleared only once a refresh succeeds, so a failed refresh
                        // keeps the current rows visible.
                        if (isRefrush) {
                            orderList.clear();
                        }
                        if (parseObject.getResult().size() == 0) {
                            showEmptyView();
                        } else {
                            orderList.addAll(parseObject.getResult());
                            hideEmptyView();
                        }
                        // pageNo is moved on only when more pages exist, so it points at the next
                        // page to request.
                        if (hasNext) {
                            pageNo++;
                        }
                        doingOrderAdapter.notifyDataSetChanged();
                        break;
                    default:
                        showToast(response.getMessage());
                        showEmptyView();
                        break;
                }
                dismissPD();
                isLoadingMore = false;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissPD();
                showToast("操作失败,请稍后重试!");
                isLoadingMore = false;
            }
        }, params);
        showPD("");
        sendRequest(ggr);
    }


    /**
     * Binds orderList rows and doubles as the paging trigger through its last-row check.
     */
    private class mDoingOrderAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return orderList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            // Drawing the final row with hasNext true and no load pending fetches the next page;
            // with 10 rows loaded, this fires when position 9 is bound.
            if (position == orderList.size() - 1) {
                if (hasNext) {
                    if (!isLoadingMore) {
                        getOrders(false);
                        L.i("getView", "加载更多");
                    }
                } else {
                    L.i("getView", "没有更多");
                }
            }

            LinearLayout rootView;
            ViewHolder holder;
            // Reuses the ViewHolder stored in a recycled row's tag; otherwise it inflates the row
            // and looks up its children once.
            if (convertView != null && convertView instanceof LinearLayout) {
                rootView = (LinearLayout) convertView;
                holder = (ViewHolder) convertView.getTag();
            } else {
                rootView = (LinearLayout) inflateViewFromLayoutId(R.layout.list_item_doing_order);

                holder = new ViewHolder();

                holder.tv_doing_order_sn = (TextView) rootView.findViewById(R.id.tv_doing_order_sn);
                holder.tv_doing_order_service_items = (TextView) rootView.findViewById(R.id.tv_doing_order_service_items);

                holder.tv_doing_order_phone = (TextView) rootView.findViewById(R.id.tv_doing_order_phone);
                holder.tv_doing_order_position = (TextView) rootView.findViewById(R.id.tv_doing_order_position);
                holder.tv_doing_order_car_license = (TextView) rootView.findViewById(R.id.tv_doing_order_car_license);
                holder.tv_doing_order_order_status = (TextView) rootView.findViewById(R.id.tv_doing_order_order_status);
                holder.tv_doing_order_start_service = (TextView) rootView.findViewById(R.id.tv_doing_order_start_service);
                holder.tv_doing_order_complete_service = (TextView) rootView.findViewById(R.id.tv_doing_order_complete_service);

                holder.ll_doing_order_start_service = (LinearLayout) rootView.findViewById(R.id.ll_doing_order_start_service);
                holder.ll_doing_order_complete_service = (LinearLayout) rootView.findViewById(R.id.ll_doing_order_complete_service);
                holder.iv_doing_order_start_service = (ImageView) rootView.findViewById(R.id.iv_doing_order_start_service);
                holder.iv_doing_order_complete_service = (ImageView) rootView.findViewById(R.id.iv_doing_order_complete_service);


                rootView.setTag(holder);
            }

            DoingOrders orders = orderList.get(position);


            holder.tv_doing_order_sn.setText(orders.getOrderNumber());
            holder.tv_doing_order_service_items.setText(orders.getItemString());

            holder.tv_doing_order_phone.setText(orders.getUserPhone());
            holder.tv_doing_order_position.setText(orders.getAddress());
            holder.tv_doing_order_car_license.setText(orders.getMyCarNum());
            // The status text comes from OrdersStatus, which needs a Context to read resources.
            holder.tv_doing_order_order_status.setText(OrdersStatus.getOrdersStatusName(mContext, orders.getStatus()));

            //按订单状态设置开始/完成服务按钮
            setOrdersTouchStatus(holder, orders, position);


            return rootView;
        }

        /**
         * The status decides the buttons: STATUS_UNSERVICE enables start, STATUS_SERVICEING
         * enables complete, and any other status disables both. Each branch sets every icon,
         * colour and listener, because a recycled row may carry another status's settings. The
         * enabled button gets the row position as its tag, which the shared listener later casts
         * back to Integer. The disabled button gets a null listener so that a stale listener from
         * an earlier row cannot fire.
         */
        private void setOrdersTouchStatus(ViewHolder holder, BaseOrders orders, int position) {

            int status = orders.getStatus();
            if (status == OrdersStatus.STATUS_UNSERVICE) {
                //可开始服务
                holder.iv_doing_order_start_service.setImageResource(R.drawable.doing_order_start_service_available);
                holder.tv_doing_order_start_service.setTextColor(DoingOrdersActivity.this.getResources().getColor(R.color.doing_order_service_text_available_color));
                holder.iv_doing_order_complete_service.setImageResource(R.drawable.doing_order_complete_service_unavailable);
                holder.tv_doing_order_complete_service.setTextColor(DoingOrdersActivity.this.getResources().getColor(R.color.doing_order_service_text_unavailable_color));

                // mStartServiceClickListener reads this tag to find the row, so the tag must be
                // refreshed on every bind of a recycled row.
                holder.ll_doing_order_start_service.setTag(position);
                holder.ll_doing_order_start_service.setOnClickListener(startListener);
                holder.ll_doing_order_complete_service.setOnClickListener(null);
            } else if (status == OrdersStatus.STATUS_SERVICEING) {
                //可完成服务

                holder.iv_doing_order_start_service.setImageResource(R.drawable.doing_order_start_service_unavailable);
                holder.tv_doing_order_start_service.setTextColor(DoingOrdersActivity.this.getResources().getColor(R.color.doing_order_service_text_unavailable_color));
                holder.iv_doing_order_complete_service.setImageResource(R.drawable.doing_order_complete_service_available);
                holder.tv_doing_order_complete_service.setTextColor(DoingOrdersActivity.this.getResources().getColor(R.color.doing_order_service_text_available_color));

                holder.ll_doing_order_start_service.setOnClickListener(null);
                holder.ll_doing_order_complete_service.setTag(position);
                holder.ll_doing_order_complete_service.setOnClickListener(completeListener);
            } else {
                //均不可用
                holder.iv_doing_order_start_service.setImageResource(R.drawable.doing_order_start_service_unavailable);
                holder.tv_doing_order_start_service.setTextColor(DoingOrdersActivity.this.getResources().getColor(R.color.doing_order_service_text_unavailable_color));
                holder.iv_doing_order_complete_service.setImageResource(R.drawable.doing_order_complete_service_unavailable);
                holder.tv_doing_order_complete_service.setTextColor(DoingOrdersActivity.this.getResources().getColor(R.color.doing_order_service_text_unavailable_color));

                holder.ll_doing_order_start_service.setOnClickListener(null);
                holder.ll_doing_order_complete_service.setOnClickListener(null);
            }
        }

        /**
         * Holds each row's child views so that rebinding does not repeat the findViewById lookups.
         */
        class ViewHolder {
            TextView tv_doing_order_sn;
            TextView tv_doing_order_service_items;

            TextView tv_doing_order_phone;
            TextView tv_doing_order_position;
            TextView tv_doing_order_car_license;
            TextView tv_doing_order_order_status;

            TextView tv_doing_order_start_service;
            TextView tv_doing_order_complete_service;

            LinearLayout ll_doing_order_start_service;
            LinearLayout ll_doing_order_complete_service;

            ImageView iv_doing_order_start_service;
            ImageView iv_doing_order_complete_service;
        }
    }

    /**
     * Shared by every row's start button; the position tag picks the order, and type 1 asks the
     * server to start service.
     */
    private class mStartServiceClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            operationOrders(1, position);
        }
    }

    /**
     * Shared by every row's complete button; type 2 asks the server to complete the order at the
     * tagged position.
     */
    private class mCompleteServiceClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            operationOrders(2, position);
        }
    }
}
