package com.xiaomi.cameragroup;

import com.xiaomi.smarthome.camera.player.AVFrame;

/**
 * A frame of the camera grid: the shared frame header parsing of AVFrame, with the timestamp and
 * payload length as fields.
 */
public class AVFrameOther extends AVFrame {
    public long timestamp_ms;
    public int length;

    public AVFrameOther(byte flag, byte[] frameInfo, byte[] data, int len, boolean isPlayback) {
        super(0L, flag, frameInfo, data, len);
        this.timestamp_ms = getTimeStamp();
        this.length = len;
    }

    /** Rewraps a frame of the AntsCamera SDK. */
    public AVFrameOther(com.tutk.IOTC.AVFrame frame) {
        super(frame.getFrmNo(), (byte) 0, frame.frmInfo, frame.frmData, frame.getFrmSize());
        this.timestamp_ms = getTimeStamp();
        this.length = frame.getFrmSize();
    }
}
