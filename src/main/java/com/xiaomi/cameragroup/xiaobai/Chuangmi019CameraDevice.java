/*
 * Adapts the TUTK camera base class to one camera model by mapping VideoQuality values to device
 * bytes, pushing them to the stream wrapper and sending a stream-control request. It fixes audio
 * at 16000 Hz and supplies the loading and watermark images. Unlike the other classes shown, its
 * synchronous quality change catches any exception and reports it as -1.
 */
package com.xiaomi.cameragroup.xiaobai;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.race604.drawable.wave.WaveDrawable;
import com.tutk.IOTC.AVIOCTRLDEFs_Local;
import com.xiaomi.cameragroup.CameraDevice;
import com.xiaomi.cameragroup.tutk.TutkCameraDevice;
import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;
import com.xiaomi.smarthome.device.Device;
import com.weltelor.camera.R;

public class Chuangmi019CameraDevice extends TutkCameraDevice {
    public static final String MODEL = "chuangmi.camera.ipc019";

    public Chuangmi019CameraDevice(Device device) {
        super(device);
    }

    @Override
    protected byte qualityToByte(CameraDevice.VideoQuality quality) {
        // LOW and NORMAL both give 1, HIGH and MAX both give 3, and AUTO or any unlisted value
        // gives 0.
        switch (quality) {
            case AUTO:
                return 0;
            case LOW:
                return 1;
            case NORMAL:
                return 1;
            case HIGH:
                return 3;
            case MAX:
                return 3;
            default:
                return 0;
        }
    }

    @Override
    public void setVideoQuality(CameraDevice.VideoQuality video) {
        SmartHomeLog.d(TAG, "setVideoQuality() called with: quailty = [" + video + "]  value = [" + qualityToByte(video) + "]");
        // Cached even with no stream wrapper; only the wrapper update is skipped.
        this.mQuality = qualityToByte(video);
        if (this.mStreamWrapper != null) {
            this.mStreamWrapper.setVideoQuality((byte) this.mQuality);
        }
    }

    @Override
    public int setVideoQualitySync(CameraDevice.VideoQuality video) {
        SmartHomeLog.d(TAG, "setVideoQualitySync() called with: quailty = [" + video + "]");
        // An exception while updating or sending is printed and becomes the same -1 returned for a
        // missing wrapper, so callers cannot tell the two apart.
        try {
            if (this.mStreamWrapper != null) {
                this.mQuality = qualityToByte(video);
                this.mStreamWrapper.setVideoQuality((byte) this.mQuality);
                return this.mStreamWrapper.sendIOCtrl(800, AVIOCTRLDEFs_Local.SMsgAVIoctrlSetStreamCtrlReq.parseContent(0, qualityToByte(video), false));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int getAudioSampleRate() {
        // This is twice the 8000 Hz returned by the other classes shown that override it.
        return 16000;
    }

    @Override
    public String getModel() {
        // Taken from the wrapped Device, not from MODEL.
        return this.mDevice.getModel();
    }

    @Override
    public Drawable getLoadingDrawable(Context context) {
        WaveDrawable waveDrawable = new WaveDrawable(context, R.drawable.wartermark_xiaobai_2);
        waveDrawable.setIndeterminate(true);
        // Alpha 128 of 255 gives roughly half opacity.
        waveDrawable.setAlpha(128);
        return waveDrawable;
    }

    @Override
    public int getWatermarkRes() {
        return R.drawable.wartermark_xiaobai_2;
    }
}
