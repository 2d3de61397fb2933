package com.xiaomi.smarthome.device;

import android.text.TextUtils;

/** Kinds of devices told apart by their did. */
public class DeviceFactory {
    /** Bluetooth devices are bound with a did of the form "blt.<n>.<id>". */
    public static boolean isBleDevice(Device device) {
        return device != null && !TextUtils.isEmpty(device.did) && device.did.startsWith("blt.");
    }
}
