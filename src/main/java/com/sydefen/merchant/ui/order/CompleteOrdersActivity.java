/*
 * Shows a vendor's completed orders as a paged list, headed by a monthly order count and, for
 * vendor types other than VENDOR_TYPE_SELF, a monthly money block. processLogic starts two
 * independent requests. One fetches the vendor's figures and fills the header through
 * setMonthOrdersInfo. The other fetches the first page of orders with tp 2 into orderList. The
 * inner adapter binds rows from orderList and requests the next page itself when the last row is
 * drawn, so scrolling drives the paging. The login user info read in findViewById decides both
 * whether the totals block shows and whether each row shows its price.
 */
package com.sydefen.merchant.ui.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydefen.merchant.R;
import com.sydefen.merchant.annotation.UseVolley;
import com.sydefen.merchant.bean.CompleteOrders;
import com.sydefen.merchant.bean.HomeVendorInfo;
import com.sydefen.merchant.bean.ListCompleteOrdersInfo;
import com.sydefen.merchant.bean.LoginUserInfo;
import com.sydefen.merchant.net.GeneralGetRequest;
import com.sydefen.merchant.net.NetConfig;
import com.sydefen.merchant.net.bean.GeneralResponse;
import com.sydefen.merchant.ui.BaseActivity;
import com.sydefen.merchant.utils.Constants;
import com.sydefen.merchant.utils.L;
import com.sydefen.merchant.utils.SPUtil;
import com.sydefen.merchant.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：已完成的订单页面
 */
@UseVolley
public class CompleteOrdersActivity extends BaseActivity {

    private RelativeLayout rl_general_title_back;
    private TextView tv_complete_order_month_order;
    private TextView tv_complete_order_month_money;
    private ListView lv_complete_order;
    /**
     * Attached to the list in setListener and notified after each successful page load so the rows
     * rebind.
     */
    private mCompleteOrderAdapter orderAdapter;
    /**
     * Loaded in findViewById; setMonthOrdersInfo and every getView call read its type, so it must
     * be set before either of them runs.
     */
    private LoginUserInfo userInfo;

    /**
     * Null until the vendor-info request succeeds; only setMonthOrdersInfo reads it, and only from
     * that success path.
     */
    private HomeVendorInfo vendorInfo;
    private LinearLayout ll_total_money;

