// Stand-in for the MIoT spec SDK's AbstractDevice (an outside SDK no registry serves): the base of
// the app's typed device wrappers, holding the parsed spec Device. Subclasses write their own Parcel
// form and CREATOR.
package com.mi.iot.common.abstractdevice;

import android.os.Parcelable;

import com.mi.iot.common.instance.Device;

public abstract class AbstractDevice implements Parcelable {
    protected Device mDevice;

    public AbstractDevice() {
    }

    public AbstractDevice(Device device) {
        this.mDevice = device;
    }

    public Device getDevice() {
        return mDevice;
    }

    public String getDeviceId() {
        return mDevice == null ? null : mDevice.getDeviceId();
    }

    public boolean isOnline() {
        return mDevice != null && mDevice.isOnline();
    }
}
