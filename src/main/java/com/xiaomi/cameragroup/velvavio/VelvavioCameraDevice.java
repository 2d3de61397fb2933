/*
 * Adapts the TUTK camera device to the velvavio.camera.v1 model. setVideoQualitySync maps the
 * requested quality to a byte with qualityToByte, stores it, and sends it as a small JSON
 * IO-control request through the inherited stream wrapper. The remaining overrides supply the
 * model name, watermark, wave loading drawable and 8000 Hz audio sample rate.
 */
package com.xiaomi.cameragroup.velvavio;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.race604.drawable.wave.WaveDrawable;
import com.xiaomi.cameragroup.CameraDevice;
import com.xiaomi.cameragroup.lib.AVIOCTRLDEFsExt;
import com.xiaomi.cameragroup.tutk.TutkCameraDevice;
import com.xiaomi.smarthome.device.Device;
import com.weltelor.camera.R;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class VelvavioCameraDevice extends TutkCameraDevice {

    public static final String MODEL = "velvavio.camera.v1";

    public VelvavioCameraDevice(Device device) {
        super(device);
    }

    @Override
    protected byte qualityToByte(CameraDevice.VideoQuality quality) {
        byte bQuality;
        // MAX and HIGH both give 3, NORMAL and LOW both give 1, and any other level gives 0.
        switch (quality) {
            case MAX:
            case HIGH: {
                bQuality = 3;
                break;
            }

            case NORMAL:
            case LOW: {
                bQuality = 1;
                break;
            }

            default: {
                bQuality = 0;
                break;
            }
        }
        return bQuality;
    }

    @Override
    public int setVideoQualitySync(CameraDevice.VideoQuality quality) {
        // mQuality is stored before anything is sent, so it keeps the new level even when the call
        // returns -1.
        mQuality = qualityToByte(quality);

        byte[] sendData = null;
        try {
            JSONObject set = new JSONObject();
            set.put("videoquality", mQuality);
            // For HIGH the byte 3 widens to an int, so the payload is {"videoquality":3} encoded
            // as UTF-8 bytes.
            sendData = set.toString().getBytes(Charset.forName("UTF-8"));
        } catch (JSONException e) {
        }

        // A JSONException swallowed above leaves sendData null and ends here with -1.
        if (sendData == null) {
            return -1;
        }
        // Without a stream wrapper nothing is sent and the method falls through to -1.
        if (mStreamWrapper != null) {
            mStreamWrapper.setVideoQuality(mQuality);

            // The wrapper's own quality is updated first, then the wrapper's sendIOCtrl result is
            // returned as the outcome.
            return mStreamWrapper.sendIOCtrl(AVIOCTRLDEFsExt.IOTYPE_USER_IPCAM_SETSTREAMCTRL_REQ, sendData);
        }
        return -1;
    }

    @Override
    public String getModel() {
        return MODEL;
    }

    @Override
    public int getWatermarkRes() {
        return R.drawable.velvavio_camera_watermark;
    }

    @Override
    public Drawable getLoadingDrawable(Context context) {
        WaveDrawable waveDrawable = new WaveDrawable(context, R.drawable.loading_velvavio_26);
        waveDrawable.e(true);
        return waveDrawable;
    }

    @Override
    public int getAudioSampleRate() {
        return 8000;
    }
}
