/*
 * Signs in without the platform AccountManager. One method waits for a QR-code sign-in through the
 * account SDK's long polling; the other exchanges a stored passToken for a service token of a
 * given sid. Both run the blocking SDK call in an AsyncTask and copy the SDK's account fields into
 * the local AccountInfo. The result goes to callback.onSuccess on the main thread, as null when
 * nothing was obtained or an exception was thrown.
 */
package com.xiaomi.smarthome.tv.core.login;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.xiaomi.accountsdk.account.XMPassport;
import com.xiaomi.accountsdk.account.data.PassTokenLoginParams;
import com.xiaomi.accountsdk.account.data.QRLoginUrlInfo;
import com.xiaomi.smarthome.core.thread.AsyncTaskUtils;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.tv.utils.BuildConfigUtils;

/**
 * 通过二维码登录，以及通过passToken 获取serviceToken
 */
public class ThirdAccountHelper {
    private static final String TAG = "com.xiaomi.smarthome.tv.core.login.ThirdAccountHelper";

    /**
     * 通过二维码长轮询登录
     *
     * @param qrLoginUrlInfo 请求登陆的入参
     * @param activity       当前的activity，未使用
     * @param callback       回调
     */
    public static void addAccount(final QRLoginUrlInfo qrLoginUrlInfo, final Activity activity, final Callback<AccountInfo> callback) {
        AsyncTaskUtils.exe(new AsyncTask<Object, Object, AccountInfo>() {
            @Override
            protected AccountInfo doInBackground(Object... params) {
                Log.e(TAG, "start add account");
                AccountInfo accountInfo = null;
                try {
                    // Without QR login info no request is made and null is returned.
                    if (qrLoginUrlInfo != null) {
                        // Blocks until the long poll ends with an account or fails; any exception
                        // is logged and turns into a null result.
                        com.xiaomi.accountsdk.account.data.AccountInfo account = XMPassport.loginByLongPolling(qrLoginUrlInfo);
                        if (account != null) {
                            accountInfo = new AccountInfo();
                            accountInfo.cUserId = "";
                            accountInfo.userId = account.userId;
                            accountInfo.security = account.security;
                            accountInfo.serviceToken = account.serviceToken;
                            // Only this path keeps the passToken, which is the input
                            // refreshServiceToken expects.
                            accountInfo.passToken = account.passToken;
                            Log.d(TAG, "doInBackground: accountInfo: cUserId = " + accountInfo.cUserId + "  && userId = " + accountInfo.userId);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "loginByLongPolling: e: " + e.toString());
                    e.printStackTrace();
                }
                return accountInfo;
            }

            @Override
            protected void onPostExecute(AccountInfo accountInfo) {
                Log.d(TAG, "onPostExecute: ");
                // Success and failure both arrive here, so callers must treat null as a failed
                // sign-in, and callback must not be null.
                callback.onSuccess(accountInfo);
            }
        });
    }




    /**
     * 通过passToken 获取serviceToken
     *
     * @param sid          调用的 sid
     * @param userId       用户id
     * @param passToken    passToken
     * @param context      需要上下文背景
     * @param callback     回调
     */
    public static void refreshServiceToken(final String sid, final String userId, final String passToken, Context context, final Callback<AccountInfo> callback) {
        AsyncTaskUtils.exe(new AsyncTask<Object, Object, AccountInfo>() {
            @Override
            protected AccountInfo doInBackground(Object... params) {
                Log.e(TAG, "start refresh token");
                // The device id is sent together with userId, passToken and sid in the request
                // parameters built below.
                String deviceID = BuildConfigUtils.getDeviceId();
                Log.d(TAG, "start refresh token post userId: " + userId + " deviceID: " + deviceID + " sid: " + sid);
                AccountInfo accountInfo = null;
                try {
                    PassTokenLoginParams loginParams = new PassTokenLoginParams.Builder().userId(userId).passToken(passToken).serviceId(sid).deviceId(deviceID).build();
                    // Blocking exchange of the passToken for a service token of sid; the returned
                    // AccountInfo has no passToken set.
                    com.xiaomi.accountsdk.account.data.AccountInfo account = com.xiaomi.passport.utils.AccountHelper.getServiceTokenByPassToken(context, loginParams);
                    Log.d(TAG, "accountInfo: " + (account != null));
                    if (account != null) {
                        accountInfo = new AccountInfo();
                        accountInfo.cUserId = "";
                        accountInfo.userId = account.userId;
                        accountInfo.security = account.security;
                        accountInfo.serviceToken = account.serviceToken;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "start refresh token post e: " + e.toString());
                    e.printStackTrace();
                }
                return accountInfo;
            }

            @Override
            protected void onPostExecute(AccountInfo accountInfo) {
                // Null, whether from an empty answer or from an exception, is delivered here too,
                // as in addAccount.
                callback.onSuccess(accountInfo);
            }
        });
    }
}
