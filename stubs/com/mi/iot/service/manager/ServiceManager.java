// Stand-in for the MIoT spec SDK's service manager (an outside SDK no registry serves): the
// registry of device types by spec URN and the access point to the controller.
package com.mi.iot.service.manager;

import android.content.Context;

import com.mi.iot.common.abstractdevice.DeviceType;
import com.mi.iot.common.urn.UrnType;

import java.util.HashMap;
import java.util.Map;

public class ServiceManager {
    private static final ServiceManager sInstance = new ServiceManager();

    private final Map<String, DeviceType> mDeviceTypes = new HashMap<>();
    private Context mContext;

    public static ServiceManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    public synchronized void addDeviceType(DeviceType deviceType) {
        if (deviceType != null && deviceType.getType() != null) {
            mDeviceTypes.put(deviceType.getType().toString(), deviceType);
        }
    }

    /** Looks the type up by its full URN; null when not registered. */
    public synchronized DeviceType getDeviceType(UrnType urnType) {
        return urnType == null ? null : mDeviceTypes.get(urnType.toString());
    }

    public ISpecCtrlManager getControllerManager() {
        return SpecControllerManager.getInstance(mContext);
    }
}
