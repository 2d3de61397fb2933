/*
 * Stand-in for the MiConnect SDK's log helper; it writes to the Android log.
 */
package com.xiaomi.mi_connect_sdk.util;

import android.util.Log;

public class LogUtil {

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
