/*
 * Wraps two SharedPreferences files: one caches the device's push registration id, and the other
 * stores the logged-in vendor as a fastjson string. Every LoginVendorUserInfo read parses the
 * stored JSON afresh. Login state is derived from whether the stored vendor id is empty, so logout
 * blanks the id instead of deleting the entry.
 */
package com.sydefen.merchant.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.umeng.message.UmengRegistrar;
import com.sydefen.merchant.bean.LoginUserInfo;

/**
 * SP工具类
 */
public class SPUtil {

	/**
	 * 设备token的SP
	 */
	public static class DeviceToken {
		private static final String SP_NAME = "deviceToken";
		private static final String SP_FIELD_TOKEN = "token";

		public static String getDeviceToken(Context context) {

			String token;

			token = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
					.getString(SP_FIELD_TOKEN, "");

			// On the first call, or when an empty value was cached, this asks the push SDK and
			// stores whatever it returns. If that is also empty, the next call asks again. commit
			// writes synchronously.
			if (TextUtils.isEmpty(token)) {
				token = UmengRegistrar.getRegistrationId(context);

				context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
						.edit().putString(SP_FIELD_TOKEN, token).commit();

			}

			return token;
		}

	}

	/**
	 * 商家登录用户信息
	 */
	public static class LoginVendorUserInfo {
		private static final String SP_NAME = "lui";
		private static final String SP_FIELD_VENDOR_INFO = "vendorInfo";

		public static LoginUserInfo getVendorInfo(Context context) {
			// A missing entry defaults to "{}", so a fresh install reads as a LoginUserInfo with
			// no fields set.
			String userInfoStr = context.getSharedPreferences(SP_NAME,
					Context.MODE_PRIVATE).getString(SP_FIELD_VENDOR_INFO,
					"{}");
			LoginUserInfo userInfo;

			// If parsing fails, a new LoginUserInfo takes the place of the unreadable entry, so
			// the caller gets an empty user rather than an exception.
			try {
				userInfo = JSONObject.parseObject(userInfoStr,
						LoginUserInfo.class);
			} catch (Exception e) {
				userInfo = new LoginUserInfo();

			}

			return userInfo;

		}

		public static void setLoginVendorInfo(Context context,
				LoginUserInfo vendorInfo) {
			context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
					.putString(SP_FIELD_VENDOR_INFO, vendorInfo.toJsonString())
					.commit();
		}

		/**
		 * 判断用户是否已经登录 true 为登录，false为没有登录
		 */
		public static boolean hasLogin(Context context) {
			String vendorId = getVendorInfo(context).getId();

			// The user counts as logged in only when the stored id is non-empty; null and "" both
			// mean logged out.
			return !TextUtils.isEmpty(vendorId);

		}

		public static String getVendorId(Context context) {
			return getVendorInfo(context).getId();
		}

		/**
		 * 退出后，清空登录状态
		 */
		public static void clearLoginStatus(Context context) {
			// This reads the stored info, blanks only the id and writes it back. The token and
			// other fields stay stored, while hasLogin turns false.
			LoginUserInfo userInfo = LoginVendorUserInfo
					.getVendorInfo(context);
			userInfo.setId("");
			LoginVendorUserInfo.setLoginVendorInfo(context,
					userInfo);
		}

		public static String getToken(Context context) {
			return getVendorInfo(context).getToken();
		}

	}
}
