/*
 * Result of DeviceSubscribeManager.stopSubscribe, posted on the main thread: onSuccess when the
 * session existed, onFailure otherwise.
 */
package com.xiaomi.smarthome.devicesubscribe;

import com.xiaomi.smarthome.frame.Error;

public interface UnSubscribeCallback {
    void onSuccess();

    void onFailure(Error error);
}
