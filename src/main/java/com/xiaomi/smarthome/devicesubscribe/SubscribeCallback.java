package com.xiaomi.smarthome.devicesubscribe;

import com.xiaomi.smarthome.frame.Error;

import org.json.JSONArray;

/**
 * Result of DeviceSubscribeManager.startSubscribe: the session id once the subscription runs, then
 * every change as onReceive(did, "prop", [{key, value, time}]).
 */
public interface SubscribeCallback {
    void onSuccess(String sessionId);

    void onFailure(Error error);

    void onReceive(String did, String type, JSONArray changes);
}
