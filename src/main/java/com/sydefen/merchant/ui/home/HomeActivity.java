/*
 * Shows the logged-in vendor's home screen, choosing between a self-owned and a franchise layout
 * by the vendor type stored through SPUtil. findViewById loads userInfo, binds both layouts' views
 * and shows only the matching one with name, type name and vendor number. onResume then fetches
 * monthly figures with getVendorInfoFromServer and fills them into that same layout. Clicks handle
 * logout, a confirm-then-call customer service dialog, and opening the service-items screen that
 * matches the type. Withdrawal is also handled by a click, and it needs the fetched vendorInfo for
 * its cash amount.
 */
package com.sydefen.merchant.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydefen.merchant.R;
import com.sydefen.merchant.annotation.UseVolley;
import com.sydefen.merchant.bean.HomeVendorInfo;
import com.sydefen.merchant.bean.LoginUserInfo;
import com.sydefen.merchant.event.SecrityExitEvent;
import com.sydefen.merchant.net.GeneralGetRequest;
import com.sydefen.merchant.net.NetConfig;
import com.sydefen.merchant.net.bean.GeneralResponse;
import com.sydefen.merchant.ui.BaseActivity;
import com.sydefen.merchant.ui.LoginActivity;
import com.sydefen.merchant.utils.Constants;
import com.sydefen.merchant.utils.SPUtil;
import com.sydefen.merchant.view.CircleImageView;
import com.sydefen.merchant.view.GeneralDialog;
import com.dralavel.eventbus.BusProvider;

import java.util.HashMap;
import java.util.Map;

@UseVolley
public class HomeActivity extends BaseActivity {
	/**
	 * Franchise container; visible only when the vendor type is VENDOR_TYPE_JOIN.
	 */
	private LinearLayout ll_home_merchant_layout_join;// 加盟商布局
	private CircleImageView civ_home_join_userhead;
	private TextView tv_home_join_merchant_name;
	private TextView tv_home_join_vendor_number;
	private TextView tv_home_join_merchant_type_name;
	private Button btn_take_out_money;

	private TextView tv_home_join_month_profit_number;
	private TextView tv_home_join_month_orders_number;
	private TextView tv_home_join_recommend_user_number;
	private TextView tv_home_join_account_balance;

	/**
	 * Self-owned container; visible only for VENDOR_TYPE_SELF. A type matching neither constant
	 * leaves both containers hidden.
	 */
	private LinearLayout ll_home_merchant_layout_self;// 自有商布局
	private CircleImageView civ_home_self_userhead;
	private TextView tv_home_self_merchant_name;
	private TextView tv_home_self_vendor_number;
	private TextView tv_home_self_merchant_type_name;

	private TextView tv_home_self_month_orders_number;
	private TextView tv_home_self_recommend_user_number;

	private LinearLayout ll_home_customer_service_phone;
	private LinearLayout ll_home_change_service_items;
	private Button btn_safety_exit;
	
	/**
	 * Read from preferences in findViewById; onClick and the layout methods dereference it, so
	 * that read must come before them.
	 */
	private LoginUserInfo userInfo;
	/**
	 * Null until the first successful fetch; the withdraw click checks it, and it is replaced on
	 * each successful resume fetch.
	 */
	private HomeVendorInfo vendorInfo;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_safety_exit:
			// Clears the stored login state before posting the exit event and opening the login
			// screen.
			SPUtil.LoginVendorUserInfo.clearLoginStatus(mContext);
			BusProvider.getInstance().post(new SecrityExitEvent());
			startActivity(new Intent(mContext, LoginActivity.class));
			break;
		case R.id.ll_home_customer_service_phone:

			new GeneralDialog(mContext).setContentLayout(inflateViewFromLayoutId(R.layout.dialog_home_call_service)).setButtonClickListener(new GeneralDialog.ClickButtonListener() {
				@Override
				public void clickConfirm(Dialog dialog) {
					try {
						// Tries to place the call directly; if starting that intent throws, it
						// falls back to opening the dialer with the same number.
						startActivity(new Intent(Intent.ACTION_CALL,Uri.parse("tel:4000000000")));
					} catch (Exception e) {
						startActivity(new Intent(Intent.ACTION_DIAL,Uri.parse("tel:4000000000")));
					}
					dialog.dismiss();
				}

				@Override
				public void clickCannel(Dialog dialog) {
					dialog.dismiss();
				}
			}).show();
			break;
		case R.id.ll_home_change_service_items:
			// Picks the service-items screen by vendor type; any other type does nothing.
			if(userInfo.getType() == Constants.VENDOR_TYPE_SELF){
				//自有
				startActivity(new Intent(mContext, ServiceItemsActivity.class));
			}else if(userInfo.getType() == Constants.VENDOR_TYPE_JOIN){
				//加盟
				startActivity(new Intent(mContext, OperatServiceItemsActivity.class));
			}
			break;
		case R.id.btn_take_out_money://加盟商户的提现
			// A tap before any fetch has succeeded is ignored, so no balance is passed until one
			// is known.
			if (vendorInfo == null) {// 余额尚未获取到
				break;
			}
			Intent intent = new Intent(mContext, TakeOutMoneyActivity.class);
			// Passes the cash value from the most recent successful fetch.
			intent.putExtra(TakeOutMoneyActivity.EXTRA_KEY_MONEY, vendorInfo.getCash());
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/*
	 * 初始化商户信息布局(自有/加盟)
	 */
	private void initMerchantLayout() {
		// Both containers are hidden first, so at most one ends up visible, and none for an
		// unknown type.
		ll_home_merchant_layout_join.setVisibility(View.GONE);
		ll_home_merchant_layout_self.setVisibility(View.GONE);
		if(userInfo.getType() == Constants.VENDOR_TYPE_SELF){// 自有
			ll_home_merchant_layout_self.setVisibility(View.VISIBLE);
			tv_home_self_merchant_name.setText(userInfo.getName());
			tv_home_self_merchant_type_name.setText(userInfo.getTypeName());
			tv_home_self_vendor_number.setText(userInfo.getVendornum());
		}else if (userInfo.getType() == Constants.VENDOR_TYPE_JOIN) {// 加盟
			ll_home_merchant_layout_join.setVisibility(View.VISIBLE);
			tv_home_join_merchant_name.setText(userInfo.getName());
			tv_home_join_merchant_type_name.setText(userInfo.getTypeName());
			tv_home_join_vendor_number.setText(userInfo.getVendornum());
		}
	}
	
	/**
	 * Called only after vendorInfo has been parsed; fills the monthly figures into the layout that
	 * initMerchantLayout chose.
	 */
	private void updateMerchantInfo(){
		if(userInfo.getType() == Constants.VENDOR_TYPE_SELF){// 自有
			setSelfVendorInfo();
		}else if (userInfo.getType() == Constants.VENDOR_TYPE_JOIN) {// 加盟
			setJoinVendorInfo();
		}
	}

	/*
	 * 设置"加盟"商户数据
	 */
	private void setJoinVendorInfo() {
		// Concatenating with an empty string turns each value into its string form for setText.
		tv_home_join_month_profit_number.setText(""+vendorInfo.getProfitInMonth());
		tv_home_join_month_orders_number.setText(""+vendorInfo.getOrderInMonth());
		tv_home_join_recommend_user_number.setText(""+vendorInfo.getInviteCount());
		tv_home_join_account_balance.setText(""+vendorInfo.getCash());
	}

