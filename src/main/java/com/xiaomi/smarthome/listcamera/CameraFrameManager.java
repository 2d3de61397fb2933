/*
 * Keeps one FrameContext per device id in a singleton map. A context is created on first need and
 * never removed, so a card rebuilt for the same device finds the same camera and started state.
 * Cards attach their cover, loading and video views. startPlay creates the camera lazily,
 * registers the context as its frame handler and prepare listener, and then either starts it or
 * prepares it with the stored PIN. Camera callbacks hand frames straight to the currently attached
 * video view, while every visibility change is posted to the main thread.
 */
package com.xiaomi.smarthome.listcamera;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.xiaomi.cameragroup.AVFrameOther;
import com.xiaomi.cameragroup.CameraDevice;
import com.xiaomi.smarthome.camera.VideoFrame;
import com.xiaomi.smarthome.camera.pincode.PinCodeManager;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.fastvideo.VideoView;

import java.util.HashMap;
import java.util.Map;

/**
 * The live previews of the camera cards on the home grid: one play context per did, kept while
 * cards are rebuilt, that runs the camera (the grid's CameraDevice of its model) muted and hands
 * its frames to the card's video view. The card's cover and loading pictures follow the state:
 * loading until the first frame, cover again after an error or a stop.
 */
public class CameraFrameManager {
    private static final CameraFrameManager INSTANCE = new CameraFrameManager();
    /** Codec id of H.264 in the frame header; the rest is H.265. */
    private static final int CODEC_H264 = 78;

    /**
     * Guarded by the manager's lock and keyed by did, so two Device objects with the same did
     * share one context.
     */
    private final Map<String, FrameContext> mContexts = new HashMap<>();
    /**
     * Moves view changes made from camera callbacks onto the UI thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static CameraFrameManager instance() {
        return INSTANCE;
    }

    private CameraFrameManager() {
    }

    public synchronized FrameContext getFrameContext(String did) {
        return mContexts.get(did);
    }

    /**
     * Makes the play context of this device (the camera is created on the first startPlay);
     * with autoPlay the preview starts as soon as a video view is attached.
     */
    public synchronized FrameContext createPlayContext(Device device, boolean autoPlay) {
        // A second call for the same did keeps the existing camera and views and only replaces the
        // autoPlay flag.
        FrameContext ctx = mContexts.get(device.did);
        if (ctx == null) {
            ctx = new FrameContext(device);
            mContexts.put(device.did, ctx);
        }
        ctx.mAutoPlay = autoPlay;
        return ctx;
    }

    private synchronized FrameContext context(Device device) {
        if (device == null) {
            return null;
        }
        FrameContext ctx = mContexts.get(device.did);
        // Any attach or play call for an unknown device creates a context with autoPlay off.
        return ctx != null ? ctx : createPlayContext(device, false);
    }

    public void attachImageView(Device device, ImageView cover, ImageView loading) {
        FrameContext ctx = context(device);
        if (ctx != null) {
            ctx.mCoverView = cover;
            ctx.mLoadingView = loading;
        }
    }

    public void attachVideoView(Device device, VideoView videoView) {
        FrameContext ctx = context(device);
        if (ctx != null) {
            ctx.mVideoView = videoView;
            // Starts only when not already started, so a view re-attached to a playing card simply
            // receives the following frames.
            if (ctx.mAutoPlay && !ctx.mStarted) {
                startPlay(null, device, null);
            }
        }
    }

    public void detachVideoView(Device device, VideoView videoView) {
        FrameContext ctx = context(device);
        // Only the currently attached view is cleared, so a late detach from an old card does not
        // unhook the newer view that replaced it.
        if (ctx != null && ctx.mVideoView == videoView) {
            ctx.mVideoView = null;
        }
    }

    /** Cards play without sound. */
    public void setMute(Device device) {
        FrameContext ctx = context(device);
        if (ctx != null && ctx.mCamera != null) {
            ctx.mCamera.setEnableAudio(false);
            ctx.mCamera.stopAudio();
        }
    }

    public boolean isVideoStarted(Device device) {
        // Started means play was requested and not yet stopped or failed. Unlike isVideoPlaying,
        // it can be true while the camera is still preparing.
        FrameContext ctx = device == null ? null : getFrameContext(device.did);
        return ctx != null && ctx.mStarted;
    }

