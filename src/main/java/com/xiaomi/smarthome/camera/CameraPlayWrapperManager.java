/*
 * Process-wide registry that keeps one play wrapper per device id and shares it among all video
 * views showing that device. getCameraWrapperType picks the protocol from the device model.
 * getCameraPlayWrapper creates or reuses the wrapper and attaches a view, and releaseCameraPlay
 * detaches a view and releases the wrapper once none remain.
 */
package com.xiaomi.smarthome.camera;

import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.smarthome.camera.config.DeviceModelManager;
import com.xiaomi.smarthome.camera.miss.wrapper.MissCameraPlayWrapper;
import com.xiaomi.smarthome.camera.syvolin.XYCameraPlayerWrapper;
import com.xiaomi.smarthome.device.api.DeviceStat;

import java.util.HashMap;
import java.util.Map;

public class CameraPlayWrapperManager {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile CameraPlayWrapperManager sInstance;
    /**
     * did 对应 已连接的 CameraPlayWrapper
     */
    private Map<String, ICameraPlayWrapper> mCameraPlayMap = new HashMap<>();

    private CameraPlayWrapperManager() {
    }

    public static CameraPlayWrapperManager getInstance() {
        if (sInstance == null) {
            synchronized (CameraPlayWrapperManager.class) {
                if (sInstance == null) {
                    sInstance = new CameraPlayWrapperManager();
                }
            }
        }
        return sInstance;
    }

    public ICameraPlayWrapper getCameraPlayWrapper(DeviceStat deviceStat, XmVideoViewGl surfaceView, CameraPlayWrapperListener listener,
                                                  int wrapperType, boolean alwaysPlay, String cameraPassword) {
        if ( deviceStat == null || surfaceView == null || listener == null){
            Log.e("CameraPlayWrapperMa","params is null");
            return null;
        }
        // An existing wrapper for the did is returned as is; wrapperType, alwaysPlay and
        // cameraPassword only matter when a new one is created.
        ICameraPlayWrapper cameraPlayWrapper = mCameraPlayMap.get(deviceStat.did);
        if ( cameraPlayWrapper == null) {
            if (wrapperType == ICameraPlayWrapper.TYPE_MISS) {
                cameraPlayWrapper = new MissCameraPlayWrapper(deviceStat, alwaysPlay, cameraPassword);
            } else if ( wrapperType == ICameraPlayWrapper.TYPE_SYVOLIN ){
                cameraPlayWrapper = new XYCameraPlayerWrapper(deviceStat,alwaysPlay);
            } else {
                cameraPlayWrapper = new CameraPlayWrapper(deviceStat, alwaysPlay, cameraPassword);
            }
            mCameraPlayMap.put(deviceStat.did, cameraPlayWrapper);
        }
        // Each call attaches the view, so every successful call needs a matching releaseCameraPlay
        // with the same view.
        cameraPlayWrapper.addVideoView(surfaceView,listener);
        return cameraPlayWrapper;
    }



    public int getCameraWrapperType(DeviceStat deviceStat, int wifiStrength) {
        Log.d("CameraFloatWindow", "getCameraWrapperType deviceStat.model: " + (deviceStat == null ? null : deviceStat.model));
        if (deviceStat == null) {
            return ICameraPlayWrapper.TYPE_COMMON;
        } else if (TextUtils.equals(deviceStat.model, "yunyi.camera.v1")) {
            return ICameraPlayWrapper.TYPE_SYVOLIN;
        } else if ( DeviceModelManager.getInstance().isMissSupported(deviceStat,wifiStrength) ){
            return ICameraPlayWrapper.TYPE_MISS;
        }else {
            return ICameraPlayWrapper.TYPE_COMMON;
        }
    }

    public void releaseCameraPlay(String did, XmVideoViewGl surfaceView) {
        ICameraPlayWrapper cameraPlayWrapper = mCameraPlayMap.get(did);
        if ( cameraPlayWrapper != null ) {
            cameraPlayWrapper.removeVideoView(surfaceView);
            // The wrapper is released and dropped from the map only when its last view is removed;
            // an unknown did is ignored.
            if ( !cameraPlayWrapper.hasVideoView()) {
                cameraPlayWrapper.release();
                mCameraPlayMap.remove(did);
            }
        }
    }
}
