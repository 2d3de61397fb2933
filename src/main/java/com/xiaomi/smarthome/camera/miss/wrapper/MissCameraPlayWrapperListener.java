/*
 * Adds error, retry, connect and server-command callbacks, which MissCameraPlayWrapper sends only
 * to listeners of this type.
 */
package com.xiaomi.smarthome.camera.miss.wrapper;

import com.xiaomi.smarthome.camera.CameraPlayWrapperListener;

public interface MissCameraPlayWrapperListener extends CameraPlayWrapperListener {

    public void onError(int errCode, String errMsg);

    public void onRetry(int errCode, String errMsg, int retryCount);

    public void onConnected();

    public void onServerCmd(int permittedValue, byte[] msg);
}
