package com.sydefen.merchant.utils;

/**
 * 手机配置信息
 */
public class PhoneInfo {
	/**屏幕宽度*/
	public static int screenWidth = 0;
}
