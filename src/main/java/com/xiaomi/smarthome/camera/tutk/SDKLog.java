package com.xiaomi.smarthome.camera.tutk;

import android.util.Log;

/** Log of the camera SDK paths: d debug, e error, f fatal (logged as an error, never thrown). */
public class SDKLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void f(String tag, String msg) {
        Log.e(tag, "[fatal] " + msg);
    }
}
