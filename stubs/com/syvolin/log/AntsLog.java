/* Stand-in for the AntsCamera SDK logger (outside SDK): writes to logcat. */
package com.syvolin.log;

import android.util.Log;

public class AntsLog {
    public static void d(String tag, String message) {
        Log.d(tag, message == null ? "null" : message);
    }
}
