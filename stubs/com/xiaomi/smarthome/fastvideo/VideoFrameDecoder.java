/* Stand-in for the host video decoder library com.xiaomi.smarthome.fastvideo (outside native decoder). */
package com.xiaomi.smarthome.fastvideo;

import com.xiaomi.smarthome.camera.VideoFrame;

/**
 * Takes the queued frames of its view on each render. Without the native decoder no picture is
 * decoded: the frame size and count are kept, and the view shows its placeholder colour.
 */
public abstract class VideoFrameDecoder {
    protected VideoGlSurfaceView mVideoGlSurfaceView;
    protected volatile int mVideoWidth;
    protected volatile int mVideoHeight;
    protected volatile long mFrameCount;

    public void setVideoGlSurfaceView(VideoGlSurfaceView view) {
        mVideoGlSurfaceView = view;
    }

    public void initial() {
        mFrameCount = 0;
    }

    public void release() {
    }

    public void drawFrame() {
        VideoGlSurfaceView view = mVideoGlSurfaceView;
        if (view == null) {
            return;
        }
        VideoFrame frame;
        while ((frame = view.getAVFrameQueue().poll()) != null) {
            if (frame.width > 0 && frame.height > 0) {
                mVideoWidth = frame.width;
                mVideoHeight = frame.height;
            }
            mFrameCount++;
        }
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public long getFrameCount() {
        return mFrameCount;
    }
}
