/*
 * Shows the state of the ksmb-v3 walking pad on its home tile. It fetches the pad's properties
 * asynchronously and decides whether it is running from the switch, the run status and whether the
 * step count is still changing. The last step count per did, and the time it last changed, live in
 * static maps on WalkingPadV3DetailView, so that view and every instance here share them. The
 * derived label goes into a static field read only by logging.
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
import com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_v3.KsmbV3WalkingPad;
import com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_v3.WalkingPadV3Service;
import com.xiaomi.smarthome.tv.device.delegate2.WalkingPadV3DetailView;
import com.xiaomi.smarthome.tv.ui.view.tab.DeviceTabView;

public class Walkingpadv2 extends BaseWalkingpad{

    public Walkingpadv2(DeviceTabView view, Device device, AbstractDevice abstractDevice) {
        super(view, device, abstractDevice);
    }

    /**
     * An offline device only triggers reportStatus(false), and its step history is left untouched.
     */
    private void showingText(boolean isRunning, int status, int step){
        if (!getDevice().isOnline()) {
            reportStatus(false);
            return;
        }
        // A did with no stored step gets -1 for both step and time, so a normal step count never
        // equals it and the first sample reads as running.
        Integer lastStep = WalkingPadV3DetailView.sLastStepCountMap.get(getDevice().did);
        Long lastStepTimestamp = WalkingPadV3DetailView.sLastStepTimestampMap.get(getDevice().did);
        if (lastStep == null) {
            lastStep = -1;
            lastStepTimestamp = -1L;
        }
        // A stored step with no timestamp makes the time check always pass: now minus -1 is far
        // above 10 000 ms, so an unchanged step reads as stopped at once.
        if (lastStepTimestamp == null) {
            lastStepTimestamp = -1L;
        }
        String text = "";
        if (isRunning) {
            // Example: step 120 was stored at time T. A BUSY sample with step 120 at T+12 000
            // gives 12 000 ≥ 10 000, so the label is "stop"; the same sample at T+4 000 gives
            // "running". A non-BUSY status always reads as stopped, and a switch that is off gives
            // close_desc.
            if (status == WalkingPadV3Service.Status.BUSY.getValue()) {
                // Step count unchanged for 10 seconds: the pad is treated as stopped
                if (lastStep == step && System.currentTimeMillis() - lastStepTimestamp >= 10_000) {
                    text = getResources().getString(R.string.walking_pad_detail_view_content_status_stop);
                } else {
                    text = getResources().getString(R.string.walking_pad_detail_view_content_status_running);
                }
            } else {
                text = getResources().getString(R.string.walking_pad_detail_view_content_status_stop);
            }
        } else {
            text = getResources().getString(R.string.close_desc);
        }
        mLastV2Status = text;
        // The indicator follows the switch flag alone and is painted only when the view's tag
        // equals this device's did.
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
        // Written only when the step changes, so the timestamp marks the last change rather than
        // the last sample. Writing it on every sample would reset the 10-second window and the pad
        // could never show as stopped.
        if (lastStep != step) {
            WalkingPadV3DetailView.sLastStepCountMap.put(getDevice().did, step);
            WalkingPadV3DetailView.sLastStepTimestampMap.put(getDevice().did, System.currentTimeMillis());
        }
    }

    @Override
    protected void applyStatus() {
        // Without an abstract device nothing is queried or reported.
        if (mAbstractDevice == null) {
            return;
        }

        // Offline devices are reported without a query.
        if (getDevice() != null && !getDevice().isOnline()) {
            reportStatus(false);
            return;
        }
        switch (getType()){
            // Only this walking-pad type string is handled; other types do nothing.
            case "urn:miot-spec-v2:device:walking-pad:0000A02F:ksmb-v3:1":
                try {
                    ((KsmbV3WalkingPad)mAbstractDevice).mWalkingPadV3Service.getProperties(new WalkingPadV3Service.GetPropertiesCompletedHandler() {
                        @Override
                        public void onSucceed(Boolean status, WalkingPadV3Service.Status state, Double distance, WalkingPadV3Service.Mode workingMode, Integer calorie, Integer time, Integer step, Integer spm) {
                            // Late results for an invalid delegate are dropped, and the UI work is
                            // posted to the view's thread with the view checked again.
                            if (!isValid()) {
                                return;
                            }
                            getView().post(() -> {
                                if (getView() != null) {
                                    showTreadmillData(status, state, step);
                                }
                            });
                        }

                        @Override
                        public void onFailed(final IotError error) {
                            SmartHomeLog.e("Walkingpad", "error: " + error.getMessage());
                        }

                        // reportStatus(true) comes first; showingText may follow with
                        // reportStatus(false) if the device has gone offline.
                        private void showTreadmillData(Boolean status, WalkingPadV3Service.Status state, Integer step) {
                            reportStatus(true);
                            showingText(status, state.getValue(), step);
                        }
                    });
                } catch (IotException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void init() {
        Log.e("tvdev", "mLastV2Status: " + mLastV2Status);
        Log.e("tvdev9", "v3 tag: " + getView().getTag());
        super.init();
    }

    /**
     * Static and shared by every instance. It holds the last label, stays null until the first
     * one, and is read only in the init log.
     */
    private static String mLastV2Status;

    @Override
    public void updateInfo() {
        super.updateInfo();
    }
}
