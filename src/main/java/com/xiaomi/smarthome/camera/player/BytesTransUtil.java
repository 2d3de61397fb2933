package com.xiaomi.smarthome.camera.player;

/** Converts between bytes of 16-bit little-endian PCM and samples. */
public class BytesTransUtil {
    private static final BytesTransUtil INSTANCE = new BytesTransUtil();

    private BytesTransUtil() {
    }

    public static BytesTransUtil getInstance() {
        return INSTANCE;
    }

    /** Pairs of little-endian bytes as samples; an odd last byte is dropped. */
    public short[] Bytes2Shorts(byte[] buf) {
        short[] out = new short[buf.length / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (short) ((buf[2 * i] & 0xff) | (buf[2 * i + 1] << 8));
        }
        return out;
    }

    public byte[] Shorts2Bytes(short[] samples) {
        byte[] out = new byte[samples.length * 2];
        for (int i = 0; i < samples.length; i++) {
            out[2 * i] = (byte) samples[i];
            out[2 * i + 1] = (byte) (samples[i] >> 8);
        }
        return out;
    }
}
