/*
 * Reports the outcome of unsubscribeDeviceV2, with no payload on success.
 */
package com.xiaomi.smarthome.camera.net;

public interface PluginUnSubscribeCallback {
    void onSuccess();

    void onFailure(com.xiaomi.smarthome.frame.Error error);
}
