/*
 * Wraps one CameraDevice as a playback controller that drives a bound CameraView and optional
 * audio output. The device reports back through the listener and frame callbacks, which record
 * errors and move mState between the STATE_ constants. Every state change goes through
 * notifyChangeState, which posts a message so updateViewState redraws the view on the handler's
 * thread. Video frames go straight to the view and audio frames to AudioProcess. Callers bind a
 * view, call prepare or start, and finish with stop or release; failed sessions are retried with a
 * growing delay while mRetryTimes is below 2.
 */
package com.xiaomi.cameragroup.player;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.xiaomi.audioprocess.AudioProcess;
import com.xiaomi.cameragroup.AVFrameOther;
import com.xiaomi.cameragroup.CameraDevice;
import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;
import com.xiaomi.smarthome.device.Device;

public class CameraPlayer implements CameraDevice.PrepareListener, CameraDevice.FrameHandler {

    /**
     * Error codes for which updateViewState shows the error but schedules no reconnect.
     */
    public static final int ERROR_CODE_OFFLINE = -2;
    public static final int ERROR_CODE_SLEEP = -999;
    private static final int MSG_RETRY_CONNECT = 2;
    private static final int MSG_START_DELAY = 3;
    private static final int MSG_UPDATE_VIEW_STATE = 1;
    /**
     * Player states held in mState; only STOPPED, PAUSED and ERROR let start() open a new
     * connection, the others count as a session already in progress.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PINCODE = 3;
    private static final int STATE_PLAYING = 5;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_STOPPED = 0;
    private AudioProcess mAudioProcess;
    private CameraDevice mCameraDevice;
    private int mError;
    private String mErrorMsg;
    /**
     * Created without an explicit Looper, so it binds to the looper of the thread that constructs
     * the player, and all three messages run there. MSG_RETRY_CONNECT counts the attempt before
     * calling start(), and skips the call once stop or release has set STATE_STOPPED.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MSG_UPDATE_VIEW_STATE /*1*/:
                    CameraPlayer.this.updateViewState();
                    return true;
                case MSG_RETRY_CONNECT /*2*/:
                    CameraPlayer.this.mRetryTimes = CameraPlayer.this.mRetryTimes + 1;
                    CameraPlayer.this.mHandler.removeMessages(MSG_RETRY_CONNECT);
                    if (CameraPlayer.this.mState != STATE_STOPPED) {
                        CameraPlayer.this.start();
                    }
                    return true;
                case MSG_START_DELAY /*3*/:
                    Log.d(CameraPlayer.this.TAG, "handleMessageDelay: ");
                    CameraPlayer.this.start();
                    return true;
                default:
                    return false;
            }
        }
    });
    private String mPinCode = null;
    private OnPinCodeErrorListener mOnPinCodeErrorListener;
    /**
     * Count of consecutive reconnects, used by updateViewState to pick the back-off and cap
     * retries, and reset to 0 by onStartPlay.
     */
    private volatile int mRetryTimes = 0;
    /**
     * Read by the handler callbacks and by start(), which do not take the lock that
     * notifyChangeState holds.
     */
    private volatile int mState = 0;
    private CameraView mView;
    private String TAG = "CameraPlayer ";
    /**
     * Lazily creates AudioProcess from the view's application context and the device model, so a
     * view must be bound first. It then enables audio on the device and sets the playback sample
     * rate from it. Runs on every startAudio, but the processor is built only once.
     */
    private void initAudio() {
        if (this.mAudioProcess == null) {
            this.mAudioProcess = new AudioProcess(this.mView.getContext().getApplicationContext(), this.mCameraDevice.getDevice().getModel());
        }
        CameraDevice cameraDevice = this.mCameraDevice;
        if (cameraDevice != null) {
            cameraDevice.setEnableAudio(true);
        }
        if (this.mCameraDevice != null && this.mAudioProcess != null) {
            this.mAudioProcess.setAudioParams(this.mCameraDevice.getAudioSampleRate());
        }
    }

    /**
     * Single path for state changes: it stores the new state and posts MSG_UPDATE_VIEW_STATE
     * instead of touching the view directly, so callers on any thread get the view update on the
     * handler's thread.
     */
    private synchronized void notifyChangeState(int state) {
        SmartHomeLog.d(this.TAG, "notifyChangeState() called with: state = [" + state + "] in thread " + Thread.currentThread().getId());

        SmartHomeLog.v(this.TAG, "from state = " + this.mState + " to  " + state);

        this.mState = state;
        if (this.mHandler != null) {
            this.mHandler.sendEmptyMessage(MSG_UPDATE_VIEW_STATE);
        }

    }

    /**
     * Builds the device through the factory and appends the device name to the log tag, so logs
     * from several players can be told apart.
     */
    public CameraPlayer(Device device) {
        this(CameraDevice.createCameraDevice(device));
        TAG += device.getName();
    }

    /**
     * Registers this player as the device's prepare listener and frame handler, so the device
     * callbacks below arrive here. A null device is kept, and most methods guard against it.
     */
    public CameraPlayer(CameraDevice cameraDevice) {
        this.mCameraDevice = cameraDevice;
        if (this.mCameraDevice != null) {
            this.mCameraDevice.setPrepareListener(this);
            this.mCameraDevice.setFrameHandler(this);
        }
    }

    /**
     * Clears the previous view before the swap and passes the device icon and name to the new
     * view. It then re-posts the current state, so the new view at once shows loading, error or
     * pin-code input to match; a null view turns view updates off.
     */
    public void bindView(CameraView cameraView) {
        if (this.mView != null) {
            this.mView.clear();
        }
        this.mView = cameraView;
        if (this.mView != null) {
            this.mView.setCameraInfo(this.mCameraDevice.getLoadingDrawable(this.mView.getContext()), this.mCameraDevice.getDevice().getName());
            this.mView.setCameraPlayer(this);
        }
        synchronized (this) {
            notifyChangeState(this.mState);
        }
    }

    public CameraDevice getCameraDevice() {
        return this.mCameraDevice;
    }

    /**
     * Audio frames that arrive before startAudio has created AudioProcess are dropped.
     */
    @Override
    public void onAudioFrame(byte[] audioData, long len) {
        if (this.mAudioProcess != null) {
            this.mAudioProcess.putPlayAudio(audioData, len);
        }
    }

    @Override
    public void onPinCodeError(CameraDevice cameraDevice) {
        notifyChangeState(STATE_PINCODE);
        if (this.mOnPinCodeErrorListener != null) {
            this.mOnPinCodeErrorListener.onPinCodeError();
        }
    }

    @Override
    public void onPlayError(int error, String extra) {
        if (this.mCameraDevice != null) {
            Log.e(this.TAG, "onPlayError: " + error + " " + extra + "  name = " + this.mCameraDevice.getDevice().getName());
        }
        this.mError = error;
        this.mErrorMsg = extra;
        notifyChangeState(STATE_ERROR);
    }

    /**
     * Same handling as onPlayError, without the log line.
     */
    public void onPrepareError(CameraDevice cameraDevice, int error, String extra) {
        this.mError = error;
        this.mErrorMsg = extra;
        notifyChangeState(STATE_ERROR);
    }

    /**
     * Once the device is prepared, connecting starts at once: the view shows its connecting state
     * and the device is started, and only then is the listener told.
     */
    public void onPrepared(CameraDevice cameraDevice) {
        notifyChangeState(STATE_PREPARED);
        if (this.mCameraDevice != null) {
            if (this.mView != null) {
                this.mView.startConnect();
            }
            this.mCameraDevice.start();
        }
        if (this.mOnPinCodeErrorListener != null) {
            this.mOnPinCodeErrorListener.onPrepare();
        }
    }

    public void onProgress(int progress) {
        if (this.mView != null) {
            this.mView.showProgress(progress);
        }
    }

    /**
     * The first played frame ends a retry series: resetting mRetryTimes gives the next failure a
     * fresh 1-second back-off and two more attempts.
     */
    public void onStartPlay() {
        this.mRetryTimes = 0;
        notifyChangeState(STATE_PLAYING);
    }

    public void onStartPrepare(CameraDevice cameraDevice) {
        notifyChangeState(STATE_PREPARING);
    }

    public void onVideoFrame(AVFrameOther avFrame) {
        if (this.mView != null) {
            this.mView.showFrame(avFrame);
        }
    }

    /**
     * Pauses the device and sets STATE_PAUSED, which lets a later start() reconnect; meanwhile the
     * view shows loading.
     */
    public void pause() {
        SmartHomeLog.d(this.TAG, "pause 逻辑");
        if (this.mCameraDevice != null) {
            this.mCameraDevice.pause();
        }
        notifyChangeState(STATE_PAUSED);
    }

    /**
     * Keeps the pin code so later start() calls and automatic reconnects can prepare again with
     * it.
     */
    public void prepare(String pinCode) {
        this.mPinCode = pinCode;
        notifyChangeState(STATE_PREPARING);
        if (this.mCameraDevice != null) {
            this.mCameraDevice.prepare(pinCode);
        }
    }

    /**
     * Unlike stop, this also stops audio playback and releases the device. Pending messages are
     * removed before the final state change, so the STATE_STOPPED update posted last is the only
     * one left.
     */
    public void release() {
        SmartHomeLog.d(this.TAG, "release 逻辑");
        if (this.mAudioProcess != null) {
            this.mAudioProcess.stopPlay();
        }
        if(this.mCameraDevice != null){
            this.mCameraDevice.release();
        }
        if (this.mView != null) {
            this.mView.clear();
        }
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
        }
        notifyChangeState(STATE_STOPPED);
    }

    public void setOnPinCodeErrorListener(OnPinCodeErrorListener onPinCodeErrorListener) {
        this.mOnPinCodeErrorListener = onPinCodeErrorListener;
    }

    public void setVideoQuality(CameraDevice.VideoQuality videoQuality) {
        if (this.mCameraDevice != null) {
            this.mCameraDevice.setVideoQuality(videoQuality);
        }
    }

    /**
     * Chooses, based on mState, between resuming, starting a device that is already prepared, and
     * preparing from scratch.
     */
    public void start() {
        if (this.mCameraDevice != null) {
            // A stale STATE_PLAYING whose device is no longer playing is reset to STATE_STOPPED,
            // so the branches below reconnect.
            if (mState == STATE_PLAYING && !this.mCameraDevice.isPlaying()) {
                SmartHomeLog.d(TAG, " mState = " + mState + " and  isNotPlaying ");
                mState = STATE_STOPPED;
            } else {
                SmartHomeLog.d(TAG, " mState = " + mState + " and  isPlaying ");
            }
            // PREPARING, PREPARED, PINCODE or PLAYING: a session already exists, so only the view
            // is resumed and the power listener subscribed.
            if (mState != STATE_STOPPED && mState != STATE_PAUSED && mState != STATE_ERROR) {
                if (this.mView != null) {
                    this.mView.resume();
                }
                this.mCameraDevice.subscribePowerChangeListener();
                SmartHomeLog.d(this.TAG, "do nothing  mState = " + this.mState);
            } else if (this.mCameraDevice.isReady()) {
                SmartHomeLog.d(this.TAG, "isReady to start");
                if (this.mView != null) {
                    this.mView.startConnect();
                }
                this.mCameraDevice.start();
                notifyChangeState(STATE_PREPARING);
            } else {
                // Not ready: prepare with the pin code saved by prepare(), which is null if none
                // was given; onPrepared then starts the device.
                SmartHomeLog.d(this.TAG, "to prepare");
                notifyChangeState(STATE_PREPARING);
                this.mCameraDevice.prepare(this.mPinCode);
            }
        } else {
            SmartHomeLog.d("zcz", "mCameraDevice == null");
        }
    }

    /**
     * A delay of 0 starts at once. Otherwise the delay applies only when the device is missing or
     * its isSetPinCode flag is 0; with a non-zero flag start runs at once. For example, start(500)
     * on a device with isSetPinCode 0 posts MSG_START_DELAY, and start() runs 500 ms later.
     */
    public void start(int delayMillis) {
        if (delayMillis == 0) {
            start();
        } else if (this.mCameraDevice == null || this.mCameraDevice.getDevice() == null || this.mCameraDevice.getDevice().isSetPinCode == 0) {
            this.mHandler.sendEmptyMessageDelayed(MSG_START_DELAY, delayMillis);
        } else {
            start();
        }
    }

    /**
     * Order matters: the processor and sample rate are set up first, then the device is asked to
     * stream audio, then local playback starts.
     */
    public void startAudio() {
        initAudio();
        if (this.mCameraDevice != null) {
            this.mCameraDevice.startAudio();
        }
        if (this.mAudioProcess != null) {
            this.mAudioProcess.startPlay();
        }
    }

    /**
     * Stops the device but keeps it and the audio processor, so start() can reconnect later;
     * clearing pending messages also cancels any scheduled retry or delayed start.
     */
    public void stop() {
        SmartHomeLog.d(this.TAG, "stop 逻辑");
        if (this.mCameraDevice != null) {
            this.mCameraDevice.stop();
        }
        if (this.mView != null) {
            this.mView.clear();
        }
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
        }
        notifyChangeState(STATE_STOPPED);
    }

    public void stopAudio() {
        if (this.mCameraDevice != null) {
            this.mCameraDevice.stopAudio();
        }
        if (this.mAudioProcess != null) {
            this.mAudioProcess.stopPlay();
        }
    }

    /**
     * Runs on the handler thread for MSG_UPDATE_VIEW_STATE and does nothing unless the view is
     * bound and active. PINCODE shows pin entry, PLAYING changes nothing, ERROR stops the device
     * and shows the error, and every other state shows loading.
     */
    public void updateViewState() {
        // Reads the volatile state once, so all checks below see the same value.
        int state = this.mState;
        if (this.mView != null && this.mView.isActive()) {
            if (state == STATE_PINCODE) {
                this.mView.showPinCodeInput();
            } else if (state == STATE_PLAYING) {
            } else {
                if (state == STATE_ERROR) {
                    if (this.mCameraDevice != null) {
                        SmartHomeLog.d(this.TAG, "updateViewState  mCameraDevice.stop()  mError = " + this.mError);
                        this.mCameraDevice.stop();
                        this.mView.showErrorMessage(this.mError, this.mErrorMsg);
                        SmartHomeLog.d(this.TAG, "updateViewState  STATE_ERROR mError = " + this.mError);

                        // Retries only for errors other than offline, sleep and -90, and only
                        // while fewer than two retries have run. The delay doubles each time:
                        // mRetryTimes 0 gives 1000 ms and 1 gives 2000 ms; at 2 no retry is
                        // scheduled until onStartPlay resets the count.
                        if ((this.mError != CameraPlayer.ERROR_CODE_OFFLINE && this.mError != CameraPlayer.ERROR_CODE_SLEEP && this.mError != -90) && this.mRetryTimes < 2) {
                            if (this.mHandler != null) {
                                // Drops any pending retry, so repeated error updates leave a
                                // single scheduled reconnect.
                                this.mHandler.removeMessages(MSG_RETRY_CONNECT);
                                long delayed = 1000 * (1 << this.mRetryTimes);
                                this.mHandler.sendEmptyMessageDelayed(MSG_RETRY_CONNECT, delayed);
                                SmartHomeLog.d(this.TAG, "Retry connect: times = " + this.mRetryTimes + " delayed = " + delayed);
                            }
                        }
                    }
                } else {
                    this.mView.showLoading();
                }
            }
        }
    }

    /**
     * Lets the host react to a rejected pin code and to a successful prepare.
     */
    public interface OnPinCodeErrorListener {
        void onPinCodeError();
        void onPrepare();
    }
}
