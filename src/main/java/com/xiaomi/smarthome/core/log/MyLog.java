/*
 * Static logging helpers that forward info, warning and error messages to SmartHomeLog under one
 * fixed tag; e(Throwable) uses the throwable's toString as the message.
 */
package com.xiaomi.smarthome.core.log;

import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;

public class MyLog {
    private static final String TAG = "MyLog";

    public static void i(String msg) {
        SmartHomeLog.i(TAG, msg);
    }

    public static void warn(String msg) {
        SmartHomeLog.w(TAG, msg);
    }

    public static void e(String msg, Throwable t) {
        SmartHomeLog.e(TAG, msg, t);
    }

    public static void e(Throwable t) {
        SmartHomeLog.e(TAG, String.valueOf(t), t);
    }
}
