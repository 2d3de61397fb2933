/*
 * Keeps one cloud subscription to the camera's property topics and passes each push on to
 * registered listeners. subscribe() opens the subscription and records its session id. Pushes
 * arrive in onReceive, go through onPropertyPush into the device's CameraProperties, and
 * notifyChanged then posts the changed key set to the main thread. unsubscribe() closes the
 * subscription, and removing the last listener does too. mSubId and mCancelPending handle an
 * unsubscribe that comes before the session id is known: the cancel is remembered and carried out
 * once the id arrives.
 */
package com.xiaomi.smarthome.camera.miss.player;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.smarthome.camera.net.CameraNetApi;
import com.xiaomi.smarthome.camera.net.PluginSubscribeCallback;
import com.xiaomi.smarthome.camera.net.PluginUnSubscribeCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Pushes the camera's property changes to listeners: subscribe() asks the cloud for the
 * "prop.<key>" topics of CameraProperties.ATTR_KEYS; each push ({"key":"prop.power",
 * "value":["off"]}) is stored in the device's CameraProperties and told to the listeners on the
 * main thread with the keys that changed.
 */
public class PropertyManger {
    /** Minutes a subscription lasts. */
    private static final int SUBSCRIBE_MINUTES = 30;
    private final CameraDevice mCameraDevice;
    private final CopyOnWriteArrayList<OnPropertyChangeListener> mListeners = new CopyOnWriteArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-empty only between a successful subscribe and the next unsubscribe; isSubscribed reads
     * it.
     */
    private volatile String mSubId;
    /**
     * Set when unsubscribe runs before any session id exists. Cleared by subscribe and by the
     * success handler that acts on it.
     */
    private volatile boolean mCancelPending;

    public PropertyManger(CameraDevice cameraDevice) {
        mCameraDevice = cameraDevice;
    }

    public void registerPropListener(OnPropertyChangeListener listener) {
        // Duplicates are ignored, so a listener is told once per change.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterPropListener(OnPropertyChangeListener listener) {
        mListeners.remove(listener);
        // An empty list closes the subscription; if none is open yet, this only marks the cancel
        // as pending.
        if (mListeners.isEmpty()) {
            unsubscribe();
        }
    }

    public boolean isSubscribed() {
        return !TextUtils.isEmpty(mSubId);
    }

    public void subscribe() {
        if (isSubscribed()) {
            return;
        }
        // Clears a cancel left from an earlier unsubscribe so it does not close this new
        // subscription.
        mCancelPending = false;
        CameraNetApi.getInstance().subscribeDeviceV2(mCameraDevice.getDid(), 0, topics(), SUBSCRIBE_MINUTES, new PluginSubscribeCallback() {
            @Override
            public void onSuccess(String sessionId) {
                mSubId = sessionId;
                // An unsubscribe came while the request was in flight, so the subscription is
                // closed now that its id is known.
                if (mCancelPending) {
                    mCancelPending = false;
                    unsubscribe();
                }
            }

            @Override
            public void onFailure(com.xiaomi.smarthome.frame.Error error) {
            }

            @Override
            public void onReceive(String did, String deviceStat, JSONArray result) {
                onPropertyPush(result);
            }
        });
    }

    public void unsubscribe() {
        String subId = mSubId;
        if (TextUtils.isEmpty(subId)) {
            mCancelPending = true;
            return;
        }
        // Cleared before the request, so isSubscribed turns false at once and a subscribe() right
        // after opens a new session; the request still carries the old id in subId.
        mSubId = null;
        CameraNetApi.getInstance().unsubscribeDeviceV2(mCameraDevice.getDid(), 0, topics(), subId, new PluginUnSubscribeCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(com.xiaomi.smarthome.frame.Error error) {
            }
        });
    }

    private static List<String> topics() {
        List<String> topics = new ArrayList<>();
        for (String key : CameraProperties.ATTR_KEYS) {
            // Example: ATTR_KEYS {power, max_client} gives the topics [prop.power,
            // prop.max_client].
            topics.add("prop." + key);
        }
        return topics;
    }

    /** Stores the pushed values and tells the listeners which keys changed. */
    void onPropertyPush(JSONArray result) {
        if (result == null) {
            return;
        }
        // A set, so a key pushed twice in one batch is reported once.
        HashSet<String> keys = new HashSet<>();
        CameraPropertyBase properties = mCameraDevice.getCameraProperties();
        for (int i = 0; i < result.length(); i++) {
            JSONObject item = result.optJSONObject(i);
            if (item == null) {
                continue;
            }
            String key = item.optString("key");
            // A key of exactly "prop." is empty after the prefix is removed and is skipped below.
            if (key.startsWith("prop.")) {
                key = key.substring("prop.".length());
            }
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            JSONArray value = item.optJSONArray("value");
            if (properties != null) {
                // Takes the first element of a "value" array, else "value" as given. ["off"]
                // stores "off"; an empty array stores the array itself, which toBoolean maps to
                // the default. The key is reported even when the device has no properties object.
                properties.updateProperty(key, value != null && value.length() > 0 ? value.opt(0) : item.opt("value"));
            }
            keys.add(key);
        }
        if (!keys.isEmpty()) {
            notifyChanged(keys);
        }
    }

    /** Tells the listeners that key changed (the value already stored). */
    public void upDateProperty(String key) {
        notifyChanged(new HashSet<>(Arrays.asList(key)));
    }

    private void notifyChanged(final HashSet<String> keys) {
        // Posted to the main looper, so listeners run on the main thread after the values are
        // stored; every listener gets the same set instance.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Iterates a snapshot of the list, so a listener may register or unregister from
                // inside its callback.
                for (OnPropertyChangeListener listener : mListeners) {
                    listener.onPropertyChanged(mCameraDevice, keys);
                }
            }
        });
    }

    public interface OnPropertyChangeListener {
        void onPropertyChanged(CameraDevice camera, HashSet<String> keySet);
    }
}
