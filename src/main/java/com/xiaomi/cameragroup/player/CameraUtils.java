/*
 * Process-wide static helpers for the camera player. They hold the Application and an injected API
 * bridge, load native libraries and initialise the TutkCamera and SyvoLinUtil helpers once, and
 * open or close the picture-in-picture camera window. setApplication must run before init, since
 * init passes the stored application on. init and uninit toggle isInited, so calling init after
 * uninit runs the whole setup again.
 */
package com.xiaomi.cameragroup.player;

import android.app.Application;
import android.content.Context;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.Surface;

import com.tutk.IOTC.TutkCamera;
import com.xiaomi.smarthome.camera.CameraPipWindowManager;
import com.xiaomi.smarthome.camera.utils.YiCameraAppUtil;
import com.xiaomi.smarthome.core.device.DeviceManager;
import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;
import com.xiaomi.smarthome.device.Device;
import com.syvolin.camera.util.SyvoLinUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class CameraUtils {
    public static final String MODEL = "yunyi.camera.v1";
    private static final String TAG = "CameraUtils";
    static Application application;
    private static boolean isInited;
    static CallSmartHomeApi smartHomeApi;

    /**
     * Bridge supplied by the host through setCallSmartHomeApi; results come back through Callback.
     */
    public static interface CallSmartHomeApi {
        void call(String path, String method, JSONObject params, Callback callback);
    }

    public static interface Callback {
        void onFailure(int code, String message);

        void onSuccess(JSONObject result);
    }

    private CameraUtils() {
    }

    public static CallSmartHomeApi callSmartHomeApi() {
        return smartHomeApi;
    }

    /**
     * Closes the window opened by openMiniCamera, matched by the shared tag "camera_voice".
     */
    public static void closeMiniCamera(Context context, Device device, Surface surface, Messenger messenger) {
        CameraPipWindowManager.getInstance().closeCameraPip("camera_voice");
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static void init() {
        if (!isInited) {
            loadSo();
            TutkCamera.init();
            SyvoLinUtil.init(application);
            isInited = true;
        }
    }

    private static void loadSo() {
        // Each library is loaded on its own; a failure is logged and the loop goes on, so one
        // missing library does not stop the rest from loading.
        for (String name : new ArrayList<>(Arrays.asList(new String[]{"miio_VoAACEncoder", "stlport_shared", "miio_audioproc", "anativehelper", "asp", "miio_glnkio", "miio_videodraw", "miio_videodecoder", "miio_yuvrgb", "miio_webrtc_vad", "miio_webrtc_ns", "miio_webrtc_agc", "aac_codec"}))) {
            try {
                System.loadLibrary(name);
            } catch (Throwable th) {
                SmartHomeLog.e(TAG, "loadSo: ", th);
            }
        }
    }

    /**
     * Uses the device manager's current record for the did rather than the passed object, and does
     * nothing if that record is unknown. Errors from opening the window are printed and swallowed.
     */
    public static void openMiniCamera(Context context, Device device, Surface surface, Messenger messenger) {
        if (device != null) {
            Device currentDevice = DeviceManager.getInstance().getDevice(device.getDid());
            if (currentDevice != null) {
                init();
                //只支持悬浮窗
                try {
                    if (!TextUtils.isEmpty(currentDevice.did)) {
                        YiCameraAppUtil.getInstance().startPipWindow(currentDevice.newDeviceStat(),"",1, "camera_voice");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }


            }
        }
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static void setCallSmartHomeApi(CallSmartHomeApi callSmartHomeApi) {
        smartHomeApi = callSmartHomeApi;
    }

    /**
     * Resets isInited, so the next init call runs the setup again.
     */
    public static void uninit() {
        TutkCamera.uninit();
        SyvoLinUtil.unint();
        isInited = false;
    }
}
