/*
 * Shows the detail screen for one walking-pad or treadmill device passed as the "device"
 * parcelable extra. onCreate picks a DeviceOperation2 implementation from the device's spec URN
 * and keeps it in mDeviceOp. Key handlers forward D-pad presses and releases to it, and the
 * lifecycle callbacks pause, refresh, resume, stop and destroy it. onResume first requires a
 * login, then cloud authorization; the authorization request uses request code 1, which
 * onActivityResult handles. After each pause, a status-update broadcast carrying the device's did
 * is sent.
 */
package com.xiaomi.smarthome.tv.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;
import com.xiaomi.smarthome.tv.core.login.AccountHelper;
import com.xiaomi.smarthome.tv.device.delegate2.DeviceOperation2;
import com.xiaomi.smarthome.tv.device.delegate2.WalkingPadM1DetailView;
import com.xiaomi.smarthome.tv.device.delegate2.WalkingPadM1V1DetailView;
import com.xiaomi.smarthome.tv.device.delegate2.WalkingPadV1DetailView;
import com.xiaomi.smarthome.tv.device.delegate2.WalkingPadV3DetailView;

public class DeviceDetailActivity extends TVCommonActivity {
    private static final String TAG = "DeviceDetailActivity";
    /**
     * Stays null when the extra is missing, the URN is unsupported, or IotHelper returns no
     * AbstractDevice.
     */
    private DeviceOperation2 mDeviceOp;
    /**
     * Starts false so the first onResume after creation skips refreshStatus; onPause sets it, so
     * every later resume refreshes.
     */
    boolean canRefresh = false;

    private void initWalkingPad(Device device, AbstractDevice abstractDevice){
        mDeviceOp = new WalkingPadV1DetailView(this,device, abstractDevice);
    }

    private void initWalkingPadM1(Device device, AbstractDevice abstractDevice){
        mDeviceOp = new WalkingPadM1DetailView(this,device,abstractDevice);
    }

    private void initWalkingPadM1V1(Device device, AbstractDevice abstractDevice){
        mDeviceOp = new WalkingPadM1V1DetailView(this,device,abstractDevice);
    }

    /**
     * Creates the V3 detail view; onCreate chooses it for the ksmb-v3 URN.
     */
    private void initWalkingPadV2(Device device, AbstractDevice abstractDevice){
        mDeviceOp = new WalkingPadV3DetailView(this,device,abstractDevice);
    }

