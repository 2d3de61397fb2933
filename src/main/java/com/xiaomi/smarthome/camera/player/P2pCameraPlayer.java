/*
 * Plays a P2P camera stream. The constructor gets a shared stream wrapper for the device's did
 * from StreamWrapperManager and registers the anonymous listener. When a context is given, it also
 * builds an AudioEngine, and audio the engine captures is sent back through the wrapper. The
 * listener turns video into VideoFrame objects for drawVideoView, sends audio to the engine and,
 * for doorbells, to a P2PAudioPlayer, and passes connection events to the ICameraPlayerListener.
 * startPlay, pause, resume and release set mStarted and drive the wrapper and audio together, and
 * startCall/stopCall switch the engine between call and playback.
 */
package com.xiaomi.smarthome.camera.player;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tutk.IOTC.Packet;
import com.xiaomi.aaccodec.AACEncode;
import com.xiaomi.smarthome.camera.VideoFrame;
import com.xiaomi.smarthome.camera.audio.AVFrameV;
import com.xiaomi.smarthome.camera.audio.AudioEngine;
import com.xiaomi.smarthome.camera.audio.IAudioSender;
import com.xiaomi.smarthome.camera.audio.SAudioFrame;
import com.xiaomi.smarthome.camera.config.DeviceModelManager;
import com.xiaomi.smarthome.camera.tutk.SDKLog;
import com.xiaomi.streamwrapper.CameraStreamWrapper;
import com.xiaomi.streamwrapper.IStreamWrapperListener;
import com.xiaomi.streamwrapper.StreamWrapperManager;

public class P2pCameraPlayer extends P2PPlayer {
    private static final String TAG = "P2pCameraPlayer";

    private CameraStreamWrapper streamWrapper;

    /**
     * Runs on the main thread. The first-frame notice is posted through it with a delay, and its
     * runnable checks the listener again because release may have cleared it by then.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    private P2pCameraDevice mCameraDevice;
    private ICameraPlayerListener mCameraVideoPlayerListener;
    /**
     * While true, incoming camera audio is dropped; startPlay, resume and pause all reset it to
     * false.
     */
    private boolean mIsSpeaking = false;

