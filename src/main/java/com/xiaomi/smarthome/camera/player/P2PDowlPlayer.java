/*
 * Plays a camera's video stream through a stream wrapper that StreamWrapperManager returns for
 * this device id, turning each video callback into a VideoFrame drawn on the base player's view.
 * The constructor registers mStreamWrapperListener and calls initClient with the device's P2P
 * info; startPlay, retryPlay, resume and pause then drive the wrapper, and release hands the
 * listener back to the manager. Error and progress callbacks are reposted to the main looper
 * before they reach the ICameraPlayerListener. The call, quality, voice-change and
 * echo-cancellation hooks of P2PPlayer do nothing here or return fixed values.
 */
package com.xiaomi.smarthome.camera.player;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.smarthome.camera.VideoFrame;
import com.xiaomi.smarthome.camera.XmP2PInfo;
import com.xiaomi.smarthome.camera.audio.AVFrameV;
import com.xiaomi.smarthome.camera.tutk.SDKLog;
import com.xiaomi.streamwrapper.FengJingDoorBellStreamWrapper;
import com.xiaomi.streamwrapper.IStreamWrapperListener;
import com.xiaomi.streamwrapper.StreamWrapperManager;

public class P2PDowlPlayer extends P2PPlayer {
    private final String TAG = "P2PDowlPlayer";
    /**
     * Main-looper handler; listener callbacks and the delayed progress report run on it.
     */
    private Handler mMainHandler;

    private FengJingDoorBellStreamWrapper mStreamWapper;
    private P2pCameraDevice mCameraDevice;
    /**
     * Counts video frames drawn in the current session; reaching 3 triggers the ready report.
     */
    private int mVideoFrameNum;
    /**
     * Cleared by release(), after which posted error and progress runnables skip delivery through
     * their null checks.
     */
    private P2PPlayer.ICameraPlayerListener mListener;

    public P2PDowlPlayer(BaseDevice device, P2PPlayer.ICameraPlayerListener listener, boolean isLocal, String deviceModel) {
        this.mMainHandler = new Handler(Looper.getMainLooper());
        this.mListener = listener;
        this.mCameraDevice = (P2pCameraDevice) device;
        // The returned wrapper is cast to the concrete type, so the cast throws if the manager
        // supplies another wrapper type.
        this.mStreamWapper = (FengJingDoorBellStreamWrapper) StreamWrapperManager.getInstance().getStreamWrapper(device.getDid(), this.mStreamWrapperListener, 4, deviceModel);
        // Connects the wrapper with the device's stored P2P info; upDateInfo repeats this with new
        // info.
        this.mStreamWapper.initClient(this.mCameraDevice.getP2pInfo());
    }

    @Override
    public void pause() {
        // mIsCallIng is cleared only when a wrapper exists.
        this.mStarted = false;
        if (this.mStreamWapper != null) {
            this.mStreamWapper.pause();
            this.mIsCallIng = false;
        }
    }

    @Override
    public void release(boolean isDestroy) {
        if (this.mStreamWapper != null) {
            // Only the listener registration is released; mStreamWapper keeps its reference.
            StreamWrapperManager.getInstance().releaseStreamWrapper(this.mCameraDevice.getDid(), this.mStreamWrapperListener);
        }
        this.mFirstFrame = false;
        this.mMainHandler.removeCallbacks(null);
        releaseVideoView();
        this.mVideoFrameNum = 0;
        this.mListener = null;
    }

    @Override
    public void resume() {
        this.mStarted = true;
        if (this.mStreamWapper != null) {
            this.mStreamWapper.resume();
        }
    }

    @Override
    public void retryPlay() {
        SDKLog.d(this.TAG, "retryPlay");
        this.mStarted = true;
        this.mFirstFrame = false;
        this.mVideoFrameNum = 0;
        if (this.mStreamWapper != null) {
            this.mStreamWapper.start();
        }
    }

