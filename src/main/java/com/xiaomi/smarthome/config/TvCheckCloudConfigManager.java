/*
 * Keeps a process-wide switch that decides whether the TV cloud check applies, fed by a remote app
 * config named tv_check_cloud_config. init restores the last saved config JSON from shared
 * preferences, or fetches it through loadConfig when none is stored. loadConfig sends a GET
 * request, caches the returned content and hands it to parseContent, which updates mCheckTvCloud
 * and mCheckUids. isCheckTvCloud combines those two fields with the current server region and
 * account id. mSynchronizing and mSavedTs together allow only one fetch at a time and at most one
 * fetch per ten minutes.
 */
package com.xiaomi.smarthome.config;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.account.AccountManager;
import com.xiaomi.smarthome.core.common.sharepreference.SharePrefsManager;
import com.xiaomi.smarthome.core.network.api.HostUtil;
import com.xiaomi.smarthome.core.server.ServerBeanUtil;
import com.xiaomi.smarthome.library.http.HttpApi;
import com.xiaomi.smarthome.library.http.Request;
import com.xiaomi.smarthome.library.http.async.AsyncHandler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class TvCheckCloudConfigManager {

    public static final String KEY_CONTENT = "tv_cloud_content";
    public static final String KEY_TV_CONFIG = "key_tv_config";
    private static volatile TvCheckCloudConfigManager sInstance;
    private static final int MIN_UPDATE_TIME = 10 * 60 * 1000; // 10min

    /**
     * Defaults to true, so on the mainland server the check is on until a config sets
     * check_tv_cloud to false.
     */
    public boolean mCheckTvCloud = true;
    /**
     * Account ids for which the check stays on even when mCheckTvCloud is false; the whole set is
     * replaced whenever a config carries check_uids.
     */
    public Set<String> mCheckUids = new HashSet<>();


    /**
     * Set while a fetch is in flight, so getAndSet in loadConfig lets only one caller start a
     * request.
     */
    private AtomicBoolean mSynchronizing = new AtomicBoolean(false);
    /**
     * Time the last response was handled. A value of 0 means none yet, so the first loadConfig
     * always passes the ten-minute gate.
     */
    private long mSavedTs = 0;
    private Context context;

    private TvCheckCloudConfigManager() {

    }

    private String buildUrl(JSONObject body) throws UnsupportedEncodingException {
        // The config request travels as URL-encoded JSON in the data query parameter of a GET to
        // the app config path.
        return HostUtil.buildHost() +  "/app/service/getappconfig" + "?data=" + URLEncoder.encode(body.toString(), "UTF-8");
    }

    public static TvCheckCloudConfigManager getInstance() {
        if (sInstance == null) {
            synchronized (TvCheckCloudConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new TvCheckCloudConfigManager();
                }
            }
        }

        return sInstance;
    }

    private void parseContent(JSONObject content) {
        try {
            // A key that is absent or JSON null leaves the current value untouched, so a partial
            // config overrides only what it names.
            if (!content.isNull("check_tv_cloud")) {
                mCheckTvCloud = content.optBoolean("check_tv_cloud");
            }


            if (!content.isNull("check_uids")) {
                // The set is cleared before it is refilled, so a config with an empty check_uids
                // array removes every per-account override.
                mCheckUids.clear();
                JSONArray array = content.optJSONArray("check_uids");
                for (int i = 0; i < array.length(); i++) {
                    String uid = array.optString(i);
                    mCheckUids.add(uid);
                }
            }


        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public void init(Context context) {
        if (context == null)
            return;

        // The application context is kept rather than the caller's, because the response callback
        // later writes preferences through it.
        this.context = context.getApplicationContext();

        try {
            String lastValue = SharePrefsManager.getSettingString(context, KEY_TV_CONFIG, KEY_CONTENT, "");
            // Only an empty cache triggers a network fetch here; a cached config is used as it is,
            // and init does not refresh it.
            if (TextUtils.isEmpty(lastValue)) {
                loadConfig();
            } else {
                parseContent(new JSONObject(lastValue));
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean isCheckTvCloud() {

        // Outside the mainland China server the check is always off, whatever the config says.
        if (!ServerBeanUtil.isChinaMainLand(SmartHomeClient.getCurrentServer())) {
            return false;
        }

        if (mCheckTvCloud || mCheckUids.contains(AccountManager.getInstance().getMiId())) {
            return true;
        } else {
            return false;
        }
    }

    public void loadConfig() {
        // Example: if the last response was handled at 12:00, a call at 12:05 gives a gap of
        // 300000 ms, which is below 600000, so it returns without fetching.
        if (Math.abs(System.currentTimeMillis() - mSavedTs) < MIN_UPDATE_TIME)
            return;

        // getAndSet returns the previous value, so a second caller during a fetch sees true and
        // leaves.
        boolean ret = mSynchronizing.getAndSet(true);
        if (ret)
            return;

        JSONObject data = new JSONObject();
        try {
            data.put("lang", "zh_CN");
            data.put("name", "tv_check_cloud_config");
            data.put("version", "1");
        } catch (Exception ex) {
            mSynchronizing.set(false);
        }

        String url = "";
        try {
            url = buildUrl(data);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(url))
            return;

        Request request = new Request.Builder().method("GET").url(url).build();
        HttpApi.sendRequestDefault(request, new AsyncHandler() {
            @Override
            public void processResponse(Response response) {
                try {
                    JSONObject res = new JSONObject(response.body().string());
                    // A missing result or content ends the fetch without updating mSavedTs, so the
                    // next loadConfig may retry at once.
                    if (res.isNull("result")) {
                        mSynchronizing.set(false);
                        return;
                    }

                    JSONObject result = res.optJSONObject("result");
                    if (result.isNull("content")) {
                        mSynchronizing.set(false);
                        return;
                    }

                    // content may arrive either as an object or as a JSON string
                    JSONObject content = null;
                    Object obj = result.get("content");
                    if (obj instanceof JSONObject) {
                        content = (JSONObject)obj;
                    } else if (obj instanceof String) {
                        content = new JSONObject((String)obj);
                    }

                    // The raw content is cached before parsing, so the next init can restore it
                    // without a request.
                    if (context != null) {
                        SharePrefsManager.setSettingString(context, KEY_TV_CONFIG, KEY_CONTENT, content.toString());
                    }

                    parseContent(content);

                } catch (Exception ex) {
                    mSynchronizing.set(false);

                    ex.printStackTrace();
                }

                // Reached after a parsed response and also after any exception while parsing, so
                // both cases start the ten-minute wait.
                mSynchronizing.set(false);
                mSavedTs = System.currentTimeMillis();
            }

            @Override
            public void processFailure(Call call, IOException e) {
                // Transport failures and library-level failures only release the flag; mSavedTs
                // keeps its old value, so there is no wait before the next try.
                mSynchronizing.set(false);
            }

            @Override
            public void onSuccess(Object obj, Response response) {
                mSynchronizing.set(false);
            }

            @Override
            public void onFailure(com.xiaomi.smarthome.library.http.Error errorEnum, Exception error, Response response) {
                mSynchronizing.set(false);
            }
        });
    }
}
