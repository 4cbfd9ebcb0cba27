/*
 * Shows a vendor's service items in two stacked containers, opened and unopened, loaded from the
 * server. processLogic starts getServiceItemsFromServer, which sends the city and the logged-in
 * vendor's id as a GET request and shows a progress dialog until the reply arrives. On status code
 * 1 the response data is parsed as a ServiceItemsInfo array and handed to dispatchItems, which
 * appends it to openedItems and rebuilds both containers from the two lists. Each row's button
 * carries its item id as the view tag, and onClick passes that tag on when the button is tapped.
 */
package com.sydefen.merchant.ui.home;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydefen.merchant.R;
import com.sydefen.merchant.annotation.UseVolley;
import com.sydefen.merchant.bean.ServiceItemsInfo;
import com.sydefen.merchant.net.GeneralGetRequest;
import com.sydefen.merchant.net.NetConfig;
import com.sydefen.merchant.net.bean.GeneralResponse;
import com.sydefen.merchant.ui.BaseActivity;
import com.sydefen.merchant.utils.SPUtil;
import com.sydefen.merchant.utils.ShareData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the back area and for every row's down and up button, so onClick
 * dispatches by view id.
 */
@UseVolley
public class OperatServiceItemsActivity extends BaseActivity {

    private RelativeLayout rl_general_title_back;

    /**
     * Both containers are filled row by row in code, and each is hidden when its list is empty.
     */
    private LinearLayout ll_service_opened;
    private LinearLayout ll_service_unopened;

    /**
     * Source lists for the two containers; rows are rebuilt from them, so a list must be changed
     * before initOpenedItems or initUnopenedItems is called.
     */
    private List<ServiceItemsInfo> openedItems = new ArrayList<ServiceItemsInfo>();
    private List<ServiceItemsInfo> unopenedItems = new ArrayList<ServiceItemsInfo>();

    @Override
    public void onClick(View v) {
        // All down buttons share one id, as do all up buttons, so the tag set when the row was
        // built (the item id) tells which item was tapped.
        switch (v.getId()) {
            case R.id.rl_general_title_back:
                finish();
                break;
            case R.id.btn_service_items_down:
                downServiceItems(v.getTag());
                break;
            case R.id.btn_service_items_up:
                upServiceItems(v.getTag());
                break;
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_operat_service_items);
    }

    @Override
    protected void findViewById() {
        ll_service_opened = (LinearLayout) findViewById(R.id.ll_service_opened);
        ll_service_unopened = (LinearLayout) findViewById(R.id.ll_service_unopened);

        rl_general_title_back = (RelativeLayout) findViewById(R.id.rl_general_title_back);

    }

    /**
     * Rebuilds the opened container from scratch; removing old rows first keeps a repeat call from
     * stacking a second copy. With 0 items the container is set GONE so it takes no space;
     * otherwise one inflated row per item shows its name and price, e.g. three items give three
     * rows in list order.
     */
    private void initOpenedItems() {
        ll_service_opened.removeAllViews();
        if (openedItems.size() == 0) {
            ll_service_opened.setVisibility(View.GONE);
        } else {
            ll_service_opened.setVisibility(View.VISIBLE);

            for (int i = 0; i < openedItems.size(); i++) {
                ServiceItemsInfo itemsInfo = openedItems.get(i);
                View openedItem = inflateViewFromLayoutId(R.layout.list_item_operat_service_items_opend);
                TextView tv_service_items_content = (TextView) openedItem.findViewById(R.id.tv_service_items_content);
                TextView tv_service_items_price = (TextView) openedItem.findViewById(R.id.tv_service_items_price);
                Button btn_down = (Button) openedItem.findViewById(R.id.btn_service_items_down);

                tv_service_items_content.setText(itemsInfo.getName());
                // Concatenating with an empty string hands setText a String; an int passed alone
                // would be read as a string resource id.
                tv_service_items_price.setText(itemsInfo.getPrice() + "");

                // The item id rides on the button tag and comes back through onClick.
                btn_down.setTag(itemsInfo.getId());
                btn_down.setOnClickListener(this);

                ll_service_opened.addView(openedItem);
            }
            ll_service_opened.invalidate();
        }
    }

    /**
     * Same rebuild as initOpenedItems, but for the unopened list, using the unopened row layout
     * and its up button.
     */
    private void initUnopenedItems() {
        ll_service_unopened.removeAllViews();
        if (unopenedItems.size() == 0) {
            ll_service_unopened.setVisibility(View.GONE);
        } else {
            ll_service_unopened.setVisibility(View.VISIBLE);

            for (int i = 0; i < unopenedItems.size(); i++) {
                ServiceItemsInfo itemsInfo = unopenedItems.get(i);
                View unopenedItem = inflateViewFromLayoutId(R.layout.list_item_operat_service_items_unopend);
                TextView tv_service_items_content = (TextView) unopenedItem.findViewById(R.id.tv_service_items_content);
                TextView tv_service_items_price = (TextView) unopenedItem.findViewById(R.id.tv_service_items_price);
                Button btn_up = (Button) unopenedItem.findViewById(R.id.btn_service_items_up);

                tv_service_items_content.setText(itemsInfo.getName());
                tv_service_items_price.setText(itemsInfo.getPrice() + "");

                btn_up.setTag(itemsInfo.getId());
                btn_up.setOnClickListener(this);

                ll_service_unopened.addView(unopenedItem);
            }
            ll_service_unopened.invalidate();
        }
    }

    @Override
    protected void setListener() {
        rl_general_title_back.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        getServiceItemsFromServer();
    }

    private void downServiceItems(Object tag) {
        showToast("功能开发中...");
    }

    private void upServiceItems(Object tag) {

    }

    /**
     * Appends the parsed items to openedItems without clearing it first, then redraws both
     * containers.
     */
    private void dispatchItems(List<ServiceItemsInfo> list) {
        openedItems.addAll(list);
        initOpenedItems();
        initUnopenedItems();
    }

    /**
     * The query carries the city from ShareData and the vendor id stored for the logged-in user.
     */
    private void getServiceItemsFromServer() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("city", ShareData.city);
        params.put("vendorId", SPUtil.LoginVendorUserInfo.getVendorId(mContext));
        GeneralGetRequest ggr = new GeneralGetRequest(NetConfig.SERVICE_ITEMS,
                new Response.Listener<GeneralResponse>() {
                    @Override
                    public void onResponse(GeneralResponse response) {
                        // Status code 1 is the success branch; any other code shows the server's
                        // message, and the progress dialog is closed after either branch.
                        switch (response.getStatusCode()) {
                            case 1:
                                // fastjson parses the data string into a list of ServiceItemsInfo.
                                List<ServiceItemsInfo> list = JSONObject.parseArray(response.getData(), ServiceItemsInfo.class);
                                dispatchItems(list);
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
                showToast("获取信息失败,请稍后重试!");
            }
        }, params);
        // The progress dialog is shown before sending, and both the response and the error
        // listener close it.
        showPD("获取信息");
        sendRequest(ggr);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

}
