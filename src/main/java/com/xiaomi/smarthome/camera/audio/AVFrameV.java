package com.xiaomi.smarthome.camera.audio;

import com.xiaomi.smarthome.camera.player.AVFrame;

/**
 * A video frame of the P2P players: the shared frame header parsing of AVFrame, plus whether it
 * came from a doorbell.
 */
public class AVFrameV extends AVFrame {
    public final boolean isDoorbell;

    public AVFrameV(byte[] frameInfo, byte[] data, int len) {
        this((byte) 0, frameInfo, data, len, false, false);
    }

    public AVFrameV(byte flag, byte[] frameInfo, byte[] data, int len, boolean isPlayback, boolean isDoorbell) {
        super(0L, flag, frameInfo, data, len);
        this.isDoorbell = isDoorbell;
    }
}
