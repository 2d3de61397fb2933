/*
 * Wraps the app's network and subscription services behind one shared instance that camera code
 * calls. Device RPCs go to the shared network client after the device's model is looked up by did.
 * Cloud calls go through SmartHomeService, and its Callback1 result is turned into the
 * onSuccess/onFailure pair of Callback. The firmware check builds a did/pid body, sends it through
 * callSmartHomeApi and maps the reply into a DeviceUpdateInfo. Subscribe and unsubscribe adapt the
 * subscribe manager's callbacks to the plugin callback interfaces, and each such adapter skips a
 * null callback.
 */
package com.xiaomi.smarthome.camera.net;

import android.content.Context;
import android.widget.FrameLayout;

import com.xiaomi.cameragroup.utils.DecryptUtil;
import com.xiaomi.smarthome.camera.XmP2PInfo;
import com.xiaomi.smarthome.camera.XmVideoViewGl;
import com.xiaomi.smarthome.camera.bean.DeviceUpdateInfo;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.entity.net.Crypto;
import com.xiaomi.smarthome.core.entity.net.KeyValuePair;
import com.xiaomi.smarthome.core.entity.net.NetRequest;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.device.api.Parser;
import com.xiaomi.smarthome.devicesubscribe.DeviceSubscribeManager;
import com.xiaomi.smarthome.devicesubscribe.SubscribeCallback;
import com.xiaomi.smarthome.devicesubscribe.UnSubscribeCallback;
import com.xiaomi.smarthome.fastvideo.VideoViewGlImpl;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.AsyncHandle;
import com.xiaomi.smarthome.frame.JsonParser;
import com.xiaomi.smarthome.tv.core.func.Callback1;
import com.xiaomi.smarthome.tv.core.network.SmartHomeService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraNetApi {

    /**
     * The JVM initializes Holder's static field on Holder's first use, so the instance is built
     * once, on the first getInstance call, with no explicit locking.
     */
    public static CameraNetApi getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Private, so the instance held by Holder is the one this class creates.
     */
    private CameraNetApi() {
    }

    /**
     * The three overloads differ only in the type of params (Object array, JSONArray, JSONObject).
     * Each one resolves the model from the did and hands the call to the network client, whose
     * parser turns the raw reply into T for the callback.
     */
    public <T> void callMethod(String did, String device_version, String method, Object[] params, Callback<T> callback, Parser<T> parser) {
        SmartHomeClient.getNetworkClient().callMethod(modelOf(did), did, method, params, callback, parser);
    }

    public <T> void callMethod(String did, String device_version, String method, JSONArray params, Callback<T> callback, Parser<T> parser) {
        SmartHomeClient.getNetworkClient().callMethod(modelOf(did), did, method, params, callback, parser);
    }

    public <T> void callMethod(String did, String device_version, String method, JSONObject params, Callback<T> callback, Parser<T> parser) {
        SmartHomeClient.getNetworkClient().callMethod(modelOf(did), did, method, params, callback, parser);
    }

    /** The network client routes an RPC by the device's model; "" when the did is not listed. */
    private static String modelOf(String did) {
        com.xiaomi.smarthome.device.Device device = SmartHomeClient.getDeviceManager().getDeviceByDid(did);
        // A listed device whose model is null also yields "".
        return device != null && device.model != null ? device.model : "";
    }

    /**
     * 调用智能家居服务接口，结果通过callback返回
     */
    public void callSmartHomeApi(String method, String path, JSONObject jsonObject, final Callback<JSONObject> callback, Parser<JSONObject> parser) {
        // Callback1.onError(code, message) is passed on as Callback.onFailure with the same code
        // and message; with a null callback the request still runs and its result is dropped.
        SmartHomeService.callSmartHome(method, path, jsonObject, new Callback1<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (callback != null) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onFailure(code, message);
                }
            }
        });
    }

    public AsyncHandle checkPincode(Context context, String did, String pincode, final AsyncCallback<Integer, com.xiaomi.smarthome.frame.Error> callback) {
        // The did and pincode travel together as one query pair: for example, pincode "1234" and
        // did "d1" become a pair named data whose value is the JSON text of an object with those
        // two keys.
        List<KeyValuePair> queires = new ArrayList<>();
        JSONObject params = new JSONObject();
        try {
            params.put("pincode", pincode);
            params.put("did", did);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure(new com.xiaomi.smarthome.frame.Error(-1, e.getMessage()));
        }
        queires.add(new KeyValuePair("data", params.toString()));
        // A POST to /pincode/check, with the queries built above as its only input.
        NetRequest mRequest = new NetRequest.Builder().
                method("POST").
                path("/pincode/check").
                addQueries(queires).
                build();
        JsonParser<Integer> mParser = new JsonParser<Integer>() {
            @Override
            public Integer parse(JSONObject object) throws JSONException {
                // Only the integer ret field is read, and optInt gives 0 when ret is absent or not
                // numeric.
                return object.optInt("ret");
            }
        };
        // Crypto.RC4 is passed to the client as the request's crypto mode. The returned
        // AsyncHandle belongs to the caller, and the callback receives either the parsed ret value
        // or an Error.
        return SmartHomeClient.getNetworkClient().sendSmartHomeRequest(context, mRequest, mParser, Crypto.RC4, callback);

    }

    public DeviceStat getDeviceByDid(String did) {
        return null;
    }

    /**
     * Builds a GL video view inside the given layout, passing isSubstream and cameravesion
     * straight to VideoViewGlImpl.
     */
    public XmVideoViewGl createVideoView(Context context, FrameLayout layout, boolean isSubstream,int cameravesion) {
        return new VideoViewGlImpl(context, layout, isSubstream, cameravesion);
    }

    /***
     * 查询固件更新信息
     * path: /home/checkversion
     */
    public void getUpdateInfo(String host, String did, final int pid, final Callback<DeviceUpdateInfo> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("did", did);
            obj.put("pid", pid);
        } catch (JSONException e) {
            if (callback != null) {
                callback.onFailure(-1, e.toString());
            }
            return;
        }

        // Service errors reach the caller unchanged as an error code and data string.
        callSmartHomeApi(host, "/home/checkversion", obj, new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                DeviceUpdateInfo info = new DeviceUpdateInfo();
                // A device that is already updating reports no new firmware, whatever isLatest
                // says. Otherwise a new version exists when isLatest is false: {updating:false,
                // isLatest:false} gives mHasNewFirmware true. Missing flags read as false, so a
                // reply with neither key also gives true.
                if (result.optBoolean("updating")) {
                    info.mHasNewFirmware = false;
                } else {
                    info.mHasNewFirmware = !result.optBoolean("isLatest");
                }
                // Missing fields fall back to the optString and optInt defaults instead of
                // throwing.
                info.mCurVersion = result.optString("curr");
                info.mNewVersion = result.optString("latest");
                info.mUpdateDes = result.optString("description");
                info.mForce = result.optInt("force");

                if (callback != null) {
                    callback.onSuccess(info);
                }
            }

            @Override
            public void onFailure(int error, String data) {
                if (callback != null) {
                    callback.onFailure(error, data);
                }
            }
        }, null);
    }

    /***
     * 设备订阅
     */
    public void subscribeDeviceV2(String deviceId, int time, List<String> topics, int subscribeType, final PluginSubscribeCallback callback) {
        // The session id passed to onSuccess identifies this subscription, and unsubscribeDeviceV2
        // takes such a value as sessionId. Pushed updates arrive later through onReceive as a did,
        // a status string and a JSONArray.
        DeviceSubscribeManager.getInstance().startSubscribe(deviceId, time, topics, subscribeType, new SubscribeCallback() {
            @Override
            public void onSuccess(String sessionid) {
                if (callback != null) {
                    callback.onSuccess(sessionid);
                }
            }

            @Override
            public void onFailure(com.xiaomi.smarthome.frame.Error error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }

            @Override
            public void onReceive(String did, String devicestat, JSONArray array) {
                if (callback != null) {
                    callback.onReceive(did, devicestat, array);
                }
            }
        });
    }

    /***
     * 设备取消订阅
     */
    public void unsubscribeDeviceV2(String did, int time, List<String> topic, String sessionId, final PluginUnSubscribeCallback callback) {
        // Success carries no data, and a failure passes the manager's Error through unchanged.
        DeviceSubscribeManager.getInstance().stopSubscribe(did, time, topic, sessionId, new UnSubscribeCallback() {

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(com.xiaomi.smarthome.frame.Error error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * type为1时更新TUTK密码，其它类型不支持
     **/
    public void updateP2pPwd(DeviceStat token, int type, Callback<XmP2PInfo> callback) {
        // A null device fails at once with code -1, before the type is checked.
        if (token == null) {
            if (callback != null) {
                callback.onFailure(-1,"deviceStat null");
            }
            return;
        }
        // Only type 1 is dispatched, and DecryptUtil.updateTutkPwd then owns the callback. Any
        // other type, such as 2, fails with -1 and "not support type".
        if (type == 1) {
            DecryptUtil.updateTutkPwd(token, callback);
        }else {
            if (callback != null) {
                callback.onFailure(-1,"not support type");
            }
        }
    }

    static class Holder {
        static CameraNetApi INSTANCE = new CameraNetApi();
    }
}
