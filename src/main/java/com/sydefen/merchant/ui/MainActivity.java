/*
 * Main container that shows one embedded child activity at a time as a tab, using the
 * ActivityGroup's LocalActivityManager. The bottom tab bar picks home or orders, and a separate
 * centre button picks the grab-order page. It repeats BaseActivity's window setup itself and
 * registers on the event bus for exit and token-failure events. It also starts a network-only
 * location request that stores the city in ShareData. When a TokenFailEvent arrives, for example
 * one posted by TokenFailReceiver, it clears the stored login, opens LoginActivity, and finishes
 * every activity in the application's list and then itself.
 */
package com.sydefen.merchant.ui;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.umeng.update.UmengUpdateAgent;
import com.sydefen.merchant.MerchantApplication;
import com.sydefen.merchant.R;
import com.sydefen.merchant.event.GrabOrderRefrushEvent;
import com.sydefen.merchant.event.SecrityExitEvent;
import com.sydefen.merchant.event.TokenFailEvent;
import com.sydefen.merchant.ui.graborder.GrabOrderActivity;
import com.sydefen.merchant.ui.home.HomeActivity;
import com.sydefen.merchant.ui.order.OrdersActivity;
import com.sydefen.merchant.utils.L;
import com.sydefen.merchant.utils.SPUtil;
import com.sydefen.merchant.utils.ShareData;
import com.sydefen.merchant.view.HomeBottomTab;
import com.dralavel.eventbus.BusProvider;
import com.dralavel.eventbus.Subscribe;

import java.util.List;

public class MainActivity extends ActivityGroup implements View.OnClickListener, HomeBottomTab.OnTabListener, AMapLocationListener {
    private static String TAG = MainActivity.class.getSimpleName();

    private HomeBottomTab hbt_bottom_tab;
    private RelativeLayout rl_home_content;
    private RelativeLayout rl_bottom_center;

    private DisplayMetrics displayMetrics = new DisplayMetrics();
    private LocalActivityManager activitymanager;
    /**
     * Page ids only build the manager keys "tab1" (home), "tab2" (grab orders) and "tab3"
     * (orders).
     */
    private static int HOME_PAGE_ID = 1;
    private static int GRAB_ORDER_PAGE_ID = 2;
    private static int ORDER_PAGE_ID = 3;

    private ImageView iv_bottom_center;

    /**
     * True while the grab-order page is shown; it decides whether a centre tap switches pages or
     * only refreshes.
     */
    private boolean isSelectCenter = false;

    private LocationManagerProxy mLocationManagerProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 竖屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 无title
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Registered before the views are built so that the subscriber methods work for the whole
        // life of the screen; onDestroy unregisters.
        BusProvider.getInstance().register(this);
        loadViewLayout();
        findViewById();
        setListener();
        processLogic();// 初始化数据等等
        UmengUpdateAgent.update(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        // mLocationManagerProxy is set in findViewById during onCreate, so it exists by the time
        // onDestroy runs.
        mLocationManagerProxy.destroy();
    }

    @Subscribe
    public void onEventSecrityExit(SecrityExitEvent event) {
        finish();
    }

    @Subscribe
    public void onEventTokenFail(TokenFailEvent event) {
        onTokenFail();
    }

    private void initLocation() {
        mLocationManagerProxy = LocationManagerProxy.getInstance(this);
        // With GPS disabled, this activity is the listener that receives fixes in
        // onLocationChanged(AMapLocation).
        mLocationManagerProxy.setGpsEnable(false);
        mLocationManagerProxy.requestLocationData("lbs", -1, 15, this);
    }

    private void processLogic() {

    }

    private void setListener() {
        rl_bottom_center.setOnClickListener(this);
        hbt_bottom_tab.setTabListener(this);
    }

    private void findViewById() {
        activitymanager = getLocalActivityManager();
        hbt_bottom_tab = (HomeBottomTab) findViewById(R.id.hbt_bottom_tab);
        rl_home_content = (RelativeLayout) findViewById(R.id.rl_home_content);
        rl_bottom_center = (RelativeLayout) findViewById(R.id.rl_bottom_center);
        iv_bottom_center = (ImageView) findViewById(R.id.iv_bottom_center);
        initLocation();
    }

    private void loadViewLayout() {
        setContentView(R.layout.activity_main);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bottom_center:
                setCenterTab(true);
                break;
        }
    }


    @Override
    public void onSelect(int index) {
        // Tab bar indexes do not match page ids: index 0 opens page 1 (home) and index 1 opens
        // page 3 (orders). Any other index switches nothing but still deselects the centre.
        switch (index) {
            case 0:
                changeActivity(new Intent(this, HomeActivity.class), HOME_PAGE_ID);
                break;
            case 1:
                changeActivity(new Intent(this, OrdersActivity.class), ORDER_PAGE_ID);
                break;
        }
        setCenterTab(false);
    }

    private void setCenterTab(boolean select) {
        if (select) {
            // A tap on the centre while it is already selected does not reload the page; it posts
            // GrabOrderRefrushEvent on the bus instead.
            if (isSelectCenter) {
                BusProvider.getInstance().post(new GrabOrderRefrushEvent());
            } else {
                // Clears the tab bar's highlight so that only the centre button looks selected.
                hbt_bottom_tab.selectItem(HomeBottomTab.FLAG_CLEAR_STATUS);
                iv_bottom_center.setImageResource(R.drawable.home_tab_grab_select);
                changeActivity(new Intent(this, GrabOrderActivity.class), GRAB_ORDER_PAGE_ID);
                isSelectCenter = true;
            }
        } else {
            iv_bottom_center.setImageResource(R.drawable.home_tab_grab_normal);
            isSelectCenter = false;
        }
    }

    private void changeActivity(Intent intent, int pageId) {
        intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);

        // The key, for example "tab2" for grab orders, names the embedded activity in the manager.
        // Its window's decor view becomes the content area's only child.
        Window w = activitymanager.startActivity("tab" + pageId, intent);
        View v = w.getDecorView();

        // Removing the old views first keeps exactly one page's view in the container.
        rl_home_content.removeAllViews();
        rl_home_content.addView(v, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }


    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Uses the same success test as LoginActivity: only error code 0 stores the city.
        if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {

            ShareData.city = amapLocation.getCity();
            L.d(TAG, amapLocation.toString());
        }
    }

    private void onTokenFail() {
        // LoginActivity is started before everything else closes, so the app keeps a screen to
        // show.
        startActivity(new Intent(this,LoginActivity.class));
        SPUtil.LoginVendorUserInfo.clearLoginStatus(this);
        L.e("TOKEN", "TOKEN FAIL");
        // MainActivity never calls addActivity, so it is not finished by this loop and its own
        // finish follows. The list size is read once before the loop.
        List<Activity> activitys =  MerchantApplication.getActivitys();
        for (int i = 0,len = activitys.size();i < len;i++){
            activitys.get(i).finish();
        }
        finish();
    }
}
