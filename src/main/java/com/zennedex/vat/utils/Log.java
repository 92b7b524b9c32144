package com.zennedex.vat.utils;

import com.zennedex.vat.GlobalConfig;

/**
 * The app's log: debug and info lines are written only while logging is enabled, errors always.
 */
public class Log {

    public static void d(String tag, String message) {
        if (GlobalConfig.isLogEnabled()) {
            android.util.Log.d(tag, message);
        }
    }

    public static void i(String tag, String message) {
        if (GlobalConfig.isLogEnabled()) {
            android.util.Log.i(tag, message);
        }
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        android.util.Log.e(tag, message, throwable);
    }
}
