/*
 * Stand-in for the Umeng SDK's Log: it writes to Android's log.
 */
package com.umeng.common.message;

public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
