/*
 * A bound service that receives camera commands as Messenger messages and drives
 * picture-in-picture and full-screen camera playback, and it also runs a periodic account check.
 * onBind wraps a single CameraHandler in a Messenger. Each incoming message is turned into a
 * Device list by extractDevices, and the handler's switch then opens or closes the mini camera,
 * starts or closes the full-screen player, or answers PIP-device queries. CameraHandler keeps the
 * surface, the reply messenger, the current PIP device and the query subscriber between messages,
 * so a CLOSE_PIP reuses what the last OPEN_PIP stored. Separately, onCreate starts a
 * self-rescheduling 2-second check loop that closes the walking pad float window and the camera
 * PIP when login or cloud status fails, and onDestroy stops it.
 */
package com.xiaomi.smarthome.tv;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Surface;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.xiaomi.cameragroup.player.CameraUtils;
import com.xiaomi.cameragroup.player.YiCamerasPlayerActivity;
import com.xiaomi.smarthome.camera.CameraPipWindowManager;
import com.xiaomi.smarthome.core.network.api.SmartHomeAppLog;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.stat.STAT;
import com.xiaomi.smarthome.tv.core.CoreApi;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;
import com.xiaomi.smarthome.tv.core.login.AccountHelper;
import com.xiaomi.smarthome.tv.device.walkingpad.WalkingPadHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraService extends Service {
    private static final String TAG = "CameraService";
    /**
     * Message.what codes. Codes with no case in CameraHandler, such as FOCUSED_DEVICE (5) and
     * RESPONSE_PIP_DEVICE (7), fall to its default branch. RESPONSE_PIP_DEVICE is only ever sent
     * outward, to the query subscriber.
     */
    public static final int OPEN_PIP = 1;
    public static final int CLOSE_PIP = 2;
    public static final int OPEN_FULLSCREEN = 3;
    public static final int CLOSE_FULLSCREEN = 4;
    public static final int FOCUSED_DEVICE = 5;
    public static final int QUERY_PIP_DEVICE = 6;
    public static final int RESPONSE_PIP_DEVICE = 7;
    public static final int STOP_QUERY_PIP_DEVICE = 8;
    /**
     * These keys are used both in incoming message data (flat Bundle or JSON objects) and in the
     * RESPONSE_PIP_DEVICE reply Bundle, so device fields travel under the same names in both
     * directions.
     */
    public static final String KEY_DEVICES = "devices";
    public static final String KEY_SURFACE = "surface";
    public static final String KEY_NAME = "name";
    public static final String KEY_MODEL = "model";
    public static final String KEY_DID = "did";
    public static final String KEY_CURRENT_FIRMWARE_VERSION = "current_firmware_version";
    /**
     * Created on the first onBind and reused by later binds, so every bound client talks to the
     * same CameraHandler and shares its fields.
     */
    Messenger mMessenger;

    /**
     * 定时检查账号状态
     */
    private Handler mCheckAccountHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 每个2秒检查1次账号状态，若账号异常，则关闭画中画摄像头和walkingPad悬浮窗
            Handler handler = mCheckAccountHandler;
            int DELAY_MILLS_CHECK_ACCOUNT_INTERVAL = 2000;
            // Rescheduling happens before the checks, so the loop keeps running after a failed
            // check has closed the windows. It ends only when onDestroy removes the pending
            // message.
            handler.sendEmptyMessageDelayed(0, DELAY_MILLS_CHECK_ACCOUNT_INTERVAL);
            boolean isSystemLogin = AccountHelper.isLogin();
            boolean isMiTVCloudStatusOpen = AccountHelper.checkMiTVCloudStatus();
            // Both checks must pass. If either is false, the code falls through to closing the
            // windows, for example when logged in but with cloud status closed.
            if (isSystemLogin && isMiTVCloudStatusOpen) {
                return;
            }
            SmartHomeAppLog.d(TAG, "account status fail, " +
                    "isSystemLogin/isMiTVCloudStatusOpen = " + isSystemLogin + "/" + isMiTVCloudStatusOpen
                    + ", close pip camera and walkingpad float window.");
            // 退出系统账号和服务还未开通状态下，需要检查walking pad状态
            WalkingPadHelper.closeWalkingPadFloatWindow();

            // The PIP is closed only when its switch is open. Both check results are passed on
            // along with the reason "camera_logout".
            if (CameraPipWindowManager.getInstance().isCameraPipSwitchOpen()) {
                CameraPipWindowManager.getInstance().closeCameraPip(CameraService.this,
                        isSystemLogin, isMiTVCloudStatusOpen, "camera_logout");
            }
        }
    };

    /**
     * Static, so it holds no reference to the service. Its fields live as long as the handler and
     * carry state from one message to the next.
     */
    static class CameraHandler extends Handler {
        Messenger messenger;

        Surface mSurface;
        Messenger mQueryMessenger = null; // 默认为空，且客户端主动发送“停止”消息时，也需要置空

        /**
         * Device currently shown in PIP. OPEN_PIP sets it, CLOSE_PIP and both full-screen cases
         * clear it, and QUERY_PIP_DEVICE reports it.
         */
        Device mCurPipDevice = null;

        /**
         * Does nothing when no subscriber is registered. A null device produces a
         * RESPONSE_PIP_DEVICE message with no data Bundle. A RemoteException is only printed, and
         * the subscriber stays registered.
         */
        private void reportCurrentPipDevice(Device device) {
            if (mQueryMessenger == null) {
                return;
            }
            Message msg = Message.obtain();
            msg.what = CameraService.RESPONSE_PIP_DEVICE;
            if (device != null) {
                Bundle bundle = new Bundle();
                bundle.putString(CameraService.KEY_NAME, device.getName());
                bundle.putString(CameraService.KEY_MODEL, device.getModel());
                bundle.putString(CameraService.KEY_DID, device.getDid());
                bundle.putString(CameraService.KEY_CURRENT_FIRMWARE_VERSION, device.getVersion());
                msg.setData(bundle);
            }

            try {
                mQueryMessenger.send(msg);
                return;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            SmartHomeAppLog.d(CameraService.TAG, "CameraHandler.handleMessage, msg.what: " + msg.what);
            // extractDevices always returns a list, possibly empty, so devices is never null here.
            // Messages without device keys, such as QUERY_PIP_DEVICE, give an empty list.
            List<Device> devices = CameraService.extractDevices(msg.getData());
            SmartHomeAppLog.i(CameraService.TAG, "CameraHandler.handleMessage, devices = "
                    + (devices == null ? "null" : devices.size()));

            // Only the first device is used by the PIP cases. It stays null when the message
            // carried no valid device.
            Device device = null;
            if (!devices.isEmpty()) {
                device = devices.get(0);
            }

            SmartHomeAppLog.i(CameraService.TAG, "CameraHandler.handleMessage, firstDevice = " + device);

            switch (msg.what) {
                case OPEN_PIP:
                    StatHelper.recordVoiceActionEvent("voice_camera_min");
                    STAT.mjtv.enter_app("app_voice");
                    // Any full-screen player is closed before the mini camera opens.
                    closeFullscreenPlayer();
                    // The surface and replyTo are stored because CLOSE_PIP does not carry them and
                    // reuses these values later.
                    this.mSurface = msg.getData().getParcelable(CameraService.KEY_SURFACE);
                    this.messenger = msg.replyTo;
                    mCurPipDevice = device;
                    CameraUtils.openMiniCamera(CoreApi.getAppContext(), mCurPipDevice,
                            mSurface, this.messenger);
                    reportCurrentPipDevice(mCurPipDevice);
                    break;
                case CLOSE_PIP:
                    StatHelper.recordVoiceActionEvent("voice_camera_close");
                    // This message supplies the device, while the surface and messenger come from
                    // the last OPEN_PIP. Both are still null if no OPEN_PIP has arrived yet.
                    CameraUtils.closeMiniCamera(CoreApi.getAppContext(), device,
                            mSurface, this.messenger);
                    mCurPipDevice = null;
                    reportCurrentPipDevice(null);
                    break;
                case OPEN_FULLSCREEN:
                    STAT.mjtv.enter_app("app_voice");
                    StatHelper.recordVoiceActionEvent("voice_camera_max");
                    mCurPipDevice = null;
                    SmartHomeAppLog.i(TAG, "CameraHandler.handleMessage, OPEN_FULLSCREEN(3), msg.replyTo = " + msg.replyTo);
                    // Full-screen playback receives the whole device list and this message's own
                    // replyTo, not the stored PIP messenger.
                    YiCamerasPlayerActivity.startPlay(CoreApi.getAppContext(), devices, true,
                            msg.replyTo, "voice");
                    break;
                case CLOSE_FULLSCREEN:
                    StatHelper.recordVoiceActionEvent("voice_camera_close");
                    mCurPipDevice = null;
                    reportCurrentPipDevice(null);
                    closeFullscreenPlayer();
                    break;
                case QUERY_PIP_DEVICE:
                    // Only one subscriber is kept, so a new query replaces the previous one. It
                    // gets the current PIP device, or an empty response, straight away.
                    this.mQueryMessenger = msg.replyTo;
                    reportCurrentPipDevice(mCurPipDevice);
                    break;
                case STOP_QUERY_PIP_DEVICE:
                    this.mQueryMessenger = null;
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }


    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this process can get it.
     */
    private static void closeFullscreenPlayer() {
        Intent intent = new Intent("com.xiaomi.camera.player.CLOSE_PLAYER");
        LocalBroadcastManager.getInstance(CoreApi.getAppContext()).sendBroadcast(intent);
    }

    /**
     * Name, model and did are required, and a null or empty value in any of them returns null so
     * callers skip the entry. The firmware version may be empty. Every device built here is marked
     * online.
     */
    static Device createDevice(String name, String model, String did, String currentFirmwareVersion) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(model) || TextUtils.isEmpty(did)) {
            return null;
        }
        Device device = new Device();
        device.setName(name);
        device.setModel(model);
        device.setDid(did);
        device.setVersion(currentFirmwareVersion);
        device.isOnline = true;
        SmartHomeAppLog.i(TAG, "createDevice, set isOnline = true! (" + device.getName() + ")");
        return device;
    }

    /**
     * A JSON string under "devices" takes priority over the flat keys. For example, the array
     * [{"name":"A","model":"m","did":"1"},{"name":"B"}] yields one device, because optString gives
     * "" for B's missing model and did. A JSON error partway through keeps the devices already
     * added.
     */
    static List<Device> extractDevices(Bundle bundle) {
        List<Device> devices = new ArrayList<>();
        if (bundle.containsKey(KEY_DEVICES)) {
            try {
                JSONArray jsonArray = new JSONArray(bundle.getString(KEY_DEVICES));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Device device = createDevice(
                            jsonObject.optString(KEY_NAME),
                            jsonObject.optString(KEY_MODEL),
                            jsonObject.optString(KEY_DID),
                            jsonObject.optString(KEY_CURRENT_FIRMWARE_VERSION));
                    if (device != null) {
                        devices.add(device);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Device device = createDevice(
                    bundle.getString(KEY_NAME),
                    bundle.getString(KEY_MODEL),
                    bundle.getString(KEY_DID),
                    bundle.getString(KEY_CURRENT_FIRMWARE_VERSION));
            if (device != null) {
                devices.add(device);
            }
        }
        return devices;
    }

    @Override
    public IBinder onBind(Intent intent) {
        SmartHomeAppLog.i(TAG, "CameraService onBind");
        // Built lazily on the first bind, then the same binder is returned on every later bind.
        if (mMessenger == null) {
            mMessenger = new Messenger(new CameraHandler());
        }
        return mMessenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SmartHomeAppLog.i(TAG, "CameraService onCreate");
        // The first account check runs 2 seconds after creation, and the handler then reschedules
        // itself.
        mCheckAccountHandler.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing every pending message breaks the self-rescheduling loop, so no check runs after
        // the service is destroyed.
        mCheckAccountHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRebind(Intent intent) {
        SmartHomeAppLog.i(TAG, "CameraService onRebind");
        super.onRebind(intent);
    }
}
