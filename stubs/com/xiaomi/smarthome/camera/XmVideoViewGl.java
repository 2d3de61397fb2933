/* Stand-in for the host plugin SDK camera type of the same name (the outside smart-home plugin SDK). */
package com.xiaomi.smarthome.camera;

/** A video view that draws decoded camera frames. */
public interface XmVideoViewGl {
    void initial();

    void release();

    void drawVideoFrame(VideoFrame frame);

    void clearQueue();

    void setDistort(float x, float y);

    void setTouch(boolean touch);

    boolean isGPUDecoder();

    void setVideoRenderListener(IVideoRenderListener listener);

    void setVideoViewListener(IVideoViewListener listener);

    interface IVideoRenderListener {
        /** Called when a frame has been shown. */
        void onVideoRender();
    }

    interface IVideoViewListener {
        void onVideoViewClick();
    }
}
