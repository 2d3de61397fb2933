/*
 * Plays one camera's live MISS stream. A lazily fetched stream client reports events through one
 * listener. That listener updates the state flags at once and forwards each event to
 * ICameraPlayerListener on the main thread. Video frames are dropped until the first I-frame, then
 * drawn to every registered view, with progress 101 posted once. Audio is decoded only while
 * unmuted and not paused. pausePlay, resumePlay and retryPlay stop and restart the stream on the
 * same client. release marks the player released so that late callbacks are ignored.
 */
package com.xiaomi.smarthome.camera.miss.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.mistream.XmStreamClient;
import com.xiaomi.smarthome.camera.IClientExListener;
import com.xiaomi.smarthome.camera.IMISSListener;
import com.xiaomi.smarthome.camera.MissConfig;
import com.xiaomi.smarthome.camera.VideoFrame;
import com.xiaomi.smarthome.camera.XmVideoViewGl;
import com.xiaomi.smarthome.camera.audio.AudioEngine;
import com.xiaomi.smarthome.camera.player.AVFrame;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays one camera over its MISS stream: video frames go to every added video view, audio to an
 * AudioEngine while not muted, and connection events to the ICameraPlayerListener on the main
 * thread. Progress 101 is reported once the first I-frame has been drawn.
 */
public class CameraPlayerEx {
    private static final String TAG = "CameraPlayerEx";
    /** Progress reported once the first picture is up. */
    public static final int PROGRESS_FIRST_FRAME = 101;

    private final Context mContext;
    private final VelvavioCameraDevice mCameraDevice;
    private final ICameraPlayerListener mListener;
    private final String mTraceId;
    private final int mAudioType;
    private final CopyOnWriteArrayList<XmVideoViewGl> mVideoViews = new CopyOnWriteArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final AudioEngine mAudioEngine;

    private XmStreamClient mStreamClient;
    private volatile boolean mStarted;
    private volatile boolean mPlaying;
    private volatile boolean mPausePlay;
    /**
     * Starts muted, so audio callbacks are ignored until setMute(false).
     */
    private volatile boolean mMute = true;
    /**
     * Reset on every stream start, so after resume or retry the views wait for a new I-frame
     * before drawing.
     */
    private volatile boolean mFirstFrameShown;
    /**
     * Never reset once set, so after release every frame and listener post is dropped.
     */
    private volatile boolean mReleased;

    public CameraPlayerEx(Context context, VelvavioCameraDevice cameraDevice, ICameraPlayerListener listener, int rate, int audioType, String traceId) {
        mContext = context;
        mCameraDevice = cameraDevice;
        mListener = listener;
        mTraceId = traceId;
        mAudioType = audioType;
        // A rate of zero or less falls back to 8000 Hz.
        int sampleRate = rate > 0 ? rate : 8000;
        mAudioEngine = new AudioEngine(context, cameraDevice.getModel(), sampleRate);
        // A negative audio type leaves the AudioEngine on its own default codec.
        if (audioType >= 0) {
            mAudioEngine.setAudioType(audioType);
        }
    }

