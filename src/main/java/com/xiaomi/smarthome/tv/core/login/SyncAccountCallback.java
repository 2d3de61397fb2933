package com.xiaomi.smarthome.tv.core.login;

/** Outcome of syncing the app's login with the system account; logout outcomes are optional. */
public abstract class SyncAccountCallback {
    public abstract void onLoginSuccess(String userId);

    public abstract void onLoginFailed();

    public void onLogoutSuccess() {
    }

    public void onLogoutFailed() {
    }
}
