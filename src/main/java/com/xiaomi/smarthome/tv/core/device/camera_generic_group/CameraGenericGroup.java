/*
 * Wraps one delegate Device so that it stands for a group of cameras. The model comes from the
 * delegate and the name can be overridden, while type, device id, spec URN and online state are
 * fixed; the camera list is stored as given and returned as is.
 */
package com.xiaomi.smarthome.tv.core.device.camera_generic_group;

import android.text.TextUtils;

import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.core.config.DeviceConfig;

import java.util.List;

public class CameraGenericGroup extends Device {
    private List<Device> mCameraList;
    private static final String DID = "CameraGenericGroup";
    private Device mDelegater;
    private String myName;

    public CameraGenericGroup(Device delegater) {
        mDelegater = delegater;
    }

    public List<Device> getCameraList() {
        return mCameraList;
    }

    @Override
    public String getModel() {
        return mDelegater.getModel();
    }

    @Override
    public String getName() {
        // An empty or null override falls back to the delegate's name, so setDeviceName("")
        // restores the delegate name.
        if (TextUtils.isEmpty(myName)) {
            return mDelegater.getName();
        } else {
            return myName;
        }

    }

    @Override
    public synchronized String getType() {
        return "camera";
    }

    public void setCameraList(List<Device> cameraList) {
        mCameraList = cameraList;
    }

    public void setDeviceName(String name) {
        myName = name;
    }

    /**
     * Every instance returns the same constant id.
     */
    public String getDeviceId() {
        return DID;
    }

    @Override
    public String getSpecUrn() {
        return DeviceConfig.Type.camera_generic_group;
    }

    @Override
    public boolean isOnline() {
        return true;
    }
}
