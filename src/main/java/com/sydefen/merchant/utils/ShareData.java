/*
 * Static fields that hold the current city and device token for the whole process.
 */
package com.sydefen.merchant.utils;

public class ShareData {
    public static String city;
    /**
     * 设备的token
     */
    public static String deviceToke;

}
