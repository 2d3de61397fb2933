package com.xiaomi.smarthome.tv.core;

/** Build and device facts the app hands to the core (see BuildConfigUtils.BC). */
public interface IBuildConfig {
    String getAppVersion();

    String getChannel();

    String getDeviceId();

    String getDeviceModel();

    String getImei();

    String getImeiMd5();

    String getOSName();

    String getOSVersion();

    String getOsIncremental();

    String getUserAgent();

    String getVersionName();

    boolean isDebug();

    boolean isRelease();
}
