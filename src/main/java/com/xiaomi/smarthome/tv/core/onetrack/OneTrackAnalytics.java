package com.xiaomi.smarthome.tv.core.onetrack;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import standin.onetrack.OneTrackService;

/**
 * The app's entry to the OneTrack analytics service. Events reported before init, or after an
 * init that failed, are dropped.
 */
public class OneTrackAnalytics {
    private static final String TAG = "OneTrackAnalytics";
    /** Property that carries the StatHelper event type (view, click, expose, ...). */
    public static final String KEY_EVENT_TYPE = "event_type";

    private static volatile OneTrackAnalytics sInstance;

    private volatile OneTrackService mService;

    public static OneTrackAnalytics getInstance() {
        if (sInstance == null) {
            synchronized (OneTrackAnalytics.class) {
                if (sInstance == null) {
                    sInstance = new OneTrackAnalytics();
                }
            }
        }
        return sInstance;
    }

    private OneTrackAnalytics() {
    }

    /**
     * Only the first successful call takes effect.
     */
    public synchronized void init(Context context, String appId, String channel, boolean debug) {
        if (mService != null) {
            return;
        }
        try {
            mService = OneTrackService.create(context, appId, channel, debug);
        } catch (Exception e) {
            Log.e(TAG, "init failed", e);
        }
    }

    /**
     * Tracks the event named action with the params and the event type.
     */
    public void reportOneTrack(String eventType, Map<String, String> params, String action) {
        OneTrackService service = mService;
        if (service == null) {
            Log.w(TAG, "not initialized, dropped: " + action);
            return;
        }
        Map<String, Object> properties = new HashMap<>();
        if (params != null) {
            properties.putAll(params);
        }
        properties.put(KEY_EVENT_TYPE, eventType);
        service.track(action, properties);
    }
}
