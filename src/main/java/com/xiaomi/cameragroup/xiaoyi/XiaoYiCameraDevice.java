/*
 * Adapts a camera session to the grid's device lifecycle. A private Session subclass opens the
 * parent's hooks, and the constructor wires the session's frame listener and property callback to
 * this device. Playback, quality and audio calls are forwarded to the session. Preparation ends
 * through the property callback; later disconnects and errors become frame errors with a localized
 * connect-error text.
 */
package com.xiaomi.cameragroup.xiaoyi;

import com.weltelor.camera.R;
import com.xiaomi.cameragroup.AVFrameOther;
import com.xiaomi.cameragroup.CameraDevice;
import com.xiaomi.smarthome.camera.config.DeviceModelManager;
import com.xiaomi.smarthome.camera.syvolin.IXYClientListener;
import com.xiaomi.smarthome.camera.syvolin.XYCameraDevice;
import com.xiaomi.smarthome.camera.utils.YiCameraAppUtil;
import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.api.DeviceStat;

/**
 * A yunyi (AntsCamera SDK) camera in the camera grid. The session itself (password from the
 * cloud, AntsCamera connect, frame queue) is the one XYCameraDevice runs for the PiP and P2P
 * players; this class ties its events to the grid's prepare / frame / error flow.
 */
public class XiaoYiCameraDevice extends CameraDevice {
    private static final String TAG = "XiaoYiCameraDevice";
    /** The password service's answer for a wrong or missing PIN. */
    private static final int RET_PINCODE_ERROR = -1;

    /**
     * Owned by this device; most lifecycle, quality and audio calls here just forward to it.
     */
    private final Session mSession;

    public XiaoYiCameraDevice(Device device) {
        super(device);
        mSession = new Session(device.newDeviceStat());
        // mListener is already set at this point, because field initializers run right after
        // super() and before the rest of the constructor body.
        mSession.setCameraListener(mListener);
        mSession.setPropCallback(new com.xiaomi.smarthome.device.api.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                onPrepared();
            }

            @Override
            public void onFailure(int error, String info) {
                // A result of -1 is reported as a PIN error; any other code goes to onPrepareError
                // with its info text.
                if (error == RET_PINCODE_ERROR) {
                    onPinCodeError();
                } else {
                    onPrepareError(error, info);
                }
            }
        });
    }

    /** XYCameraDevice with its session hooks opened to this device. */
    private static final class Session extends XYCameraDevice {
        Session(DeviceStat stat) {
            super(stat);
        }

        void prepare(String pincode) {
            // This call resolves to the doPrepare inherited from the session's parent, not the
            // outer override, so the outer doPrepare calling prepare does not recurse; the audio
            // hooks below work the same way.
            doPrepare(pincode);
        }

        int decodeAudio(short codecId, byte[] input, int inputLength, byte[] output, int outputSize) {
            return doDecodeAudioFrame(codecId, input, inputLength, output, outputSize);
        }

        void startAudio() {
            doStartAudio();
        }

        void stopAudio() {
            doStopAudio();
        }
    }

    private final IXYClientListener mListener = new IXYClientListener() {
        @Override
        public void onAudioData(AVFrameOther frame) {
            onAudioFrame(frame);
        }

        @Override
        public void onVideoData(AVFrameOther frame) {
            onVideoFrame(frame);
        }

        @Override
        public void onConnected() {
        }

        @Override
        public void onDisConnected() {
            // A disconnect is reported as a frame error with code -1 and the connect-error text.
            onFrameError(-1, connectError());
        }

        @Override
        public void onProgress(int progress) {
            // Progress is dropped when no frame handler is set.
            if (mFrameHandler != null) {
                mFrameHandler.onProgress(progress);
            }
        }

        @Override
        public void onError(int code, String message) {
            SmartHomeLog.e(TAG, "onError " + code + " " + message);
            // During preparation, an error ends the prepare step. Afterwards it becomes a frame
            // error with the generic connect-error text, and the session's own message is only
            // logged.
            if (mIsPreparing) {
                onPrepareError(code, message);
            } else {
                onFrameError(code, connectError());
            }
        }

        // The raw-byte callbacks are ignored; frames reach the grid only through the AVFrameOther
        // overloads above.
        @Override
        public void onVideoData(byte[] data, byte[] frameHeader) {
        }

        @Override
        public void onAudioData(byte[] data, byte[] frameHeader) {
        }

        @Override
        public void onCtrlData(int type, byte[] data) {
        }

        @Override
        public void onRetry(int code, String message, int retryCount) {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onResume() {
        }
    };

    private static String connectError() {
        // The text is read from the app context on each call, so it follows the current resources.
        return YiCameraAppUtil.getInstance().getAppContext().getString(R.string.connect_error);
    }

    @Override
    protected void doPrepare(String pincode) {
        mSession.prepare(pincode);
    }

    @Override
    public void start() {
        mSession.start();
    }

    @Override
    public void stop() {
        mSession.stop();
        mIsPlaying = false;
    }

    @Override
    public void resume() {
        mSession.resume();
    }

    @Override
    public void pause() {
        mSession.pause();
        mIsPlaying = false;
    }

    @Override
    public void release() {
        // mIsReleased is set first, and audio is stopped before the session is released, so the
        // audio hook still reaches a live session.
        mIsReleased = true;
        stopAudio();
        mSession.release();
        mIsPlaying = false;
    }

    @Override
    public void setVideoQuality(VideoQuality quality) {
        // The session's int result is dropped here; setVideoQualitySync returns it instead.
        mSession.setVideoQualitySync(quality);
    }

    @Override
    public int setVideoQualitySync(VideoQuality quality) {
        return mSession.setVideoQualitySync(quality);
    }

    @Override
    public void setEnableAudio(boolean enabled) {
        mEnableAudio = enabled;
        mSession.setEnableAudio(enabled);
    }

    @Override
    protected void beginStart() {
        start();
    }

    @Override
    protected void updatePropertySpec() {
        // Both property-update paths only start the session, so property state does not change how
        // playback begins.
        beginStart();
    }

    @Override
    protected void updatePropertyNotSpec() {
        beginStart();
    }

    /** AntsCamera cameras report no power property to subscribe to. */
    @Override
    public void subscribePowerChangeListener() {
    }

    @Override
    protected int doDecodeAudioFrame(short codecID, byte[] buffIn, int dwReadSize, byte[] pcm, int pcmSize) {
        return mSession.decodeAudio(codecID, buffIn, dwReadSize, pcm, pcmSize);
    }

    @Override
    protected void doStartAudio() {
        mSession.startAudio();
    }

    @Override
    protected void doStopAudio() {
        mSession.stopAudio();
    }

    @Override
    public int getAudioSampleRate() {
        // The rate is looked up by mModel on each call, with no caching here.
        return DeviceModelManager.getInstance().getDeviceSampleRate(mModel);
    }
}
