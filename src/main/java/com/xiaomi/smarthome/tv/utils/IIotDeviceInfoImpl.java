package com.xiaomi.smarthome.tv.utils;

import com.xiaomi.smarthome.core.IIoTDeviceInfo;

/**
 * The TV's identity for the client, as read by IotIdCoreUtil from the TV host service and the
 * TV system.
 */
public class IIotDeviceInfoImpl implements IIoTDeviceInfo {
    @Override
    public String getDeviceId() {
        return IotIdCoreUtil.getInstance().getMitvDeviceId();
    }

    @Override
    public String getMiotDid() {
        return IotIdCoreUtil.getInstance().getMiotDid();
    }

    @Override
    public String getPartnerId() {
        return IotIdCoreUtil.getInstance().getPartnerId();
    }

    @Override
    public String getPlatformId() {
        return IotIdCoreUtil.getInstance().getMitvPlatform();
    }
}
