/*
 * On destroy, waits 100 ms on the main thread, then decides whether to show the guide for closing
 * the camera picture-in-picture window.
 */
package com.xiaomi.smarthome.tv.ui;

import android.util.Log;

import com.xiaomi.smarthome.camera.CameraPipWindowManager;
import com.xiaomi.smarthome.camera.PipGuideWindowManager;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.server.ServerBeanUtil;
import com.xiaomi.smarthome.core.thread.ThreadUtil;
import com.xiaomi.smarthome.tv.baselib.BaseActivity;
import com.xiaomi.smarthome.tv.core.CoreApi;

public class TVCommonActivity extends BaseActivity {
    private static final String TAG = "TVCommonActivity";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThreadUtil.postDelayedInMainThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // The guide is shown only when four things hold: the app is out of the foreground,
                // the camera PiP switch is on, the close guide was never shown, and the current
                // server is mainland China. The log reports only the first three.
                Log.e("PipDebug", "!isAppOnForeground(): " + (!TVCommonActivity.this.isAppOnForeground()) + " isCameraPipSwitchOpen: " + CameraPipWindowManager.getInstance().isCameraPipSwitchOpen() + " !hasShownClosePipGuide" + (!PipGuideWindowManager.hasShownClosePipGuide(CoreApi.getAppContext())));
                if (!TVCommonActivity.this.isAppOnForeground() && CameraPipWindowManager.getInstance().isCameraPipSwitchOpen() && !PipGuideWindowManager.hasShownClosePipGuide(CoreApi.getAppContext()) && ServerBeanUtil.isChinaMainLand(SmartHomeClient.getCurrentServer())) {
                    CameraPipWindowManager.getInstance().showClosedPicInPicGuide();
                }
            }
        }, 100L);
    }
}
