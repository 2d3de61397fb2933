/*
 * Declares the callback that receives the outcome of a login: the account on success, or an error
 * code and message on failure.
 */
package com.xiaomi.smarthome.core.login.callback;

import com.xiaomi.smarthome.core.account.LoginMiAccount;

public interface BaseLoginCallback {
    void onLoginSuccess(LoginMiAccount loginMiAccount);

    void onLoginFail(int errorCode, String errorMessage);
}
