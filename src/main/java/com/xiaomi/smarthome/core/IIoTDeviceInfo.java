package com.xiaomi.smarthome.core;

/** The TV's own identity in the IoT cloud. */
public interface IIoTDeviceInfo {
    String getDeviceId();

    String getMiotDid();

    String getPartnerId();

    String getPlatformId();
}
