/*
 * Stand-in for the MiStat analytics SDK's entry point. Nothing is uploaded: the settings and every
 * count event and page visit it is given are kept in memory (the newest MAX_RECORDS of them), and
 * events are also written to the Android log.
 */
package com.xiaomi.mistatistic.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MiStatInterface {
    private static final String TAG = "MiStatInterface";
    private static final int MAX_RECORDS = 500;

    private static final LinkedList<String> sRecords = new LinkedList<>();

    private static Context sContext;
    private static String sAppId;
    private static String sAppKey;
    private static String sChannel;
    private static int sUploadPolicy;
    private static long sUploadInterval;
    private static boolean sExceptionCatcherEnabled;

    public static synchronized void initialize(Context context, String appId, String appKey, String channel) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        sContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        sAppId = appId;
        sAppKey = appKey;
        sChannel = channel;
    }

    public static synchronized void setUploadPolicy(int policy, long interval) {
        sUploadPolicy = policy;
        sUploadInterval = interval;
    }

    /**
     * This stub only stores the flag and installs no handler for uncaught exceptions, unlike the
     * MiStat SDK, which catches and reports the app's crashes once this is enabled.
     */
    public static synchronized void enableExceptionCatcher(boolean enable) {
        sExceptionCatcherEnabled = enable;
    }

    public static void recordCountEvent(String category, String key) {
        recordCountEvent(category, key, null);
    }

    public static void recordCountEvent(String category, String key, Map<String, String> params) {
        Map<String, String> copy = params == null ? Collections.<String, String>emptyMap() : new HashMap<>(params);
        record("count " + category + "/" + key + " " + copy);
    }

    public static void recordPageStart(Activity activity, String pageName) {
        record("page_start " + pageName + " " + (activity == null ? null : activity.getClass().getName()));
    }

    public static void recordPageEnd(Activity activity, String pageName) {
        record("page_end " + pageName + " " + (activity == null ? null : activity.getClass().getName()));
    }

    /**
     * The records kept so far, oldest first.
     */
    public static synchronized List<String> getRecords() {
        return new ArrayList<>(sRecords);
    }

    private static synchronized void record(String entry) {
        if (sContext == null) {
            // Events sent before initialize() are dropped.
            Log.w(TAG, "not initialized, dropped: " + entry);
            return;
        }
        sRecords.add(entry);
        if (sRecords.size() > MAX_RECORDS) {
            sRecords.removeFirst();
        }
        Log.d(TAG, entry);
    }
}
