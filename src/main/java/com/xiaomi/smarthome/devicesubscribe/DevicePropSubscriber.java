/*
 * The poll loop runs on a main-looper handler. init builds mParams and posts mPoll, and poll asks
 * SpecControllerManager for every param in one request. Each success or failure reply schedules
 * the next poll, so the loop advances one request at a time. destroy sets the flag that is checked
 * at each step, removes the queued poll and drops the callback.
 */
package com.xiaomi.smarthome.devicesubscribe;

import android.os.Handler;
import android.os.Looper;

import com.mi.iot.common.error.IotError;
import com.mi.iot.common.handler.CommonHandler;
import com.mi.iot.service.manager.SpecControllerManager;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Watches spec properties of one or more devices and reports their changes. init takes
 * {did: ["prop.siid.piid", ...]}; the properties are read from the cloud every POLL_INTERVAL_MS,
 * the first read only sets the baseline, and every later change reaches
 * onSubscribedValueChanged(did, [{key, value, time}]) on the main thread. Keys that are not
 * "prop.siid.piid" (events) are kept but cannot be read, so they never report.
 */
public class DevicePropSubscriber {
    private static final String TAG = "DevicePropSubscriber";
    public static final long POLL_INTERVAL_MS = 5000L;

    /**
     * Volatile so that a write from destroy is seen by whatever thread runs the reply callbacks;
     * it is checked before each poll and in each reply.
     */
    public volatile boolean isDestroyed = false;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds {did, siid, piid} objects that are sent whole to getProperties; each call to init
     * rebuilds it.
     */
    private JSONArray mParams = new JSONArray();
    private DeviceSubscriberInterface mCallback;
    /**
     * The last seen value for each "did/prop.siid.piid" key, for example "abc/prop.2.1".
     */
    private final Map<String, Object> mLastValues = new HashMap<>();
    /**
     * Stays false until the first report finishes; that report fills mLastValues without
     * announcing any changes.
     */
    private boolean mHasBaseline = false;

    private final Runnable mPoll = new Runnable() {
        @Override
        public void run() {
            poll();
        }
    };

    public interface DeviceSubscriberInterface {
        JSONArray getDeviceCachedProp(String did);

        void onSubscribedValueChanged(String did, JSONArray changes);

        List<String> getSubscribePropName(String did);
    }

    public void init(JSONObject didToProps, DeviceSubscriberInterface callback) {
        mCallback = callback;
        mParams = new JSONArray();
        if (didToProps != null) {
            Iterator<String> dids = didToProps.keys();
            while (dids.hasNext()) {
                String did = dids.next();
                JSONArray keys = didToProps.optJSONArray(did);
                for (int i = 0; keys != null && i < keys.length(); i++) {
                    // "prop.2.1" splits into ["prop","2","1"], while "event.2.1" and "prop.2" are
                    // skipped here.
                    String[] parts = keys.optString(i).split("\\.");
                    if (parts.length != 3 || !"prop".equals(parts[0])) {
                        continue;
                    }
                    try {
                        JSONObject o = new JSONObject();
                        o.put("did", did);
                        o.put("siid", Integer.parseInt(parts[1]));
                        o.put("piid", Integer.parseInt(parts[2]));
                        mParams.put(o);
                    } catch (NumberFormatException | JSONException e) {
                        SmartHomeLog.e(TAG, "skip key " + keys.optString(i));
                    }
                }
            }
        }
        // When no readable keys remain, nothing is polled at all.
        if (mParams.length() > 0 && !isDestroyed) {
            mHandler.post(mPoll);
        }
    }

    private void poll() {
        if (isDestroyed) {
            return;
        }
        SpecControllerManager.getInstance(SmartHomeClient.getAppContext()).getProperties(mParams, new CommonHandler<JSONArray>() {
            @Override
            public void onSucceed(JSONArray result) {
                if (isDestroyed) {
                    return;
                }
                report(result);
                // The next poll is scheduled only after a reply arrives, so the interval runs from
                // one reply to the next request rather than at a fixed period.
                mHandler.postDelayed(mPoll, POLL_INTERVAL_MS);
            }

            @Override
            public void onFailed(IotError error) {
                if (isDestroyed) {
                    return;
                }
                SmartHomeLog.e(TAG, "poll failed " + error);
                mHandler.postDelayed(mPoll, POLL_INTERVAL_MS);
            }
        });
    }

    private void report(JSONArray result) {
        Map<String, JSONArray> changes = new HashMap<>();
        // Seconds since the epoch; every change in one report shares the same time.
        long time = System.currentTimeMillis() / 1000;
        for (int i = 0; i < result.length(); i++) {
            JSONObject o = result.optJSONObject(i);
            // Entries with a nonzero code or no value are skipped, which leaves their stored value
            // unchanged.
            if (o == null || o.optInt("code", 0) != 0 || !o.has("value")) {
                continue;
            }
            String did = o.optString("did");
            String key = "prop." + o.optInt("siid") + "." + o.optInt("piid");
            Object value = o.opt("value");
            // put stores the new value and returns the previous one, or null the first time the
            // key is seen.
            Object old = mLastValues.put(did + "/" + key, value);
            // Worked example: on the first poll, value 1 is stored silently; on the next poll, 1
            // equals old and is skipped; when 2 arrives, it differs and is reported. A key first
            // seen after the baseline has a null old value and reports at once.
            if (!mHasBaseline || (old != null && old.equals(value))) {
                continue;
            }
            try {
                JSONObject change = new JSONObject();
                change.put("key", key);
                change.put("value", value);
                change.put("time", time);
                JSONArray list = changes.get(did);
                if (list == null) {
                    list = new JSONArray();
                    changes.put(did, list);
                }
                list.put(change);
            } catch (JSONException e) {
                SmartHomeLog.e(TAG, "report " + key);
            }
        }
        // Set after the loop so that the whole first reply counts as the baseline.
        mHasBaseline = true;
        if (mCallback == null) {
            return;
        }
        for (Map.Entry<String, JSONArray> e : changes.entrySet()) {
            mCallback.onSubscribedValueChanged(e.getKey(), e.getValue());
        }
    }

    public void destroy() {
        isDestroyed = true;
        // Drops a queued poll; a request already in flight returns into the isDestroyed checks.
        mHandler.removeCallbacks(mPoll);
        mCallback = null;
    }
}
