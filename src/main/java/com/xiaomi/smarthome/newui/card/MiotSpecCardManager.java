package com.xiaomi.smarthome.newui.card;

import android.text.TextUtils;

import com.mi.iot.common.error.IotError;
import com.mi.iot.common.handler.CommonHandler;
import com.mi.iot.common.instance.Property;
import com.mi.iot.common.instance.Service;
import com.mi.iot.common.parser.DeviceParser;
import com.mi.iot.service.manager.SpecControllerManager;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.server.internal.plugin.util.FileUtils;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.api.spec.instance.SpecDevice;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Card data of spec devices: the spec instance per URN (the bundled spec_instance/<urn with ':'
 * as '-'>.json) and the device's switch property ("on" in a service other than
 * device-information), read from the cloud and cached by did. Listeners hear about every cached
 * value that changes, with the key "prop.siid.piid".
 */
public class MiotSpecCardManager {
    private static final MiotSpecCardManager sInstance = new MiotSpecCardManager();

    private final Map<String, String> mSpecJson = new HashMap<>();
    private final Map<String, Object> mSwitchValue = new HashMap<>();
    private final List<OnStateChangedListener> mListeners = new CopyOnWriteArrayList<>();

    public static MiotSpecCardManager getInstance() {
        return sInstance;
    }

    public void init() {
    }

    public void destroy() {
        synchronized (mSwitchValue) {
            mSwitchValue.clear();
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

    /** The bundled spec-instance JSON of a URN, or null when none ships. */
    String getSpecJson(String urn) {
        if (TextUtils.isEmpty(urn)) {
            return null;
        }
        synchronized (mSpecJson) {
            String json = mSpecJson.get(urn);
            if (json == null) {
                json = FileUtils.loadJSONFromAsset(SmartHomeClient.getAppContext(), "spec_instance/" + urn.replace(":", "-") + ".json");
                if (TextUtils.isEmpty(json)) {
                    return null;
                }
                mSpecJson.put(urn, json);
            }
            return json;
        }
    }

    /** The spec instance of a URN (services, properties), or null when none ships. */
    public SpecDevice getSpecInstance(String urn) {
        return SpecDevice.parse(getSpecJson(urn));
    }

    /** The switch property of a spec device as {siid, piid}, or null when its spec has none. */
    int[] getSwitchProp(String urn) {
        com.mi.iot.common.instance.Device spec = DeviceParser.parseDevice(getSpecJson(urn), null);
        if (spec == null) {
            return null;
        }
        for (Service s : spec.getServices()) {
            if (s.getType() != null && s.getType().contains(":device-information:")) {
                continue;
            }
            for (Property p : s.getProperties()) {
                String type = p.getDefinition().getType();
                if (type != null && (type.contains(":property:on:"))) {
                    return new int[]{s.getInstanceID(), p.getInstanceID()};
                }
            }
        }
        return null;
    }

    /** The cached switch value of a spec device, or null. */
    public Object getSwitchValue(String did) {
        synchronized (mSwitchValue) {
            return mSwitchValue.get(did);
        }
    }

    /**
     * Reads the switch property of every online spec device whose spec is known, in one request.
     * The callback gets success with nothing to read too; force is accepted for the callers.
     */
    public void refreshDeviceProps(boolean force, final AsyncCallback<Object, Error> callback) {
        JSONArray params = new JSONArray();
        List<Device> all = SmartHomeClient.getDeviceManager().getDeviceList();
        for (int i = 0; all != null && i < all.size(); i++) {
            Device d = all.get(i);
            if (d == null || !d.isOnline()) {
                continue;
            }
            int[] prop = getSwitchProp(d.getSpecUrn());
            if (prop == null) {
                continue;
            }
            try {
                JSONObject o = new JSONObject();
                o.put("did", d.getDid());
                o.put("siid", prop[0]);
                o.put("piid", prop[1]);
                params.put(o);
            } catch (JSONException ignored) {
            }
        }
        if (params.length() == 0) {
            if (callback != null) {
                callback.sendSuccessMessage(null);
            }
            return;
        }
        SpecControllerManager.getInstance(SmartHomeClient.getAppContext()).getProperties(params, new CommonHandler<JSONArray>() {
            @Override
            public void onSucceed(JSONArray result) {
                for (int i = 0; i < result.length(); i++) {
                    JSONObject o = result.optJSONObject(i);
                    if (o != null && o.optInt("code", 0) == 0 && o.has("value")) {
                        update(o.optString("did"), "prop." + o.optInt("siid") + "." + o.optInt("piid"), o.opt("value"));
                    }
                }
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailed(IotError error) {
                if (callback != null) {
                    callback.onFailure(new Error(error.getCode(), error.getMessage()));
                }
            }
        });
    }

    private void update(String did, String key, Object value) {
        Object old;
        synchronized (mSwitchValue) {
            old = mSwitchValue.put(did, value);
        }
        if (value != null && !value.equals(old)) {
            for (OnStateChangedListener l : mListeners) {
                l.onStateChanged(did, key, value);
            }
        }
    }
}