    private AACEncode mAACEncode = null;
    private boolean mIsDoorBell;

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor passes it to getStreamWrapper, and release later uses it as the key to
     * unregister.
     */
    private IStreamWrapperListener mStreamWrapperListener = new IStreamWrapperListener() {

        @Override
        public void onVideoData(byte[] videoBufferData, byte[] videoFrameList) {
            // While paused, video is dropped rather than queued.
            if (videoBufferData == null || isPause()) {
                return;
            }
            AVFrameV avFrame;
            // The frame header layout depends on the model, so one model check selects a different
            // AVFrameV constructor.
            if (DeviceModelManager.getInstance().isLvmiAQ1(mCameraDevice.getModel())) {
                avFrame = new AVFrameV(videoFrameList, videoBufferData, videoBufferData.length);
            } else {
                avFrame = new AVFrameV((byte) 0, videoFrameList, videoBufferData, videoBufferData.length, false, mIsDoorBell);
            }
            // Until the first I-frame is drawn, non-I frames are dropped. For example, a P-frame
            // that arrives right after onProgress cleared mFirstFrame is skipped, and once an
            // I-frame is drawn every later frame passes.
            if (mFirstFrame || avFrame.isIFrame()) {
                try {
                    if (DeviceModelManager.getInstance().isHualaiCamera(mCameraDevice.getModel())) {
                        // For this model check the size is forced to 640x360 instead of the size
                        // in the frame header.
                        avFrame.videoWidth = 640;
                        avFrame.videoHeight = 360;
                    }

                    VideoFrame videoFrame = new VideoFrame(avFrame.frmData, avFrame.getFrmNo(), avFrame.getFrmSize(), avFrame.getVideoWidth(), avFrame.getVideoHeight(), avFrame.getTimeStamp(), avFrame.getVideoType(), avFrame.isIFrame(), 0, true);
                    drawVideoView(videoFrame);
                } catch (Exception exception) {
                    SDKLog.f(TAG, exception.toString());
                }
                // The flag is set only after drawing, so this runs once per reset. The 101 sent to
                // onPrepare lies above 100, the progress value at which onProgress stops clearing
                // mFirstFrame.
                if (!mFirstFrame && avFrame.isIFrame()) {
                    mFirstFrame = true;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mCameraVideoPlayerListener != null) {
                                Log.i(TAG, "first frame come.");
                                mCameraVideoPlayerListener.onPrepare(101);
                            }
                        }
                    }, 200);
                }
            }
        }

        @Override
        public void onAudioData(byte[] audioData, byte[] audioFrameList) {
            // The timestamp is an int at offset 12 and the version a short at offset 0, both read
            // with Packet's false flag.
            long timeStamp = Packet.byteArrayToInt(audioFrameList, 12, false);
            short version = Packet.byteArrayToShort(audioFrameList, 0, false);
            if (audioData == null || audioData.length == 0) {
                return;
            }
            if (mIsSpeaking) {
                return;
            }
            if (mStarted) {
                // During a call with AEC, the frame reaches neither the doorbell player nor the
                // audio engine.
                if (isCalling() && mIsAEC) {
                    SAudioFrame saf = new SAudioFrame();
                    saf.data = audioData;
                    saf.timeStamp = timeStamp;
                    saf.type = version;
                } else {
                    if (isMute()) {
                        return;
                    }
                    // For doorbells, audio plays through both the P2PAudioPlayer and the
                    // AudioEngine when both exist.
                    if (mIsDoorBell) {
                        if (mDoorbellAudioPlayer != null) {
                            AVFrame avFrame = new AVFrame(0L, (byte) 0, audioFrameList, audioData, audioData.length);
                            mDoorbellAudioPlayer.addAudioFrame(avFrame);
                        }
                    }
                    if (mAudioEngine != null) {
                        mAudioEngine.playAudio(audioData, timeStamp, version);
                    }
                }
            }
        }


        @Override
        public void onProgress(int prog) {
            // Any progress below 100 clears mFirstFrame, so the next drawn I-frame reports
            // onPrepare(101) again.
            if (prog < 100) {
                mFirstFrame = false;
            }
            if (mCameraVideoPlayerListener != null) {
                mCameraVideoPlayerListener.onPrepare(prog);
            }
        }

        @Override
        public void onConnected() {
            // The wrapper resumes before the listener hears onConnected and then onStarted.
            if (streamWrapper != null) {
                streamWrapper.resume();
            }
            if (mCameraVideoPlayerListener != null) {
                mCameraVideoPlayerListener.onConnected();
                mCameraVideoPlayerListener.onStarted();
            }
        }

        @Override
        public void onDisConnected(int errorCode) {
            // The error code is not passed on.
            if (mCameraVideoPlayerListener != null) {
                mCameraVideoPlayerListener.onDisConnected();
            }
        }

        @Override
        public void onError(int code, String msg) {
            if (mCameraVideoPlayerListener != null) {
                mCameraVideoPlayerListener.onVideoPlayError(code, msg);
            }
        }
    };

    private AudioEngine mAudioEngine;
    private P2PAudioPlayer mDoorbellAudioPlayer;


    public P2pCameraPlayer(BaseDevice device, ICameraPlayerListener
            videoViewStatusListener, Context context, boolean isDoorBell,
                           String uuid) {

        // A BaseDevice that is not a P2pCameraDevice throws ClassCastException here, before any
        // wrapper is obtained.
        mCameraDevice = (P2pCameraDevice) device;
        // The wrapper is looked up by did and listener, and release hands that same pair back to
        // the manager instead of closing the wrapper itself.
        streamWrapper = (CameraStreamWrapper) StreamWrapperManager.getInstance().
                getStreamWrapper(device.getDid(), mStreamWrapperListener,
                        1, uuid);

        streamWrapper.initClient(mCameraDevice.getP2pInfo());
        mCameraVideoPlayerListener = videoViewStatusListener;
        mIsDoorBell = isDoorBell;
        // With a null context no AudioEngine is created, so every audio call elsewhere checks
        // mAudioEngine for null.
        if (context != null) {
            String deviceVersion = mCameraDevice.deviceStat().version;
            int sampleRate = DeviceModelManager.getInstance().getDeviceSampleRate(
                    mCameraDevice.getModel(), deviceVersion);
            mAudioEngine = new AudioEngine(context,
                    mCameraDevice.getModel(), deviceVersion, sampleRate);
            mAudioEngine.setAudioSender(new IAudioSender() {
                @Override
                public void onSendAudio(byte[] buffer, int length) {
                    if (streamWrapper != null) {
                        streamWrapper.sendAudioData(buffer, length);
                    }
                }
            });
        } else {
            Log.e(TAG, "videoView context is null");
        }


        if (mIsDoorBell) {
            mDoorbellAudioPlayer = new P2PAudioPlayer("audio/g711-mlaw",
                    3,
                    8000,
                    4, 2);
        }
    }


    @Override
    public void startPlay() {
        SDKLog.d(TAG, "startPlay");
        // Flags reset first, so frames arriving after start are held back until an I-frame.
        mStarted = true;
        mIsSpeaking = false;
        mFirstFrame = false;
        if (mAudioEngine != null) {
            mAudioEngine.startPlay();
        }
        if (streamWrapper != null) {
            streamWrapper.start();
        }
        if (mIsDoorBell && mDoorbellAudioPlayer != null) {
            mDoorbellAudioPlayer.start();
        }
    }

    @Override
    public void retryPlay() {
        SDKLog.d(TAG, "retryPlay");
        // Only reconnects the wrapper; the audio engine and doorbell player keep their current
        // state.
        mStarted = true;
        if (streamWrapper != null) {
            streamWrapper.reconnect();
        }
    }

    @Override
    public void setMute(boolean mute) {
        super.setMute(mute);
        this.mIsMute = mute;
        // Muting clears audio already queued so it stops at once; unmuting restores nothing and
        // waits for new frames.
        if (mute) {
            if (mAudioEngine != null) {
                mAudioEngine.clearQueue();
            }
        }

    }

    @Override
    public void release(boolean isLogout) {
        // Clearing mStarted first stops audio callbacks from reaching the players while they shut
        // down.
        mStarted = false;
        SDKLog.d(TAG, "release");
        if (mAudioEngine != null) {
            mAudioEngine.stop();
        }

        if (mIsDoorBell) {
            if (mDoorbellAudioPlayer != null) {
                mDoorbellAudioPlayer.stop();
            }
        }
        if (streamWrapper != null) {
            StreamWrapperManager.getInstance().releaseStreamWrapper(mCameraDevice.getDid(),
                    mStreamWrapperListener);
        }

        if (mAACEncode != null) {
            mAACEncode.release();
            mAACEncode = null;
        }
        mFirstFrame = false;
        // With the listener nulled, the delayed first-frame runnable and any later wrapper
        // callbacks skip notifying.
        mCameraVideoPlayerListener = null;
        releaseVideoView();
    }

    @Override
    public void releaseAudio() {
        if (mAudioEngine != null) {
            mAudioEngine.stop();
        }
    }

    @Override
    public synchronized void startCall(Activity activity, boolean isDoorBell) {
        // Unmutes first. With AEC on, the engine is not put into call mode here.
        setMute(false);
        mIsCallIng = true;
        if (!mIsAEC) {
            if (mAudioEngine != null) {
                mAudioEngine.startCall(isDoorBell);
            }
        }
    }

    @Override
    public byte[] getMstarAecKey() {
        return null;
    }

    @Override
    public int aecVerify(byte[] aesInput) {
        return -1002;
    }

    @Override
    public synchronized void stopCall(boolean isDoorBell) {
        mIsCallIng = false;
        // Stopping and then restarting playback brings the engine back from call mode to plain
        // playback.
        if (mAudioEngine != null) {
            mAudioEngine.stop();
        }
        if (mAudioEngine != null) {
            mAudioEngine.startPlay();
        }
    }

    @Override
    public void resume() {
        if (streamWrapper != null) {
            streamWrapper.resume();
        }
        mStarted = true;
        mIsSpeaking = false;
        if (mAudioEngine != null) {
            mAudioEngine.startPlay();
        }
    }

    @Override
    public void pause() {
        // Mirrors resume: the wrapper pauses before the engine stops, and clearing mStarted makes
        // later audio callbacks return early.
        if (streamWrapper != null) {
            streamWrapper.pause();
        }

        if (mAudioEngine != null) {
            mAudioEngine.stop();
        }
        mStarted = false;
        mIsSpeaking = false;
    }

    @Override
    public void setQuality(int quality) {
        if (streamWrapper != null) {
            streamWrapper.setVideoQuality(quality);
        }
    }
}
