/*
 * Shows the live switch state of one walking-pad type on its home tile. applyStatus asks the pad's
 * service for its switch status asynchronously. The result is applied on the view's thread, where
 * it colours the state indicator and is stored in a static field shared by every instance. init
 * and updateInfo add logging at most and leave the rest to BaseWalkingpad.
 */
package com.xiaomi.smarthome.tv.device.delegate;

import android.text.TextUtils;
import android.util.Log;

import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.mi.iot.common.error.IotError;
import com.mi.iot.common.handler.CommonHandler;
import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_v1.KsmbV1WalkingPad;
import com.xiaomi.smarthome.tv.ui.view.tab.DeviceTabView;

public class Walkingpad extends BaseWalkingpad{

    /**
     * Static, so every Walkingpad instance shares it. It holds the last switch status any of them
     * received, stays null until the first successful query, and is read only by the log in init.
     */
    private static Boolean mLastV1Status;

    public Walkingpad(DeviceTabView view, Device device, AbstractDevice abstractDevice) {
        super(view, device, abstractDevice);
    }

    @Override
    protected void applyStatus() {
        // Only the ksmb-v1 walking-pad type string is handled; any other type leaves the tile
        // untouched. The try catches any exception, including a failed cast of mAbstractDevice,
        // and only prints it.
        switch (getType()){
            case "urn:miot-spec-v2:device:walking-pad:0000A018:ksmb-v1:1":
                try {
                    ((KsmbV1WalkingPad)mAbstractDevice).mWalkingPadV1Service.getSwitchStatus(new CommonHandler<Boolean>() {
                        @Override
                        public void onSucceed(Boolean status) {
                            // Results that arrive after the delegate is no longer valid are
                            // dropped. post then moves the UI change onto the view's thread, and
                            // getView is checked again when the runnable runs.
                            if (!isValid()) {
                                return;
                            }
                            getView().post(() -> {
                                if (getView() != null) {
                                    showSwitchStatus(status);
                                }
                            });
                        }

                        @Override
                        public void onFailed(final IotError error) {
                            // On failure the indicator keeps whatever it showed before.
                            SmartHomeLog.e("Walkingpad", "error: " + error.getMessage());
                        }

                        // Marks the device as online first. The indicator is painted only when the
                        // view's tag equals this device's did, so a view tagged for another
                        // device, or not tagged, keeps its indicator. Offline devices get the
                        // offline background whatever the switch says.
                        private void showSwitchStatus(Boolean status) {
                            reportStatus(true);
                            if (getView().getTag() != null && TextUtils.equals(getDevice().getDid(), getView().getTag().toString())) {
                                if (getDevice().isOnline) {
                                    if (status) {
                                        getView().mStateIndicator.setBackgroundResource(R.drawable.device_state_bg_on_bg);
                                    } else {
                                        getView().mStateIndicator.setBackgroundResource(R.drawable.device_state_bg_off_bg);
                                    }
                                } else {
                                    getView().mStateIndicator.setBackgroundResource(R.drawable.device_state_bg_offline_bg);
                                }
                            }

                            // Recorded even when the tag check skipped painting.
                            mLastV1Status = status;

                            SmartHomeLog.e("status", "v1 status:" + status);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void updateInfo() {
        super.updateInfo();
    }

    @Override
    protected void init() {
        Log.e("tvdev", "mLastV1Status: " + mLastV1Status);
        Log.e("tvdev9", "v1 tag: " + getView().getTag());
        super.init();
    }
}
