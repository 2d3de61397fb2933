package com.xiaomi.cameragroup.xiaofang;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.weltelor.camera.R;
import com.xiaomi.cameragroup.tutk.TutkCameraDevice;
import com.xiaomi.smarthome.camera.config.DeviceModelManager;
import com.xiaomi.smarthome.device.Device;

/**
 * The Hualai (isa) cameras other than the isc5 and QF models (the df3 pan/tilt camera and its
 * kin) in the camera grid: a TUTK camera whose model comes from the device, whose audio arrives
 * as plain 16-bit PCM (codec 140) or G.711, at 8 kHz, with the Hualai loading picture.
 */
public class XiaofangCameraDF3Device extends TutkCameraDevice {
    public static final String MODEL = "isa.camera.df3";
    /** Codec id of raw PCM frames. */
    private static final short CODEC_PCM = 140;

    private final String mDeviceModel;

    public XiaofangCameraDF3Device(Device device) {
        super(device);
        mDeviceModel = device.getModel();
    }

    @Override
    public String getModel() {
        return mDeviceModel;
    }

    @Override
    protected int doDecodeAudioFrame(short codecId, byte[] src, int srcSize, byte[] dest, int size) {
        if (codecId == CODEC_PCM) {
            int n = Math.min(srcSize, size);
            System.arraycopy(src, 0, dest, 0, n);
            return n;
        }
        return super.doDecodeAudioFrame(codecId, src, srcSize, dest, size);
    }

    @Override
    public int getAudioSampleRate() {
        return DeviceModelManager.getInstance().getDeviceSampleRate(mDeviceModel);
    }

    @Override
    public int getWatermarkRes() {
        return 0;
    }

    @Override
    public Drawable getLoadingDrawable(Context context) {
        return new HeartbitDrawable(context, R.drawable.xiaofang_connecting_icon, R.drawable.xiaofang_connecting_bg);
    }
}
