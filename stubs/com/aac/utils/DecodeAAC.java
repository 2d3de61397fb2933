/*
 * Stand-in for the native AAC decoder com.aac.utils.DecodeAAC (outside library). No AAC
 * decoding is available without the native code: an ADTS frame yields one frame of silence of
 * the length its header gives (1024 samples per channel, 16-bit), anything else fails (-1).
 */
package com.aac.utils;

public class DecodeAAC {
    private static volatile boolean sOpen;

    public static int nOpen() {
        sOpen = true;
        return 0;
    }

    public static int nDecode(byte[] in, int len, byte[] out, int outSize) {
        if (!sOpen || in == null || out == null || Math.min(len, in.length) < 7) {
            return -1;
        }
        if ((in[0] & 0xff) != 0xff || (in[1] & 0xf0) != 0xf0) {
            return -1;
        }
        int channels = ((in[2] & 0x01) << 2) | ((in[3] & 0xc0) >> 6);
        int n = Math.min(1024 * Math.max(channels, 1) * 2, Math.min(outSize, out.length));
        java.util.Arrays.fill(out, 0, n, (byte) 0);
        return n;
    }

    public static int nClose() {
        sOpen = false;
        return 0;
    }
}
