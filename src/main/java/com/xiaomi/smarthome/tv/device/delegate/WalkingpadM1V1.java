/*
 * Shows the state of the ksmb-m1v1 treadmill on its home tile. An online device with an abstract
 * device has its properties fetched asynchronously. The switch flag and run status then become a
 * label and an indicator background on the view's thread. The label is kept in a static field
 * shared by all instances. The tile always ends up with the fixed M1 icon after init and after
 * each updateInfo.
 */
package com.xiaomi.smarthome.tv.device.delegate;

import android.text.TextUtils;
import android.util.Log;

import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.mi.iot.common.error.IotError;
import com.mi.iot.common.exception.IotException;
import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_m1v1_1.KsmbM1V1WalkingPad;
import com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_m1v1_1.WalkingPadM1V1Service;
import com.xiaomi.smarthome.tv.ui.view.tab.DeviceTabView;

public class WalkingpadM1V1 extends BaseWalkingpad{

    public WalkingpadM1V1(DeviceTabView view, Device device, AbstractDevice abstractDevice) {
        super(view, device, abstractDevice);
    }

    /**
     * An offline device only triggers reportStatus(false). Otherwise the label is close_desc when
     * the switch is off, "running" when it is on and status equals WalkingPadM1V1Service BUSY's
     * value, and "stop" for any other status. For example, switch on with a non-BUSY status gives
     * "stop", while the indicator still shows "on" because it looks at the switch flag only.
     */
    private void showingText(boolean isRunning, int status, int step){
        if (!getDevice().isOnline()) {
            reportStatus(false);
            return;
        }
        String text = "";
        if (isRunning) {
            if (status == WalkingPadM1V1Service.Status.BUSY.getValue()) {
                text = getResources().getString(R.string.walking_pad_detail_view_content_status_running);
            } else {
                text = getResources().getString(R.string.walking_pad_detail_view_content_status_stop);
            }
        } else {
            text = getResources().getString(R.string.close_desc);
        }
        mLastM1Status = text;
        // The indicator is painted only when the view's tag equals this device's did, so a view
        // tagged for another device stays as it is.
        if (getView().getTag() != null && TextUtils.equals(getDevice().getDid(), getView().getTag().toString())) {
            if (getDevice().isOnline) {
                if (isRunning) {
                    getView().mStateIndicator.setBackgroundResource(R.drawable.device_state_bg_on_bg);
                } else {
                    getView().mStateIndicator.setBackgroundResource(R.drawable.device_state_bg_off_bg);
                }
            } else {
                getView().mStateIndicator.setBackgroundResource(R.drawable.device_state_bg_offline_bg);
            }
        }

        SmartHomeLog.e("status", "text2:" + text);
    }

    @Override
    protected void applyStatus() {
        // No abstract device means no service to call, so the method returns without reporting
        // anything.
        if (mAbstractDevice == null) {
            return;
        }

        // Offline devices are reported without a network query.
        if (getDevice() != null && !getDevice().isOnline()) {
            reportStatus(false);
            return;
        }
        switch (getType()){
            // Only this treadmill type string is handled; any other type is a no-op.
            case "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1v1:1":
                try {
                    ((KsmbM1V1WalkingPad)mAbstractDevice).mWalkingPadM1Service.getProperties(new WalkingPadM1V1Service.GetPropertiesCompletedHandler() {
                        @Override
                        public void onSucceed(WalkingPadM1V1Service.KsmbM1V1Data data) {
                            // Results for an invalid delegate are dropped. UI work is posted to
                            // the view's thread, and the view is checked again there.
                            if (!isValid()) {
                                return;
                            }
                            getView().post(() -> {
                                if (getView() != null) {
                                    showTreadmillData(data);
                                }
                            });
                        }

                        @Override
                        public void onFailed(final IotError error) {
                            SmartHomeLog.e("WalkingpadM1V1", "error: " + error.getMessage());
                        }

                        // Reports online before deriving the label; showingText reports offline
                        // afterwards if the device dropped offline in between.
                        private void showTreadmillData(WalkingPadM1V1Service.KsmbM1V1Data data) {
                            reportStatus(true);
                            showingText(data.mSwitchStatus, data.mStatus.getValue(), data.mStep);
                        }
                    });
                } catch (IotException e) {
                    // Only IotException is caught; a failed cast is not.
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void init() {
        Log.e("WalkingpadM1V1", "mLastM1Status: " + mLastM1Status);
        Log.e("WalkingpadM1V1", "M1 tag: " + getView().getTag());
        super.init();
        // Applied after super.init so this drawable is the last icon set.
        getView().icon.setImageResource(R.drawable.ic_walkingpad_m1_icon);
    }

    /**
     * Shared by all instances. It holds the most recent label, stays null until one is computed,
     * and is used only by the init log.
     */
    private static String mLastM1Status;

    private static final String TAG = "WalkingpadM1V1";

    @Override
    public void updateInfo() {
        super.updateInfo();
        // Reapplied after super.updateInfo so the M1 icon is the last one set on a refresh.
        getView().icon.setImageResource(R.drawable.ic_walkingpad_m1_icon);
    }
}
