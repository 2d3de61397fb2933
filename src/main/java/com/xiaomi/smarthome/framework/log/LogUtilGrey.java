package com.xiaomi.smarthome.framework.log;

import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;

/** Logs that stay on in release builds, for tracing device refreshes. */
public class LogUtilGrey {
    public static void log(String tag, String message) {
        SmartHomeLog.i(tag, message);
    }
}
