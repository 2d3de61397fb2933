/*
 * Adapts the TUTK camera base class to the model named by MODEL, which getModel returns directly.
 * qualityToByte turns a VideoQuality into a device byte that both setters cache in mQuality and
 * pass to the stream wrapper. setVideoQualitySync also sends a stream-control request and returns
 * its result. Both the loading and watermark images use wartermark_xiaobai_5, and audio is fixed
 * at 8000 Hz.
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

public class Xiaobai5CameraDevice extends TutkCameraDevice {
    public static final String MODEL = "chuangmi.camera.v5";

    public Xiaobai5CameraDevice(Device device) {
        super(device);
    }

    @Override
    protected byte qualityToByte(CameraDevice.VideoQuality quality) {
        // LOW and NORMAL give 1, HIGH and MAX give 3, and AUTO or unlisted values give 0.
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
        // Cached before the null check, so it is kept while no stream wrapper exists.
        this.mQuality = qualityToByte(video);
        if (this.mStreamWrapper != null) {
            this.mStreamWrapper.setVideoQuality((byte) this.mQuality);
        }
    }

    @Override
    public int setVideoQualitySync(CameraDevice.VideoQuality video) {
        SmartHomeLog.d(TAG, "setVideoQualitySync() called with: quailty = [" + video + "]");
        // A missing wrapper returns -1 without caching the value.
        if (this.mStreamWrapper == null) {
            return -1;
        }
        this.mQuality = qualityToByte(video);
        this.mStreamWrapper.setVideoQuality((byte) this.mQuality);
        // For example, NORMAL caches 1 and sends a request carrying 1; the sendIOCtrl result is
        // returned.
        return this.mStreamWrapper.sendIOCtrl(800, AVIOCTRLDEFs_Local.SMsgAVIoctrlSetStreamCtrlReq.parseContent(0, qualityToByte(video), false));
    }

    @Override
    public int getAudioSampleRate() {
        return 8000;
    }

    @Override
    public String getModel() {
        return MODEL;
    }

    @Override
    public Drawable getLoadingDrawable(Context context) {
        WaveDrawable waveDrawable = new WaveDrawable(context, R.drawable.wartermark_xiaobai_5);
        waveDrawable.setIndeterminate(true);
        // Alpha 128 of 255 draws at about half opacity.
        waveDrawable.setAlpha(128);
        return waveDrawable;
    }

    @Override
    public int getWatermarkRes() {
        return R.drawable.wartermark_xiaobai_5;
    }
}
