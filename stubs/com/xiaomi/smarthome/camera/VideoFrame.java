/* Stand-in for the host plugin SDK camera type of the same name (the outside smart-home plugin SDK). */
package com.xiaomi.smarthome.camera;

/** One encoded video frame handed to a video view. videoType 1 = H.264, 2 = H.265. */
public class VideoFrame {
    public byte[] data;
    public long num;
    public int size;
    public int width;
    public int height;
    public long timeStamp;
    public int videoType;
    public boolean isIFrame;
    public int playType;
    public boolean isReal;

    public VideoFrame(byte[] data, long num, int size, int width, int height, long timeStamp, int videoType, boolean isIFrame) {
        this(data, num, size, width, height, timeStamp, videoType, isIFrame, 0, true);
    }

    public VideoFrame(byte[] data, long num, int size, int width, int height, long timeStamp, int videoType, boolean isIFrame, int playType, boolean isReal) {
        this.data = data;
        this.num = num;
        this.size = size;
        this.width = width;
        this.height = height;
        this.timeStamp = timeStamp;
        this.videoType = videoType;
        this.isIFrame = isIFrame;
        this.playType = playType;
        this.isReal = isReal;
    }
}
