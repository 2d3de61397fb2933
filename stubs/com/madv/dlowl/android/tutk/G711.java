/*
 * Stand-in for the G.711 helper of the outside TUTK audio library (com.madv.dlowl.android.tutk).
 * ITU-T G.711 u-law (camera codec 0x89) decoding to 16-bit little-endian PCM.
 */
package com.madv.dlowl.android.tutk;

public class G711 {
    private static final int BIAS = 0x84;

    /** Decodes len u-law bytes into out as 16-bit LE PCM; returns the bytes written. */
    public static int g711u_Decode(byte[] in, byte[] out, int len) {
        int n = Math.min(Math.min(len, in.length), out.length / 2);
        for (int i = 0; i < n; i++) {
            int s = ulaw2linear(in[i]);
            out[2 * i] = (byte) s;
            out[2 * i + 1] = (byte) (s >> 8);
        }
        return n * 2;
    }

    static int ulaw2linear(byte code) {
        int u = ~code & 0xff;
        int t = ((u & 0x0f) << 3) + BIAS;
        t <<= (u & 0x70) >> 4;
        return (u & 0x80) != 0 ? BIAS - t : t - BIAS;
    }
}
