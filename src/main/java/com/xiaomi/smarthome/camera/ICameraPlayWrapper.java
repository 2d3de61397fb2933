/*
 * Abstract base for per-device camera playback wrappers, covering view attachment, playback and
 * audio state, and power-property queries.
 */
package com.xiaomi.smarthome.camera;

import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.DeviceStat;

public abstract class ICameraPlayWrapper {

    /**
     * Type values choose the subclass in CameraPlayWrapperManager; any value other than TYPE_MISS
     * or TYPE_SYVOLIN yields CameraPlayWrapper.
     */
    public static final int TYPE_COMMON = 1;    //普通摄像头
    public static final int TYPE_MISS = 2;    //MISS 协议摄像头
    public static final int TYPE_SYVOLIN = 3;

    /**
     * The device is accepted but not stored here; subclasses keep what they need.
     */
    public ICameraPlayWrapper(DeviceStat deviceStat){

    }
    public abstract void release();
    /**
     * CameraPlayWrapperManager calls removeVideoView and then this method to decide whether to
     * release the wrapper, so it must report false once the last view is gone.
     */
    public abstract boolean hasVideoView();
    abstract public void addVideoView(XmVideoViewGl SurfaceView, CameraPlayWrapperListener listener);
    public abstract void removeVideoView(XmVideoViewGl SurfaceView);
    public abstract void resume();
    public abstract void setMute(boolean isChecked);
    public abstract void startPlay(int wifiStrength);
    public abstract void exitAudio();
    public abstract boolean isPlaying();
    public abstract boolean isCalling();
    public abstract boolean isPause();
    public abstract void checkVision(Callback<Integer[]> visionCallback);
    public abstract void subscribePowerChangeListener(Callback<Boolean> callback);
    public abstract void unSubscribePower();
    public abstract boolean isDevicePowerOn();
    public abstract void getPowerProperty(int times, Callback<Boolean> callback);
}