	/*
	 * 设置"自有"商户数据
	 */
	private void setSelfVendorInfo() {
		tv_home_self_month_orders_number.setText(""+vendorInfo.getOrderInMonth());
		tv_home_self_recommend_user_number.setText(""+vendorInfo.getInviteCount());
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_home);
	}

	@Override
	protected void findViewById() {
		// Must be loaded before initMerchantLayout, at the end of this method, reads the type.
		userInfo = SPUtil.LoginVendorUserInfo.getVendorInfo(mContext);
		btn_safety_exit = (Button) findViewById(R.id.btn_safety_exit);
		ll_home_customer_service_phone = (LinearLayout) findViewById(R.id.ll_home_customer_service_phone);
		ll_home_change_service_items = (LinearLayout) findViewById(R.id.ll_home_change_service_items);
		// Both layouts' views are bound regardless of type, so setListener can attach to
		// btn_take_out_money even for self-owned vendors.
		findSelfView();
		findJoinView();
		initMerchantLayout();
	}
	
	/**
	 * 自有商户
	 */
	private void findSelfView() {
		ll_home_merchant_layout_self = (LinearLayout) findViewById(R.id.ll_home_merchant_layout_self);
		civ_home_self_userhead = (CircleImageView) findViewById(R.id.civ_home_self_userhead);
		tv_home_self_merchant_name = (TextView) findViewById(R.id.tv_home_self_merchant_name);
		tv_home_self_vendor_number = (TextView) findViewById(R.id.tv_home_self_vendor_number);
		tv_home_self_merchant_type_name = (TextView) findViewById(R.id.tv_home_self_merchant_type_name);

		tv_home_self_month_orders_number = (TextView) findViewById(R.id.tv_home_self_month_orders_number);
		tv_home_self_recommend_user_number = (TextView) findViewById(R.id.tv_home_self_recommend_user_number);
	}

	/**
	 * 加盟
	 */
	private void findJoinView() {
		ll_home_merchant_layout_join = (LinearLayout) findViewById(R.id.ll_home_merchant_layout_join);
		civ_home_join_userhead = (CircleImageView) findViewById(R.id.civ_home_join_userhead);
		btn_take_out_money = (Button) findViewById(R.id.btn_take_out_money);
		tv_home_join_merchant_name = (TextView) findViewById(R.id.tv_home_join_merchant_name);
		tv_home_join_vendor_number = (TextView) findViewById(R.id.tv_home_join_vendor_number);
		tv_home_join_merchant_type_name = (TextView) findViewById(R.id.tv_home_join_merchant_type_name);

		tv_home_join_month_profit_number = (TextView) findViewById(R.id.tv_home_join_month_profit_number);
		tv_home_join_month_orders_number = (TextView) findViewById(R.id.tv_home_join_month_orders_number);
		tv_home_join_recommend_user_number = (TextView) findViewById(R.id.tv_home_join_recommend_user_number);
		tv_home_join_account_balance = (TextView) findViewById(R.id.tv_home_join_account_balance);
	}

	@Override
	protected void setListener() {
		btn_safety_exit.setOnClickListener(this);
		ll_home_change_service_items.setOnClickListener(this);
		ll_home_customer_service_phone.setOnClickListener(this);
		btn_take_out_money.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refetches on every resume, so the figures update after returning from withdrawal or
		// other screens.
		getVendorInfoFromServer();
	}
	
	@Override
	protected Context getActivityContext() {
		return this;
	}
	
	private void getVendorInfoFromServer() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("vendorId", SPUtil.LoginVendorUserInfo.getVendorId(mContext));
		GeneralGetRequest ggr = new GeneralGetRequest(NetConfig.HOME_VENDOR_INFO,
			new Response.Listener<GeneralResponse>() {
				@Override
				public void onResponse(GeneralResponse response) {
					switch (response.getStatusCode()) {
					case 1:
						// Parses the data string into the bean and refreshes the visible figures;
						// any other status code keeps the previous vendorInfo and only shows the
						// server message.
						vendorInfo = JSONObject.parseObject(response.getData(), HomeVendorInfo.class);
						updateMerchantInfo();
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
		// showPD is paired with dismissPD in both callbacks, so the progress display closes on
		// success, on a server code other than 1, and on error.
		showPD("获取信息");
		sendRequest(ggr);
	}
	
	@Override
	protected boolean isAddInHistory() {
		return false;
	}
}
