/*
 * Callback outcomes of a PIN check: error, success, wrong PIN, offline.
 */
package com.xiaomi.smarthome.camera.pincode;

public interface PinOptCallback {
    void onPinOptError(String msg);
    void onPinOptSuccess();
    void onPinVerifyFail();
    void onNetWorkUnavailable();
}
