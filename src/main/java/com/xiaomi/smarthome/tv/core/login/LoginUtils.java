/*
 * Reconciles the app's sign-in state with the device's system account. syncSystemAccount compares
 * the caller's state, given as loginState and userId, with AccountHelper's view of the system
 * account. Depending on the result, it reports the two as already matching, signs out, signs in,
 * or signs out and back in through LoginApi. The outcome is reported through SyncAccountCallback.
 */
package com.xiaomi.smarthome.tv.core.login;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.smarthome.core.AccountClient;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.account.LoginMiAccount;
import com.xiaomi.smarthome.core.device.DeviceManager;
import com.xiaomi.smarthome.core.login.callback.BaseLoginCallback;
import com.xiaomi.smarthome.core.login.callback.BaseLogoutCallback;
import com.xiaomi.smarthome.tv.core.utils.CommonUtils;

public final class LoginUtils {
    private static final String TAG = "LoginUtils";

    /**
     * Signed in only when the account client reports a non-empty id other than "0", the same value
     * AccountHelper.getSystemUserId returns when no system account exists.
     */
    public static boolean isLogin() {
        AccountClient accountClient = SmartHomeClient.getAccountClient();
        String miId = accountClient.getMiId();
        return !TextUtils.isEmpty(miId) && !"0".equals(miId);
    }

    public static void syncSystemAccount(final Activity activity, final boolean loginState, final String userId, final SyncAccountCallback callback) {
        // When sign-in does not follow the system account, nothing is synced and success is
        // reported with an empty user id.
        if (!CommonUtils.isLoginBySystemAccount()) {
            AccountClient accountClient = SmartHomeClient.getAccountClient();
            if (accountClient != null) {
                String miId = accountClient.getMiId();
            }
            if (callback != null) {
                callback.onLoginSuccess("");
            }
            return;
        }
        boolean login = AccountHelper.isLogin();
        if (login) {
            if (loginState) {
                String systemUserId = userId;
                // Both sides are signed in. If the caller's userId differs from the system account
                // name, for example "100" against "200", the app is signed out and then signed in
                // again as the system user.
                if (!TextUtils.equals(systemUserId, AccountHelper.getSystemUserId())) {
                    Log.d(TAG, "account uid is wrong, logout");
                    LoginApi.getInstance().startLogout(new BaseLogoutCallback() {
                        @Override
                        public void onLogoutSuccess() {
                            Log.d(TAG, "logout success");
                            // Device data from the previous user is cleared before signing in
                            // again.
                            DeviceManager.getInstance().clear();
                            LoginApi.getInstance().startLogin(activity, new BaseLoginCallback() {
                                @Override
                                public void onLoginFail(int errorCode, String errorMessage) {
                                    Log.d(TAG, "login failed");
                                    if (callback != null) {
                                        callback.onLoginFailed();
                                    }
                                }

                                @Override
                                public void onLoginSuccess(LoginMiAccount loginMiAccount) {
                                    Log.d(TAG, "login success");
                                    if (callback != null) {
                                        // Reports the id of the newly signed-in account, not the
                                        // userId passed in.
                                        callback.onLoginSuccess(loginMiAccount.getUserId());
                                    }
                                }
                            });
                        }

                        @Override
                        public void onLogoutFail(int code, String message) {
                            Log.d(TAG, "logout failed");
                            if (callback != null) {
                                callback.onLogoutFailed();
                            }
                        }
                    });
                } else {
                    if (callback != null) {
                        // The ids match, so the state is already in sync and the caller's id is
                        // reported back.
                        callback.onLoginSuccess(systemUserId);
                    }
                }
            } else {
                // The system account is signed in but the app is not, so the app signs in after
                // clearing device data.
                Log.d(TAG, "start login");
                DeviceManager.getInstance().clear();
                LoginApi.getInstance().startLogin(activity, new BaseLoginCallback() {
                    @Override
                    public void onLoginFail(int errorCode, String errorMessage) {
                        Log.d(TAG, "login failed");
                        if (callback != null) {
                            callback.onLoginFailed();
                        }
                    }

                    @Override
                    public void onLoginSuccess(LoginMiAccount loginMiAccount) {
                        Log.d(TAG, "login success");
                        if (callback != null) {
                            callback.onLoginSuccess(loginMiAccount.getUserId());
                        }
                    }
                });
            }
        } else {
            // The system account is signed out while the app is still signed in, so the app signs
            // out too.
            if (loginState) {
                Log.d(TAG, "logout");
                LoginApi.getInstance().startLogout(new BaseLogoutCallback() {
                    @Override
                    public void onLogoutFail(int code, String message) {
                        Log.d(TAG, "logout failed");
                        if (callback != null) {
                            callback.onLogoutFailed();
                        }
                    }

                    @Override
                    public void onLogoutSuccess() {
                        Log.d(TAG, "logout success");
                        if (callback != null) {
                            callback.onLogoutSuccess();
                        }
                    }
                });
            } else {
                // Neither side is signed in, so there is nothing to do; this is reported as a
                // completed logout.
                if (callback != null) {
                    callback.onLogoutSuccess();
                }
            }
        }
    }
}
