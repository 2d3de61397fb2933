/*
 * Singleton that applies login and logout results to shared client state and announces them by
 * local broadcast. Login stores the account (except when it comes from the application),
 * broadcasts ACTION_ON_LOGIN_SUCCESS and schedules push ID registration 30 seconds later. Logout
 * asks PushManager to unregister the push ID, then clears push IDs, account and devices,
 * broadcasts ACTION_ON_LOGOUT and calls the optional callback.
 */
package com.xiaomi.smarthome.core.login;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.account.LoginMiAccount;
import com.xiaomi.smarthome.core.device.DeviceManager;
import com.xiaomi.smarthome.core.login.callback.BaseLogoutCallback;
import com.xiaomi.smarthome.core.thread.ThreadUtil;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.framework.push.PushManager;

public class LoginManager {

    private static volatile LoginManager sInstance;

    /**
     * Sent through LocalBroadcastManager, so only receivers registered with it in this app process
     * get them.
     */
    public static final String ACTION_ON_LOGOUT = "action_on_logout";
    public static final String ACTION_ON_LOGIN_SUCCESS = "action_on_login_success";

    private LoginManager() {

    }

    public static LoginManager getInstance() {
        if (sInstance == null) {
            synchronized (LoginManager.class) {
                if (sInstance == null) {
                    sInstance = new LoginManager();
                }
            }
        }
        return sInstance;
    }

    public void onLoginSuccess(LoginMiAccount account) {
        // The account is stored before the broadcast so receivers reading the account client
        // already see the new login.
        SmartHomeClient.getAccountClient().setMiAccount(account);
        Intent intent = new Intent(ACTION_ON_LOGIN_SUCCESS);
        LocalBroadcastManager.getInstance(SmartHomeClient.getAppContext()).sendBroadcast(intent);

        // 延迟重新注册pushid
        ThreadUtil.getWorkHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the work handler 30 * 1000 = 30000 ms after login, not on the caller's
                // thread.
                PushManager.getInstance().registerPushId();
            }
        }, 30 * 1000);
    }

    /**
     * Same broadcast and delayed push registration as onLoginSuccess, but leaves the stored
     * account unchanged.
     */
    public void onLoginSuccessFromApplication() {
        Intent intent = new Intent(ACTION_ON_LOGIN_SUCCESS);
        LocalBroadcastManager.getInstance(SmartHomeClient.getAppContext()).sendBroadcast(intent);

        // 延迟重新注册pushid
        ThreadUtil.getWorkHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PushManager.getInstance().registerPushId();
            }
        }, 30 * 1000);
    }

    /**
     * Cleanup waits for the unregister result, and both branches run the same steps, so a failed
     * unregister still ends in a full local logout.
     */
    public void onLogoutSuccess(final BaseLogoutCallback callback) {
        PushManager.getInstance().unregisterPushId(new AsyncCallback<Void, com.xiaomi.smarthome.frame.Error>() {

            @Override
            public void onFailure(com.xiaomi.smarthome.frame.Error error) {

                Log.d("LoginManager", "unregisterPushId failed");
                // Local state is cleared before ACTION_ON_LOGOUT is sent, so receivers already see
                // no account and no devices.
                PushManager.getInstance().clearRegedPushIDAndDeviceID();
                SmartHomeClient.getAccountClient().clearMiAccount();
                DeviceManager.getInstance().clear();
                Intent intent = new Intent(ACTION_ON_LOGOUT);
                LocalBroadcastManager.getInstance(SmartHomeClient.getAppContext()).sendBroadcast(intent);
                if (callback != null) {
                    callback.onLogoutSuccess();
                }
            }

            @Override
            public void onSuccess(Void result) {
                Log.d("LoginManager", "unregisterPushId success");
                PushManager.getInstance().clearRegedPushIDAndDeviceID();
                SmartHomeClient.getAccountClient().clearMiAccount();
                DeviceManager.getInstance().clear();
                Intent intent = new Intent(ACTION_ON_LOGOUT);
                LocalBroadcastManager.getInstance(SmartHomeClient.getAppContext()).sendBroadcast(intent);
                if (callback != null) {
                    callback.onLogoutSuccess();
                }
            }
        });
    }
}
