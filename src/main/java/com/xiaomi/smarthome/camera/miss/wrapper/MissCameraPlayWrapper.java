/*
 * Plays one camera device's stream for one or more video views. The constructor resolves the
 * device and its config. startPlay checks power first: doorbells skip the check, spec devices ask
 * the server, and other devices refresh their properties. It then calls startPlayInternal, which
 * creates the CameraPlayerEx on first use, attaches the registered views and starts the stream.
 * Player events arrive through mCameraPlayerListener and are passed to every listener registered
 * with a view. release only tears things down once no views remain.
 */
package com.xiaomi.smarthome.camera.miss.wrapper;

import android.content.Context;
import android.util.Log;

import com.xiaomi.smarthome.camera.CameraPipWindowManager;
import com.xiaomi.smarthome.camera.CameraPlayWrapperListener;
import com.xiaomi.smarthome.camera.ICameraPlayWrapper;
import com.xiaomi.smarthome.camera.IMISSListener;
import com.xiaomi.smarthome.camera.XmVideoViewGl;
import com.xiaomi.smarthome.camera.config.DeviceModelManager;
import com.xiaomi.smarthome.camera.config.model.MissCameraConfigInfo;
import com.xiaomi.smarthome.camera.miss.player.CameraDevice;
import com.xiaomi.smarthome.camera.miss.player.CameraPlayerEx;
import com.xiaomi.smarthome.camera.miss.player.CameraProperties;
import com.xiaomi.smarthome.camera.miss.player.ICameraPlayerListener;
import com.xiaomi.smarthome.camera.miss.player.VelvavioCameraDevice;
import com.xiaomi.smarthome.camera.miss.player.PropertyManger;
import com.xiaomi.smarthome.camera.player.BaseDevice;
import com.xiaomi.smarthome.camera.utils.YiCameraAppUtil;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.device.api.Parser;
import com.weltelor.camera.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps one device: a VelvavioCameraDevice plus a CameraPlayerEx that is created lazily. It forwards
 * player events to every registered listener, and mLock guards the view and listener collections.
 */
public class MissCameraPlayWrapper extends ICameraPlayWrapper {
    /**
     * Quality levels numbered 1 to 3, from low to super high.
     */
    public static final int CAMERA_LOW_QUALITY = 1;
    public static final int CAMERA_HIGH_QUALITY = 2;
    public static final int CAMERA_SUPER_HIGH_QUALITY = 3;
    private static final String TAG = "MissCameraPlayWrapper";
    /**
     * Set to true when startStreamPlay reports success and to false when it reports failure.
     */
    private boolean mVideoPlaying = false;
    /**
     * Taken from the config's is_door_bell flag and false when no config is found. When true,
     * startPlay skips the power check, and the flag is also passed to unSubscribePower.
     */
    private boolean mIsDoorRing = false;
    private boolean mIsPip = false;
    /**
     * Passed through to the CameraPlayerEx constructor.
     */
    private String mTraceId = "";
    /**
     * Set to true by onConnected and cleared by any play error or disconnect. release sends the
     * wakeup stop to a v02 doorbell only while this is true.
     */
    private boolean doorbell_connected = false;
    private DeviceStat mDeviceStat;
    private Context mContext;
    protected VelvavioCameraDevice mCameraDevice;
    /**
     * Stays null until startPlayInternal runs, and is set back to null by release, so every use
     * checks it for null first.
     */
    protected CameraPlayerEx mCameraPlayerEx;
    private MissCameraConfigInfo missCameraConfigInfo;
    private final Object mLock = new Object();
    private List<XmVideoViewGl> mViewViewList = new ArrayList<>();
    private List<CameraPlayWrapperListener> mListeners = new ArrayList<>();
    /**
     * Links each view to the listener registered with it, so removeVideoView can drop that same
     * listener from mListeners.
     */
    private Map<XmVideoViewGl, CameraPlayWrapperListener> mViewMap = new HashMap<>();