    private final IClientExListener mClientListener = new IClientExListener() {
        @Override
        public void onConnected() {
            // Each handler sets the state flags on the calling thread before posting, so isPlaying
            // changes before the listener is told.
            mPlaying = true;
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.onConnected();
                }
            });
        }

        @Override
        public void onDisConnected() {
            mPlaying = false;
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.onDisConnected();
                }
            });
        }

        @Override
        public void onDisconnectedWithCode(final int exitCode) {
            mPlaying = false;
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.onDisconnectedWithCode(exitCode);
                }
            });
        }

        @Override
        public void onProgress(final int progress) {
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.onPrepare(progress);
                }
            });
        }

        @Override
        public void onError(final int code, final String message) {
            mPlaying = false;
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.onVideoPlayError(code, message);
                }
            });
        }

        @Override
        public void onVideoData(byte[] data, byte[] frameHeader) {
            // Frames are discarded while paused or after release, even if the client still
            // delivers them.
            if (data == null || mPausePlay || mReleased) {
                return;
            }
            // The frame header is parsed through AVFrame only to read frame number, size,
            // resolution, timestamp, codec and key-frame flag.
            AVFrame frame = new AVFrame(0L, (byte) 0, frameHeader, data, data.length);
            // Decoding has to start at a key frame.
            if (!mFirstFrameShown && !frame.isIFrame()) {
                return;
            }
            VideoFrame videoFrame = new VideoFrame(frame.frmData, frame.getFrmNo(), frame.getFrmSize(), frame.getVideoWidth(),
                    frame.getVideoHeight(), frame.getTimeStamp(), frame.getVideoType(), frame.isIFrame(), 0, true);
            // The copy-on-write list lets views be added or removed on other threads while a frame
            // is being drawn.
            for (XmVideoViewGl view : mVideoViews) {
                view.drawVideoFrame(videoFrame);
            }
            // Only the first drawn frame posts PROGRESS_FIRST_FRAME; later frames skip this.
            if (!mFirstFrameShown) {
                mFirstFrameShown = true;
                post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onPrepare(PROGRESS_FIRST_FRAME);
                    }
                });
            }
        }

        @Override
        public void onAudioData(byte[] data, byte[] frameHeader) {
            if (data == null || mMute || mPausePlay || mReleased) {
                return;
            }
            AVFrame frame = new AVFrame(0L, (byte) 0, frameHeader, data, data.length);
            // The payload is passed on undecoded; the header supplies only its timestamp and codec
            // id.
            mAudioEngine.playAudio(data, frame.getTimeStamp(), frame.getCodecId());
        }

        @Override
        public void onCtrlData(final int type, final byte[] data) {
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.onServerCmd(type, data);
                }
            });
        }

        @Override
        public void onRetry(final int code, final String message, final int retryCount) {
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.onRetry(code, message, retryCount);
                }
            });
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onResume() {
        }
    };

    private void post(Runnable r) {
        // Posts are skipped after release, but runnables already queued before release still run.
        if (mListener != null && !mReleased) {
            mMainHandler.post(r);
        }
    }

    private XmStreamClient client() {
        // The client is fetched from the device once and the listener attached once; release
        // clears it, so the next call fetches and attaches again.
        if (mStreamClient == null) {
            mStreamClient = mCameraDevice.getXmAVClient();
            mStreamClient.setClientListener(mClientListener);
        }
        return mStreamClient;
    }

    public void startStreamPlay(IMISSListener listener) {
        mStarted = true;
        mPausePlay = false;
        mFirstFrameShown = false;
        // Starts with a default MissConfig; listener may be null, as resumePlay and retryPlay pass
        // it.
        client().streamStart(new MissConfig.Builder().build(), listener);
    }

    public void addVideoView(XmVideoViewGl view) {
        // A view is added only once, and null is ignored.
        if (view != null && !mVideoViews.contains(view)) {
            mVideoViews.add(view);
        }
    }

    public void removeVideoView(XmVideoViewGl view) {
        mVideoViews.remove(view);
    }

    public void setMute(boolean mute) {
        mMute = mute;
        if (mute) {
            mAudioEngine.stop();
        } else {
            mAudioEngine.startPlay();
        }
        // The camera's audio is toggled only while started with a client; before that, only the
        // local engine changes.
        if (mStarted && mStreamClient != null) {
            mStreamClient.streamToggleRemoteAudio(!mute, null);
        }
    }

    public boolean isMute() {
        return mMute;
    }

    /** No call is started by this player; talk-back goes through the P2P players. */
    public boolean isCalling() {
        return false;
    }

    public void stopCall() {
    }

    public boolean isRecording() {
        return false;
    }

    public boolean isPlaying() {
        // True only while connected and not paused.
        return mPlaying && !mPausePlay;
    }

    public boolean isPause() {
        return mPausePlay;
    }

    public boolean isPausePlay() {
        return mPausePlay;
    }

    public boolean isStart() {
        return mStarted;
    }

    /** Live stream (this player has no playback of recordings). */
    public boolean isRealPlay() {
        return true;
    }

    /** Stops the stream but keeps the connection, so resumePlay can go on. */
    public void pausePlay() {
        mPausePlay = true;
        mAudioEngine.stop();
        if (mStreamClient != null) {
            // The client is kept, unlike in release, so resumePlay can restart on it.
            mStreamClient.streamStop(null);
        }
    }

    /** Goes on after pausePlay; a quality above 0 is asked of the camera first. */
    public void resumePlay(int quality, boolean force) {
        // Returns early when the stream is running, meaning started, not paused and not forced; a
        // paused or never-started player goes on.
        if (!mPausePlay && !force && mStarted) {
            return;
        }
        if (quality > 0) {
            // Asks for the resolution before the stream restarts, so the new stream uses it.
            client().streamResolution(quality, null);
        }
        startStreamPlay(null);
        // Audio restarts only if the user had unmuted, since pausePlay stopped the engine
        // regardless.
        if (!mMute) {
            mAudioEngine.startPlay();
        }
    }

    public void retryPlay() {
        Log.d(TAG, "retryPlay " + mTraceId);
        if (mStreamClient != null) {
            // Stopping first makes the restart begin a fresh stream on the same client.
            mStreamClient.streamStop(null);
        }
        startStreamPlay(null);
    }

    public void toggleStreamRemoteAudio(boolean enable, IMISSListener listener) {
        client().streamToggleRemoteAudio(enable, listener);
    }

    public void toggleStreamRemoteVideo(boolean enable, IMISSListener listener) {
        client().streamToggleRemoteVideo(enable, listener);
    }

    /** Stops playing; releaseClient also drops the stream client's connection. */
    public void release(boolean releaseClient) {
        // The released flag is set first so that callbacks already under way drop their frames and
        // posts.
        mReleased = true;
        mStarted = false;
        mPlaying = false;
        mAudioEngine.stop();
        mVideoViews.clear();
        if (mStreamClient != null) {
            mStreamClient.streamStop(null);
            if (releaseClient) {
                // Without releaseClient, only the stream stops and the client's connection stays
                // open.
                mStreamClient.release(mClientListener);
            }
            mStreamClient = null;
        }
    }
}
