/*
 * Base for login implementations; its two methods forward login and logout results to the
 * LoginManager singleton, which updates shared state and broadcasts.
 */
package com.xiaomi.smarthome.core.login;

import com.xiaomi.smarthome.core.account.LoginMiAccount;
import com.xiaomi.smarthome.core.login.callback.BaseLogoutCallback;

public abstract class AbstractLoginApi {
    public void onLoginSuccess(LoginMiAccount account) {
        LoginManager.getInstance().onLoginSuccess(account);
    }

    public void onLogoutSuccess(BaseLogoutCallback callback) {
        LoginManager.getInstance().onLogoutSuccess(callback);
    }
}
