/*
 * Shows orders waiting to be grabbed near the vendor's current position and lets the vendor claim
 * one. A successful fix from the AMap location proxy stores currentLocation and starts
 * getGrabOrdersListFromServer through refrushHandler. Each response or error queues the next fetch
 * after Config.GRAB_PAGE_REFRUSH_INTERVAL while isPageShowing is true, so polling is a chain of
 * delayed messages that onPause breaks. Tapping an enabled row button passes its order number to
 * grabOrders; a server reply to that request halts the chain, and the result dialog restarts it. A
 * bus event can also restart polling once a location is known.
 */
package com.sydefen.merchant.ui.graborder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydefen.merchant.R;
import com.sydefen.merchant.annotation.UseVolley;
import com.sydefen.merchant.bean.OrdersStatus;
import com.sydefen.merchant.bean.WaitingOrders;
import com.sydefen.merchant.event.GrabOrderRefrushEvent;
import com.sydefen.merchant.net.GeneralGetRequest;
import com.sydefen.merchant.net.NetConfig;
import com.sydefen.merchant.net.bean.GeneralResponse;
import com.sydefen.merchant.ui.BaseActivity;
import com.sydefen.merchant.ui.order.DoingOrdersActivity;
import com.sydefen.merchant.utils.Config;
import com.sydefen.merchant.utils.L;
import com.sydefen.merchant.utils.SPUtil;
import com.sydefen.merchant.view.GeneralDialog;
import com.dralavel.eventbus.BusProvider;
import com.dralavel.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@UseVolley
public class GrabOrderActivity extends BaseActivity implements
		AMapLocationListener {
	/**
	 * The what code of the refresh message; stopPageAutoRefrush removes pending messages by this
	 * code.
	 */
	private static final int PAGE_REFRUSH = 1;// 页面自动刷新标识

	private ListView lv_grab_order_list;
	private mGrabOrderAdapter adapter;
	/**
	 * Backing list for the adapter, read by position in getView and replaced as a whole on each
	 * successful fetch.
	 */
	private List<WaitingOrders> orderList = new ArrayList<WaitingOrders>();
	/**
	 * One listener shared by every row; it reads the order number from the clicked view's tag.
	 */
	private GrabClickListener grabListener = new GrabClickListener();
	
	private LocationManagerProxy mLocationManagerProxy;
	/**
	 * Null until the first accepted fix; getGrabOrdersListFromServer reads its coordinates, and
	 * the bus handler checks it before starting a fetch.
	 */
	private AMapLocation currentLocation;
	private GeneralDialog grabingDialog;
	/**
	 * Gates rescheduling, so a fetch that completes after onPause does not queue the next one.
	 */
	private boolean isPageShowing = false;// 页面是否在前台

	/**
	 * Because dispatchMessage is overridden, every message delivered here triggers a fetch
	 * whatever its what code; the handler is bound to the looper of the thread that creates the
	 * activity.
	 */
	private Handler refrushHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			getGrabOrdersListFromServer();
		}
	};

	@Override
	public void onClick(View v) {}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_grab_order);
		// Registered here and unregistered in onDestroy, so refresh events reach the activity for
		// its whole lifetime, including while paused.
		BusProvider.getInstance().register(this);
	}

	@Subscribe
	public void onEventGrabOrderRefrush(GrabOrderRefrushEvent event) {
		// Removes any queued refresh first, so the immediate one below does not run alongside a
		// chain that is already scheduled.
		stopPageAutoRefrush();
		if (currentLocation == null) {// 首次定位成功后才会加载列表
			return;
		}
		startPageAutoRefrush();
	}
	
	@Override
	protected void findViewById() {
		init();
		lv_grab_order_list = (ListView) findViewById(R.id.lv_grab_order_list);
		adapter = new mGrabOrderAdapter();
		// One dialog reused for every grab request: shown before sending and dismissed in both
		// callbacks.
		grabingDialog = new GeneralDialog(mContext).setContentLayout(inflateViewFromLayoutId(R.layout.dialog_grabing_orders));
		
	}

	/**
	 * Must run before onResume, which requests location data through the proxy created here.
	 */
	private void init() {
		// 初始化定位控件
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		// 关闭GPS定位
		mLocationManagerProxy.setGpsEnable(false);
	}

	@Override
	protected void setListener() {
		lv_grab_order_list.setAdapter(adapter);
	}

	@Override
	protected void processLogic() {}
	
	@Override
	protected void onResume() {
		super.onResume();
		isPageShowing = true;
		// Asks the proxy for location through the "lbs" provider with this activity as listener;
		// the first fetch waits for onLocationChanged.
		mLocationManagerProxy.requestLocationData(
				"lbs", -1, 15, this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		isPageShowing = false;
		// Drops the queued fetch; because isPageShowing is now false, a request already in flight
		// will not reschedule either.
		stopPageAutoRefrush();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 移除定位请求
		mLocationManagerProxy.destroy();
		BusProvider.getInstance().unregister(this);
	}

	// 按列表显示数据
	private class mGrabOrderAdapter extends BaseAdapter {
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
			LinearLayout rootView = null;
			ViewHolder holder = null;
			// Reuses convertView only when it is a LinearLayout, whose tag then holds a
			// ViewHolder; otherwise a fresh row is inflated.
			if (convertView == null || !(convertView instanceof LinearLayout)) {
				rootView = (LinearLayout) inflateViewFromLayoutId(R.layout.list_item_grab_order);
				holder = new ViewHolder();
				holder.tv_grab_order_consumer_position = (TextView) rootView
						.findViewById(R.id.tv_grab_order_consumer_position);
				holder.rl_grab_order_btn = (RelativeLayout) rootView
						.findViewById(R.id.rl_grab_order_btn);
				rootView.setTag(holder);
			} else {
				rootView = (LinearLayout) convertView;
				holder = (ViewHolder) convertView.getTag();
			}
			WaitingOrders waitingOrders = orderList.get(position);
			
			holder.tv_grab_order_consumer_position.setText(waitingOrders.getAddress());
			
			// Only waiting orders get an orange, clickable button carrying the order number as its
			// tag; every other status turns the button grey.
			if(waitingOrders.getStatus() == OrdersStatus.STATUS_WAIT_ORDER){//0：等待抢单
				holder.rl_grab_order_btn.setBackgroundResource(R.drawable.circle_ff6600);
				holder.rl_grab_order_btn.setTag(waitingOrders.getOrderNumber());
				holder.rl_grab_order_btn.setOnClickListener(grabListener);
			}else{
				holder.rl_grab_order_btn.setBackgroundResource(R.drawable.circle_999999);
				// Clearing the listener matters because a recycled row may still hold the listener
				// set for a waiting order.
				holder.rl_grab_order_btn.setOnClickListener(null);
			}
			
			return rootView;
		}

		class ViewHolder {
			TextView tv_grab_order_consumer_position;
			RelativeLayout rl_grab_order_btn;
		}
	}

	private class GrabClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// getView set this tag to the order number, and only waiting rows get this listener,
			// so the String cast holds.
			String orderNumber = (String) v.getTag();
			grabOrders(orderNumber);
		}
	}

	@Override
	protected Context getActivityContext() {
		return this;
	}

	private void getGrabOrdersListFromServer() {
		Map<String, Object> params = new HashMap<String, Object>();
		// currentLocation must be non-null here; longitude, latitude and vendor id go out as
		// request parameters.
		params.put("longitude", currentLocation.getLongitude());
		params.put("latitude", currentLocation.getLatitude());
		params.put("vendorId", SPUtil.LoginVendorUserInfo.getVendorId(mContext));
		GeneralGetRequest ggr = new GeneralGetRequest(
				NetConfig.WAITING_ORDERS_LIST,
				new Response.Listener<GeneralResponse>() {
					@Override
					public void onResponse(GeneralResponse response) {
						switch (response.getStatusCode()) {
						case 1:
							List<WaitingOrders> waitingOrders = JSONObject.parseArray(response.getData(), WaitingOrders.class);
							// The list is cleared in both branches, so an empty result also
							// empties the rows before the empty view is shown.
							orderList.clear();
							if (waitingOrders.size() == 0) {
								showEmptyView();
							}else{
								orderList.addAll(waitingOrders);
								hideEmptyView();
							}
							adapter.notifyDataSetChanged();
							break;
						default:
							showToast(response.getMessage());
							showEmptyView();
							break;
						}
						dismissPD();
						if (isPageShowing) {// 页面暂停后不再自动刷新
							// This delayed send makes the polling repeat; skipping it while the
							// page is paused ends the chain.
							refrushHandler.sendEmptyMessageDelayed(PAGE_REFRUSH,Config.GRAB_PAGE_REFRUSH_INTERVAL);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissPD();
						showToast("获取数据失败,请稍后重试!");
						if (isPageShowing) {
							// Errors reschedule too, so a failed poll is retried after the same
							// interval.
							refrushHandler.sendEmptyMessageDelayed(PAGE_REFRUSH,Config.GRAB_PAGE_REFRUSH_INTERVAL);
						}
					}
				}, params);
		showPD("");
		sendRequest(ggr);
	}
	
	
	private void grabOrders(String orderNumber) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orderNumber", orderNumber);
		params.put("vendorId", SPUtil.LoginVendorUserInfo.getVendorId(mContext));

		GeneralGetRequest ggr = new GeneralGetRequest(
				NetConfig.GRAB_ORDERS,
				new Response.Listener<GeneralResponse>() {
					@Override
					public void onResponse(GeneralResponse response) {
						switch (response.getStatusCode()) {
						case 1://抢单成功
							grabOrderSuccess();
							break;
						default:
							grabOrderFail();
							break;
						}
						// Any server reply cancels pending polls; the success or failure dialog
						// restarts them when either of its buttons is pressed.
						stopPageAutoRefrush();
						grabingDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network error the pending polls are left as they were.
						grabingDialog.dismiss();
						showToast("服务器错误,请稍后重试!");
					}
				}, params);
		grabingDialog.show();
		sendRequest(ggr);
	}
	
	/*
	 * 抢单成功弹框
	 */
	protected void grabOrderSuccess() {
		new GeneralDialog(mContext).setContentLayout(inflateViewFromLayoutId(R.layout.dialog_grab_orders_success)).setButtonClickListener(new GeneralDialog.ClickButtonListener() {
			@Override
			public void clickConfirm(Dialog dialog) {
				// Restarts polling before opening the doing-orders screen; once this page pauses,
				// the fetch that completes stops rescheduling.
				startPageAutoRefrush();
				dialog.dismiss();
				startActivity(new Intent(mContext, DoingOrdersActivity.class));
			}
			@Override
			public void clickCannel(Dialog dialog) {
				startPageAutoRefrush();
				dialog.dismiss();
			}
		}).show();
	}

	/*
	 * 抢单失败弹框
	 */
	protected void grabOrderFail() {
		new GeneralDialog(mContext).setContentLayout(inflateViewFromLayoutId(R.layout.dialog_grab_orders_fail)).setButtonClickListener(new GeneralDialog.ClickButtonListener() {
			@Override
			public void clickConfirm(Dialog dialog) {
				startPageAutoRefrush();
				dialog.dismiss();
			}
			@Override
			public void clickCannel(Dialog dialog) {
				dialog.dismiss();
				startPageAutoRefrush();
			}
		}).show();
	}
	
	/*
	 * 重新获取页面数据(刷新)
	 */
	private void startPageAutoRefrush() {
		// Queues an immediate fetch without clearing pending ones; the bus handler calls
		// stopPageAutoRefrush first for that reason.
		refrushHandler.sendEmptyMessage(PAGE_REFRUSH);
	}

	/*
	 * 关闭页面自动刷新
	 */
	private void stopPageAutoRefrush() {
		refrushHandler.removeMessages(PAGE_REFRUSH);
	}

	@Override
	public void onLocationChanged(Location location) {}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}
	@Override
	public void onProviderEnabled(String provider) {}
	@Override
	public void onProviderDisabled(String provider) {}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Accepts a fix only when its exception error code is 0; each accepted fix replaces
		// currentLocation and triggers an immediate fetch.
		if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
			currentLocation = amapLocation;
			L.d(TAG, amapLocation.toString());
			startPageAutoRefrush();
		}
	}

	@Override
	protected boolean isAddInHistory() {
		return false;
	}
}
