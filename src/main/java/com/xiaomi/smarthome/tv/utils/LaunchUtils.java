/*
 * Opens a Wi-Fi settings screen by trying a chain of activities until one starts. The first two
 * attempts target a vendor settings activity when the current server is in mainland China and the
 * Android TV network activity otherwise. The last attempt uses the generic WIFI_SETTINGS action.
 * Each failure is logged before the next attempt, and if all three fail nothing further happens.
 */
package com.xiaomi.smarthome.tv.utils;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.network.api.SmartHomeAppLog;
import com.xiaomi.smarthome.core.server.ServerBeanUtil;

public class LaunchUtils {
    private static final String TAG = "LaunchUtils";

    public static void launchSettingsWifiActivity(Context context) {

        Intent intent = new Intent();
        // NEW_TASK lets a non-Activity context start the activity; CLEAR_TOP reuses an existing
        // instance in that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName("com.xiaomi.mitv.settings", "com.xiaomi.mitv.settings.wifi.MitvWifiActivity");
        if (!ServerBeanUtil.isChinaMainLand(SmartHomeClient.getCurrentServer())) {
            intent.setClassName("com.android.tv.settings", "com.android.tv.settings.connectivity.NetworkActivity");
        }

        try {
            SmartHomeAppLog.i(TAG, "launchSettingsWifiActivity, try first");
            context.startActivity(intent);
        } catch (Exception e1) {
            SmartHomeAppLog.i(TAG, "launchSettingsWifiActivity, e1 = " + e1.getMessage());
            e1.printStackTrace();
            // Outside mainland China both the first and second attempts target the same network
            // activity, so the second repeats the first. The flags from the first attempt are
            // kept.
            intent.setClassName("com.android.settings", "com.android.settings.wifi.MitvWifiActivity");
            if (!ServerBeanUtil.isChinaMainLand(SmartHomeClient.getCurrentServer())) {
                intent.setClassName("com.android.tv.settings", "com.android.tv.settings.connectivity.NetworkActivity");
            }
            try {
                SmartHomeAppLog.i(TAG, "launchSettingsWifiActivity, try second");
                context.startActivity(intent);
            } catch (Exception e2) {
                SmartHomeAppLog.i(TAG, "launchSettingsWifiActivity, e2 = " + e2.getMessage());
                e2.printStackTrace();
                // A fresh implicit intent, so the component set on the earlier intent cannot
                // override the action; any settings app that handles it can open.
                Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
                wifiSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    SmartHomeAppLog.i(TAG, "launchSettingsWifiActivity, try third");
                    context.startActivity(wifiSettingsIntent);
                } catch (Exception e3) {
                    SmartHomeAppLog.i(TAG, "launchSettingsWifiActivity, e3 = " + e3.getMessage());
                    e3.printStackTrace();
                }
            }
        }
    }

}
