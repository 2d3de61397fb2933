/*
 * Reacts to the system broadcast that the set of device accounts changed. It syncs the app's login
 * state against the system account. When that sync reports a failed login or a logout, it wipes
 * local IoT data. On every such broadcast it also closes the walking pad float window. It closes
 * the camera picture-in-picture window too, but only if its switch is on.
 */
package com.xiaomi.smarthome.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xiaomi.smarthome.camera.CameraPipWindowManager;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;
import com.xiaomi.smarthome.tv.core.login.LoginUtils;
import com.xiaomi.smarthome.tv.core.login.SyncAccountCallback;
import com.xiaomi.smarthome.tv.device.walkingpad.WalkingPadHelper;

public class SysAccountReceiver extends BroadcastReceiver {
    private static final String TAG = "SysAccountReceiver";

    public SysAccountReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // Every other action delivered to this receiver is ignored.
        if ("android.accounts.LOGIN_ACCOUNTS_CHANGED".equals(action)) {
            Log.d(TAG, "SysAccountReceiver");

            // Passes the app's current login flag and MiId so the sync can compare them with the
            // system account; the first argument is passed as null.
            LoginUtils.syncSystemAccount(null, SmartHomeClient.getAccountClient().isLoggedIn(),
                    SmartHomeClient.getAccountClient().getMiId(),
                    new SyncAccountCallback() {
                        @Override
                        public void onLoginSuccess(String from) {
                            Log.e("jcj4", "SysAccountReceiver onLoginSuccess: ");
                        }

                        @Override
                        public void onLoginFailed() {
                            // A failed login and a successful logout both leave no valid account,
                            // so both paths clear all stored data.
                            IotHelper.clearAllData();
                        }

                        @Override
                        public void onLogoutSuccess() {
                            IotHelper.clearAllData();
                        }

                        @Override
                        public void onLogoutFailed() {

                        }
                    });

            // Runs right after the sync call returns, whatever its result, so the float window
            // closes even if the same account is still signed in.
            WalkingPadHelper.closeWalkingPadFloatWindow();

            //关闭pip
            if (CameraPipWindowManager.getInstance().isCameraPipSwitchOpen()) {
                CameraPipWindowManager.getInstance().closeCameraPip("camera_logout");
            }
        }
    }
}
