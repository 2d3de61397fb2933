/*
 * Forwards each log level to SmartHomeLog with the same tag and message and drops its int result,
 * so output still depends on SmartHomeLog's enable flag.
 */
package com.xiaomi.smarthome.core.server.internal.util;

public class LogUtil {
    public static void d(String tag, String message) {
        SmartHomeLog.d(tag, message);
    }

    public static void e(String tag, String message) {
        SmartHomeLog.e(tag, message);
    }

    public static void i(String tag, String message) {
        SmartHomeLog.i(tag, message);
    }

    public static void v(String tag, String message) {
        SmartHomeLog.v(tag, message);
    }

    public static void w(String tag, String message) {
        SmartHomeLog.w(tag, message);
    }
}
