/*
 * Turns the AccountInfo that ThirdAccountHelper returns into a LoginMiAccount for a
 * BaseLoginCallback. Both public entry points call the helper first. A null account or a helper
 * failure goes straight to onLoginFail; otherwise buildAccount finishes the work on the work
 * handler. A QR login uses the fixed sid "xiaomiio", while a refresh uses the caller's sid. Every
 * caller callback is optional: each use checks it for null.
 */
package com.xiaomi.smarthome.tv.core.login;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.xiaomi.accountsdk.account.data.QRLoginUrlInfo;
import com.xiaomi.smarthome.core.account.LoginMiAccount;
import com.xiaomi.smarthome.core.account.MiServiceTokenInfo;
import com.xiaomi.smarthome.core.login.AbstractLoginApi;
import com.xiaomi.smarthome.core.login.LoginConstant;
import com.xiaomi.smarthome.core.login.ServerTimerManager;
import com.xiaomi.smarthome.core.login.callback.BaseLoginCallback;
import com.xiaomi.smarthome.core.thread.ThreadUtil;
import com.xiaomi.smarthome.device.api.Callback;

/**
 * 二维码登录（非系统账号）: the QR-code login and the passToken based token refresh, built the same
 * way as LoginApi builds a system-account login.
 */
public class ThirdLoginApi extends AbstractLoginApi {
    private static final String TAG = "ThirdLoginApi";

    /**
     * Declared volatile so that a thread reading it outside the lock in getInstance sees a fully
     * built instance.
     */
    private static volatile ThirdLoginApi sInstance;

    private ThirdLoginApi() {

    }

    public static ThirdLoginApi getInstance() {
        if (sInstance == null) {
            synchronized (ThirdLoginApi.class) {
                // Checked again under the lock so that two threads passing the first check
                // together still create only one instance.
                if (sInstance == null) {
                    sInstance = new ThirdLoginApi();
                }
            }
        }
        return sInstance;
    }

    /**
     * Waits (long polling) until the QR code is scanned, then stores the account through
     * onLoginSuccess before the callback hears of it. The passToken is kept for later refreshes.
     */
    public void startLoginOthers(QRLoginUrlInfo qrLoginUrlInfo, Activity activity, final BaseLoginCallback callback) {
        ThirdAccountHelper.addAccount(qrLoginUrlInfo, activity, new Callback<AccountInfo>() {
            @Override
            public void onSuccess(final AccountInfo accountInfo) {
                // A success without an account is reported as failure -1 with an empty message.
                // This is the same code buildAccount uses when the server time is missing.
                if (accountInfo == null) {
                    if (callback != null) {
                        callback.onLoginFail(-1, "");
                    }
                    return;
                }
                // The account is built with the fixed sid "xiaomiio", and buildAccount derives its
                // domain from that sid.
                buildAccount(accountInfo, "xiaomiio", new BaseLoginCallback() {
                    @Override
                    public void onLoginSuccess(LoginMiAccount loginMiAccount) {
                        Log.e(TAG, "startLoginOthers success");
                        // Qualified with ThirdLoginApi.this because the anonymous
                        // BaseLoginCallback has its own onLoginSuccess. An unqualified call would
                        // call itself again instead of the base class's method.
                        ThirdLoginApi.this.onLoginSuccess(loginMiAccount);
                        if (callback != null) {
                            callback.onLoginSuccess(loginMiAccount);
                        }
                    }

                    @Override
                    public void onLoginFail(int errorCode, String errorMessage) {
                        // Failures from buildAccount, such as -1 when there is no server time, are
                        // passed on unchanged.
                        if (callback != null) {
                            callback.onLoginFail(errorCode, errorMessage);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int code, String message) {
                // A helper failure keeps the helper's code and message.
                if (callback != null) {
                    callback.onLoginFail(code, message);
                }
            }
        });
    }

    /**
     * Exchanges the passToken for a new service token of sid. Like LoginApi.refreshServiceToken
     * only the callback gets the account; the passToken given here is carried on it.
     */
    public void refreshServiceToken(final String sid, String userId, final String passToken, Context context, final BaseLoginCallback callback) {
        ThirdAccountHelper.refreshServiceToken(sid, userId, passToken, context, new Callback<AccountInfo>() {
            @Override
            public void onSuccess(AccountInfo accountInfo) {
                if (accountInfo == null) {
                    if (callback != null) {
                        callback.onLoginFail(-1, "");
                    }
                    return;
                }
                // buildAccount reads the passToken only from the AccountInfo, so the caller's
                // value must be written into it before the call.
                accountInfo.passToken = passToken;
                // The caller's sid sets both the token's sid and, through LoginConstant, its
                // domain.
                buildAccount(accountInfo, sid, callback);
            }

            @Override
            public void onFailure(int code, String message) {
                if (callback != null) {
                    callback.onLoginFail(code, message);
                }
            }
        });
    }

    /**
     * Reads the server time difference on the work handler, then answers there with the account
     * holding the token of sid, or with -1 when the server time could not be had.
     */
    private void buildAccount(final AccountInfo accountInfo, final String sid, final BaseLoginCallback callback) {
        // getServerTimeSync returns its result directly, so running it on the work handler keeps
        // that call off the calling thread.
        ThreadUtil.getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                Pair<Long, Boolean> result = ServerTimerManager.getServerTimeSync();
                // A null pair, or a pair whose second element is false, counts as no server time.
                // Only a valid pair's first element is used, as timeDiff below.
                if (result == null || !result.second) {
                    if (callback != null) {
                        callback.onLoginFail(-1, "");
                    }
                    return;
                }
                // The user id and passToken go on the account itself. The sid-specific token,
                // security and cUserId go into one MiServiceTokenInfo attached to it.
                LoginMiAccount loginMiAccount = new LoginMiAccount();
                loginMiAccount.setUserId(accountInfo.userId);
                loginMiAccount.setPassToken(accountInfo.passToken);
                MiServiceTokenInfo serviceTokenInfo = new MiServiceTokenInfo();
                serviceTokenInfo.sid = sid;
                serviceTokenInfo.cUserId = accountInfo.cUserId;
                serviceTokenInfo.domain = LoginConstant.getDomainBySid(sid);
                serviceTokenInfo.ssecurity = accountInfo.security;
                serviceTokenInfo.serviceToken = accountInfo.serviceToken;
                serviceTokenInfo.timeDiff = result.first;
                loginMiAccount.setServiceToken(serviceTokenInfo);
                // Success is answered on the work handler's thread, not on the thread that started
                // the login or refresh.
                if (callback != null) {
                    callback.onLoginSuccess(loginMiAccount);
                }
            }
        });
    }
}
