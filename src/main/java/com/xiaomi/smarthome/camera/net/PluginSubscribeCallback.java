/*
 * Receives the outcome of subscribeDeviceV2: a session id on success, an Error on failure, and
 * later device pushes.
 */
package com.xiaomi.smarthome.camera.net;

import org.json.JSONArray;

public interface PluginSubscribeCallback {

    void onSuccess(String sessionId);

    void onFailure(com.xiaomi.smarthome.frame.Error error);

    void onReceive(String did,String deviceStat,JSONArray result);
}
