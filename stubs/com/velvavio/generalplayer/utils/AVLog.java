/* Stand-in for the velvavio general player runtime (outside camera player library). */
package com.velvavio.generalplayer.utils;

import android.util.Log;

/** Player log: goes to the app's LogAgent when one is set, else to logcat. */
public class AVLog {
    private static volatile LogAgent sAgent;

    public interface LogAgent {
        void logMiss(String tag, String message);

        void logGeneral(String tag, String message);

        void log(String tag, String message);

        void logOnAll(String tag, String message);

        void onlyLogcat(String tag, String message);
    }

    public static void setAgent(LogAgent agent) {
        sAgent = agent;
    }

    public static void debug(String tag, String message) {
        LogAgent a = sAgent;
        if (a != null) a.log(tag, message);
        else Log.d(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        LogAgent a = sAgent;
        if (a != null) a.logOnAll(tag, message);
        else Log.e(tag, String.valueOf(message));
    }

    public static void general(String tag, String message) {
        LogAgent a = sAgent;
        if (a != null) a.logGeneral(tag, message);
        else Log.i(tag, String.valueOf(message));
    }

    public static void miss(String tag, String message) {
        LogAgent a = sAgent;
        if (a != null) a.logMiss(tag, message);
        else Log.i(tag, String.valueOf(message));
    }
}
