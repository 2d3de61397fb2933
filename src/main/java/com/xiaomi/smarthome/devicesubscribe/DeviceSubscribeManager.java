/*
 * startSubscribe creates one DevicePropSubscriber per session under a random UUID and forwards its
 * changes to SubscribeCallback.onReceive with type "prop". When time is positive, it also
 * schedules the end of the session. stopSubscribe and that timer both go through end, which
 * removes and destroys a session at most once. Results are posted to the main handler, so
 * onSuccess runs after startSubscribe has returned.
 */
package com.xiaomi.smarthome.devicesubscribe;

import android.os.Handler;
import android.os.Looper;

import com.xiaomi.smarthome.frame.Error;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Topic subscriptions of a device by session id. Each session watches its "prop.siid.piid" topics
 * through a DevicePropSubscriber until stopSubscribe or until its time (minutes, when positive)
 * runs out. Callbacks run on the main thread.
 */
public class DeviceSubscribeManager {
    private static final DeviceSubscribeManager sInstance = new DeviceSubscribeManager();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Every access locks the map itself.
     */
    private final Map<String, DevicePropSubscriber> mSessions = new HashMap<>();

    public static DeviceSubscribeManager getInstance() {
        return sInstance;
    }

    public void startSubscribe(String did, int time, List<String> topics, int type, final SubscribeCallback callback) {
        if (did == null || topics == null || topics.isEmpty()) {
            // Failure is posted just like success, so the callback never runs inside
            // startSubscribe.
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailure(new Error(-1, "no device or topics"));
                    }
                }
            });
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put(did, new JSONArray(topics));
        } catch (JSONException e) {
            return;
        }
        final String sessionId = UUID.randomUUID().toString();
        DevicePropSubscriber subscriber = new DevicePropSubscriber();
        synchronized (mSessions) {
            mSessions.put(sessionId, subscriber);
        }
        subscriber.init(params, new DevicePropSubscriber.DeviceSubscriberInterface() {
            @Override
            public JSONArray getDeviceCachedProp(String did) {
                return null;
            }

            @Override
            public void onSubscribedValueChanged(String did, JSONArray changes) {
                if (callback != null) {
                    callback.onReceive(did, "prop", changes);
                }
            }

            @Override
            public List<String> getSubscribePropName(String did) {
                return null;
            }
        });
        // For example, time 3 ends the session after 180000 ms; a time of zero or less runs until
        // stopSubscribe.
        if (time > 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the session was already stopped, end finds nothing and does nothing.
                    end(sessionId);
                }
            }, time * 60000L);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(sessionId);
                }
            }
        });
    }

    public void stopSubscribe(String did, int time, List<String> topics, String sessionId, final UnSubscribeCallback callback) {
        // Only sessionId decides the outcome; an unknown or already-ended id leads to onFailure.
        final boolean found = end(sessionId);
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (found) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(new Error(-1, "no such session"));
                }
            }
        });
    }

    private boolean end(String sessionId) {
        DevicePropSubscriber s;
        synchronized (mSessions) {
            s = mSessions.remove(sessionId);
        }
        if (s != null) {
            s.destroy();
        }
        // True only when this call removed the session, so stopping the same id a second time
        // fails.
        return s != null;
    }

    private void post(Runnable r) {
        mHandler.post(r);
    }
}
