package com.xiaomi.smarthome.newui.card;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.Parser;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Card data of profile devices (devices without a spec URN): their "power" property, read from
 * the device with the given RPC method (params ["power"]) and cached by did. Listeners hear about
 * every cached value that changes.
 */
public class ControlCardInfoManager {
    public static final String PROP_POWER = "power";

    private static final ControlCardInfoManager sInstance = new ControlCardInfoManager();

    private final Map<String, Object> mPower = new HashMap<>();
    private final List<OnStateChangedListener> mListeners = new CopyOnWriteArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static ControlCardInfoManager getInstance() {
        return sInstance;
    }

    public void init() {
    }

    public void destroy() {
        synchronized (mPower) {
            mPower.clear();
        }
        mListeners.clear();
    }

    public void registerStateChangedListener(OnStateChangedListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterStateChangedListener(OnStateChangedListener listener) {
        mListeners.remove(listener);
    }

    /** The cached power value of a profile device ("on"/"off" or a boolean), or null. */
    public Object getPowerValue(String did) {
        synchronized (mPower) {
            return mPower.get(did);
        }
    }

    /**
     * Reads "power" of every online profile device. The callback gets success after all replies
     * (failures of single devices only leave their value as it was); with no such device it
     * succeeds at once. force is accepted for the callers; every call reads again.
     */
    public void loadPropsFromServer(boolean force, final AsyncCallback<Object, Error> callback, String method) {
        List<Device> targets = new ArrayList<>();
        List<Device> all = SmartHomeClient.getDeviceManager().getDeviceList();
        for (int i = 0; all != null && i < all.size(); i++) {
            Device d = all.get(i);
            if (d != null && d.isOnline() && TextUtils.isEmpty(d.getSpecUrn())) {
                targets.add(d);
            }
        }
        if (targets.isEmpty()) {
            if (callback != null) {
                callback.sendSuccessMessage(null);
            }
            return;
        }
        final int[] pending = {targets.size()};
        for (final Device d : targets) {
            SmartHomeClient.getNetworkClient().callMethod(d.getModel(), d.getDid(), method, new Object[]{PROP_POWER}, new Callback<JSONArray>() {
                @Override
                public void onSuccess(JSONArray result) {
                    if (result != null && result.length() > 0) {
                        update(d.getDid(), result.opt(0));
                    }
                    done();
                }

                @Override
                public void onFailure(int code, String message) {
                    done();
                }

                private void done() {
                    if (--pending[0] == 0 && callback != null) {
                        callback.onSuccess(null);
                    }
                }
            }, new Parser<JSONArray>() {
                @Override
                public JSONArray parse(String response) throws JSONException {
                    JSONObject o = new JSONObject(response);
                    JSONArray a = o.optJSONArray("result");
                    return a != null ? a : new JSONArray();
                }
            });
        }
    }

    private void update(final String did, final Object value) {
        Object old;
        synchronized (mPower) {
            old = mPower.put(did, value);
        }
        if (value != null && !value.equals(old)) {
            for (OnStateChangedListener l : mListeners) {
                l.onStateChanged(did, PROP_POWER, value);
            }
        }
    }
}
