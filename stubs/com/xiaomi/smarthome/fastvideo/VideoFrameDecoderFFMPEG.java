/* Stand-in for the host video decoder library com.xiaomi.smarthome.fastvideo (outside native decoder). */
package com.xiaomi.smarthome.fastvideo;

/** Software decoder for H.264 (type 1) or H.265 (type 2). */
public class VideoFrameDecoderFFMPEG extends VideoFrameDecoder {
    private final int mType;

    public VideoFrameDecoderFFMPEG(VideoGlSurfaceView view, int type) {
        mType = type;
        setVideoGlSurfaceView(view);
    }

    public int getType() {
        return mType;
    }
}
