/*
 * Signs the user in through AccountHelper, turns the returned token data into a LoginMiAccount,
 * and publishes it to the inherited onLoginSuccess and to each waiting BaseLoginCallback.
 * startLogin lets only one sign-in run at a time: callers arriving during one are queued in
 * mBaseLoginCallbacks and all receive its single outcome. After a token is obtained, the server
 * time is fetched on the work handler, and the account is built only if that fetch returns true,
 * storing its value as timeDiff. refreshServiceToken follows the same token-to-account path
 * without queueing and reports only to its own callback. startLogout clears local IoT data before
 * the inherited logout handling runs.
 */
package com.xiaomi.smarthome.tv.core.login;

import android.app.Activity;
import android.util.Log;
import android.util.Pair;

import com.xiaomi.smarthome.core.account.LoginMiAccount;
import com.xiaomi.smarthome.core.account.MiServiceTokenInfo;
import com.xiaomi.smarthome.core.login.AbstractLoginApi;
import com.xiaomi.smarthome.core.login.LoginConstant;
import com.xiaomi.smarthome.core.login.ServerTimerManager;
import com.xiaomi.smarthome.core.login.callback.BaseLoginCallback;
import com.xiaomi.smarthome.core.login.callback.BaseLogoutCallback;
import com.xiaomi.smarthome.core.thread.ThreadUtil;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号登录类
 */
public class LoginApi extends AbstractLoginApi {
    private static final String TAG = "LoginApi";

    /**
     * Volatile, so the double-checked locking in getInstance shows other threads a fully
     * constructed instance.
     */
    private static volatile LoginApi sInstance;

    private LoginApi() {

    }

    public static LoginApi getInstance() {
        if (sInstance == null) {
            synchronized (LoginApi.class) {
                if (sInstance == null) {
                    sInstance = new LoginApi();
                }
            }
        }
        return sInstance;
    }

    /**
     * Callbacks waiting for the current sign-in. Access is guarded by synchronizing on the list
     * itself, and the list is emptied on each completion path.
     */
    private final List<BaseLoginCallback> mBaseLoginCallbacks = new ArrayList<>();

    /**
     * True from the moment a sign-in starts until its outcome has been delivered; read and written
     * only while holding the mBaseLoginCallbacks lock.
     */
    private static boolean mIsLogging;

