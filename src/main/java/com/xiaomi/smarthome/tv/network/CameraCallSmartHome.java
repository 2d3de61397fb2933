/*
 * Adapts the camera library's smart-home call interface onto SmartHomeService. Path, method and
 * params are passed through unchanged, onError is mapped to onFailure with the same code and
 * message, and onSuccess passes the JSON result through.
 */
package com.xiaomi.smarthome.tv.network;

import com.xiaomi.cameragroup.player.CameraUtils;
import com.xiaomi.smarthome.tv.core.func.Callback1;
import com.xiaomi.smarthome.tv.core.network.SmartHomeService;

import org.json.JSONObject;

public class CameraCallSmartHome implements CameraUtils.CallSmartHomeApi {
    @Override
    public void call(String path, String method, JSONObject params, CameraUtils.Callback callback) {
        SmartHomeService.callSmartHome(path, method, params, new Callback1<JSONObject>() {
            @Override
            public void onError(int code, String message) {
                callback.onFailure(code, message);
            }

            @Override
            public void onSuccess(JSONObject result) {
                callback.onSuccess(result);
            }
        });
    }
}