    /**
     * Backing list for the adapter: cleared when a refresh succeeds, appended to for later pages.
     */
    protected List<CompleteOrders> orderList = new ArrayList<>();


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_general_title_back:
                finish();
                break;
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_complete_order);
    }

    /**
     * Called only after vendorInfo has been parsed. The order count is always written, but the
     * profit figure is written only for VENDOR_TYPE_JOIN, so for other types the money view keeps
     * whatever the layout gives it. The empty-string concatenation makes setText receive a string
     * whatever type the getters return.
     */
    private void setMonthOrdersInfo() {

        tv_complete_order_month_order.setText("" + vendorInfo.getOrderInMonth());
        if (userInfo.getType() == Constants.VENDOR_TYPE_JOIN) {
            tv_complete_order_month_money.setText("" + vendorInfo.getProfitInMonth());
        }
    }

    @Override
    protected void findViewById() {
        rl_general_title_back = (RelativeLayout) findViewById(R.id.rl_general_title_back);
        tv_complete_order_month_order = (TextView) findViewById(R.id.tv_complete_order_month_order);
        tv_complete_order_month_money = (TextView) findViewById(R.id.tv_complete_order_month_money);
        ll_total_money = (LinearLayout) findViewById(R.id.ll_total_money);
        lv_complete_order = (ListView) findViewById(R.id.lv_complete_order);
        orderAdapter = new mCompleteOrderAdapter();
        // Read once here. Both the totals block and the per-row price depend on the vendor type.
        userInfo = SPUtil.LoginVendorUserInfo.getVendorInfo(mContext);
        // Self-type vendors get no totals block and every other type sees it; the adapter applies
        // the same split to each row's price.
        if (userInfo.getType() == Constants.VENDOR_TYPE_SELF) {
            ll_total_money.setVisibility(View.GONE);
        } else {
            ll_total_money.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setListener() {
        rl_general_title_back.setOnClickListener(this);

        lv_complete_order.setAdapter(orderAdapter);
    }

    @Override
    protected void processLogic() {
        getVendorInfoFromServer();
        getOrders(true);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    /**
     * With isRefrush true, this restarts at page 1 and replaces orderList on success; with false,
     * it appends the next page and returns early when the previous response said there is none.
     * Example: a refresh loads page 1, that response has hasNext true, pageNo becomes 2, and the
     * next scroll to the last row requests page 2.
     */
    private void getOrders(final boolean isRefrush) {

        // Set before the request so that getView's last-row check does not start a second page
        // load while this one is pending; both the success and error callbacks clear it.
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
        // tp 2 is the value this completed-orders screen sends to the shared ORDERS_LIST endpoint;
        // the in-progress screen sends 1.
        params.put("tp", 2);
        GeneralGetRequest ggr = new GeneralGetRequest(NetConfig.ORDERS_LIST, new Response.Listener<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse response) {
                // Status code 1 is the success case; any other code shows the server message and
                // the empty view but keeps the rows already loaded.
                switch (response.getStatusCode()) {
                    case 1:
                        ListCompleteOrdersInfo parseObject = JSONObject.parseObject(response.getData(), ListCompleteOrdersInfo.class);
                        hasNext = parseObject.isHasNext();
                        // Cleared only after a successful response, so a failed refresh leaves the
                        // old rows on screen.
                        if (isRefrush) {
                            orderList.clear();
                        }
                        if (parseObject.getResult().size() == 0) {
                            showEmptyView();
                        } else {
                            orderList.addAll(parseObject.getResult());
                            hideEmptyView();
                        }
                        // pageNo advances only when the server reports another page, so after each
                        // success it names the next page to fetch.
                        if (hasNext) {
                            pageNo++;
                        }

                        orderAdapter.notifyDataSetChanged();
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
     * Fetches the header figures for the stored vendor id. On success it parses HomeVendorInfo and
     * hands it to setMonthOrdersInfo; on failure only a toast appears and the header stays as laid
     * out.
     */
    private void getVendorInfoFromServer() {
        Map<String, Object> params = new HashMap<>();
        params.put("vendorId", SPUtil.LoginVendorUserInfo.getVendorId(mContext));

        GeneralGetRequest ggr = new GeneralGetRequest(NetConfig.HOME_VENDOR_INFO, new Response.Listener<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse response) {
                switch (response.getStatusCode()) {
                    case 1:
                        vendorInfo = JSONObject.parseObject(response.getData(), HomeVendorInfo.class);
                        setMonthOrdersInfo();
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
                showToast("获取订单信息失败,请稍后重试!");
            }
        }, params);
        sendRequest(ggr);
    }

    /**
     * Adapter over orderList that also triggers paging: binding the last row while hasNext is true
     * and no load is running requests the next page.
     */
    private class mCompleteOrderAdapter extends BaseAdapter {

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

            // This is true when the final row is being drawn, i.e. the user has scrolled to the
            // end; with 20 rows loaded it fires when position 19 is bound.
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
            // A recycled row reuses the ViewHolder from its tag; a new row is inflated and its
            // child views are looked up once and stored on it.
            if (convertView != null && convertView instanceof LinearLayout) {
                rootView = (LinearLayout) convertView;
                holder = (ViewHolder) convertView.getTag();
            } else {
                rootView = (LinearLayout) inflateViewFromLayoutId(R.layout.list_item_complete_order);

                holder = new ViewHolder();

                holder.tv_complete_order_sn = (TextView) rootView.findViewById(R.id.tv_complete_order_sn);
                holder.tv_complete_order_service_items = (TextView) rootView.findViewById(R.id.tv_complete_order_service_items);

                holder.tv_complete_order_car_license = (TextView) rootView.findViewById(R.id.tv_complete_order_car_license);
                holder.tv_complete_order_position = (TextView) rootView.findViewById(R.id.tv_complete_order_position);
                holder.tv_complete_order_time = (TextView) rootView.findViewById(R.id.tv_complete_order_time);
                holder.tv_complete_order_pay = (TextView) rootView.findViewById(R.id.tv_complete_order_pay);
                holder.ll_order_price = (LinearLayout) rootView.findViewById(R.id.ll_order_price);


                rootView.setTag(holder);
            }

            CompleteOrders orders = orderList.get(position);


            holder.tv_complete_order_sn.setText(orders.getOrderNumber());
            holder.tv_complete_order_service_items.setText(orders.getItemString());

            holder.tv_complete_order_position.setText(orders.getAddress());
            holder.tv_complete_order_car_license.setText(orders.getMyCarNum());
            // endDate is held as a string and parsed to a long before being formatted as
            // yyyy-MM-dd HH:mm; a non-numeric value throws NumberFormatException here.
            holder.tv_complete_order_time.setText(Utils.getFormatDate(Long.valueOf(orders.getEndDate()), "yyyy-MM-dd HH:mm"));
            // The price block is set both ways on every bind because a recycled row keeps the
            // visibility from its previous use.
            if (userInfo.getType() == Constants.VENDOR_TYPE_SELF) {
                holder.ll_order_price.setVisibility(View.GONE);
            } else {
                holder.ll_order_price.setVisibility(View.VISIBLE);
                holder.tv_complete_order_pay.setText("" + orders.getVendorPrice());
            }

            return rootView;
        }

        class ViewHolder {
            TextView tv_complete_order_sn;
            TextView tv_complete_order_service_items;

            TextView tv_complete_order_car_license;
            TextView tv_complete_order_position;
            TextView tv_complete_order_time;
            TextView tv_complete_order_pay;
            LinearLayout ll_order_price;
        }
    }
}