    public void startLogin(final Activity activity, final BaseLoginCallback callback) {
        synchronized (mBaseLoginCallbacks) {
            // The same callback passed twice is kept once, so it is notified only once.
            if (!mBaseLoginCallbacks.contains(callback)) {
                mBaseLoginCallbacks.add(callback);
            }
            Log.e("jcj4", "startLogin pre: " + mIsLogging);
            // A sign-in is already running; this callback just joins the queue and is answered
            // when that run finishes.
            if (mIsLogging) {
                return;
            }
            Log.e("jcj4", "startLogin post: ");
            // Set under the lock so two concurrent callers cannot both start the flow.
            mIsLogging = true;
        }
        //使用支持登陆界面的页面做登陆
        AccountHelper.addAccount(activity, new Callback<AccountInfo>() {
            @Override
            public void onFailure(int code, String message) {
                // Each failure path notifies all queued callbacks, then clears the queue and
                // resets the flag in the same locked block. If the flag stayed set, each later
                // startLogin would return without doing anything.
                synchronized (mBaseLoginCallbacks) {
                    for (BaseLoginCallback baseLoginCallback : mBaseLoginCallbacks) {
                        if (baseLoginCallback != null) {
                            baseLoginCallback.onLoginFail(code, message);
                        }
                    }
                    mBaseLoginCallbacks.clear();
                    mIsLogging = false;
                }
            }

            @Override
            public void onSuccess(final AccountInfo accountInfo) {
                // AccountHelper delivers failures as a null AccountInfo through onSuccess, so null
                // is handled as a failure with code -1 and an empty message.
                if (accountInfo == null) {
                    synchronized (mBaseLoginCallbacks) {
                        for (BaseLoginCallback baseLoginCallback : mBaseLoginCallbacks) {
                            if (baseLoginCallback != null) {
                                baseLoginCallback.onLoginFail(-1, "");
                            }
                        }
                        mBaseLoginCallbacks.clear();
                        mIsLogging = false;
                    }
                    return;
                }
                // The server-time lookup is synchronous, so it runs on the work handler rather
                // than on the thread that delivered the token.
                ThreadUtil.getWorkHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        final Pair<Long, Boolean> result = ServerTimerManager.getServerTimeSync();
                        // The captured result is handed to a second task on the same handler,
                        // which builds and publishes the account.
                        ThreadUtil.getWorkHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // The account is built only when the Boolean is true; its Long is
                                // stored below as timeDiff.
                                if (result.second) {
                                    LoginMiAccount loginMiAccount = new LoginMiAccount();
                                    loginMiAccount.setUserId(accountInfo.userId);
                                    MiServiceTokenInfo serviceTokenInfo = new MiServiceTokenInfo();
                                    serviceTokenInfo.sid = "xiaomiio";
                                    serviceTokenInfo.cUserId = accountInfo.cUserId;
                                    // The domain is looked up from the sid through LoginConstant
                                    // instead of being taken from AccountInfo.
                                    serviceTokenInfo.domain = LoginConstant.getDomainBySid("xiaomiio");
                                    serviceTokenInfo.ssecurity = accountInfo.security;
                                    serviceTokenInfo.serviceToken = accountInfo.serviceToken;
                                    serviceTokenInfo.timeDiff = result.first;
                                    loginMiAccount.setServiceToken(serviceTokenInfo);
                                    Log.e(TAG, "startLogin success");
                                    // Called before the queued callbacks are notified and outside
                                    // the callback lock.
                                    onLoginSuccess(loginMiAccount);
                                    synchronized (mBaseLoginCallbacks) {
                                        for (BaseLoginCallback baseLoginCallback : mBaseLoginCallbacks) {
                                            if (baseLoginCallback != null) {
                                                baseLoginCallback.onLoginSuccess(loginMiAccount);
                                            }
                                        }
                                        mBaseLoginCallbacks.clear();
                                        mIsLogging = false;
                                    }
                                } else {
                                    synchronized (mBaseLoginCallbacks) {
                                        for (BaseLoginCallback baseLoginCallback : mBaseLoginCallbacks) {
                                            if (baseLoginCallback != null) {
                                                baseLoginCallback.onLoginFail(-1, "");
                                            }
                                        }
                                        // Cleared only after every queued callback has been
                                        // notified, under the same lock, so no new login can start
                                        // in between.
                                        mBaseLoginCallbacks.clear();
                                        mIsLogging = false;
                                    }
                                }
                            }
                        });

                    }
                });

            }
        });
    }

    /**
     * Local IoT data is cleared first; then the inherited logout handling runs and reports to
     * callback.
     */
    public void startLogout(final BaseLogoutCallback callback) {
        IotHelper.clearAllData();
        onLogoutSuccess(callback);
    }

    /**
     * Always passes a null Activity, so it can only refresh the account already signed in and
     * never shows a sign-in screen. It neither queues callers nor checks mIsLogging, so it can
     * overlap a running startLogin. Unlike startLogin it does not call the inherited
     * onLoginSuccess; the new account goes only to callback, which may be null.
     */
    public void refreshServiceToken(final BaseLoginCallback callback) {
        AccountHelper.refreshServiceToken(null, new Callback<AccountInfo>() {
            @Override
            public void onFailure(int code, String message) {
                if (callback != null) {
                    callback.onLoginFail(code, message);
                }
            }

            @Override
            public void onSuccess(final AccountInfo accountInfo) {
                if (accountInfo == null) {
                    if (callback != null) {
                        callback.onLoginFail(-1, "");
                    }
                    return;
                }
                ThreadUtil.getWorkHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        final Pair<Long, Boolean> result = ServerTimerManager.getServerTimeSync();
                        ThreadUtil.getWorkHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // As in startLogin, a false Boolean from the server-time request
                                // turns an otherwise valid token into a failure with code -1.
                                if (result.second) {
                                    LoginMiAccount loginMiAccount = new LoginMiAccount();
                                    loginMiAccount.setUserId(accountInfo.userId);
                                    MiServiceTokenInfo serviceTokenInfo = new MiServiceTokenInfo();
                                    serviceTokenInfo.sid = "xiaomiio";
                                    serviceTokenInfo.cUserId = accountInfo.cUserId;
                                    serviceTokenInfo.domain = LoginConstant.getDomainBySid("xiaomiio");
                                    serviceTokenInfo.ssecurity = accountInfo.security;
                                    serviceTokenInfo.serviceToken = accountInfo.serviceToken;
                                    serviceTokenInfo.timeDiff = result.first;
                                    loginMiAccount.setServiceToken(serviceTokenInfo);
                                    Log.e(TAG, "refreshServiceToken success");
                                    if (callback != null) {
                                        callback.onLoginSuccess(loginMiAccount);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onLoginFail(-1, "");
                                    }
                                }
                            }
                        });

                    }
                });
            }
        });

    }
}
