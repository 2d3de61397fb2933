/*
 * Keeps a per-device map of property values, filled by get_prop reads, set_<key> writes and direct
 * updates, and reports each stored key to one listener. Both RPC paths use RESULT_ARRAY_PARSER to
 * get the reply's "result" array. Both end in the single-key updateProperty, so every stored
 * change passes through the same lock and listener call. Readers use getBooleanProperty, which
 * turns whatever was stored (string, number or Boolean) into a boolean with a fallback.
 */
package com.xiaomi.smarthome.camera.miss.player;

import android.text.TextUtils;

import com.xiaomi.smarthome.device.api.Callback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The device's properties as last read or set: values come from the "get_prop" RPC (one value
 * per asked key, "on"/"off" for switches) and are written with "set_<key>". Every change is told
 * to cameraPropertyListener.
 */
public abstract class CameraPropertyBase {
    /**
     * Single listener, called on whichever thread stores the value; null means no one is told.
     */
    public ICameraPropertyListener cameraPropertyListener;
    protected final CameraDevice mCameraDevice;
    /**
     * Guarded by this object's monitor. Values keep the type they arrived with, so toBoolean must
     * accept several types.
     */
    private final Map<String, Object> mProperties = new HashMap<>();

    protected CameraPropertyBase(CameraDevice cameraDevice) {
        mCameraDevice = cameraDevice;
    }

    public synchronized Object getProperty(String key) {
        return mProperties.get(key);
    }

    public boolean getBooleanProperty(String key, boolean defValue) {
        return toBoolean(getProperty(key), defValue);
    }

    /** Stores a value read or pushed from elsewhere and tells the listener. */
    public void updateProperty(String key, Object value) {
        synchronized (this) {
            mProperties.put(key, value);
        }
        // Read once into a local outside the lock, so clearing the field from another thread
        // between the check and the call cannot cause a NullPointerException.
        ICameraPropertyListener listener = cameraPropertyListener;
        if (listener != null) {
            listener.onCameraPropertyChanged(key);
        }
    }

    /** Reads keys from the device with get_prop and stores the answers. */
    public void updateProperty(final String[] keys, final Callback<Void> callback) {
        JSONArray params = new JSONArray();
        for (String key : keys) {
            params.put(key);
        }
        mCameraDevice.callMethod("get_prop", params, new Callback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray result) {
                // The parser gives null on an empty reply or on a reply with no "result" array,
                // and that is reported as failure -1.
                if (result == null) {
                    if (callback != null) {
                        callback.onFailure(-1, "empty result");
                    }
                    return;
                }
                // Answers pair with keys by position, and the shorter list sets the count. With
                // keys {power, max_client} and result ["off"], only power = "off" is stored,
                // max_client keeps its old value, and success is still reported.
                for (int i = 0; i < keys.length && i < result.length(); i++) {
                    updateProperty(keys[i], result.opt(i));
                }
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(int error, String errorInfo) {
                if (callback != null) {
                    callback.onFailure(error, errorInfo);
                }
            }
        }, RESULT_ARRAY_PARSER);
    }

    /** Switches a property on the device with set_<key> ["on"|"off"]; stored once the device accepts. */
    public void setBooleanProperty(final String key, final boolean value, final Callback<Void> callback) {
        JSONArray params = new JSONArray();
        // On success the value is stored as a Boolean, not as the "on"/"off" string sent;
        // toBoolean reads both forms.
        params.put(value ? "on" : "off");
        mCameraDevice.callMethod("set_" + key, params, new Callback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray result) {
                // Nothing is stored until the device accepts, so a failed call keeps the old value
                // and fires no listener.
                updateProperty(key, value);
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(int error, String errorInfo) {
                if (callback != null) {
                    callback.onFailure(error, errorInfo);
                }
            }
        }, RESULT_ARRAY_PARSER);
    }

    /**
     * Checks in order: Boolean, then Number via intValue (2 gives true; 0.5 truncates to 0 and
     * gives false), then the strings on/true/1 and off/false/0, with the words case-insensitive.
     * Anything else, null included, gives defValue, so "2" and "yes" both fall back.
     */
    static boolean toBoolean(Object value, boolean defValue) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        if (value instanceof String) {
            String s = (String) value;
            if ("on".equalsIgnoreCase(s) || "true".equalsIgnoreCase(s) || "1".equals(s)) {
                return true;
            }
            if ("off".equalsIgnoreCase(s) || "false".equalsIgnoreCase(s) || "0".equals(s)) {
                return false;
            }
        }
        return defValue;
    }

    /** The "result" array of an RPC reply. */
    static final com.xiaomi.smarthome.device.api.Parser<JSONArray> RESULT_ARRAY_PARSER = new com.xiaomi.smarthome.device.api.Parser<JSONArray>() {
        @Override
        public JSONArray parse(String response) throws org.json.JSONException {
            // An empty or null body gives null, which the callers above turn into an "empty
            // result" failure.
            if (TextUtils.isEmpty(response)) {
                return null;
            }
            return new JSONObject(response).optJSONArray("result");
        }
    };

    public interface ICameraPropertyListener {
        void onCameraPropertyChanged(String key);
    }
}
