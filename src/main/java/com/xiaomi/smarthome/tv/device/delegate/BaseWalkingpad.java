/*
 * Base for walking-pad and treadmill tiles: it fills the tab's icon, name, room and state
 * indicator from the Device, and leaves the device-specific status display to subclasses through
 * applyStatus. init, which the DeviceOperation constructor calls, draws the tile through
 * updateInfo and records an open event. updateInfo and refreshStatus call applyStatus only while
 * the device is online; otherwise updateInfo reports an offline status. Enter and long Enter open
 * DeviceDetailActivity for four listed spec URNs, and both consume the key for any type.
 */
package com.xiaomi.smarthome.tv.device.delegate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.core.helper.RoomParser;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;
import com.xiaomi.smarthome.tv.ui.DeviceDetailActivity;
import com.xiaomi.smarthome.tv.ui.view.tab.DeviceTabView;

public abstract class BaseWalkingpad extends DeviceOperation {

    protected static final String TAG = "Walkingpad";

    public BaseWalkingpad(DeviceTabView mDeviceTabView, Device mDevice, AbstractDevice mAbstractDevice) {
        super(mDeviceTabView, mDevice, mAbstractDevice);
    }

    /**
     * Subclasses draw the device-specific status here; it is reached only after
     * getDevice().isOnline() returned true, from refreshStatus or updateInfo.
     */
    protected abstract void applyStatus();

    @Override
    protected void init() {
        // This runs inside the superclass constructor, so subclass field initialisers have not run
        // yet when updateInfo and applyStatus are called from here.
        super.init();
        updateInfo();
        // The open event is recorded only when a device is attached, keyed by its did and model.
        if (getDevice() != null) {
            StatHelper.recordOpenWalkingPadEvent(getDevice().getDid(), getDevice().getModel());
        }
    }

    @Override
    public boolean onEnterLongPress()
    {
        // getType returns the spec URN or an empty string, never null, so switching on it cannot
        // throw; an empty or unlisted URN falls to default and nothing opens.
        switch (getType())
        {
            case "urn:miot-spec-v2:device:walking-pad:0000A02F:ksmb-v3:1":
            case "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1v1:1":
            case "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1:2":
            case "urn:miot-spec-v2:device:walking-pad:0000A018:ksmb-v1:1":
                // The Device travels as an intent extra to the detail screen, and getContext() is
                // cast to Activity, so the tab view's context must be an Activity for the launch
                // to work.
                Intent intent=new Intent(getContext(), DeviceDetailActivity.class);
                intent.putExtra("device",getDevice());
                ((Activity)getContext()).startActivityForResult(intent,100);
                break;
            default:
                break;
        }
        // Returns true whatever the type, so the key is consumed even when no screen opens.
        return true;
    }

    @Override
    public boolean onEnterPress()
    {
        // Same four URNs and the same detail screen as the long press, so short and long Enter
        // behave alike.
        switch (getType())
        {
            case "urn:miot-spec-v2:device:walking-pad:0000A02F:ksmb-v3:1":
            case "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1v1:1":
            case "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1:2":
            case "urn:miot-spec-v2:device:walking-pad:0000A018:ksmb-v1:1":
                Intent intent=new Intent(getContext(), DeviceDetailActivity.class);
                intent.putExtra("device",getDevice());
                ((Activity)getContext()).startActivityForResult(intent,100);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void refreshStatus() {
        if (getDevice().isOnline())
            applyStatus();
    }

    @Override
    public void updateInfo()
    {
        super.updateInfo();
        getView().icon.setImageResource(R.drawable.walkingpad_icon);
        getView().name.setText(getDevice().getName());
        getView().position.setText(RoomParser.parse(getDevice().getDid()));
        if (getDevice().isOnline())
        {
            getView().name.setTextColor(Color.WHITE);
            // With the slide button shown, the indicator follows the on/off state; without it, an
            // online device always shows the on background.
            boolean showSwitchBtn=getDevice().isShowSlideButton();
            if (showSwitchBtn)
            {
                boolean isOpen=getDevice().getCurrentStatus();
                if (isOpen)
                {
                    getView().mStateIndicator.setBackgroundResource(R.drawable.device_state_bg_on_bg);
                }
                else
                {
                    getView().mStateIndicator.setBackgroundResource(R.drawable.device_state_bg_off_bg);
                }
            }
            else
            {
                getView().mStateIndicator.setBackgroundResource(R.drawable.device_state_bg_on_bg);
            }
            getView().icon.setAlpha(1.0f);
        } else
        {
            // Offline tiles are dimmed to 40% icon alpha with a semi-transparent name and the
            // offline indicator.
            getView().icon.setAlpha(0.4f);
            getView().name.setTextColor(getResources().getColor(R.color.white_60_transparent));
            getView().mStateIndicator.setBackgroundResource(R.drawable.device_state_bg_offline_bg);
        }
        // Offline devices report false, which stores the status and posts a deselection of icon
        // and position; online devices go to applyStatus instead of reporting here.
        if (!getDevice().isOnline())
        {
            reportStatus(false);
            return;
        }
        else
        {
            applyStatus();
        }
    }


}
