/*
 * Three level wrappers, d, e and i, over android.util.Log, each guarded by the same debug switch.
 */
package com.sydefen.merchant.utils;

import android.util.Log;

/**
 * 日志工具类，只在 Config.DEBUG 时输出
 */
public class L {

    public static void d(String tag, String msg) {
        if (Config.DEBUG) {
            // String.valueOf turns a null message into the text "null", so Log never receives
            // null.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (Config.DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (Config.DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
