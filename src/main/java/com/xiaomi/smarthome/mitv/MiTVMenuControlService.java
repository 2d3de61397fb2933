package com.xiaomi.smarthome.mitv;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.xiaomi.smarthome.camera.CameraPipWindowManager;

/**
 * Bound by the TV's menu: tells it whether the camera float window (picture in picture) is open,
 * and closes it. The menu learns of changes from the ACTION_UPDATE_CAMERA_PIP_MENU_STATE broadcast
 * CameraPipWindowManager sends.
 */
public class MiTVMenuControlService extends Service {
    private static final String TAG = "MiTVMenuControlService";
    /** Source named in the close statistics. */
    static final String CLOSE_FROM = "camera_menu";

    private final IMiTVMenuControl.Stub mBinder = new IMiTVMenuControl.Stub() {
        @Override
        public boolean isCameraFloatWindowShowing() {
            return CameraPipWindowManager.getInstance().isCameraPipSwitchOpen();
        }

        @Override
        public boolean closeCameraFloatWindow() {
            Log.d(TAG, "closeCameraFloatWindow");
            if (!CameraPipWindowManager.getInstance().isCameraPipSwitchOpen()) {
                return false;
            }
            return CameraPipWindowManager.getInstance().closeCameraPip(CLOSE_FROM);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind");
        return mBinder;
    }
}
