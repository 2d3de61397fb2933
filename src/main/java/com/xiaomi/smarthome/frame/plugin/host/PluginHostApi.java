/*
 * Provides one lazily created shared instance that forwards device method calls to the network
 * client, looking the device up by id first to get its model; login has an empty body.
 */
package com.xiaomi.smarthome.frame.plugin.host;

import android.content.Context;
import android.util.Log;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.Parser;

public class PluginHostApi {
    private static volatile PluginHostApi sInstance;

    private PluginHostApi() {}

    /**
     * Double-checked locking: the outer null test skips the lock after the first call, the inner
     * test stops two racing threads from both constructing, and volatile makes the published
     * instance visible to all threads.
     */
    public static PluginHostApi instance() {
        if (sInstance == null) {
            synchronized (PluginHostApi.class) {
                if (sInstance == null) {
                    sInstance = new PluginHostApi();
                }
            }
        }
        return sInstance;
    }

    public void login(Context context, int simpleTitleId) {
    }

    public <T> void callMethod(String deviceId, String method, Callback<T> callback, Parser<T> parser) {
        Device device = SmartHomeClient.getDeviceManager().getDevice(deviceId);
        // An unknown device id fails the callback.
        if (device == null) {
            Log.e("PluginHostApi", "callMethod failed, device is null");
            if (callback != null) {
                callback.onFailure(-1, "device is null");
            }
        } else {
            // Sends the device's model with an empty argument array; callback and parser are
            // passed through unchanged.
            SmartHomeClient.getNetworkClient().callMethod(device.model, deviceId, method, new Object[0], callback, parser);
        }
    }
}
