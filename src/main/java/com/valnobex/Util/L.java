package com.valnobex.Util;

import android.text.TextUtils;
import android.util.Log;

/**
 * 日志工具类，isDug 控制是否输出
 * 
 */
public class L {
    /**
     * Global switch; setting it false silences both i and e.
     */
    public static boolean isDug = true;

    /**
     * 用默认tag 记录模式
     * 
     * @param text
     */
    public static void i(String text) {
        i(null, text);
    }

    /**
     * 用制定tag
     * 
     * @param tag
     * @param text
     */
    public static void i(String tag, String text) {
        // Null or empty text is dropped. A null or empty tag becomes "tag".
        if (isDug && !TextUtils.isEmpty(text)) {
            Log.i(TextUtils.isEmpty(tag) ? "tag" : tag, text);
        }
    }

    /**
     * 用默认tag 记录模式
     * 
     * @param text
     */
    public static void e(String text) {
        e(null, text);
    }

    /**
     * 用制定tag
     * 
     * @param tag
     * @param text
     */
    public static void e(String tag, String text) {
        // Same filtering as i: the error level is also suppressed when isDug is false.
        if (isDug && !TextUtils.isEmpty(text)) {
            Log.e(TextUtils.isEmpty(tag) ? "tag" : tag, text);
        }
    }
}