    /**
     * The config lookup uses index 0. If it returns null, mIsDoorRing stays false and the device
     * is treated as a normal camera.
     */
    public MissCameraPlayWrapper(DeviceStat mDeviceStat, boolean isSubWindow, String reportKey) {
        super(mDeviceStat);
        this.mIsPip = isSubWindow;
        this.mTraceId = reportKey;
        this.mDeviceStat = mDeviceStat;
        this.mContext = YiCameraAppUtil.getInstance().getAppContext();
        this.mCameraDevice = VelvavioCameraDevice.getDevice(this.mDeviceStat);
        this.missCameraConfigInfo = DeviceModelManager.getInstance().getMissSupportDeviceInfo(this.mDeviceStat, 0);
        if (missCameraConfigInfo != null) {
            mIsDoorRing = missCameraConfigInfo.is_door_bell;
        }
    }

    @Override
    public void checkVision(Callback<Integer[]> vision) {
    }

    @Override
    public void exitAudio() {
    }

    @Override
    public boolean isCalling() {
        return false;
    }

    @Override
    public void resume() {
    }

    @Override
    public void addVideoView(XmVideoViewGl videoView, CameraPlayWrapperListener listener) {
        synchronized (mLock) {
            // A view that is already registered is ignored, and its new listener is not added. If
            // no player exists yet, the view is only recorded here and is attached when
            // startPlayInternal creates the player.
            if (!mViewViewList.contains(videoView)) {
                mViewViewList.add(videoView);
                if (mCameraPlayerEx != null) {
                    mCameraPlayerEx.addVideoView(videoView);
                }
                mListeners.add(listener);
                mViewMap.put(videoView, listener);
            }
        }
    }

    @Override
    public void setMute(boolean isMute) {
        if (mCameraPlayerEx != null) {
            mCameraPlayerEx.setMute(isMute);
        }
    }

    @Override
    public void removeVideoView(XmVideoViewGl videoView) {
        synchronized (mLock) {
            mViewViewList.remove(videoView);
            // mListeners.remove drops only the first matching entry. A listener registered for two
            // views therefore stays registered until both views are removed.
            CameraPlayWrapperListener listener = mViewMap.remove(videoView);
            if (listener != null) {
                mListeners.remove(listener);
            }
            if (mCameraPlayerEx != null) {
                mCameraPlayerEx.removeVideoView(videoView);
            }
        }
    }

    @Override
    public void release() {
        // Does nothing while any view is still registered, so a wrapper shared between windows
        // keeps playing until the last view leaves. The teardown order is: wakeup stop, end any
        // call, mute, release the player, then clear the device.
        if (mViewViewList.isEmpty()) {
            if (mDeviceStat != null && DeviceModelManager.getInstance().isVelvavioDoorbellV02(this.mDeviceStat.model)
                    && doorbell_connected) {
                mjia_v02_wakeupStop(this.mCameraDevice, null);
            }
            if (mCameraPlayerEx != null) {
                if (mCameraPlayerEx.isCalling())
                    mCameraPlayerEx.stopCall();

                if (!mCameraPlayerEx.isMute())
                    mCameraPlayerEx.setMute(true);

                mCameraPlayerEx.release(true);
                mCameraPlayerEx = null;
            }

            if (mCameraDevice != null) {
                mCameraDevice = null;
            }
        }
    }

    private void handleError(int errorNo, String errorInfo) {
        // Codes -6 and 15 get the max_client_exceed text. Every other code gets connect_error.
        if (errorNo == -6 || errorNo == 15) {
            notifyError(YiCameraAppUtil.getInstance().getAppContext().getString(R.string.max_client_exceed));
        } else {
            notifyError(YiCameraAppUtil.getInstance().getAppContext().getString(R.string.connect_error));
        }
    }

