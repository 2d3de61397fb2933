// Stand-in for the MIoT spec SDK's device factory (an outside SDK no registry serves): builds the
// wrapper registered for a device type by calling its public static create(Device).
package com.mi.iot.common.abstractdevice;

import android.util.Log;

import com.mi.iot.common.instance.Device;

import java.lang.reflect.Method;

public class AbstractDeviceFactory {
    private static final String TAG = "AbstractDeviceFactory";

    /** Returns null when the type has no class, the class has no create(Device), or create fails. */
    public static AbstractDevice createDevice(Device device, DeviceType deviceType) {
        if (device == null || deviceType == null || deviceType.getClazz() == null) {
            return null;
        }
        try {
            Method create = deviceType.getClazz().getMethod("create", Device.class);
            return (AbstractDevice) create.invoke(null, device);
        } catch (Exception e) {
            Log.e(TAG, "createDevice " + deviceType.getClazz().getName(), e);
            return null;
        }
    }
}
