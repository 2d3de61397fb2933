package com.xiaomi.smarthome.camera.player;

/**
 * ITU-T G.711 u-law between 16-bit linear PCM and 8-bit codes. The frame encoders leave room
 * for a 12-byte RTP header in front of the codes.
 */
public class G711 {
    /** Size of the RTP header kept free at the start of an encoded buffer. */
    public static final int RTP_HEADER_SIZE = 12;
    private static final int BIAS = 0x84;
    private static final int CLIP = 32635;

    /**
     * Encodes frames samples of lin from offset into ulaw, starting after the 12-byte RTP header
     * (ulaw[12] is the first code).
     */
    public static void linear2ulaw(short[] lin, int offset, byte[] ulaw, int frames) {
        for (int i = 0; i < frames; i++) {
            ulaw[i + RTP_HEADER_SIZE] = linear2ulaw(lin[offset + i]);
        }
    }

    /** Decodes frames codes of ulaw, read after the 12-byte RTP header, into lin from offset. */
    public static void ulaw2linear(byte[] ulaw, short[] lin, int frames) {
        for (int i = 0; i < frames; i++) {
            lin[i] = ulaw2linear(ulaw[i + RTP_HEADER_SIZE]);
        }
    }

    public static byte linear2ulaw(short pcm) {
        int sample = pcm;
        int sign = (sample >> 8) & 0x80;
        if (sign != 0) {
            sample = -sample;
        }
        if (sample > CLIP) {
            sample = CLIP;
        }
        sample += BIAS;
        int exponent = 7;
        for (int mask = 0x4000; (sample & mask) == 0 && exponent > 0; mask >>= 1) {
            exponent--;
        }
        int mantissa = (sample >> (exponent + 3)) & 0x0f;
        return (byte) ~(sign | (exponent << 4) | mantissa);
    }

    public static short ulaw2linear(byte code) {
        int u = ~code & 0xff;
        int t = ((u & 0x0f) << 3) + BIAS;
        t <<= (u & 0x70) >> 4;
        return (short) ((u & 0x80) != 0 ? (BIAS - t) : (t - BIAS));
    }
}
