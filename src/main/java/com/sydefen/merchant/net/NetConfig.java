/*
 * Builds each API endpoint URL by appending a fixed path to one base address; NET_TEST is a
 * separate fixed address.
 */
package com.sydefen.merchant.net;

public class NetConfig {
    // 接口地址取自系统属性 merchant.api.address，未设置时用默认地址
    private static final String API_ADDRESS = System.getProperty("merchant.api.address", "http://api.example");

    /**
     * These URLs are built once, when the class initializes, so the merchant.api.address property
     * must be set before NetConfig is first used; later changes to the property are not seen.
     */
    public static final String LOGIN = API_ADDRESS + "/app/api/merchant/vendor/login";
    public static final String HOME_VENDOR_INFO = API_ADDRESS + "/app/api/merchant/vendor/details";
    public static final String SERVICE_ITEMS = API_ADDRESS + "/app/api/merchant/item/list";
    public static final String WAITING_ORDERS_LIST = API_ADDRESS + "/app/api/merchant/order/listwaiting";
    public static final String GRAB_ORDERS = API_ADDRESS + "/app/api/merchant/order/grabOrder";
    public static final String ORDERS_LIST = API_ADDRESS + "/app/api/merchant/order/list";
    public static final String OPERATION_ORDERS = API_ADDRESS + "/app/api/merchant/order/operate";
    public static final String TAKE_OUT_MONEY = API_ADDRESS + "/app/api/merchant/fund/withdraw";
    public static final String NET_TEST = "http://www.baidu.com";
}
