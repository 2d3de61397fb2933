package com.xiaomi.smarthome.camera.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives the result of opening the camera picture-in-picture window, sent by
 * CameraPipWindowService as the local broadcast ACTION with the boolean extra EXTRA_RESULT.
 * Screens subclass it to update their PiP status label.
 */
public class CameraPipOpenResultReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.xiaomi.smarthome.camera.pip";
    public static final String EXTRA_RESULT = "result";
    private static final String TAG = "CameraPipOpenResult";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            Log.d(TAG, "pip open result: " + intent.getBooleanExtra(EXTRA_RESULT, false));
        }
    }
}
