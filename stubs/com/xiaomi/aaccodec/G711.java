/*
 * Stand-in for the G.711 codec of the host camera codec library com.xiaomi.aaccodec (outside
 * SDK). ITU-T G.711 A-law (camera codec 0x8A) between 8-bit codes and 16-bit little-endian PCM.
 */
package com.xiaomi.aaccodec;

public class G711 {
    /** Decodes len A-law bytes from in[off] into out as 16-bit LE PCM; returns the bytes written. */
    public static int decode(byte[] in, int off, int len, byte[] out) {
        int n = Math.min(len, out.length / 2);
        for (int i = 0; i < n; i++) {
            int s = alaw2linear(in[off + i]);
            out[2 * i] = (byte) s;
            out[2 * i + 1] = (byte) (s >> 8);
        }
        return n * 2;
    }

    /** Encodes len bytes of 16-bit LE PCM from pcm[off] into A-law, one byte per sample. */
    public static byte[] encode(byte[] pcm, int off, int len) {
        byte[] out = new byte[len / 2];
        for (int i = 0; i < out.length; i++) {
            short s = (short) ((pcm[off + 2 * i] & 0xff) | (pcm[off + 2 * i + 1] << 8));
            out[i] = linear2alaw(s);
        }
        return out;
    }

    static int alaw2linear(byte code) {
        int a = (code ^ 0x55) & 0xff;
        int t = (a & 0x0f) << 4;
        int seg = (a & 0x70) >> 4;
        if (seg == 0) {
            t += 8;
        } else {
            t += 0x108;
            t <<= seg - 1;
        }
        return (a & 0x80) != 0 ? t : -t;
    }

    static byte linear2alaw(short pcm) {
        int v = pcm;
        int mask;
        if (v >= 0) {
            mask = 0xd5;
        } else {
            mask = 0x55;
            v = -v - 1;
        }
        v >>= 3;
        int seg = 0;
        int top = 0x1f;
        while (seg < 8 && v > top) {
            seg++;
            top = (top << 1) | 1;
        }
        if (seg >= 8) {
            return (byte) (0x7f ^ mask);
        }
        int aval = seg << 4;
        aval |= seg < 2 ? (v >> 1) & 0x0f : (v >> seg) & 0x0f;
        return (byte) (aval ^ mask);
    }
}
