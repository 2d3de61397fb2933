/*
 * Base for camera activities. onCreate gets the device did from the "did" extra or
 * EXTRA_DEVICE_DID, builds mDeviceStat, and finishes before the subclass hook doCreate if either
 * is missing. The static count tracks activities that passed those checks, and
 * VelvavioCameraDevice.releaseDevice runs when the last of them is destroyed. Messages go through
 * a handler that holds the activity weakly, and the startActivity overrides pass the did and IS_V4
 * on so the next screen resolves the same device.
 */
package com.xiaomi.smarthome.camera.miss.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.smarthome.miio.TitleBarUtil;
import com.xiaomi.smarthome.camera.miss.player.VelvavioCameraDevice;
import com.xiaomi.smarthome.camera.miss.wrapper.MissCameraPlayWrapper;
import com.xiaomi.smarthome.core.device.DeviceManager;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.tv.baselib.BaseActivity;

import java.lang.ref.WeakReference;

public abstract class CameraBaseActivity extends BaseActivity {
    /**
     * Number of live instances that got past the onCreate checks.
     */
    public static int count;
    public static final String EXTRA_DEVICE_DID = "extra_device_did";
    public static final String EXTRA_DEVICE_MODEL = "extra_device_model";

    public static final String IS_V4 = "is_v4";

    protected DeviceStat mDeviceStat;
    protected boolean mIsResumed = false;
    protected MissCameraPlayWrapper mCameraPlayWrapper;
    public Handler mHandler;
    public String mDid = "";
    protected boolean isV4;
    /**
     * Makes each instance decrement count at most once, and only if it incremented it; an activity
     * that finishes early in onCreate never touches count.
     */
    private boolean mCounted = false;

    protected boolean mDeviceIsVerified = true;
    public static final int ACTIVITY_REQUEST_VERIFY_PINCODE = 9999;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the pin-code screen finishes this activity; any other result marks the device
        // verified.
        if (ACTIVITY_REQUEST_VERIFY_PINCODE == requestCode) {
            if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            } else {
                mDeviceIsVerified = true;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarUtil.enableTranslucentStatus(this);
        mHandler = new ActivityHandler(this);
        // The "did" extra wins; EXTRA_DEVICE_DID is read only when it is null or empty.
        mDid = getIntent().getStringExtra("did");
        if (TextUtils.isEmpty(mDid)) {
            mDid = getIntent().getStringExtra(EXTRA_DEVICE_DID);
        }
        isV4 = getIntent().getBooleanExtra(IS_V4, false);
        // Finishes before doCreate when no did extra is given or the device is unknown, so
        // subclasses can rely on mDid and mDeviceStat in doCreate.
        if (TextUtils.isEmpty(mDid)) {
            finish();
            return;
        }

        // The device is looked up only if mDeviceStat is not already set.
        if (mDeviceStat == null) {
            Device device = DeviceManager.getInstance().getDeviceByDid(mDid);
            if (device != null) {
                mDeviceStat = device.newDeviceStat();
            }
        }
        if (mDeviceStat == null) {
            finish();
            return;
        }
        count += 1;
        mCounted = true;
        doCreate(savedInstanceState);
    }

    protected void doCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCounted) {
            mCounted = false;
            count -= 1;
            // Example: with two activities open, count is 2; closing one leaves 1 and releases
            // nothing; closing the other reaches 0 and calls releaseDevice.
            if (count == 0) {
                VelvavioCameraDevice.releaseDevice();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsResumed = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops every pending message and posted runnable, including those from runMainThread, so
        // none run after the activity stops.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * A static nested class with a weak reference, so queued messages do not keep a destroyed
     * activity alive. Messages are dropped once the activity is gone or finishing.
     */
    private static class ActivityHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (mRefActivity != null) {
                CameraBaseActivity activity = mRefActivity.get();
                if (activity != null && !activity.isFinishing()) {
                    activity.handleMessage(msg);
                }
            }
        }

        WeakReference<CameraBaseActivity> mRefActivity;

        private ActivityHandler(CameraBaseActivity activity) {
            mRefActivity = new WeakReference<CameraBaseActivity>(activity);
        }
    }

    public void handleMessage(Message msg) {

    }

    /**
     * The runnable is dropped if the activity is not resumed when posted or when run; the second
     * check covers a pause in between.
     */
    public void runMainThread(final Runnable runnable) {
        if (mIsResumed) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mIsResumed) {
                        runnable.run();
                    }
                }
            });
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Overwrites any did or IS_V4 extra the caller set with this activity's values.
        intent.putExtra(EXTRA_DEVICE_DID, mDid);
        intent.putExtra(IS_V4, isV4);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        intent.putExtra(EXTRA_DEVICE_DID, mDid);
        intent.putExtra(IS_V4, isV4);
        super.startActivityForResult(intent, requestCode);
    }

    public Activity activity() {
        return this;
    }


}