    /**
     * Handles only request code 1, the cloud-authorization request from onResume: RESULT_OK
     * finishes this activity, and any other result ends the whole process with exit code -1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Log.d(TAG, "Set account other success, Sync after auth.");
                finish();
            } else {
                System.exit(-1);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Device device = null;
        try{
            // Any exception while reading the extra is swallowed, leaving device null so it takes
            // the missing-device path below.
            device = getIntent().getParcelableExtra("device");
        }catch (Exception e){}
        // The spec URN is what selects the detail view, so a device without one is rejected too.
        if (device == null || device.getSpecUrn() == null){
            Log.d(TAG, "device is null!");
            finish();
            return;
        }
        String specType = device.getSpecUrn();

            AbstractDevice abstractDevice;
            // Each supported URN first translates the device to an AbstractDevice; if that returns
            // null, no view is created, mDeviceOp stays null and the activity remains open without
            // a controller.
            switch (specType) {
                case "urn:miot-spec-v2:device:walking-pad:0000A018:ksmb-v1:1":
                    abstractDevice = IotHelper.translateAbstractDevice(device);
                    if (abstractDevice != null) {
                        initWalkingPad(device, abstractDevice);
                    }
                    break;
                case "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1:2":
                    abstractDevice = IotHelper.translateAbstractDevice(device);
                    if (abstractDevice != null) {
                        initWalkingPadM1(device, abstractDevice);
                    }
                    break;
                case "urn:miot-spec-v2:device:walking-pad:0000A02F:ksmb-v3:1":
                    abstractDevice = IotHelper.translateAbstractDevice(device);
                    if (abstractDevice != null) {
                        initWalkingPadV2(device, abstractDevice);
                    }
                    break;
                case "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1v1:1":
                    abstractDevice = IotHelper.translateAbstractDevice(device);
                    if (abstractDevice != null) {
                        initWalkingPadM1V1(device, abstractDevice);
                    }
                    break;
                // An unsupported URN finishes the activity, but execution still continues to the
                // setLayout call below.
                default:
                    Log.d(TAG, "error type: %s" + device.getSpecUrn());
                    finish();
                    break;
            }
        // Stretches the window to fill the screen in both directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDeviceOp != null) {
            mDeviceOp.destroy();
        }
        // Clearing the reference makes any later null checks skip the destroyed controller.
        mDeviceOp = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // ENTER is consumed and tracked so that holding it reaches onKeyLongPress; it is never
        // forwarded to the controller.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // Start tracking so that a long press can be detected
            event.startTracking();

            return true;
        }else if(keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK){

        }else if(mDeviceOp == null){

        }else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
            // Each of the four D-pad directions is forwarded to the controller, whose return value
            // decides whether the event counts as consumed.
            return mDeviceOp.onDPadLeftPress();
        }else if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
            return mDeviceOp.onDPadUpPress();
        }else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
            return mDeviceOp.onDPadRightPress();
        }else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
            return mDeviceOp.onDPadDownPress();
        }

        // Reached for MENU and BACK, for any key while mDeviceOp is null, and for keys other than
        // ENTER and the four D-pad directions.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Consumes the long press of ENTER that tracking in onKeyDown made possible.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Without the canceled-long-press flag, a normal ENTER release is consumed; with the flag
        // set, releasing left or right calls the controller's matching unpressed method.
        if ((event.getFlags() & KeyEvent.FLAG_CANCELED_LONG_PRESS) == 0x00000000) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                return true;
            }
        } else {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                mDeviceOp.onDPadLeftUnpressed();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                mDeviceOp.onDPadRightUnpressed();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with recordPageStart in onResume, using the canonical class name as the page key.
        StatHelper.recordPageEnd(this, getClass().getCanonicalName());

        // Marks the pause so the next onResume refreshes the device status.
        canRefresh = true;
        if(mDeviceOp != null){
            mDeviceOp.pause();
            // 广播设备状态更新
            Intent dataIntent = new Intent("action:device status update");
            // The receiver finds the device through its did, stored under the prop:did extra.
            dataIntent.putExtra("prop:did", mDeviceOp.getDevice().getDid());
            sendBroadcast(dataIntent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        StatHelper.recordPageStart(this, getClass().getCanonicalName());
        // A logged-out user has the activity stack cleared by popAllActivity, and LoginActivity
        // then opens with no transition animation; nothing else in onResume runs.
        if (!AccountHelper.isLogin()) {
            popAllActivity(this);
            finish();
            startActivity(new Intent(this, LoginActivity.class));
            overridePendingTransition(0,0);
            return;
        }
        if (!AccountHelper.checkMiTVCloudStatus()) {
            // 尝试获取授权
            Intent intent = new Intent("com.xiaomi.account.action.CLOUD_OPEN");
            intent.putExtra("extra_account_login_desc", getResources().getString(R.string.cloud_auth_dlg_desc_txt));
            // Request code 1 routes the result to onActivityResult; returning here means the
            // controller is not resumed while authorization is pending.
            startActivityForResult(intent, 1);
            return;
        }

        if(mDeviceOp != null){
            if(canRefresh){
                mDeviceOp.refreshStatus();
                SmartHomeLog.e("DeviceDetailActivity","refresh on resume");
            }
            // Called on every resume that has a controller, after the refresh when one is due.
            mDeviceOp.resume();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if(mDeviceOp != null){
            // Only stops the controller; it is released later, in onDestroy.
            mDeviceOp.stop();
        }
    }
}