    /**
     * Handed to CameraPlayerEx when it is created. Its callbacks copy events to the registered
     * listeners while holding mLock.
     */
    private ICameraPlayerListener mCameraPlayerListener = new ICameraPlayerListener() {
        @Override
        public void onPrepare(int percent) {
            synchronized (mLock) {
                for (int i = 0; i < mListeners.size(); i++) {
                    CameraPlayWrapperListener listener = mListeners.get(i);
                    if (listener != null) {
                        listener.onVideoLoading(percent);
                    }
                }
            }
        }

        @Override
        public void onVideoPlayError(int errorNo, String errorInfo) {
            doorbell_connected = false;
            synchronized (mLock) {
                for (int i = 0; i < mListeners.size(); i++) {
                    CameraPlayWrapperListener listener = mListeners.get(i);
                    if (listener != null) {
                        // Listeners of the Miss type get onError. All others get onVideoPlayError,
                        // with the code and text passed twice.
                        if (listener instanceof MissCameraPlayWrapperListener) {
                            ((MissCameraPlayWrapperListener) listener).onError(errorNo, errorInfo);
                        } else {
                            listener.onVideoPlayError(errorNo, errorInfo, errorNo, errorInfo);
                        }
                    }
                }

                // Only when the picture-in-picture switch is open and exactly one listener exists,
                // handleError also sends a localized message through notifyError. That listener
                // then receives a second error, this time with code -1.
                if (CameraPipWindowManager.getInstance().isCameraPipSwitchOpen() && mListeners.size() == 1) {
                    handleError(errorNo, errorInfo);
                }
            }
        }

        @Override
        public void onVideoInfo(int session, int channel, int statusType, int videoQuality, int videoFlowInfo) {
        }

        @Override
        public void onConnected() {
            doorbell_connected = true;
            // When the player reports a paused state, pausePlay is applied again after connecting.
            // When the player is not muted, remote audio is switched back on.
            if (mCameraPlayerEx != null && mCameraPlayerEx.isPausePlay()) {
                mCameraPlayerEx.pausePlay();
            }
            if (mCameraPlayerEx != null && !mCameraPlayerEx.isMute()) {
                mCameraPlayerEx.toggleStreamRemoteAudio(true, null);
            }
            synchronized (mLock) {
                for (int i = 0; i < mListeners.size(); i++) {
                    CameraPlayWrapperListener listener = mListeners.get(i);
                    if (listener != null && listener instanceof MissCameraPlayWrapperListener) {
                        ((MissCameraPlayWrapperListener) listener).onConnected();
                    }
                }
            }
        }

        @Override
        public void onDisConnected() {
            // A disconnect is handled as play error 6 with the connect_error text. This clears
            // doorbell_connected and notifies every listener through the same path.
            onVideoPlayError(6, mContext.getString(R.string.connect_error));
        }

        @Override
        public void onRetry(int retry_type, String desc, int retryIndex) {
            synchronized (mLock) {
                for (int i = 0; i < mListeners.size(); i++) {
                    CameraPlayWrapperListener listener = mListeners.get(i);
                    if (listener != null && listener instanceof MissCameraPlayWrapperListener) {
                        ((MissCameraPlayWrapperListener) listener).onRetry(retry_type, desc, retryIndex);
                    }
                }
            }
        }

        @Override
        public void onServerCmd(int conndId, byte[] data) {
            synchronized (mLock) {
                for (int i = 0; i < mListeners.size(); i++) {
                    CameraPlayWrapperListener listener = mListeners.get(i);
                    if (listener != null && listener instanceof MissCameraPlayWrapperListener) {
                        ((MissCameraPlayWrapperListener) listener).onServerCmd(conndId, data);
                    }
                }
            }
        }

        @Override
        public void onDisconnectedWithCode(int errCode) {
            // 画中画开启且只有一个监听时才弹错
            if (CameraPipWindowManager.getInstance().isCameraPipSwitchOpen() && mListeners.size() == 1) {
                notifyError(YiCameraAppUtil.getInstance().getAppContext().getString(R.string.connect_error));
            }
        }
    };

    public boolean isPowerOn() {
        // Returns false when the device or its properties are missing.
        if (mCameraDevice != null && mCameraDevice.getCameraProperties() != null) {
            return mCameraDevice.getCameraProperties().isPowerOn();
        }
        return false;
    }

