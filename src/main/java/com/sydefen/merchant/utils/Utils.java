/*
 * Formats epoch milliseconds as text, building a new SimpleDateFormat on each call with the
 * default locale and time zone.
 */
package com.sydefen.merchant.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 工具类
 */
public class Utils {

    /**
     * 把毫秒时间按 pattern 格式化，如 "yyyy-MM-dd HH:mm"
     */
    public static String getFormatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }
}
