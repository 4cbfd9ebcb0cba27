/*
 * Holds app-wide fixed settings: the debug switches, the grab-page refresh interval, the server,
 * share, about and group-buy addresses, and the support phone number used on the forgot-password
 * path.
 */
package com.sydefen.merchant.utils;

public class Config {
    public static final boolean DEBUG = true;
    private static final boolean RELEASE = false;
    //刷新时间
    public static final int GRAB_PAGE_REFRUSH_INTERVAL = 15 * 1000;
    public static final String SERVER_HOST = "http://api-host.example";

    public static final String SHARE_HOST = "http://test.site.example/articles/";

    /**
     * 关于我们和服务条款
     */
    public static final String ABOUT_AND_SERVICES = "http://test.site.example/";
    /**
     * 团购登陆使用的跳转地址
     */
    public static final String TUAN_SERVICES = "http://tuan.test.site.example/wap.php";
    /**
     * 忘记密码服务电话
     */
    public static final String FORGET_PWD_SERVICE_PHONE_NUMBER = "4000000000";
}