    public boolean isVideoPlaying(Device device) {
        FrameContext ctx = device == null ? null : getFrameContext(device.did);
        return ctx != null && ctx.mCamera != null && ctx.mCamera.isPlaying();
    }

    /** Connects (with the PIN the user gave for this did, if any) and plays. */
    public void startPlay(Context context, Device device, ImageView loadingView) {
        FrameContext ctx = context(device);
        if (ctx == null) {
            return;
        }
        // A null loading view keeps the one attached earlier.
        if (loadingView != null) {
            ctx.mLoadingView = loadingView;
        }
        if (ctx.mCamera == null) {
            ctx.mCamera = CameraDevice.createCameraDevice(device);
            // No camera could be made for this device, so the card falls back to its cover and
            // stays not started.
            if (ctx.mCamera == null) {
                ctx.showCover();
                return;
            }
            ctx.mCamera.setFrameHandler(ctx);
            ctx.mCamera.setPrepareListener(ctx);
        }
        // Set before prepare because onPrepared starts the camera only while this flag is true; a
        // stopPlay in between clears it and so cancels the start.
        ctx.mStarted = true;
        ctx.mCamera.setEnableAudio(false);
        if (ctx.mCamera.isReady()) {
            ctx.mCamera.start();
        } else {
            // The camera is not ready yet: prepare runs with the PIN stored for this did, and
            // onPrepared then starts playback.
            ctx.mCamera.prepare(PinCodeManager.getInstance().getPincodeByDid(device.did));
        }
    }

    public void stopPlay(Context context, Device device) {
        FrameContext ctx = device == null ? null : getFrameContext(device.did);
        if (ctx == null) {
            return;
        }
        // Cleared first so that a prepare finishing after this call does not restart the camera.
        ctx.mStarted = false;
        if (ctx.mCamera != null) {
            ctx.mCamera.stop();
        }
        ctx.showCover();
    }

    /** One card's camera and views. */
    public class FrameContext implements CameraDevice.FrameHandler, CameraDevice.PrepareListener {
        final Device mDevice;
        CameraDevice mCamera;
        /**
         * Read on the camera's frame callbacks while cards attach and detach on the main thread,
         * hence volatile.
         */
        volatile VideoView mVideoView;
        ImageView mCoverView;
        ImageView mLoadingView;
        volatile boolean mStarted;
        boolean mAutoPlay;

        FrameContext(Device device) {
            mDevice = device;
        }

        /**
         * Called from camera callbacks as well as from the main thread, so the view changes are
         * posted and run only on the main thread.
         */
        void showCover() {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingView != null) {
                        mLoadingView.setVisibility(View.GONE);
                    }
                    if (mCoverView != null) {
                        mCoverView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        @Override
        public void onStartPlay() {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingView != null) {
                        mLoadingView.setVisibility(View.GONE);
                    }
                    if (mCoverView != null) {
                        mCoverView.setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onPlayError(int error, String extra) {
            // An error ends the started state, so the next startPlay, or the next attach with
            // autoPlay on, tries again.
            mStarted = false;
            showCover();
        }

        @Override
        public void onVideoFrame(AVFrameOther frame) {
            // Read once into a local so that a detach between the check and the draw cannot null
            // it.
            VideoView view = mVideoView;
            if (view == null || frame == null) {
                return;
            }
            // Codec CODEC_H264 maps to type 1; every other codec maps to 2.
            int videoType = frame.getCodecId() == CODEC_H264 ? 1 : 2;
            view.drawVideoFrame(new VideoFrame(frame.frmData, frame.getFrmNo(), frame.getFrmSize(),
                    frame.getVideoWidth(), frame.getVideoHeight(), frame.timestamp_ms, videoType, frame.isIFrame()));
        }

        @Override
        public void onAudioFrame(byte[] data, long timeStamp) {
        }

        @Override
        public void onStartPrepare(CameraDevice camera) {
        }

        @Override
        public void onPrepared(CameraDevice camera) {
            // Prepare may finish after stopPlay or an error; starting only while still wanted
            // keeps a stopped card from playing.
            if (mStarted) {
                camera.start();
            }
        }

        @Override
        public void onPinCodeError(CameraDevice camera) {
            // A wrong or missing PIN shows the cover; the PIN is looked up again on the next
            // startPlay.
            mStarted = false;
            showCover();
        }

        @Override
        public void onPrepareError(CameraDevice camera, int error, String extra) {
            mStarted = false;
            showCover();
        }
    }
}
