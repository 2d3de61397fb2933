package com.xiaomi.smarthome.newui.card;

import android.text.TextUtils;
import android.util.Log;

import com.mi.iot.common.error.IotError;
import com.mi.iot.common.handler.CommonHandler;
import com.mi.iot.common.instance.Property;
import com.mi.iot.common.instance.Service;
import com.mi.iot.common.parser.DeviceParser;
import com.mi.iot.service.manager.SpecControllerManager;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.entity.net.KeyValuePair;
import com.xiaomi.smarthome.core.network.api.HostUtil;
import com.xiaomi.smarthome.core.server.internal.plugin.util.FileUtils;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.api.spec.instance.SpecDevice;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.library.common.threadpool.ThreadPoolManager;
import com.xiaomi.smarthome.library.http.ClientUtil;
import com.xiaomi.smarthome.library.http.HttpApi;
import com.xiaomi.smarthome.library.http.Request;
import com.xiaomi.smarthome.library.http.sync.TextSyncHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

/**
 * Card data of spec devices: the spec instance per URN (the bundled spec_instance/<urn with ':'
 * as '-'>.json, else fetched from the spec service by the refresh) and the device's switch
 * property ("on" in a service other than device-information), read from the cloud and cached by
 * did. Listeners hear about every cached value that changes, with the key "prop.siid.piid".
 */
public class MiotSpecCardManager {
    private static final MiotSpecCardManager sInstance = new MiotSpecCardManager();

    private static final String TAG = "MiotSpecCardManager";
    private static final String SPEC_ASSET_DIR = "spec_instance";
    private static final String SPEC_INSTANCE_PATH = "/miot-spec-v2/instance";

    private final Map<String, String> mSpecJson = new HashMap<>();
    private final OkHttpClient mClient = ClientUtil.create();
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

    /** The spec-instance JSON of a URN, from the cache or a bundled asset, or null when neither holds it. */
    String getSpecJson(String urn) {
        if (TextUtils.isEmpty(urn)) {
            return null;
        }
        synchronized (mSpecJson) {
            String json = mSpecJson.get(urn);
            if (json == null) {
                String name = urn.replace(":", "-") + ".json";
                if (!hasAsset(name)) {
                    return null;
                }
                json = FileUtils.loadJSONFromAsset(SmartHomeClient.getAppContext(), SPEC_ASSET_DIR + "/" + name);
                if (TextUtils.isEmpty(json)) {
                    return null;
                }
                mSpecJson.put(urn, json);
            }
            return json;
        }
    }

    private static boolean hasAsset(String name) {
        try {
            String[] names = SmartHomeClient.getAppContext().getAssets().list(SPEC_ASSET_DIR);
            return names != null && Arrays.asList(names).contains(name);
        } catch (IOException e) {
            return false;
        }
    }

    /** Blocking: fetches the spec instance of a URN that no asset covers from the spec service into the cache. */
    private void fetchSpecJson(String urn) {
        if (TextUtils.isEmpty(urn) || getSpecJson(urn) != null) {
            return;
        }
        Request request = new Request.Builder().url(HostUtil.buildSpecHost() + SPEC_INSTANCE_PATH)
                .addQueries(Collections.singletonList(new KeyValuePair("type", urn))).build();
        try {
            String json = HttpApi.sendRequest(mClient, request, new TextSyncHandler());
            synchronized (mSpecJson) {
                mSpecJson.put(urn, json);
            }
        } catch (IOException e) {
            Log.w(TAG, "no spec instance of " + urn + ": " + e);
        }
    }

    /** The spec instance of a URN (services, properties), or null when none is known. */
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
     * In the background, fetches the spec instance of every spec device that no asset covers,
     * then reads the switch property of every online spec device whose spec is known, in one
     * request. The callback gets success with nothing to read too; force is accepted for the callers.
     */
    public void refreshDeviceProps(boolean force, final AsyncCallback<Object, Error> callback) {
        ThreadPoolManager.executeTask(new Runnable() {
            @Override
            public void run() {
                refreshDeviceProps(callback);
            }
        });
    }

    private void refreshDeviceProps(final AsyncCallback<Object, Error> callback) {
        JSONArray params = new JSONArray();
        List<Device> all = SmartHomeClient.getDeviceManager().getDeviceList();
        for (int i = 0; all != null && i < all.size(); i++) {
            Device d = all.get(i);
            if (d == null) {
                continue;
            }
            fetchSpecJson(d.getSpecUrn());
            if (!d.isOnline()) {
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
