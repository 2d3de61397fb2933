/*
 * Concrete camera device that keeps the Device's model string from construction and uses it for
 * getModel and for looking up the audio sample rate.
 */
package com.xiaomi.cameragroup.tutk;

import com.xiaomi.smarthome.camera.config.DeviceModelManager;
import com.xiaomi.smarthome.device.Device;

public class TutkOthersCameraDevice extends TutkCameraDevice {
    private String model;

    public TutkOthersCameraDevice(Device device) {
        super(device);
        model = device.getModel();
    }

    @Override
    public int getAudioSampleRate() {
        return DeviceModelManager.getInstance().getDeviceSampleRate(model);
    }

    @Override
    public String getModel() {
        return model;
    }
}
