/*
 * Adapts the TUTK camera device to the chuangmi.camera.ipc009 model, using the same quality
 * mapping, watermark, wave loading drawable and 8000 Hz audio rate as the Velvavio devices.
 * setVideoQualitySync differs in wrapping its whole body in one catch of any Exception, which
 * prints the stack trace and returns -1. The quality byte is kept in the inherited mQuality and
 * sent as a JSON stream-control request through the inherited stream wrapper.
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

import org.json.JSONObject;

public class VelvavioCameraDeviceV4 extends TutkCameraDevice {

    public VelvavioCameraDeviceV4(Device device) {
        super(device);
    }

    public static final String MODEL = "chuangmi.camera.ipc009";
    /**
     * Same mapping as the other Velvavio models: MAX and HIGH give 3, NORMAL and LOW give 1, anything
     * else 0.
     */
    @Override
    protected byte qualityToByte(CameraDevice.VideoQuality quality) {
        byte bQuality;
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
        // Any exception from building the JSON or from the wrapper calls is caught below, so the
        // caller sees -1 instead of an exception.
        try {

            // Stored first, so mQuality holds the new level even when sending later fails or no
            // wrapper exists.
            mQuality = qualityToByte(quality);

            byte[] sendData = null;

            JSONObject set = new JSONObject();
            set.put("videoquality", mQuality);
            // HIGH gives the byte 3, so the payload is the UTF-8 text {"videoquality":3}.
            sendData = set.toString().getBytes(Charset.forName("UTF-8"));

            if (sendData == null) {
                return -1;
            }
            // With no stream wrapper nothing is sent and control falls through to the final -1.
            if (mStreamWrapper != null) {
                mStreamWrapper.setVideoQuality(mQuality);
                // Updates the wrapper's own quality before sending, then returns the wrapper's
                // sendIOCtrl result unchanged.
                return mStreamWrapper.sendIOCtrl(AVIOCTRLDEFsExt.IOTYPE_USER_IPCAM_SETSTREAMCTRL_REQ, sendData);
            }
        } catch (Exception e) {
            e.printStackTrace();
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
