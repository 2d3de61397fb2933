/*
 * Stand-in for the host video view com.xiaomi.smarthome.fastvideo.VideoViewGlImpl (outside
 * native decoder/renderer). No picture is decoded: a plain view fills the layout with a solid
 * placeholder colour (black while waiting, dark slate once frames arrive), frames are counted,
 * and onVideoRender is reported on the main thread for the frames it "shows".
 */
package com.xiaomi.smarthome.fastvideo;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.smarthome.camera.VideoFrame;
import com.xiaomi.smarthome.camera.XmVideoViewGl;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Frames arrive on any thread and update the count and size, while mRenderPosted lets only one
 * main-thread post wait at a time, so a burst of frames before it runs gives a single
 * onVideoRender. Clicks reach the listener only while setTouch leaves touch on. The release method
 * stops drawing, drops pending posts, then posts removal of the placeholder view from the layout.
 */
public class VideoViewGlImpl implements XmVideoViewGl {
    static final int COLOR_WAITING = Color.BLACK;
    static final int COLOR_PLAYING = 0xFF2F3E46;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final AtomicBoolean mRenderPosted = new AtomicBoolean();
    private final FrameLayout mLayout;
    private final boolean mIsSubstream;
    private final int mVideoFormat;
    private View mView;
    private volatile boolean mInitial = true;
    private volatile boolean mTouch = true;
    private volatile long mFrameCount;
    private volatile int mVideoWidth;
    private volatile int mVideoHeight;
    private float mDistortX;
    private float mDistortY;
    private volatile IVideoRenderListener mRenderListener;
    private volatile IVideoViewListener mViewListener;

    public VideoViewGlImpl(Context context, FrameLayout layout, boolean isSubstream, int videoFormat) {
        mLayout = layout;
        mIsSubstream = isSubstream;
        mVideoFormat = videoFormat;
        mView = new View(context);
        mView.setBackgroundColor(COLOR_WAITING);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IVideoViewListener l = mViewListener;
                if (mTouch && l != null) {
                    l.onVideoViewClick();
                }
            }
        });
        if (layout != null) {
            layout.addView(mView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void initial() {
        mInitial = true;
    }

    @Override
    public void release() {
        mInitial = false;
        mMainHandler.removeCallbacksAndMessages(null);
        final View view = mView;
        mView = null;
        if (view != null && mLayout != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mLayout.removeView(view);
                }
            });
        }
    }

    @Override
    public void drawVideoFrame(VideoFrame frame) {
        if (!mInitial || frame == null || mView == null) {
            return;
        }
        mFrameCount++;
        if (frame.width > 0 && frame.height > 0) {
            mVideoWidth = frame.width;
            mVideoHeight = frame.height;
        }
        if (mRenderPosted.compareAndSet(false, true)) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mRenderPosted.set(false);
                    View view = mView;
                    if (view == null) {
                        return;
                    }
                    view.setBackgroundColor(COLOR_PLAYING);
                    IVideoRenderListener l = mRenderListener;
                    if (l != null) {
                        l.onVideoRender();
                    }
                }
            });
        }
    }

    @Override
    public void clearQueue() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                View view = mView;
                if (view != null) {
                    view.setBackgroundColor(COLOR_WAITING);
                }
            }
        });
    }

    @Override
    public void setDistort(float x, float y) {
        mDistortX = x;
        mDistortY = y;
    }

    @Override
    public void setTouch(boolean touch) {
        mTouch = touch;
    }

    @Override
    public boolean isGPUDecoder() {
        return false;
    }

    @Override
    public void setVideoRenderListener(IVideoRenderListener listener) {
        mRenderListener = listener;
    }

    @Override
    public void setVideoViewListener(IVideoViewListener listener) {
        mViewListener = listener;
    }

    public long getFrameCount() {
        return mFrameCount;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }
}