    @Override
    public void getPowerProperty(int quality, final Callback<Boolean> callback) {
        if (mCameraDevice != null) {
            String[] value = new String[]{"power"};
            mCameraDevice.getCameraProperties().updateProperty(value, new Callback<Void>() {
                @Override
                public void onFailure(int code, String message) {
                    if (callback != null) {
                        callback.onFailure(code, message);
                    }
                }

                @Override
                public void onSuccess(Void result) {
                    boolean powerOn = false;
                    if (mCameraDevice != null) {
                        powerOn = mCameraDevice.getCameraProperties().getBooleanProperty("power",
                                true);
                    }
                    if (callback != null) {
                        callback.onSuccess(powerOn);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onFailure(-1, "camera device is null");
            }
        }
    }

    @Override
    public void subscribePowerChangeListener(final Callback<Boolean> callback) {
        // For non-spec devices the callback fires only when "power" is among the changed keys and
        // differs from powerFlagState. Example: the flag is true and the device turns off, so
        // isDevicePowerOn is false, the flag becomes false and the callback fires. A second change
        // that still reads off does not fire it. The callback always receives true, meaning that
        // something changed, not the power state itself.
        if (!mCameraDevice.mIsSpecDevice) {
            subscribePropertyListener(new PropertyManger.OnPropertyChangeListener() {
                @Override
                public void onPropertyChanged(CameraDevice camera,
                                              HashSet<String> keySet) {
                    boolean powerOn = isDevicePowerOn();
                    if (keySet.contains("power") &&
                            powerFlagState != powerOn) {
                        if (callback != null) {
                            Log.e("MissCameraPlayWrapper", "onPropertyChanged: ");
                            powerFlagState = powerOn;
                            callback.onSuccess(true);
                        }
                    }
                }
            });
        } else {
            // spec devices
            mCameraDevice.subscribePowerChangeListener(new Callback() {

                @Override
                public void onFailure(int code, String message) {
                    // Spec-device failures are reported as a change too, so the caller re-checks
                    // the power state in both cases.
                    if (callback != null) {
                        callback.onSuccess(true);
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    if (callback != null) {
                        callback.onSuccess(true);
                    }
                }
            });
        }
    }

    @Override
    public void unSubscribePower() {
        if (mCameraDevice != null) {
            mCameraDevice.unSubscribePower(mIsDoorRing, this.mDeviceStat.did);
        }
    }

    public boolean isOnline() {
        if (mCameraDevice != null && mCameraDevice.deviceStat() != null) {
            return mCameraDevice.deviceStat().isOnline;
        }
        return false;
    }

    /**
     * Registers the listener and then subscribes. A null listener, or a device without a property
     * manager, is ignored.
     */
    public void subscribePropertyListener(PropertyManger.OnPropertyChangeListener listener) {
        if (listener != null) {
            if (mCameraDevice != null && mCameraDevice.getPropertyManger() != null) {
                mCameraDevice.getPropertyManger().registerPropListener(listener);
                mCameraDevice.getPropertyManger().subscribe();
            }
        }
    }

    public void unsubscribePropertyListener(PropertyManger.OnPropertyChangeListener listener) {
        if (mCameraDevice != null) {
            if (listener != null) {
                mCameraDevice.getPropertyManger().unRegisterPropListener(listener);
            }
        }
    }

    @Override
    public void startPlay(final int quality) {
        if (this.mCameraDevice == null) {
            return;
        }
        Log.e(TAG, "startPlay: ");
        // Doorbells start playing without any power check.
        if (mIsDoorRing) {
            startPlayInternal(quality);
        } else {
            if (mCameraDevice.mIsSpecDevice) {
                // The callback is set before getSpecPropertiesFromServer(false) so that its result
                // reaches it. On failure the code falls back to the non-spec property refresh. A
                // Boolean false shows the power-off tip. Any other result starts playback.
                mCameraDevice.setGetPropCallback(new Callback() {

                    @Override
                    public void onFailure(int code, String message) {
                        getPropertyNotSpec(quality);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        if (result instanceof Boolean) {
                            Boolean powerON = (Boolean) result;
                            if (!powerON) {
                                notifyError(YiCameraAppUtil.getInstance().getCameraPowerOffTips(mDeviceStat.model));
                                return;
                            }
                        }
                        startPlayInternal(quality);
                    }
                });

                mCameraDevice.getSpecPropertiesFromServer(false);
            } else {
                getPropertyNotSpec(quality);
            }
        }
    }

    /**
     * Every listener receives code -1 with the same text in both positions.
     */
    public void notifyError(String error) {
        synchronized (mLock) {
            for (int i = 0; i < mListeners.size(); i++) {
                CameraPlayWrapperListener listener = mListeners.get(i);
                if (listener != null) {
                    listener.onVideoPlayError(-1, error, -1, error);
                }
            }
        }
    }

    /**
     * The last power state seen by the non-spec subscription. It starts as true, so the first
     * change it reports is the power turning off.
     */
    private boolean powerFlagState = true;

    private void getPropertyNotSpec(final int quality) {
        // A failed refresh still starts playback. A successful one stops only if the properties
        // exist and report the power as off.
        mCameraDevice.getCameraProperties().updateProperty(CameraProperties.ATTR_KEYS, new Callback<Void>() {
            @Override
            public void onFailure(int code, String message) {
                Log.e(TAG, "get_prop onFailure: ");
                startPlayInternal(quality);
            }

            @Override
            public void onSuccess(Void result) {
                if (mCameraDevice == null) {
                    return;
                }
                Log.e(TAG, "get_prop onSuccess: ");
                if (mCameraDevice.getCameraProperties() != null)
                    if (!mCameraDevice.getCameraProperties().isPowerOn()) {
                        notifyError(YiCameraAppUtil.getInstance().getCameraPowerOffTips(mDeviceStat.model));
                        return;
                    }

                startPlayInternal(quality);
            }
        });
    }

    @Override
    public boolean isPlaying() {
        if (mCameraPlayerEx != null) {
            return mCameraPlayerEx.isPlaying();
        } else {
            return false;
        }
    }

    @Override
    public boolean hasVideoView() {
        // Reads the view list without taking mLock.
        if (mViewViewList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isPause() {
        if (mCameraPlayerEx != null) {
            return mCameraPlayerEx.isPause();
        }
        return false;
    }

    /**
     * The player is created once, with the config's rate (0 if there is no config) and audio_type
     * (-1 if there is none). Views recorded before the player existed are attached here. Every
     * call starts the stream again, even when the player already exists.
     */
    private void startPlayInternal(int quality) {
        if (mCameraDevice == null) {
            return;
        }
        if (mCameraPlayerEx == null) {
            MissCameraConfigInfo info = DeviceModelManager.getInstance().getMissSupportDeviceInfo
                    (mDeviceStat, 0);
            mCameraPlayerEx = new CameraPlayerEx(YiCameraAppUtil.getInstance().getAppContext(),
                    mCameraDevice, mCameraPlayerListener, info != null ? info.rate : 0,
                    info != null ? info.audio_type : -1, mTraceId);

            if (mViewViewList.size() > 0) {
                for (XmVideoViewGl view : mViewViewList) {
                    mCameraPlayerEx.addVideoView(view);
                }
            }
        }

        mCameraPlayerEx.startStreamPlay(new IMISSListener() {
            @Override
            public void onFailed(int code, String errStr) {
                mVideoPlaying = false;
            }

            @Override
            public void onSuccess(String similar, Object result) {
                if (mCameraPlayerEx == null) {
                    return;
                }
                // Video is always switched on, and audio follows the player's mute state.
                if (mCameraPlayerEx.isMute()) {
                    toggleRemoteAV(true, false);
                } else {
                    toggleRemoteAV(true, true);
                }
                mVideoPlaying = true;
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    /**
     * Sends the "wakeup" method with video set to 0 and returns the raw response unparsed. A null
     * device does nothing, and release passes a null action.
     */
    private void mjia_v02_wakeupStop(BaseDevice device, Callback<String> action) {
        if (device == null) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("video", 0);
        } catch (Exception e) {
        }

        device.callMethod("wakeup", params, action, new Parser<String>() {
            @Override
            public String parse(String response) throws JSONException {
                return response;
            }
        });
    }

    /**
     * Changes the state of the audio and visual elements of the stream.
     *
     * @param video Whether or not to display video.
     * @param audio Whether or not to play audio.
     */
    private void toggleRemoteAV(boolean video, boolean audio) {
        if (mCameraPlayerEx != null) {
            mCameraPlayerEx.toggleStreamRemoteVideo(video, null);
            mCameraPlayerEx.toggleStreamRemoteAudio(audio, null);
        }
    }

    /**
     * Returns null before the first play and after release.
     */
    public CameraPlayerEx getCameraPlayer() {
        return this.mCameraPlayerEx;
    }

    /**
     * Returns null after release.
     */
    public VelvavioCameraDevice getCameraDevice() {
        return mCameraDevice;
    }

    @Override
    public boolean isDevicePowerOn() {
        if (mCameraDevice == null) {
            return false;
        }

        // Spec devices use the cached mIsDevicePowerOn flag. Other devices read the power
        // property.
        if (mCameraDevice.mIsSpecDevice) {
            return mCameraDevice.mIsDevicePowerOn;
        }

        if (mCameraDevice != null) {
            return mCameraDevice.getCameraProperties().isPowerOn();
        }

        return false;
    }
}
