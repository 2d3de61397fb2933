/*
 * Wraps a camera device to query and track its power state, obtain its peer-to-peer client and
 * call cloud APIs for stream quality, firmware-update status and echo-cancellation authorization.
 * getPowerStatus dispatches on a method name to one of four query routines, each of which sets
 * mIsPowerOn and forwards a Boolean to the caller; subscribePowerChangeListener updates the same
 * flag from pushed property changes and stores the subscription id that unSubscribePower needs.
 * updatePwd fetches fresh connection info, copies in any MAC learned from the get_camera_list
 * query, pushes the info into the client and caches the uid. getCameraP2p creates the client
 * lazily; release drops client, info and power flag.
 */
package com.xiaomi.smarthome.camera.player;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.tutk.P2PInfoImp;
import com.tutk.TuTkClient;
import com.xiaomi.smarthome.camera.XmCameraP2p;
import com.xiaomi.smarthome.camera.XmP2PInfo;
import com.xiaomi.smarthome.camera.net.CameraNetApi;
import com.xiaomi.smarthome.camera.net.PluginSubscribeCallback;
import com.xiaomi.smarthome.camera.net.PluginUnSubscribeCallback;
import com.xiaomi.smarthome.camera.tutk.SDKLog;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.device.api.Parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class P2pCameraDevice extends BaseDevice {

    private static final String TAG = "P2pCameraDevice";
    public static final String METHOD_POWER_COMMON = "get_prop";
    public static final String METHOD_POWER_LVMI_PROP = "get_ipcprop";
    public static final String METHOD_POWER_CHUANGMI_PRO = "get_devicestatus";
    public static final String METHOD_POWER_CHUANGMI_GATEWAY = "get_camera_list";
    public static final String DEVICE_SET_EXTRA_DATA = "/v2/device/set_extra_data";
    /**
     * Reported to callbacks when a query returns an empty or unusable result, or when no client
     * exists for setQuality.
     */
    public static final int ERROR_CODE_PROPERTY_ERROR = -1;
    public static final int ERROR_CODE_DEVICE_OFFLINE = -2;
    public static final int CODE_DOORRING_GET_STATUS_TIMEOUT = -3;
    /**
     * 0x1e * 60 * 1000 = 30 * 60000 = 1,800,000 ms, that is 30 minutes.
     */
    public static final int SUBSCRIBE_EXPIRE_TIME = 0x1e * 60 * 1000;

    private XmCameraP2p mCameraP2p;
    private XmP2PInfo mP2PInfo;
    /**
     * Written by every power query and by subscription pushes, so it holds whichever result
     * arrived last.
     */
    public boolean mIsPowerOn;
    /**
     * Filled only by the get_camera_list query; while empty, updatePwd does not copy it into the
     * connection info.
     */
    public String mMac;
    private String mUid;
    /**
     * Empty until a subscription succeeds; unSubscribePower does nothing while it is empty.
     */
    private String mSubId;

    public P2pCameraDevice(DeviceStat stat) {
        super(stat);
        mCameraP2p = null;
        mP2PInfo = null;
        mMac = "";
        mSubId = "";
    }

    /**
     * Sends get_prop with one property name and compares the string form of the first returned
     * value with on: with on "on", ["on"] reports true and ["off"] false. A null or empty result
     * is reported as failure -1; if reading the element throws, the flag keeps its previous value
     * and that value is still reported as success.
     */
    public void getPowerProperty(String onProp, final String on,
                                 final Callback<Boolean> callback) {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(onProp);
        callMethod(METHOD_POWER_COMMON, jsonArray, new Callback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray result) {
                SDKLog.d(TAG, " get prop success, result = " + result);
                if (result == null || result.length() == 0) {
                    if (callback != null) {
                        callback.onFailure(ERROR_CODE_PROPERTY_ERROR, "");
                    }
                    return;
                }
                try {
                    String power = result.get(0).toString();
                    if (TextUtils.equals(on, power)) {
                        mIsPowerOn = true;
                    } else {
                        mIsPowerOn = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onSuccess(mIsPowerOn);
                }
            }

            @Override
            public void onFailure(int error, String data) {
                SDKLog.d(TAG, " update prop fail  " + data);
                mIsPowerOn = false;
                if (callback != null) {
                    callback.onFailure(error, data);
                }
            }
        }, new Parser<JSONArray>() {
            @Override
            public JSONArray parse(String jsonString) throws JSONException {
                // optJSONArray yields null when "result" is absent, which onSuccess turns into a
                // -1 failure.
                JSONArray result = new JSONObject(jsonString).optJSONArray("result");
                return result;
            }
        });
    }

    /**
     * Sends get_devicestatus with no parameters; only a missing result is a failure, and any
     * non-empty list reports off regardless of its contents.
     */
    public void getPowerPropertyChuangmiPro(final Callback<Boolean> callback) {
        JSONArray jsonArray = new JSONArray();
        callMethod(METHOD_POWER_CHUANGMI_PRO, jsonArray, new Callback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray result) {
                SDKLog.d(TAG, " get prop success, result = " + result);
                if (result == null) {
                    if (callback != null) {
                        callback.onFailure(ERROR_CODE_PROPERTY_ERROR, "");
                    }
                    return;
                }
                // an empty status list means the camera is powered on
                if (result.length() == 0) {
                    mIsPowerOn = true;
                } else {
                    mIsPowerOn = false;
                }
                if (callback != null) {
                    callback.onSuccess(mIsPowerOn);
                }
            }

            @Override
            public void onFailure(int error, String data) {
                SDKLog.d(TAG, " update prop fail  " + data);
                mIsPowerOn = false;
                if (callback != null) {
                    callback.onFailure(error, data);
                }
            }
        }, new Parser<JSONArray>() {
            @Override
            public JSONArray parse(String jsonString) throws JSONException {
                JSONArray result = new JSONObject(jsonString).optJSONArray("result");
                return result;
            }
        });
    }

    /**
     * Sends get_camera_list with [0] and takes the "mac" field of the first returned object. The
     * camera counts as on only when that MAC is non-empty; an empty list or missing MAC is failure
     * -1, and the stored MAC is then reused by updatePwd.
     */
    public void getPowerPropertyChuangmiGateway(final Callback<Boolean> callback) {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(0);
        callMethod(METHOD_POWER_CHUANGMI_GATEWAY, jsonArray, new Callback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray result) {
                SDKLog.d(TAG, " get prop success, result = " + result);
                if (result == null || result.length() == 0) {
                    if (callback != null) {
                        callback.onFailure(ERROR_CODE_PROPERTY_ERROR, "");
                    }
                    return;
                }
                try {
                    mMac = ((JSONObject) result.get(0)).optString("mac");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // optString returns an empty string for a missing key, so an entry without "mac"
                // lands here as a failure.
                if (TextUtils.isEmpty(mMac)) {
                    if (callback != null) {
                        callback.onFailure(ERROR_CODE_PROPERTY_ERROR, "");
                    }
                    return;
                }
                mIsPowerOn = true;
                if (callback != null) {
                    callback.onSuccess(mIsPowerOn);
                }
            }

            @Override
            public void onFailure(int error, String data) {
                SDKLog.d(TAG, " update prop fail  " + data);
                mIsPowerOn = false;
                if (callback != null) {
                    callback.onFailure(error, data);
                }
            }
        }, new Parser<JSONArray>() {
            @Override
            public JSONArray parse(String jsonString) throws JSONException {
                JSONArray result = new JSONObject(jsonString).optJSONArray("result");
                return result;
            }
        });
    }

    /**
     * Sends get_ipcprop with ["all"]; any successful reply counts as powered on and its contents
     * are never inspected, which is why no parser is passed.
     */
    private void getIPCPropForLvmiCamera(final Callback<Boolean> callback) {
        JSONArray array = new JSONArray();
        array.put("all");
        callMethod(METHOD_POWER_LVMI_PROP, array, new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                SDKLog.d(TAG, " get_ipcprop success, result = " + result);
                mIsPowerOn = true;
                if (callback != null) {
                    callback.onSuccess(true);
                }
            }

            @Override
            public void onFailure(int error, String data) {
                SDKLog.d(TAG, " update prop fail  " + data);
                mIsPowerOn = false;
                if (callback != null) {
                    callback.onFailure(error, data);
                }
            }
        }, null);
    }

    /**
     * Names are matched exactly; any other name, including null, falls through to get_prop.
     * property and on are used only by that get_prop path.
     */
    public void getPowerStatus(String methodName, String property,
                               String on, final Callback<Boolean> callback) {
        if (TextUtils.equals(methodName, METHOD_POWER_CHUANGMI_PRO)) {
            getPowerPropertyChuangmiPro(callback);
        } else if (TextUtils.equals(methodName, METHOD_POWER_CHUANGMI_GATEWAY)) {
            getPowerPropertyChuangmiGateway(callback);
        } else if (TextUtils.equals(methodName, METHOD_POWER_LVMI_PROP)) {
            getIPCPropForLvmiCamera(callback);
        } else {
            getPowerProperty(property, on, callback);
        }
    }

    /**
     * Two routes: with useExtraData, quality 2 is posted as {"did": <did>, "extra_data":
     * {"preview_resolution": "2"}} to the set_extra_data API; otherwise it goes straight to the
     * existing client. callback must be non-null, as both routes call it unchecked.
     */
    public void setQuality(final int quality, boolean useExtraData, final Callback<Boolean> callback) {
        if (useExtraData) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("did", getDid());
                JSONObject jsonData = new JSONObject();
                jsonData.put("preview_resolution", String.valueOf(quality));
                jsonObject.put("extra_data", jsonData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CameraNetApi.getInstance().callSmartHomeApi(getModel(),
                    DEVICE_SET_EXTRA_DATA,
                    jsonObject, new Callback<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            Log.i(TAG, "setQuality onSuccess result = " + result);
                            callback.onSuccess(true);
                        }

                        @Override
                        public void onFailure(int error, String data) {
                            Log.i(TAG, "setQuality onFailure error  = " + error + ", msg: " + data);
                            callback.onFailure(error, data);
                        }
                    }, Parser.DEFAULT_PARSER);
        } else {
            // Reads the field directly rather than calling getCameraP2p, so no client is created
            // here. With no client, an error is logged and callback gets a failure.
            if (mCameraP2p != null) {
                mCameraP2p.setQuality(quality);
                callback.onSuccess(true);
            } else {
                Log.e(TAG, "mCameraP2p is null!");
                callback.onFailure(ERROR_CODE_PROPERTY_ERROR, "mCameraP2p is null");
            }
        }
    }

    public XmP2PInfo getP2pInfo() {
        return mP2PInfo;
    }

    /**
     * Returns an empty string while no connection info is held, before updatePwd succeeds or after
     * release.
     */
    public String getPwd() {
        if (mP2PInfo == null) {
            return "";
        }
        return mP2PInfo.getPwd();
    }

    /**
     * getCameraP2p may create the client here from the current info; the info is then pushed into
     * it, and nothing happens if no client can be made.
     */
    public void updateP2p() {
        if (getCameraP2p() != null) {
            mCameraP2p.updateInfo(mP2PInfo);
        }
    }

    /**
     * Only type 1 yields a client; every other type gives null. getCameraP2p always asks for type
     * 1.
     */
    public XmCameraP2p createCameraP2p(XmP2PInfo info, int type) {
        return type == 1 ? TuTkClient.getCameraClient(info) : null;
    }

    public XmCameraP2p getCameraP2p() {
        // Created once and reused until release clears the field; later changes to the info reach
        // it only through updateP2p.
        if (mCameraP2p == null) {
            mCameraP2p = createCameraP2p(mP2PInfo, 1);
        }
        return mCameraP2p;
    }

    /**
     * Requests fresh connection info for type 1. The MAC is injected before updateP2p so the
     * client receives info that already carries it, and the uid is cached only after the client is
     * updated.
     */
    public void updatePwd(final Callback<Void> callback) {
        CameraNetApi.getInstance().updateP2pPwd(deviceStat(),
                1,
                new Callback<XmP2PInfo>() {
                    @Override
                    public void onSuccess(XmP2PInfo result) {
                        mP2PInfo = result;
                        // Only the P2PInfoImp implementation carries the MAC field; other info
                        // types are passed on without it.
                        if (!TextUtils.isEmpty(mMac) && mP2PInfo instanceof P2PInfoImp) {
                            ((P2PInfoImp) mP2PInfo).mMac = mMac;
                        }
                        Log.i(TAG, "updatePwd onSuccess");
                        updateP2p();
                        mUid = mP2PInfo.getUid();
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(int error, String data) {
                        Log.i(TAG, "updatePwd onFailure:" + error);
                        if (callback != null) {
                            callback.onFailure(error, data);
                        }
                    }
                });
    }

    /**
     * A null key returns at once without calling callback. The key is sent Base64-encoded with
     * NO_WRAP, so the value has no line breaks, and the reply is passed through unchanged; a
     * JSONException while building the request also leaves callback uncalled.
     */
    public void aecAuth(byte[] aec_Key, final Callback callback) {
        if (aec_Key == null) {
            return;
        }
        JSONObject params = new JSONObject();

        try {
            params.put("aec_key", Base64.encodeToString(aec_Key, Base64.NO_WRAP));

            callMethod("aec_auth", params, new Callback<JSONObject>() {

                @Override
                public void onSuccess(JSONObject result) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onFailure(int error, String data) {
                    if (callback != null) {
                        callback.onFailure(error, data);
                    }
                }
            }, Parser.DEFAULT_PARSER);
        } catch (JSONException e) {

        }
    }

    @Override
    public void unSubscribePower(boolean isOnline, String did) {
        if (TextUtils.isEmpty(mSubId)) {
            return;
        }
        Log.i(TAG, "subscribePowerChangeListener");
        final String prop = isOnline ? "online" : "power";
        ArrayList<String> propList = new ArrayList<>();
        propList.add("prop." + prop);
        CameraNetApi.getInstance().unsubscribeDeviceV2(did, 0x0, propList, mSubId, new PluginUnSubscribeCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(com.xiaomi.smarthome.frame.Error error) {
            }
        });
    }

    public void subscribePowerChangeListener(String prop, final String on, String did, final Callback<Boolean> callback) {
        Log.i(TAG, "subscribePowerChangeListener");
        ArrayList<String> propList = new ArrayList<>();
        // Adds the "prop." prefix only when missing: "power" becomes "prop.power", "prop.power"
        // stays as is, and null becomes "prop.null" by string concatenation.
        propList.add(prop != null && prop.startsWith("prop.") ? prop : "prop." + prop);
        CameraNetApi.getInstance().subscribeDeviceV2(did, 0x0, propList, 0x1e, new PluginSubscribeCallback() {
            @Override
            public void onSuccess(String subId) {
                // Each successful subscribe replaces the id, so unSubscribePower can only cancel
                // the latest subscription.
                mSubId = subId;
            }

            @Override
            public void onReceive(String deviceId, String model, JSONArray result) {
                try {
                    Log.i(TAG, "get prop = " + result);
                    JSONObject resutJson = result.getJSONObject(0);
                    if (resutJson != null) {
                        JSONArray array = resutJson.optJSONArray("value");
                        if (array != null && callback != null) {
                            String onValue = array.get(0).toString();
                            if (TextUtils.equals(on, onValue)) {
                                mIsPowerOn = true;
                            } else {
                                mIsPowerOn = false;
                            }
                            callback.onSuccess(mIsPowerOn);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(com.xiaomi.smarthome.frame.Error error) {

            }
        });

    }

    /**
     * Posts the device did with uid "0" to /home/checkversion and reports a two-element array: [1,
     * ota_progress] while updating, for example [1, 45], otherwise [0, 0]. optInt gives 0 when the
     * progress field is missing.
     */
    public void checkVision(final Callback<Integer[]> callBack) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("did", deviceStat().did);
            jsonObject.put("uid", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CameraNetApi.getInstance().callSmartHomeApi(getModel(), "/home/checkversion", jsonObject, new Callback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                boolean updating = result.optBoolean("updating");
                if (updating) {
                    int progress = result.optInt("ota_progress");
                    callBack.onSuccess(new Integer[]{1, progress});
                } else {
                    callBack.onSuccess(new Integer[]{0, 0});
                }
            }

            @Override
            public void onFailure(int error, String data) {
                callBack.onFailure(error, data);
            }
        }, Parser.DEFAULT_PARSER);
    }

    /**
     * Null until the first successful updatePwd.
     */
    public String getUid() {
        return mUid;
    }

    /**
     * True only when the device's extrainfo JSON has isSetPincode equal to 1; a missing device
     * stat, empty extrainfo, malformed JSON or any other value gives false.
     */
    public boolean getIsPincode() {
        if (mDeviceStat == null) {
            return false;
        }
        String extraInfo = mDeviceStat.extrainfo;
        if (TextUtils.isEmpty(extraInfo)) {
            return false;
        }

        try {
            int isPincode = new JSONObject(extraInfo).optInt("isSetPincode");
            if (isPincode == 1) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void release() {
        mCameraP2p = null;
        mP2PInfo = null;
        mIsPowerOn = false;
    }
}
