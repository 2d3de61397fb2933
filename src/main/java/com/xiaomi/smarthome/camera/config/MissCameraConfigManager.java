/*
 * Keeps one shared instance that fetches a remote config over HTTP and parses its camera and
 * doorbell support arrays into MissCameraConfigInfo lists. It also saves the raw JSON arrays in
 * shared preferences, so the list getters can rebuild empty lists later. init must supply a
 * Context before anything is saved or read back; without one a fetch still replaces the in-memory
 * lists. loadMissCameraConfig uses an atomic flag to stop overlapping requests, and after a
 * processed response it stops further fetches for ten minutes. The query methods match a model
 * string against these lists, and two version comparators decide whether a firmware version meets
 * an entry's minimum.
 */
package com.xiaomi.smarthome.camera.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.smarthome.camera.config.model.MissCameraConfigInfo;
import com.xiaomi.smarthome.core.common.sharepreference.SharePrefsManager;
import com.xiaomi.smarthome.core.network.api.HostUtil;
import com.xiaomi.smarthome.core.server.internal.util.LogUtil;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.library.http.HttpApi;
import com.xiaomi.smarthome.library.http.Request;
import com.xiaomi.smarthome.library.http.async.AsyncHandler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MissCameraConfigManager {

    /**
     * Passed as the first key argument to every SharePrefsManager call in this class; the
     * constants below are the per-value keys inside it.
     */
    public static final String KEY_MISS_CONFIG = "key_miss_config";
    public static final String KEY_SUPPORT_LIST = "support_list";
    public static final String KEY_DOORBELL_SUPPORT_LIST = "doorbell_support_list";
    /**
     * Holds a standalone boolean read and written by getIdmSupported and setIdmSupprted, separate
     * from the IDM model list stored under KEY_IDM_SUPPORT_LIST.
     */
    public static final String KEY_IDM_SUPPORT = "idm_support";
    public static final String KEY_IDM_SUPPORT_LIST = "idm_support_list";

    private Context context;

    /**
     * Values for the missType argument of isMissSupported; 0 searches the camera list and then the
     * doorbell list.
     */
    public static final int MISS_SUPPORTED_TYPE_ALL = 0;
    public static final int MISS_SUPPORTED_TYPE_CAMERA = 1;
    public static final int MISS_SUPPORTED_TYPE_DOORBELL = 2;

    /**
     * Each list is replaced as a whole after a successful parse and cleared when the server omits
     * its array. When a list is empty, the getters reload it from preferences.
     */
    private List<MissCameraConfigInfo> missCameraConfigInfoList = new ArrayList();
    private List<MissCameraConfigInfo> missDoorbellConfigInfoList = new ArrayList();

    /**
     * volatile lets double-checked locking in getInstance publish a fully constructed instance to
     * other threads.
     */
    private static volatile MissCameraConfigManager sInstance;

    public static MissCameraConfigManager getInstance() {
        if (sInstance == null) {
            synchronized (MissCameraConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new MissCameraConfigManager();
                }
            }
        }

        return sInstance;
    }

    private static final String TAG = "MissCameraConfigManager";

    /**
     * Set to true once a response carries result.content; nothing in this class resets it.
     */
    public boolean hasSuccessed = false;


    /**
     * The flag is true while a request is in flight. mSavedTs is when the last response was
     * processed and starts at 0, so the first load goes ahead. MIN_UPDATE_TIME is 600,000 ms.
     */
    private AtomicBoolean mSynchronizing = new AtomicBoolean(false);
    private long mSavedTs = 0;
    private static final int MIN_UPDATE_TIME = 10 * 60 * 1000;
    /**
     * Only isIdmCamera fills this set, from preferences. A fetch without a support array clears
     * it, and a fetch with one saves it back using Set.toString.
     */
    public Set<String> mIdmSupportList = new HashSet();

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private MissCameraConfigManager() {

    }

    /**
     * Encodes the JSON query as UTF-8 and sends it as the data parameter, so its braces and quotes
     * survive in the URL.
     */
    private String buildUrl(JSONObject jsonObject) throws UnsupportedEncodingException {
        return HostUtil.buildHost() + "/app/service/getappconfig?data=" + URLEncoder.encode(jsonObject.toString(), "UTF-8");
    }

    public void loadMissCameraConfig() {
        loadMissCameraConfig(null);
    }

    public void loadMissCameraConfig(final Callback callback) {
        // Throttle: with mSavedTs = T, a call at T + 5 min gives 300,000 < 600,000 and returns at
        // once. Math.abs keeps this working if the clock moves backwards. A throttled call never
        // invokes the callback.
        if (Math.abs(System.currentTimeMillis() - mSavedTs) < MIN_UPDATE_TIME) {
            return;
        }
        // getAndSet returns the previous value, so only the caller that turns the flag from false
        // to true goes on; a concurrent call returns without invoking its callback.
        if (mSynchronizing.getAndSet(true)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // These fixed fields pick the config document the server returns.
            jsonObject.put("lang", "zh_CN");
            jsonObject.put("name", "miss_camera_tv_config");
            jsonObject.put("version", "3");
        } catch (Exception e) {
            mSynchronizing.set(false);
        }
        String url = "";
        try {
            url = buildUrl(jsonObject);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }
        Request request = new Request.Builder()
                .method("GET")
                .url(url)
                .build();
        // processFailure handles transport errors; processResponse parses the body and updates
        // lists, preferences and the throttle timestamp.
        HttpApi.sendRequestDefault(request, new AsyncHandler() {

            @Override
            public void processFailure(Call call, IOException e) {
                mSynchronizing.set(false);
                if (callback != null) {
                    callback.onFailure(0, "");
                }
            }

            @Override
            public void processResponse(Response response) {
                try {
                    // Malformed JSON anywhere below falls into the catch, which reports a
                    // failure to the callback.
                    JSONObject object = new JSONObject(response.body().string());
                    // The config must be at result.content. Content may be a JSON object or a
                    // string holding JSON; both become contentJson. Any other type leaves it null,
                    // so the next call throws into the catch below.
                    if (!object.isNull("result")) {
                        JSONObject resultObj = object.optJSONObject("result");
                        if (!resultObj.isNull("content")) {
                            hasSuccessed = true;
                            Object obj = resultObj.get("content");
                            JSONObject contentJson = null;
                            if (obj instanceof JSONObject) {
                                contentJson = (JSONObject) obj;
                            } else if (obj instanceof String) {
                                contentJson = new JSONObject((String) obj);
                            }

                            // If support_list is a real array, it replaces the camera list and is
                            // saved. If it is absent, null or not an array, the camera list and
                            // IDM set are cleared and empty strings are saved.
                            if (!contentJson.isNull("support_list")) {
                                JSONArray supportListJsonArray = contentJson.optJSONArray("support_list");
                                if (supportListJsonArray != null) {
                                    missCameraConfigInfoList = MissCameraConfigInfo.parse(supportListJsonArray, false);

                                    if (context != null) {
                                        SharePrefsManager.setSettingString(context, KEY_MISS_CONFIG, KEY_SUPPORT_LIST, supportListJsonArray.toString());
                                        // The IDM set is saved only when it is non-empty, which
                                        // happens once isIdmCamera has loaded it from preferences.
                                        if (mIdmSupportList != null && mIdmSupportList.size() > 0) {
                                            SharePrefsManager.setSettingString(context, KEY_MISS_CONFIG, KEY_IDM_SUPPORT_LIST, mIdmSupportList.toString());
                                        }
                                    }
                                } else {
                                    missCameraConfigInfoList.clear();
                                    mIdmSupportList.clear();
                                    if (context != null) {
                                        SharePrefsManager.setSettingString(context, KEY_MISS_CONFIG, KEY_SUPPORT_LIST, "");
                                        SharePrefsManager.setSettingString(context, KEY_MISS_CONFIG, KEY_IDM_SUPPORT_LIST, "");
                                    }
                                }
                            } else {
                                missCameraConfigInfoList.clear();
                                mIdmSupportList.clear();
                                if (context != null) {
                                    SharePrefsManager.setSettingString(context, KEY_MISS_CONFIG, KEY_SUPPORT_LIST, "");
                                    SharePrefsManager.setSettingString(context, KEY_MISS_CONFIG, KEY_IDM_SUPPORT_LIST, "");
                                }
                            }

                            // The doorbell array follows the same replace-or-clear rule, but it is
                            // parsed with the doorbell flag set to true.
                            if (!contentJson.isNull(KEY_DOORBELL_SUPPORT_LIST)) {
                                JSONArray doorbellSupportListJsonArray = contentJson.optJSONArray(KEY_DOORBELL_SUPPORT_LIST);
                                if (doorbellSupportListJsonArray != null) {
                                    missDoorbellConfigInfoList = MissCameraConfigInfo.parse(doorbellSupportListJsonArray, true);

                                    if (context != null) {
                                        SharePrefsManager.setSettingString(context, KEY_MISS_CONFIG, KEY_DOORBELL_SUPPORT_LIST, doorbellSupportListJsonArray.toString());
                                    }
                                } else {
                                    missDoorbellConfigInfoList.clear();
                                    if (context != null) {
                                        SharePrefsManager.setSettingString(context, KEY_MISS_CONFIG, KEY_DOORBELL_SUPPORT_LIST, "");
                                    }
                                }
                            } else {
                                missDoorbellConfigInfoList.clear();
                                if (context != null) {
                                    SharePrefsManager.setSettingString(context, KEY_MISS_CONFIG, KEY_DOORBELL_SUPPORT_LIST, "");
                                }
                            }

                            // Success carries no payload; callers read the lists through the
                            // getters.
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
                        } else {
                            // Without result or content the timestamp stays unchanged, so the next
                            // call may retry at once. The callback receives a failure.
                            mSynchronizing.set(false);
                            if (callback != null) {
                                callback.onFailure(0, "");
                            }
                            return;
                        }
                    } else {
                        mSynchronizing.set(false);
                        if (callback != null) {
                            callback.onFailure(0, "");
                        }
                        return;
                    }

                } catch (Exception e) {
                    // After this catch, control still reaches the lines below, so a malformed body
                    // also starts the ten-minute throttle. The early returns for a missing result
                    // or content do not.
                    mSynchronizing.set(false);
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure(0, "");
                    }
                }
                // Reached after a processed response or a caught parse error; it clears the flag
                // and records the time for the throttle.
                mSynchronizing.set(false);
                mSavedTs = System.currentTimeMillis();
            }

            // These handler callbacks only clear the in-flight flag; set(false) is idempotent, so
            // running it more than once does no harm.
            @Override
            public void onSuccess(Object result, Response response) {
                mSynchronizing.set(false);
            }

            @Override
            public void onFailure(com.xiaomi.smarthome.library.http.Error error, Exception e, Response response) {
                mSynchronizing.set(false);
            }
        });
    }


    /**
     * The did argument is compared with each entry's model, and a match needs turn_head == 1. Only
     * the in-memory list is read, so before a load or a getter call this returns false.
     */
    public boolean isSupportTurnHead(String did) {
        if (TextUtils.isEmpty(did)) {
            return false;
        }

        if (missCameraConfigInfoList == null || missCameraConfigInfoList.size() == 0) {
            return false;
        }

        for (MissCameraConfigInfo missCameraConfigInfo : missCameraConfigInfoList) {
            if (TextUtils.equals(did, missCameraConfigInfo.model) && missCameraConfigInfo.turn_head == 1) {
                return true;
            }
        }

        return false;
    }

    /**
     * Lazy reload: an empty list is rebuilt from the saved array. An empty saved string makes
     * JSONArray throw, which is caught, so the list stays empty. The live list is returned, not a
     * copy.
     */
    public List<MissCameraConfigInfo> getMissCameraConfigInfoList() {

        if (missCameraConfigInfoList == null || missCameraConfigInfoList.size() == 0) {
            try {
                String jsonStr = SharePrefsManager.getSettingString(context, KEY_MISS_CONFIG, KEY_SUPPORT_LIST, "");
                JSONArray jsonArray = new JSONArray(jsonStr);
                missCameraConfigInfoList = MissCameraConfigInfo.parse(jsonArray, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Guarantees callers a non-null list even if parsing returned null.
        if (missCameraConfigInfoList == null) {
            missCameraConfigInfoList = new ArrayList<>();
        }

        return missCameraConfigInfoList;
    }

    /**
     * Same lazy reload as the camera getter, using the doorbell key and the doorbell parse flag.
     */
    public List<MissCameraConfigInfo> getMissDoorbellConfigInfoList() {
        if (missDoorbellConfigInfoList == null || missDoorbellConfigInfoList.size() == 0) {
            try {
                String jsonStr = SharePrefsManager.getSettingString(context, KEY_MISS_CONFIG, KEY_DOORBELL_SUPPORT_LIST, "");
                JSONArray jsonArray = new JSONArray(jsonStr);
                missDoorbellConfigInfoList = MissCameraConfigInfo.parse(jsonArray, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (missDoorbellConfigInfoList == null) {
            missDoorbellConfigInfoList = new ArrayList<>();
        }

        return missDoorbellConfigInfoList;
    }

    /**
     * Collects pd_id values from the doorbell list, loading it if it is empty. Entries with pd_id
     * 0 are skipped and duplicates are kept.
     */
    public List<Integer> getSupportDoorbellPdids() {
        List<Integer> pdids = new ArrayList<>();

        if (missDoorbellConfigInfoList == null || missDoorbellConfigInfoList.size() == 0) {
            missDoorbellConfigInfoList = getMissDoorbellConfigInfoList();
        }

        for (MissCameraConfigInfo info :
                missDoorbellConfigInfoList) {
            if (info.pd_id != 0) {
                pdids.add(info.pd_id);
            }
        }

        return pdids;
    }

    /**
     * Searches only the camera list; true when an entry matches and passes its version gate.
     */
    public boolean isMissCameraSupported(String did, String fwVersion) {
        return isMissSupported(did, fwVersion, MISS_SUPPORTED_TYPE_CAMERA) != null;
    }

    /**
     * Returns the first entry whose model equals did and whose min_fw_version is empty or strictly
     * older than fwVersion. Equal versions and an empty fwVersion compare as 0, so they fail
     * unless the minimum is empty.
     */
    public MissCameraConfigInfo isMissSupported(String did, String fwVersion, int missType) {

        if (TextUtils.isEmpty(did)) {
            return null;
        }

        List<MissCameraConfigInfo> list = new ArrayList<>();

        // The camera entries are added first, so for type ALL a model listed in both lists
        // resolves to its camera entry.
        if (missType == MISS_SUPPORTED_TYPE_CAMERA) {
            if (missCameraConfigInfoList == null || missCameraConfigInfoList.size() == 0) {
                missCameraConfigInfoList = getMissCameraConfigInfoList();
            }

            list.addAll(missCameraConfigInfoList);
        } else if (missType == MISS_SUPPORTED_TYPE_DOORBELL) {
            if (missDoorbellConfigInfoList == null || missDoorbellConfigInfoList.size() == 0) {
                missDoorbellConfigInfoList = getMissDoorbellConfigInfoList();
            }
            list.addAll(missDoorbellConfigInfoList);
        } else {
            if (missCameraConfigInfoList == null || missCameraConfigInfoList.size() == 0) {
                missCameraConfigInfoList = getMissCameraConfigInfoList();
            }

            list.addAll(missCameraConfigInfoList);

            if (missDoorbellConfigInfoList == null || missDoorbellConfigInfoList.size() == 0) {
                missDoorbellConfigInfoList = getMissDoorbellConfigInfoList();
            }
            list.addAll(missDoorbellConfigInfoList);
        }

        if (list.size() == 0) {
            return null;
        }

        for (MissCameraConfigInfo missCameraConfigInfo : list) {
            if (TextUtils.equals(missCameraConfigInfo.model, did)) {
                // Example for a model without "chuangmi": fwVersion "x_1.2.5" against minimum
                // "x_1.2.3" compares "1.2.5" with "1.2.3", gets 1, and the entry is returned.
                if (TextUtils.isEmpty(missCameraConfigInfo.min_fw_version) || compareDeviceMinorVersionV3(did, fwVersion, missCameraConfigInfo.min_fw_version) > 0) {
                    return missCameraConfigInfo;
                }
            }
        }

        return null;
    }

    /**
     * Loads the set from preferences only when it is empty. A saved empty array returns false at
     * once. A parse failure is caught, and the lookup then runs on whatever the set holds.
     */
    public boolean isIdmCamera(String did) {
        if (mIdmSupportList == null || mIdmSupportList.size() == 0) {
            try {
                String strJson = SharePrefsManager.getSettingString(context, KEY_MISS_CONFIG, KEY_IDM_SUPPORT_LIST, "");
                Log.d(TAG, "isIdmCamera: " + strJson);
                JSONArray jsonArray = new JSONArray(strJson);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String idmStr = jsonArray.getString(i);
                        mIdmSupportList.add(idmStr);
                    }
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        return mIdmSupportList.contains(did);
    }

    /**
     * Writes a boolean flag that has nothing to do with the IDM model list.
     */
    public void setIdmSupprted(boolean status) {
        SharePrefsManager.setSettingBoolean(context, KEY_MISS_CONFIG, KEY_IDM_SUPPORT, status);
    }

    public boolean getIdmSupported() {
        return SharePrefsManager.getSettingBoolean(context, KEY_MISS_CONFIG, KEY_IDM_SUPPORT, false);
    }

    /**
     * Keeps the application context, so the long-lived singleton holds no shorter-lived context. A
     * null argument leaves any earlier context in place.
     */
    public void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }

    }


    /**
     * Returns 1, 0 or -1. If either string is empty, the result is 0. Models containing "chuangmi"
     * ignore target; other models compare the text after the last underscore of each version.
     */
    public int compareDeviceMinorVersionV3(String did, String cur, String target) {
        String log = "sourceVersion:" + cur
                + " targetVersion:" + target;
        LogUtil.d(TAG, log);
        if (TextUtils.isEmpty(cur) || TextUtils.isEmpty(target)) {
            return 0;
        }

        // The last underscore segment of cur must be exactly four digits and at least 400.
        // "3.5_0412" gives 412, so the result is 1. "3.5_0399" and "3.5_412" (three digits) both
        // give -1.
        if (!TextUtils.isEmpty(did) && did.contains("chuangmi")) {
            String[] curArray = cur.split("[_]");
            if (curArray.length >= 2) {
                String minorText = curArray[curArray.length - 1];
                if (minorText.length() == 4) {
                    try {
                        int minor = Integer.parseInt(minorText);
                        if (minor >= 400) {
                            return 1;
                        }
                    } catch (Exception e) {
                    }
                }

            }

            return -1;
        }

        try {
            if (cur.contains("_") && target.contains("_")) {
                // substring starts at the underscore itself, so the next steps strip it. A
                // trailing underscore leaves an empty string, and the comparison then returns 0.
                String source = cur.substring(cur.lastIndexOf("_"));
                String targetStr = target.substring(target.lastIndexOf("_"));

                if (!TextUtils.isEmpty(source) && source.startsWith("_")) {
                    source = source.substring(1);
                }

                if (!TextUtils.isEmpty(targetStr) && targetStr.startsWith("_")) {
                    targetStr = targetStr.substring(1);
                }

                return compareDeviceVersionV3(source, targetStr);
            } else {
                return 0;
            }

        } catch (Exception e) {
            // Non-numeric segments make compareDeviceVersionV3 throw NumberFormatException, which
            // is reported here as -1.
            LogUtil.e(TAG, "compareDeviceMinorVersionV3 Exception:" + e.getLocalizedMessage());
            return -1;
        }

    }

    /**
     * Splits on '.' or '_' and compares the shared leading segments numerically. If they tie, any
     * nonzero extra segment decides. "1.2.10" vs "1.2.9" gives 1; "1.2.0" vs "1.2" gives 0;
     * "1.2.1" vs "1.2" gives 1. Non-numeric segments throw.
     */
    public int compareDeviceVersionV3(String cur, String target) {
        if (TextUtils.isEmpty(cur) || TextUtils.isEmpty(target)) {
            return 0;
        }
        if (cur.equals(target)) {
            return 0;
        }

        String[] curArray = cur.split("[._]");
        String[] tarArray = target.split("[._]");
        int length = Math.min(curArray.length, tarArray.length);

        long flag = 0;
        int i = 0;
        for (; i < length; i++) {

            flag = Long.parseLong(curArray[i]) - Long.parseLong(tarArray[i]);
            if (flag != 0) {
                break;
            }
        }
        // flag stays 0 only when all shared segments are equal, and then i equals the shorter
        // length, so the loops below check only the leftover segments.
        if (flag == 0) {
            int l1 = i;
            for (; l1 < curArray.length; l1++) {
                if (Long.parseLong(curArray[l1]) > 0) {
                    return 1;
                }
            }
            int l2 = i;

            for (; l2 < tarArray.length; l2++) {
                if (Long.parseLong(tarArray[l2]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else if (flag > 0) {
            return 1;
        } else {
            return -1;
        }

    }
}
