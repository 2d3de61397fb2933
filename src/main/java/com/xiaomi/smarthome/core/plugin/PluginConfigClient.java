/*
 * Keeps a map from device model to its product id and real icon, filled first from a parcel cache
 * file in app storage and then refreshed from the server's product-config endpoint. The
 * constructor starts a background load: it deletes old-format caches, reads the parcel cache into
 * the shared map, then marks the client ready and runs the queued ready callbacks.
 * updatePluginConfig chooses between a full refresh, which replaces the whole map and records a
 * per-account timestamp, and a partial fetch of models not yet in the map, whose results are
 * merged in. After a non-empty server response, the map is written back to the cache file. Lookups
 * read the map directly and return defaults for unknown models, so callers that need the cached
 * data should wait through isPluginReady.
 */
package com.xiaomi.smarthome.core.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.entity.net.KeyValuePair;
import com.xiaomi.smarthome.core.entity.net.NetCallback;
import com.xiaomi.smarthome.core.entity.net.NetError;
import com.xiaomi.smarthome.core.entity.net.NetRequest;
import com.xiaomi.smarthome.core.entity.net.NetResult;
import com.xiaomi.smarthome.core.network.api.SmartHomeRc4Api;
import com.xiaomi.smarthome.core.server.internal.plugin.util.FileUtils;
import com.xiaomi.smarthome.core.server.internal.plugin.util.ParcelUtils;
import com.xiaomi.smarthome.core.thread.ThreadUtil;
import com.xiaomi.smarthome.device.api.Callback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginConfigClient {
    private static final String TAG = "PluginConfigClient";
    private static final String OLD_CACHE_PLUGIN_LITE_FILE = "miot_plugin_cache_lite_file";
    private static final String OLD_PREFIX_CACHE_FILE = "miot_plugin_cache_";
    private static final String OLD_PREFS_NAME = "miot_plugin_config_timestamp";

    private static final String NEW_PLUGIN_CONFIG_CACHE_FILE = "new_miot_plugin_config_cache";
    private static final String NEW_PREFS_NAME = "new_miot_plugin_config_timestamp";

    private SharedPreferences mSharedPrefs;
    /**
     * Volatile because a full refresh swaps in a new map from a network callback thread, and
     * readers on other threads must see the new reference.
     */
    private volatile Map<String, PluginConfig> mPluginConfigMap =
            Collections.synchronizedMap(new HashMap<String, PluginConfig>());

    /**
     * Lets only one server request run at a time; it is cleared in both the success and the
     * failure callback.
     */
    private volatile boolean mIsServerRequesting = false;

    /**
     * Twelve hours in milliseconds: 12 * 3600 * 1000 = 43,200,000.
     */
    private static final long MIN_REQUEST_INTERVAL = 12 * 3600 * 1000L;
    /**
     * Combined with the account id, so each account keeps its own time of last full refresh.
     */
    private static final String KEY_LAST_REQUEST_TIME = "last_request_";

    private volatile boolean mIsReady = false;
    /**
     * Holds callbacks registered before the local load has finished; it is guarded by its own
     * monitor and emptied once the load completes.
     */
    private final List<PluginConfigReadyCallback> mReadyCallbackList = new ArrayList();

    public interface PluginConfigReadyCallback {
        void onReady();
    }

    public PluginConfigClient() {
        mSharedPrefs = SmartHomeClient.getAppContext()
                .getSharedPreferences(NEW_PREFS_NAME, Context.MODE_PRIVATE);

        // The load runs asynchronously, so right after construction the map may still be empty and
        // lookups return their defaults.
        loadInfoFromLocal();
    }

    private void loadInfoFromLocal() {
        ThreadUtil.getIoThreadPool().submit(new Runnable() {
            public void run() {
                // The old per-account cache file was named with this prefix followed by the
                // account id.
                String oldCachePluginLite = OLD_PREFIX_CACHE_FILE + SmartHomeClient.getAccountClient().getMiId();

                // Remove caches and timestamps left by the old storage format
                FileUtils.deleteFileOrDir(SmartHomeClient.getAppContext().getFilesDir() + File.separator + oldCachePluginLite);
                FileUtils.deleteFileOrDir(SmartHomeClient.getAppContext().getFilesDir() + File.separator + OLD_CACHE_PLUGIN_LITE_FILE);

                SmartHomeClient.getAppContext().getSharedPreferences(OLD_PREFS_NAME,
                        Context.MODE_PRIVATE).edit().clear().apply();


                // Runs after the old files are removed, on the same IO thread, so the ready flag
                // below is set only after the cache has been read.
                readPluginConfigCache();

                // Set before the lock is taken; isPluginReady checks the flag again inside the
                // same lock, so a callback is either queued here and run by this loop, or run
                // directly by the caller, never both.
                mIsReady = true;
                synchronized (mReadyCallbackList) {
                    if (mReadyCallbackList.size() > 0) {
                        Iterator iterator = mReadyCallbackList.iterator();
                        while (iterator.hasNext()) {
                            PluginConfigReadyCallback callback = (PluginConfigReadyCallback) iterator.next();
                            // Callbacks run on the IO thread while the list lock is held, so a
                            // slow callback delays other threads that register.
                            callback.onReady();

                        }
                        mReadyCallbackList.clear();
                    }
                }
            }
        });
    }

    private void getProductConfig(JSONArray models, NetCallback<NetResult, NetError> netCallback) {

        String path = "/v2/productconfig/single_pull";

        List<KeyValuePair> queries = new ArrayList<>();

        JSONObject json = new JSONObject();
        try {
            json.put("models", models);
            // Asks only for the three fields that the success handler parses: model, icon_real and
            // pd_id.
            JSONArray keys = new JSONArray().put("model").put("icon_real").put("pd_id");
            json.put("keys", keys);
        } catch (JSONException e) {
        }
        // The whole JSON body is sent as the value of a single "data" query parameter.
        queries.add(new KeyValuePair("data", json.toString()));

        NetRequest netRequest = new NetRequest.Builder().method("POST").path(path).addQueries(queries).build();
        SmartHomeRc4Api.getInstance().sendRequest(netRequest, netCallback);
    }


    // isServerOnly: the response replaces the whole map instead of being merged into it
    private void loadInfoFromServer(final JSONArray models, Callback<Void> callback, final boolean isServerOnly) {
        // If a request is already in flight, the caller is told it succeeded straight away rather
        // than waiting for that request.
        if (!mIsServerRequesting) {
            if (SmartHomeClient.getAccountClient().isLoggedIn()) {
                mIsServerRequesting = true;

                ThreadUtil.getIoThreadPool().submit(new Runnable() {
                    public void run() {
                        // Read on the worker before the request starts, so the refresh timestamp
                        // is stored under the account that made the request.
                        final String miId = SmartHomeClient.getAccountClient().getMiId();

                        getProductConfig(models, new NetCallback<NetResult, NetError>() {
                            public void onSuccess(NetResult result) {
                                Log.e(TAG, "loadInfoFromServer success");
                                mIsServerRequesting = false;

                                // The timestamp is written before the response is parsed, so an
                                // empty or unparsable reply still counts as a full refresh for the
                                // next twelve hours.
                                if (isServerOnly) {
                                    String key = KEY_LAST_REQUEST_TIME + miId;
                                    SharedPreferences.Editor editor = mSharedPrefs.edit();
                                    editor.putLong(key, System.currentTimeMillis());
                                    editor.apply();
                                }

                                String response = result.mResponse;
                                if (!TextUtils.isEmpty(response)) {
                                    try {
                                        JSONArray jsonArray = new JSONObject(response).optJSONArray("result");
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            Map<String, PluginConfig> pluginConfigMap = new HashMap();


                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject json = jsonArray.optJSONObject(i);
                                                if (null != json) {
                                                    String model = json.optString("model");
                                                    String iconReal = json.optString("icon_real");
                                                    // optString and optInt return "" and 0 when a key is
                                                    // absent, so a model without an icon or product id
                                                    // is still stored with those values.
                                                    int productId = json.optInt("pd_id");

                                                    // Entries without a model name are skipped, since
                                                    // the model is the map key.
                                                    if (!TextUtils.isEmpty(model)) {
                                                        PluginConfig pluginConfig = new PluginConfig();
                                                        pluginConfig.realIcon = iconReal;
                                                        pluginConfig.productId = productId;

                                                        if (isServerOnly) {
                                                            pluginConfigMap.put(model, pluginConfig);
                                                        } else {
                                                            // In a partial fetch, entries go straight into the
                                                            // live map, overwriting any existing entry for the
                                                            // same model.
                                                            mPluginConfigMap.put(model, pluginConfig);
                                                        }
                                                    }
                                                }

                                            }
                                            if (isServerOnly) {
                                                // The map is replaced only when the result array is
                                                // non-empty; models missing from the response drop
                                                // out of the cache.
                                                mPluginConfigMap = Collections.synchronizedMap(pluginConfigMap);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Runs whenever the response is non-empty, even if parsing
                                    // threw; savePluginConfigCache writes nothing when the map is
                                    // empty.
                                    savePluginConfigCache();
                                }

                                if (callback != null) {
                                    callback.onSuccess(null);
                                }

                            }

                            public void onFailure(NetError error) {
                                Log.e(TAG, "loadInfoFromServer failed: " + error.toString());
                                // The map is left as it was, and the caller is notified through
                                // onSuccess in the same way as after a successful request.
                                mIsServerRequesting = false;
                                if (callback != null) {
                                    callback.onSuccess(null);
                                }
                            }

                            public void onCache(NetResult netResult) {
                            }
                        });
                    }
                });
            }
        } else if (callback != null) {
            callback.onSuccess(null);
        }
    }

    @SuppressWarnings("unchecked")
    private void readPluginConfigCache() {
        long startTime = System.currentTimeMillis();

        String cacheFilePath = SmartHomeClient.getAppContext().getFilesDir()
                + File.separator + NEW_PLUGIN_CONFIG_CACHE_FILE;

        Parcel parcel = FileUtils.readParcel(new File(cacheFilePath));
        if (parcel != null) {
            try {
                // Fills the live map in place, using this class's loader.
                ParcelUtils.readMap(parcel, mPluginConfigMap, PluginConfigClient.class.getClassLoader());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The parcel is recycled in finally, so it is released even when reading the map
                // throws.
                parcel.recycle();
            }
        }

        long endTime = System.currentTimeMillis();
        Log.d(TAG, "readPluginConfigCache size = " + mPluginConfigMap.size());
        Log.d(TAG, "readPluginConfigCache time = " + (endTime - startTime));
    }

    private void savePluginConfigCache() {
        // An empty map is never written, so an earlier cache file stays on disk.
        if (mPluginConfigMap.size() > 0) {
            long startTime = System.currentTimeMillis();
            Parcel parcel = null;
            try {
                parcel = Parcel.obtain();
                // The local copy makes sure the lock taken and the map written are the same
                // object, even if a full refresh swaps mPluginConfigMap in the meantime.
                Map<String, PluginConfig> configMap = mPluginConfigMap;
                // A synchronizedMap must be locked by hand while it is iterated, and writing the
                // map to the parcel walks over all its entries.
                synchronized (configMap) {
                    ParcelUtils.writeMap(parcel, configMap);
                }

                String cacheFilePath = SmartHomeClient.getAppContext().getFilesDir()
                        + File.separator + NEW_PLUGIN_CONFIG_CACHE_FILE;
                FileUtils.writeFile(new File(cacheFilePath), parcel.marshall());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (parcel != null) {
                    parcel.recycle();
                }
            }

            long endTime = System.currentTimeMillis();
            Log.d(TAG, "savePluginConfigCache time = " + (endTime - startTime));
        }
    }

    /**
     * Returns 0 both for an empty model and for a model that is not in the map.
     */
    public int getProductId(String model) {
        int product = 0;
        if (TextUtils.isEmpty(model)) {
            Log.e(TAG, "getProductId fail, model is null");
            return product;
        } else {
            PluginConfig config = this.mPluginConfigMap.get(model);
            if (config != null) {
                return config.productId;
            }
            return product;
        }
    }

    /**
     * Returns null for an empty or unknown model, but a known model whose server entry had no
     * icon_real returns "".
     */
    public String getRealIcon(String model) {
        String icon = null;
        if (TextUtils.isEmpty(model)) {
            Log.e(TAG, "getRealIcon fail, model is null");
            return icon;
        } else {
            PluginConfig config = this.mPluginConfigMap.get(model);
            if (config != null) {
                return config.realIcon;
            }
            return icon;
        }
    }

    /**
     * A null callback is ignored. If loading has already finished, the callback runs at once on
     * the caller's thread; otherwise it is queued and later run on the IO thread.
     */
    public void isPluginReady(PluginConfigReadyCallback callback) {
        if (callback != null) {
            if (mIsReady) {
                callback.onReady();
                return;
            }
            synchronized (mReadyCallbackList) {
                if (!mIsReady) {
                    // Registering the same callback twice while loading is still in progress runs
                    // it only once.
                    if (!mReadyCallbackList.contains(callback)) {
                        mReadyCallbackList.add(callback);
                    }
                    return;
                }
            }
            callback.onReady();
        }
    }

    public boolean isSupportModel(String model) {
        // Only models with a cached entry count as supported, so this returns false for every
        // model until the local load or a server fetch has filled the map.
        return !TextUtils.isEmpty(model) && mPluginConfigMap.containsKey(model);
    }

    public void updatePluginConfig(List<String> modes, Callback<Void> callback) {
        // A null or empty list finishes at once without a request.
        if (modes == null || modes.size() == 0) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }

        if (SmartHomeClient.getAccountClient().isLoggedIn()) {
            JSONArray models = new JSONArray();

            String keyRequestTime = KEY_LAST_REQUEST_TIME + SmartHomeClient.getAccountClient().getMiId();
            long currentTime = System.currentTimeMillis();
            // With no stored time the default is 0, so an account's first call always makes a full
            // refresh.
            long lastRequestTime = mSharedPrefs.getLong(keyRequestTime, 0L);

            // Full refresh once per interval, otherwise only fetch unknown models
            if (Math.abs(currentTime - lastRequestTime) > MIN_REQUEST_INTERVAL) {
                for (String model : modes) {
                    models.put(model);
                }
                loadInfoFromServer(models, callback, true);
            } else {
                for (String model : modes) {
                    // Models already in the map are left out of a partial fetch, even if their
                    // cached values are out of date.
                    if (!mPluginConfigMap.containsKey(model)) {
                        models.put(model);
                    }
                }

                if (models.length() != 0) {
                    loadInfoFromServer(models, callback, false);
                } else if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        } else if (callback != null) {
            callback.onSuccess(null);
        }
    }
}
