/*
 * Adapts the TUTK camera base class to one camera model and adds a cloud lookup before the stream
 * is set up. doPrepare calls get_camera_list for the device's id and stores the mac of the first
 * returned entry in mMac. Only then does it hand the password to the base class's doPrepare. The
 * quality setters turn a VideoQuality into a device byte through qualityToByte and push it to
 * mStreamWrapper.
 */
package com.xiaomi.cameragroup.xiaobai;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.race604.drawable.wave.WaveDrawable;
import com.tutk.IOTC.AVIOCTRLDEFs_Local;
import com.xiaomi.cameragroup.CameraDevice;
import com.xiaomi.cameragroup.tutk.TutkCameraDevice;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.Parser;
import com.weltelor.camera.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Chuangmi011CameraDevice extends TutkCameraDevice {
    public Chuangmi011CameraDevice(Device device) {
        super(device);
    }

    @Override
    protected void doPrepare(final String pwd) {
        final JSONArray array = new JSONArray();
        array.put(0);
        SmartHomeClient.getNetworkClient().callMethod(this.getDevice().getDid(), "", "get_camera_list", array, new Callback<JSONArray>() {
            @Override // com.xiaomi.smarthome.device.api.Callback
            public void onFailure(int code, String message) {
                onPrepareError(code, message);
            }

            @Override // com.xiaomi.smarthome.device.api.Callback
            public void onSuccess(JSONArray result) {
                // The parser yields null when the response has no result array, so both a missing
                // and an empty list land here. Preparation then fails with code 0, and failure
                // stat 5 is uploaded if a wrapper exists; the base doPrepare is never reached.
                if (result == null || result.length() == 0) {
                    Chuangmi011CameraDevice.this.onPrepareError(0, "devicestatus password error");
                    if (Chuangmi011CameraDevice.this.mStreamWrapper != null) {
                        Chuangmi011CameraDevice.this.mStreamWrapper.uploadPlayFailedStat(5);
                        return;
                    }
                    return;
                }
                // Only the first entry is read. A JSONException is printed and preparation still
                // continues with mMac unchanged.
                try {
                    mMac = ((JSONObject) result.get(0)).optString("mac");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The base preparation runs only after a non-empty lookup, with the same pwd.
                Chuangmi011CameraDevice.super.doPrepare(pwd);
            }
        }, new Parser<JSONArray>() {
            @Override
            public JSONArray parse(String source) throws JSONException {
                // Unwraps the result array from the raw response text; text that is not a JSON
                // object throws JSONException here.
                return new JSONObject(source).optJSONArray("result");
            }
        });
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
        // The byte is cached even while no stream wrapper exists; only the wrapper update is
        // skipped.
        this.mQuality = qualityToByte(video);
        if (this.mStreamWrapper != null) {
            this.mStreamWrapper.setVideoQuality((byte) this.mQuality);
        }
    }

    @Override
    public int setVideoQualitySync(CameraDevice.VideoQuality video) {
        SmartHomeLog.d(TAG, "setVideoQualitySync() called with: quailty = [" + video + "]");
        if (this.mStreamWrapper == null) {
            return -1;
        }
        this.mQuality = qualityToByte(video);
        this.mStreamWrapper.setVideoQuality((byte) this.mQuality);
        // Returns what sendIOCtrl reports for command 800, whose request carries the same byte;
        // for example, HIGH sends 3.
        return this.mStreamWrapper.sendIOCtrl(800, AVIOCTRLDEFs_Local.SMsgAVIoctrlSetStreamCtrlReq.parseContent(0, qualityToByte(video), false));
    }

    @Override
    public int getAudioSampleRate() {
        return 8000;
    }

    @Override
    public String getModel() {
        return this.mDevice.getModel();
    }

    @Override
    public Drawable getLoadingDrawable(Context context) {
        WaveDrawable waveDrawable;
        waveDrawable = new WaveDrawable(context, R.drawable.wartermark_xiaobai_2);
        waveDrawable.setIndeterminate(true);
        // Alpha 128 on the 0 to 255 scale draws the image at about half opacity.
        waveDrawable.setAlpha(128);
        return waveDrawable;
    }

    @Override
    public int getWatermarkRes() {
        return R.drawable.wartermark_xiaobai_2;
    }
}
