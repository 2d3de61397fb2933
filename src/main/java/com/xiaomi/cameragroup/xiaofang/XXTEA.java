package com.xiaomi.cameragroup.xiaofang;

/**
 * XXTEA block cipher (corrected block TEA) on 32-bit little-endian words, as the Hualai local
 * protocol's challenge uses it. The key is the first 16 bytes (zero-padded) of the key bytes.
 */
public class XXTEA {
    private static final int DELTA = 0x9E3779B9;

    /** Decrypts data (a multiple of 4 bytes, at least 8); other lengths come back unchanged. */
    public static byte[] decrypt(byte[] data, byte[] key) {
        if (data == null || data.length < 8 || data.length % 4 != 0) {
            return data;
        }
        int[] v = toIntArray(data);
        int[] k = toIntArray(fixKey(key));
        int n = v.length;
        int rounds = 6 + 52 / n;
        int sum = rounds * DELTA;
        int y = v[0];
        int z;
        while (sum != 0) {
            int e = (sum >>> 2) & 3;
            for (int p = n - 1; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= mx(sum, y, z, p, e, k);
            }
            z = v[n - 1];
            y = v[0] -= mx(sum, y, z, 0, e, k);
            sum -= DELTA;
        }
        return toByteArray(v);
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
    }

    private static byte[] fixKey(byte[] key) {
        byte[] fixed = new byte[16];
        if (key != null) {
            System.arraycopy(key, 0, fixed, 0, Math.min(16, key.length));
        }
        return fixed;
    }

    private static int[] toIntArray(byte[] b) {
        int[] out = new int[b.length / 4];
        for (int i = 0; i < out.length; i++) {
            out[i] = ByteOperator.byteArrayToInt(b, i * 4);
        }
        return out;
    }

    private static byte[] toByteArray(int[] v) {
        byte[] out = new byte[v.length * 4];
        for (int i = 0; i < v.length; i++) {
            System.arraycopy(ByteOperator.intToByteArray(v[i]), 0, out, i * 4, 4);
        }
        return out;
    }
}