    @Override
    public void setMute(boolean isMute) {
        // The wrapper gets mIsMute after the base class has handled the request.
        super.setMute(isMute);
        if (this.mStreamWapper != null) {
            this.mStreamWapper.setMute(this.mIsMute);
        }
    }

    @Override
    public void setQuality(int quality) {
    }

    @Override
    public void startCall(Activity activity, boolean isCheckPermission) {
        // Only the call flag is tracked; no audio capture starts here.
        this.mIsCallIng = true;
    }

    @Override
    public void startPlay() {
        SDKLog.d(this.TAG, "startPlay");
        this.mFirstFrame = false;
        this.mVideoFrameNum = 0;
        this.mStarted = true;
        if (this.mStreamWapper != null) {
            this.mStreamWapper.start();
        }
    }

    @Override
    public void stopCall(boolean isRemoteStop) {
        this.mIsCallIng = false;
    }

    @Override
    public void upDateInfo(XmP2PInfo xmP2PInfo) {
        if (this.mStreamWapper != null) {
            this.mStreamWapper.initClient(xmP2PInfo);
        }
    }

    @Override
    public int aecVerify(byte[] data) {
        return 0;
    }

    @Override
    public byte[] getMstarAecKey() {
        return new byte[0];
    }

    @Override
    public void releaseAudio() {
    }

    @Override
    public void setVoiceChangeChoose(P2PClient.VoiceChangeChoice choice) {
    }

    private IStreamWrapperListener mStreamWrapperListener = new IStreamWrapperListener() {
        @Override
        public void onAudioData(byte[] templete, byte[] header) {
        }

        @Override
        public void onDisConnected(int error) {
        }

        @Override
        public void onVideoData(byte[] data, byte[] header) {
            // Header and payload are parsed into AVFrameV to read the frame number, size,
            // dimensions, timestamp and key-frame flag for the VideoFrame.
            AVFrameV avFrame = new AVFrameV((byte) 0, header, data, data.length, false, true);
            VideoFrame videoFrame = new VideoFrame(avFrame.frmData, avFrame.getFrmNo(), avFrame.getFrmSize(), avFrame.getVideoWidth(), avFrame.getVideoHeight(), avFrame.getTimeStamp(), 1, avFrame.isIFrame());
            P2PDowlPlayer.this.mVideoFrameNum++;
            P2PDowlPlayer.this.drawVideoView(videoFrame);
            // mFirstFrame is set on the first I-frame and is reset by startPlay, retryPlay and
            // release.
            if (!P2PDowlPlayer.this.mFirstFrame && avFrame.isIFrame()) {
                P2PDowlPlayer.this.mFirstFrame = true;
            }
            // Progress 101 is reported once, 10 ms after the third video frame. The counter is
            // reset in startPlay(), retryPlay() and release().
            if (P2PDowlPlayer.this.mVideoFrameNum == 3) {
                P2PDowlPlayer.this.mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(P2PDowlPlayer.this.TAG, "first frame come.");
                        // This onProgress is the listener's own method, so 101 goes through its
                        // main-thread post to onPrepare.
                        onProgress(101);
                    }
                }, 10);
            }
        }

        @Override
        public void onError(final int event, String msg) {
            // The message text is dropped; the listener gets the event code and an empty string.
            P2PDowlPlayer.this.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (P2PDowlPlayer.this.mListener != null) {
                            P2PDowlPlayer.this.mListener.onVideoPlayError(event, "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onConnected() {
            // The current mute state is applied again on every connect.
            Log.e(P2PDowlPlayer.this.TAG, "onConnectSuccess ");
            if (P2PDowlPlayer.this.mStreamWapper != null) {
                P2PDowlPlayer.this.mStreamWapper.setMute(P2PDowlPlayer.this.mIsMute);
            }
        }

        @Override
        public void onProgress(final int progress) {
            P2PDowlPlayer.this.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (P2PDowlPlayer.this.mListener != null) {
                            P2PDowlPlayer.this.mListener.onPrepare(progress);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };
}
