/*
 * Prints Android log lines behind a global switch, prefixing each tag with "SMH-" and each message
 * with the caller's file, line and method. Each level method passes its android.util.Log priority
 * (2 verbose up to 6 error) to printLogCompat. printLogCompat returns -1 while logging is off, and
 * otherwise builds the pieces with wrapperContent and calls Log.println.
 */
package com.xiaomi.smarthome.core.server.internal.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SmartHomeLog {
    public static final String TAG = "SMH";
    /**
     * Starts false, so nothing is printed until enableLog(true) is called.
     */
    private static boolean sEnableLog;

    public static int d(String tag, String message) {
        return printLogCompat(3, tag, message);
    }

    public static int e(String tag, String message) {
        return printLogCompat(6, tag, message);
    }

    public static void enableLog(boolean enableLog) {
        sEnableLog = enableLog;
    }

    /**
     * Returns "" for null, so e(tag, message, null) appends only a newline.
     */
    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        tr.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    public static int i(String tag, String message) {
        return printLogCompat(4, tag, message);
    }

    /**
     * True only when the platform's per-tag level check and the global switch both allow it.
     */
    public static boolean isLoggable(String tag, int level) {
        return Log.isLoggable(tag, level) && sEnableLog;
    }

    private static int printLogCompat(int priority, String tag, String message) {
        if (!sEnableLog) {
            return -1;
        }
        // A null tag or message becomes "" so that the output never shows "null".
        String realTag = tag == null ? "" : tag;
        String realMessage = message == null ? "" : message;
        String[] wrapperMsg = wrapperContent(realTag, realMessage);
        return Log.println(priority, wrapperMsg[0], wrapperMsg[1] + wrapperMsg[2]);
    }

    public static int v(String tag, String message) {
        return printLogCompat(2, tag, message);
    }

    public static int w(String tag, String message) {
        return printLogCompat(5, tag, message);
    }

    public static String[] wrapperContent(String tag, String message) {
        StackTraceElement caller;
        StringBuilder callerInfo = new StringBuilder();
        try {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            if (stackTraceElements[4].getFileName().equals("SmartHomeLog.java")) {
                caller = stackTraceElements[5];
            } else {
                caller = stackTraceElements[4];
            }
            String fileName = caller.getFileName();
            String methodName = caller.getMethodName();
            callerInfo.append("(").append(fileName).append(":").append(caller.getLineNumber());
            callerInfo.append(") #").append(methodName).append(" -:- ");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[]{"SMH-" + tag, callerInfo.toString(), message};
    }

    public static int e(String tag, String message, Throwable t) {
        return printLogCompat(6, tag, message + "\n" + getStackTraceString(t));
    }
}
