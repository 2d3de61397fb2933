package com.xiaomi.miot.support.ui;

import android.view.View;

import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.frame.AsyncCallback;

/** What a device card view asks of its host: open the device's page, or switch it on or off. */
public interface DeviceOperator {
    void onDevicePageShow(View v, Device device);

    void onDeviceSwitch(String did, boolean check, AsyncCallback callback);
}
