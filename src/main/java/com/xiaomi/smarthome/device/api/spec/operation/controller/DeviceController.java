package com.xiaomi.smarthome.device.api.spec.operation.controller;

import com.xiaomi.smarthome.device.api.spec.instance.SpecDevice;

/** A spec device's controller as a plugin gets it: the device's did and its spec instance. */
public class DeviceController {
    private final String mDid;
    private final SpecDevice mSpecDevice;

    public DeviceController(String did, SpecDevice specDevice) {
        mDid = did;
        mSpecDevice = specDevice;
    }

    public String getDid() {
        return mDid;
    }

    public SpecDevice getSpecDevice() {
        return mSpecDevice;
    }
}
