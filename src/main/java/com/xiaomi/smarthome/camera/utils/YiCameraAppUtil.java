package com.xiaomi.smarthome.camera.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.weltelor.camera.R;
import com.xiaomi.smarthome.camera.config.DeviceModelManager;
import com.xiaomi.smarthome.camera.doorbell.DoorbellFloatWindowManager;
import com.xiaomi.smarthome.camera.service.CameraPipWindowService;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.api.DeviceStat;

/**
 * The camera area's hold on the application: its context and main-thread handler (set by
 * App.onCreate), and the start of the picture-in-picture / doorbell window service.
 */
public class YiCameraAppUtil {
    private static final String TAG = "YiCameraAppUtil";
    private static final YiCameraAppUtil INSTANCE = new YiCameraAppUtil();

    private Context mAppContext;
    private Handler mGlobalHandler;

    private YiCameraAppUtil() {
    }

    public static YiCameraAppUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context, Handler handler) {
        mAppContext = context.getApplicationContext();
        mGlobalHandler = handler;
    }

    public Context getAppContext() {
        return mAppContext;
    }

    public Handler getGlobalHandler() {
        if (mGlobalHandler == null) {
            mGlobalHandler = new Handler(Looper.getMainLooper());
        }
        return mGlobalHandler;
    }

    /** Whether this app may draw the floating camera window over others. */
    public static boolean checkFloatPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /** The power-off text: doorbells say the doorbell is off, other cameras the camera. */
    public String getCameraPowerOffTips(String model) {
        if (DeviceModelManager.getInstance().isDoorRingDevice(model)) {
            return mAppContext.getString(R.string.doorring_power_off);
        }
        return mAppContext.getString(R.string.camera_power_off);
    }

    /** Opens a camera (type 1) or doorbell (type 2) window through CameraPipWindowService. */
    public void startPipWindow(DeviceStat stat, String traceId, int type, String source) {
        startPipWindow(stat, traceId, type, source, null, 0L);
    }

    public void startPipWindow(DeviceStat stat, String traceId, int type, String source, String timestamp, long receiverTime) {
        if (stat == null || mAppContext == null) {
            return;
        }
        Intent intent = new Intent(mAppContext, CameraPipWindowService.class);
        intent.putExtra(CameraPipWindowService.DEVICE_STAT, (Parcelable) stat);
        intent.putExtra(CameraPipWindowService.DEVICE_TYPE, type);
        intent.putExtra(CameraPipWindowService.DEVICE_SOURCE, source);
        intent.putExtra(CameraPipWindowService.DEVICE_TRACE_ID, traceId);
        intent.putExtra(CameraPipWindowService.DOORBELL_TIMESTAMP, timestamp);
        intent.putExtra(CameraPipWindowService.DOORBELL_RECEIVER_TIME, receiverTime);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mAppContext.startForegroundService(intent);
            } else {
                mAppContext.startService(intent);
            }
        } catch (Exception e) {
            Log.e(TAG, "startPipWindow", e);
        }
    }

    /**
     * A camera event from another device (IDM "act_camera_linkage", extras did / timeStamp /
     * traceId): pops up the camera's window as a camera-type doorbell window, which rings no chime.
     */
    public void receiveCameraAction(Intent intent, long receiverTime) {
        if (intent == null) {
            return;
        }
        String did = intent.getStringExtra("did");
        if (TextUtils.isEmpty(did)) {
            return;
        }
        Device device = SmartHomeClient.getDeviceManager().getDeviceByDid(did);
        if (device == null) {
            Log.e(TAG, "receiveCameraAction: unknown did " + did);
            return;
        }
        startPipWindow(device.newDeviceStat(), intent.getStringExtra("traceId"), CameraPipWindowService.TYPE_PIP_DOORBELL,
                DoorbellFloatWindowManager.CAMERA_TYPE, intent.getStringExtra("timeStamp"), receiverTime);
    }
}
