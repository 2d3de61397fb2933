/*
 * Wraps android.util.Log behind one static switch, sEnableLog, and prefixes most tags with "SMH".
 * When the switch is off each method skips Log and returns -1; otherwise it returns Log's own
 * result. A null tag becomes "SMH" and any other tag becomes "SMH-" plus the tag.
 */
package com.xiaomi.smarthome.core.network.api;

import android.util.Log;

/**
 * 日志类
 */
public class SmartHomeAppLog {
    public final static String TAG = "SMH";
    /**
     * Starts true; enableLog changes it for every caller in the process.
     */
    private static boolean sEnableLog = true;

    public static void enableLog(boolean enable) {
        sEnableLog = enable;
    }

    /**
     * The one-argument methods d, e, i, v and w all write through Log.e under the bare SMH tag.
     */
    public static int d(String msg) {
        if (sEnableLog) {
            return Log.e(getTAG(null), msg);
        }
        return -1;
    }

    public static int e(String msg) {
        if (sEnableLog) {
            return Log.e(getTAG(null), msg);
        }
        return -1;
    }

    public static int i(String msg) {
        if (sEnableLog) {
            return Log.e(getTAG(null), msg);
        }
        return -1;
    }

    public static int v(String msg) {
        if (sEnableLog) {
            return Log.e(getTAG(null), msg);
        }
        return -1;
    }

    public static int w(String msg) {
        if (sEnableLog) {
            return Log.e(getTAG(null), msg);
        }
        return -1;
    }

    /**
     * The two-argument forms keep their own level, e.g. d("Net", "x") logs at debug priority under
     * "SMH-Net".
     */
    public static int d(String tag, String msg) {
        if (sEnableLog) {
            return Log.d(getTAG(tag), msg);
        }
        return -1;
    }

    public static int e(String tag, String msg) {
        if (sEnableLog) {
            return Log.e(getTAG(tag), msg);
        }
        return -1;
    }

    public static int i(String tag, String msg) {
        if (sEnableLog) {
            return Log.i(getTAG(tag), msg);
        }
        return -1;
    }

    public static int v(String tag, String msg) {
        if (sEnableLog) {
            return Log.v(getTAG(tag), msg);
        }
        return -1;
    }

    public static int w(String tag, String msg) {
        if (sEnableLog) {
            return Log.w(getTAG(tag), msg);
        }
        return -1;
    }

    /**
     * This overload passes the tag through without the SMH prefix and adds the throwable's stack
     * trace.
     */
    public static int e(String tag, String msg, Throwable tr) {
        if (sEnableLog) {
            return Log.e(tag, msg, tr);
        }
        return -1;
    }

    /**
     * True only when Log.isLoggable and the switch are both true.
     */
    public static boolean isLoggable(String tag, int level) {
        return Log.isLoggable(tag, level) && sEnableLog;
    }

    private static String getTAG(String tag) {
        if (tag == null) {
            return TAG;
        } else {
            return TAG + "-" + tag;
        }
    }
}
