/*
 * Holds firmware update fields: versions, description, availability and a force value.
 */
package com.xiaomi.smarthome.camera.bean;

public class DeviceUpdateInfo {
    public boolean mHasNewFirmware;
    public int mForce;
    public String mCurVersion;
    public String mNewVersion;
    public String mUpdateDes;
}
