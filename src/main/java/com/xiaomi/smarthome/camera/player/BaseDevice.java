package com.xiaomi.smarthome.camera.player;

import com.xiaomi.cameragroup.CameraDevice;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.device.api.Parser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A camera as the players see it: its DeviceStat, RPC calls to it through the network client
 * (sent as {"method":..., "params":...} to the device's did), and the play-session hooks a
 * device kind fills in (by default a device has no session: nothing plays).
 */
public class BaseDevice {
    protected DeviceStat mDeviceStat;

    public BaseDevice(DeviceStat deviceStat) {
        mDeviceStat = deviceStat;
    }

    public DeviceStat deviceStat() {
        return mDeviceStat;
    }

    public String getDid() {
        return mDeviceStat != null ? mDeviceStat.did : null;
    }

    public String getModel() {
        return mDeviceStat != null ? mDeviceStat.model : null;
    }

    public String getName() {
        return mDeviceStat != null ? mDeviceStat.name : null;
    }

    public <T> void callMethod(String method, JSONArray params, Callback<T> callback, Parser<T> parser) {
        SmartHomeClient.getNetworkClient().callMethod(getModel(), getDid(), method, params, callback, parser);
    }

    public <T> void callMethod(String method, JSONObject params, Callback<T> callback, Parser<T> parser) {
        SmartHomeClient.getNetworkClient().callMethod(getModel(), getDid(), method, params, callback, parser);
    }

    public <T> void callMethod(String method, Object[] params, Callback<T> callback, Parser<T> parser) {
        SmartHomeClient.getNetworkClient().callMethod(getModel(), getDid(), method, params, callback, parser);
    }

    public void start() {
    }

    public void stop() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void release() {
    }

    public boolean isPlaying() {
        return false;
    }

    public void setEnableAudio(boolean enableAudio) {
    }

    /** Asks the camera for a video quality; -1 when this device has no stream to ask. */
    public int setVideoQualitySync(CameraDevice.VideoQuality videoQuality) {
        return -1;
    }

    /** Drops the power-state subscription of this device, if any. */
    public void unSubscribePower(boolean isDoorRing, String did) {
    }

    /** Gets the camera's password (checking pincode) so a session can connect. */
    protected void doPrepare(String pincode) {
    }

    protected void doStartAudio() {
    }

    protected void doStopAudio() {
    }

    /** Decodes one received audio frame into 16-bit PCM; the byte count written, or -1 when none. */
    protected int doDecodeAudioFrame(short codecId, byte[] input, int inputLength, byte[] output, int outputSize) {
        return -1;
    }
}
