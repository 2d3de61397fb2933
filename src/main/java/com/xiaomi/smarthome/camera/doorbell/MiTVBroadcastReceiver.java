/*
 * Handles TV system broadcasts. A doorbell broadcast starts an account sync. Once login succeeds,
 * a worker thread reads the intent extras, refreshes device data and then opens a
 * picture-in-picture camera window for that device. A boot-completed broadcast closes the camera
 * window if its switch is on. The static sDoorbellTimestampMap keeps the last doorbell timestamp
 * per device did, so a repeated event with the same timestamp opens no second window.
 */
package com.xiaomi.smarthome.camera.doorbell;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.smarthome.camera.CameraPipWindowManager;
import com.xiaomi.smarthome.camera.utils.YiCameraAppUtil;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.stat.STAT;
import com.xiaomi.smarthome.tv.core.CoreApi;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;
import com.xiaomi.smarthome.tv.core.login.LoginUtils;
import com.xiaomi.smarthome.tv.core.login.SyncAccountCallback;

import java.util.HashMap;
import java.util.Map;

public class MiTVBroadcastReceiver extends BroadcastReceiver {

    private final static String TAG = "MiTVBroadcastReceiver";

    /**
     * Static, so the last-seen timestamps outlive a single receiver instance and last as long as
     * the process does.
     */
    private static Map<String, String> sDoorbellTimestampMap = new HashMap<>();

    @Override
    public void onReceive(Context context, final Intent intent) {
        Log.d(TAG, "onReceive - " + intent.getAction());

        // A null action returns early, before any equals call is made on it.
        if (intent.getAction() == null) {
            return;
        }

        // Screensaver actions fall into this branch and do nothing.
        if (intent.getAction().equals(ACTION_SCREEN_SAVER)
                || intent.getAction().equals(ACTION_SCREEN_AANIMATION_EXIT)) {

        } else if (TextUtils.equals(intent.getAction(), "com.xiaomi.smarthome.ACTION_DOORBELL_DID")) {
            // The receive time is taken here, before the async login and refresh, so the later log
            // line can show the delay between it and the current time.
            receiveDoorBellAction(intent, System.currentTimeMillis());
        } else if (TextUtils.equals(ACTION_STR_BOOT_COMPLETED, intent.getAction())) {
            Log.d(TAG, "onReceive ACTION_STR_BOOT_COMPLETED isCameraPipSwitchOpen: " + CameraPipWindowManager.getInstance().isCameraPipSwitchOpen());
            if (CameraPipWindowManager.getInstance().isCameraPipSwitchOpen()) {
                CameraPipWindowManager.getInstance().closeCameraPip("camera_str");
            }
        }
    }

    /**
     * 解析intent信息 并且弹出摄像机窗口
     */
    private static void parseIntent(Context context, String did, String status, String timestamp, String traceId, long receiverTime) {
        // Opens no window when the did is unknown to the device manager, even after the refresh.
        Device device = SmartHomeClient.getDeviceManager().getDeviceByDid(did);
        if (device == null) {
            Log.e(TAG, "device is null!");
            return;
        }
        // An empty timestamp skips both the check and the record, so such events are never seen as
        // repeats. Example: two events for did "a" with timestamp "100" open one window, and the
        // second is ignored; a later "101" opens one again.
        if (!TextUtils.isEmpty(timestamp)) {
            if (TextUtils.equals(timestamp, sDoorbellTimestampMap.get(did))) {
                Log.e(TAG, "ignore repeated doorbell event");
                return;
            }
            sDoorbellTimestampMap.put(did, timestamp);
        }
        DeviceStat stat = device.newDeviceStat();

        boolean isPermit = false;
        // If the permission check throws, it is treated as not permitted. The result only decides
        // whether a log line is written; the window is requested either way.
        try {
            isPermit = YiCameraAppUtil.checkFloatPermission(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!isPermit) {
            Log.e(TAG, "May not have pop-up floating window permission ");
        }
        STAT.mjtv.enter_app("app_doorbell");
        YiCameraAppUtil.getInstance().startPipWindow(stat, status, 2, "", timestamp, receiverTime);
    }

    /**
     * 接收门铃信号 后 弹窗
     */
    private void receiveDoorBellAction(final Intent intent, final long receiverTime) {
        // Passes the current login state and account id to syncSystemAccount. Doorbell handling
        // goes on only in onLoginSuccess; the other callbacks only log.
        final boolean isLogin = SmartHomeClient.getAccountClient().isLoggedIn();
        final String currentId = SmartHomeClient.getAccountClient().getMiId();
        LoginUtils.syncSystemAccount(null, isLogin, currentId, new SyncAccountCallback() {

            @Override
            public void onLoginFailed() {
                Log.e(TAG, "onLoginFailed");
            }

            @Override
            public void onLoginSuccess(String ticketToken) {
                Log.d(TAG, "onLoginSuccess");
                // The extras read and the refresh run on the global worker handler, not on the
                // callback's thread.
                CoreApi.getGlobalWorkerHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        final Bundle extras = intent.getExtras();
                        if (extras == null) {
                            Log.e(TAG, "intent bundle is null");
                            return;
                        }

                        final String did = extras.getString("doorbell_did");
                        // Status, timestamp and traceId default to "". The did has no default, so
                        // a missing did stops the handling.
                        final String status = extras.getString("doorbell_status", "");
                        final String timestamp = extras.getString("doorbell_timestamp", "");
                        final String traceId = extras.getString("traceId", "");
                        Log.d(TAG, "intent get did = " + did + ", status = " + status + ", timestamp = " + timestamp + ", traceId = " + traceId
                                + " , receiverTime = " + receiverTime
                                + " , currentTime = " + System.currentTimeMillis());
                        if (TextUtils.isEmpty(did))
                            return;

                        // Both outcomes call parseIntent, so a failed refresh still opens the
                        // window with whatever device data the manager already holds.
                        IotHelper.refreshAllData(true, new AsyncCallback<String, com.xiaomi.smarthome.frame.Error>() {
                            @Override
                            public void onFailure(com.xiaomi.smarthome.frame.Error error) {
                                parseIntent(SmartHomeClient.getAppContext(), did, status, timestamp, traceId, receiverTime);
                            }

                            @Override
                            public void onSuccess(String result) {
                                parseIntent(SmartHomeClient.getAppContext(), did, status, timestamp, traceId, receiverTime);
                            }
                        });
                    }
                });
            }

            @Override
            public void onLogoutFailed() {
                Log.e(TAG, "onLogoutFailed");
            }

            @Override
            public void onLogoutSuccess() {
                Log.e(TAG, "onLogoutSuccess");
            }

        });

    }

    private static final String ACTION_SCREEN_SAVER = "com.duokan.intent.action.show.screensaver";
    private static final String ACTION_SCREEN_AANIMATION_EXIT = "com.duokan.intent.action.show.screensaver";
    private static final String ACTION_STR_BOOT_COMPLETED = "mitv.action.STR_BOOT_COMPLETED";
}
