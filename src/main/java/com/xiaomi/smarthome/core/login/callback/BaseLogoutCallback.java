/*
 * Receives a logout's outcome: success, or failure with code and message.
 */
package com.xiaomi.smarthome.core.login.callback;

public interface BaseLogoutCallback {
    void onLogoutSuccess();

    void onLogoutFail(int code, String message);
}
