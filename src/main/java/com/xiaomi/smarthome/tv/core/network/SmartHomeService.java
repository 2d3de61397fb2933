package com.xiaomi.smarthome.tv.core.network;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.frame.ErrorCode;
import com.xiaomi.smarthome.tv.core.func.Callback1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signed (RC4) cloud calls for the TV screens and camera code, answering with the reply's
 * "result" object. Every caller passes the device model (or host) first and the API path second,
 * as the plugin API's callSmartHomeApi(model, path, …) does; the call itself is always a POST.
 */
public class SmartHomeService {
    /** Cloud path of the logged-in user's profile (nickname, icon). */
    private static final String PATH_USER_PROFILE = "/user/profile";

    public static void callSmartHome(String model, String path, JSONObject params, final Callback1<JSONObject> callback) {
        String data = params == null ? null : params.toString();
        SmartHomeClient.getNetworkClient().callSmartHomeApi(path, "POST", data, new AsyncCallback<String, Error>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json;
                try {
                    json = new JSONObject(result);
                } catch (JSONException e) {
                    callback.onError(ErrorCode.ERROR_PARAM_JSON_ERROR.getCode(), e.getMessage());
                    return;
                }
                callback.onSuccess(json);
            }

            @Override
            public void onFailure(Error error) {
                callback.onError(error.getCode(), error.getDetail());
            }
        });
    }

    /** The profile of userId; SettingsActivity shows its "icon". */
    public static void getUserInfo(String userId, Callback1<JSONObject> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("uid", userId);
        } catch (JSONException e) {
            callback.onError(ErrorCode.ERROR_PARAM_JSON_ERROR.getCode(), e.getMessage());
            return;
        }
        callSmartHome(null, PATH_USER_PROFILE, params, callback);
    }
}
