/*
 * Abstract base for a live camera player: subclasses supply playback, two-way call, quality,
 * pause/resume and echo-cancellation behaviour, and the base keeps shared state flags plus a
 * lock-guarded list of video views. Decoded frames go to every registered view through
 * drawVideoView, which copies the list under the lock and draws outside it, so views can be added
 * or removed from other threads during a draw. releaseVideoView empties the list and clears each
 * removed view's queue.
 */
package com.xiaomi.smarthome.camera.player;

import android.app.Activity;

import com.xiaomi.smarthome.camera.VideoFrame;
import com.xiaomi.smarthome.camera.XmP2PInfo;
import com.xiaomi.smarthome.camera.XmVideoViewGl;

import java.util.ArrayList;
import java.util.List;

public abstract class P2PPlayer {
    public static int ERROR_CODE_FRAME_DELAY = -90001;

    protected boolean mStarted = false;
    protected boolean mFirstFrame = false;
    /**
     * Volatile so a setMute from one thread is seen by a reader on another without locking; a new
     * player starts muted.
     */
    protected volatile boolean mIsMute = true;

    protected boolean mIsCallIng = false;
    /**
     * Guards only mVideoViewList; the boolean state flags are not protected by it.
     */
    private final Object mLock = new Object();
    private final List<XmVideoViewGl> mVideoViewList = new ArrayList<>();
    protected boolean mIsAEC;

    public abstract void startPlay();

    public abstract void stopCall(boolean save_video);

    public abstract void startCall(Activity activity, boolean useAec);

    public abstract void setQuality(int quality);

    public abstract void retryPlay();

    public abstract void resume();

    public abstract void release(boolean save_video);

    public abstract void releaseAudio();

    public abstract void pause();

    public boolean isCalling() {
        return mIsCallIng;
    }

    public void setMute(boolean mute) {
        this.mIsMute = mute;
    }

    public boolean isMute() {
        return this.mIsMute;
    }

    /**
     * Synchronized on the instance rather than mLock; reports paused whenever playback is not
     * started, including before the first start.
     */
    public synchronized boolean isPause() {
        return !this.mStarted;
    }

    public void upDateInfo(XmP2PInfo xmP2PInfo) {
    }

    public void setVoiceChangeChoose(P2PClient.VoiceChangeChoice voiceChangeChoice) {
    }

    public void addVideoView(XmVideoViewGl videoViewGl) {
        synchronized (mLock) {
            // The contains check makes adding idempotent; without it a view registered twice would
            // draw every frame twice.
            if (!mVideoViewList.contains(videoViewGl)) {
                mVideoViewList.add(videoViewGl);
            }
        }
    }

    public void removeVideoView(XmVideoViewGl videoViewGl) {
        synchronized (mLock) {
            mVideoViewList.remove(videoViewGl);
        }
    }

    protected void releaseVideoView() {
        List<XmVideoViewGl> mCopyList;
        synchronized (mLock) {
            // The list is copied and cleared under the lock so each clearQueue call below runs
            // without holding mLock.
            mCopyList = new ArrayList<>(mVideoViewList);
            mVideoViewList.clear();
        }
        if (mCopyList.size() > 0) {
            for (int i = 0; i < mCopyList.size(); i++) {
                XmVideoViewGl videoView = mCopyList.get(i);
                if (videoView != null) {
                    videoView.clearQueue();
                }
            }
        }
    }

    protected void drawVideoView(VideoFrame videoFrame) {
        List<XmVideoViewGl> mCopyList;
        synchronized (mLock) {
            mCopyList = new ArrayList<>(mVideoViewList);
        }
        if (mCopyList.size() > 0) {
            for (int i = 0; i < mCopyList.size(); i++) {
                XmVideoViewGl videoView = mCopyList.get(i);
                if (videoView != null) {
                    // Catching per view keeps one failing view from stopping delivery of the frame
                    // to the rest of the list.
                    try {
                        videoView.drawVideoFrame(videoFrame);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public boolean isPlaying() {
        // Started but still waiting for the first frame reports false here, while isPause already
        // reports false too.
        return this.mStarted && mFirstFrame;
    }

    public void setAECEnable(boolean enable) {
        this.mIsAEC = enable;
    }

    public abstract int aecVerify(byte[] data);

    public abstract byte[] getMstarAecKey();

    public interface ICameraPlayerListener {
        void onConnected();

        void onDisConnected();

        void onPrepare(int progress);

        void onServerCmd(int cmd, byte[] data);

        void onStarted();

        void onVideoInfo(int width, int height, int fps, int bps, int frameItems);

        void onVideoPlayError(int error, String errorInfo);
    }
}
