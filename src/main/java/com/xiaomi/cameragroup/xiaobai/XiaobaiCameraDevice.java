/*
 * Gives the TUTK camera base class a fixed model name, a watermark image and an indeterminate wave
 * loading animation. It relies on the base class for quality, audio and preparation.
 */
package com.xiaomi.cameragroup.xiaobai;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.race604.drawable.wave.WaveDrawable;
import com.xiaomi.cameragroup.tutk.TutkCameraDevice;
import com.xiaomi.smarthome.device.Device;
import com.weltelor.camera.R;

public class XiaobaiCameraDevice extends TutkCameraDevice {

    public static final String MODEL = "chuangmi.camera.xiaobai";

    public XiaobaiCameraDevice(Device device) {
        super(device);
    }

    @Override
    public int getWatermarkRes() {
        return R.drawable.xiaobai_watermark;
    }

    @Override
    public String getModel() {
        return MODEL;
    }

    @Override
    public Drawable getLoadingDrawable(Context context) {
        // Uses an image different from the watermark and, unlike the other classes shown, sets no
        // alpha.
        WaveDrawable waveLoadingDrawable = new WaveDrawable(context, R.drawable.loading_xb_33);
        waveLoadingDrawable.setIndeterminate(true);
        return waveLoadingDrawable;
    }
}
