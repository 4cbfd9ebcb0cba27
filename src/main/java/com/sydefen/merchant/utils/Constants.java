package com.sydefen.merchant.utils;

/**
 * 常量
 */
public class Constants {

    /** 自营商家 */
    public static final int VENDOR_TYPE_SELF = 1;
    /** 加入商家 */
    public static final int VENDOR_TYPE_JOIN = 2;

}
