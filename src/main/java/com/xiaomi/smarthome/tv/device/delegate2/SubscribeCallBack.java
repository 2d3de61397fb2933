/*
 * Adapts pushes from the device property subscription to a single OnStateChangedListener,
 * forwarding each entry of the pushed array as device id, key and value, in array order. Entries
 * that are not JSON objects, or whose key is absent or null, are skipped. For keys not starting
 * with "event.", a non-empty array value is replaced by its first element, so [true] arrives as
 * true. An event value or an empty array is passed on unchanged.
 */
package com.xiaomi.smarthome.tv.device.delegate2;

import com.xiaomi.smarthome.devicesubscribe.DevicePropSubscriber;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 订阅回调适配
 * <p>
 */

public class SubscribeCallBack implements DevicePropSubscriber.DeviceSubscriberInterface {

    private OnStateChangedListener mOnStateChangedListener;

    public SubscribeCallBack(OnStateChangedListener callback) {
        mOnStateChangedListener = callback;
    }

    @Override
    public JSONArray getDeviceCachedProp(String siid) {
        return null;
    }

    @Override
    public void onSubscribedValueChanged(String deviceId, JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object == null || object.isNull("key")) {
                continue;
            }

            Object value = object.opt("value");
            String key = object.optString("key");
            object.optLong("time", 0L);

            try {
                if (!key.startsWith("event.")) {
                    if (value instanceof JSONArray) {
                        if (((JSONArray) value).length() > 0) {
                            value = ((JSONArray) value).get(0);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // While no listener is set, entries are still parsed but nothing is delivered;
            // setListener can replace the listener at any time.
            if (mOnStateChangedListener != null) {
                mOnStateChangedListener.onStateChanged(deviceId, key, value);
            }
        }
    }

    @Override
    public List<String> getSubscribePropName(String deviceId) {
        return null;
    }

    public void setListener(OnStateChangedListener listener) {
        mOnStateChangedListener = listener;
    }

    public interface OnStateChangedListener {
        void onStateChanged(String deviceId, String key, Object value);
    }
}
