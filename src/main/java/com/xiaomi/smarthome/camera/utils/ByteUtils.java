package com.xiaomi.smarthome.camera.utils;

/** Byte array helpers. */
public class ByteUtils {
    /** A copy of src from start to end, both inclusive. */
    public static byte[] getBytes(byte[] src, int start, int end) {
        byte[] out = new byte[end - start + 1];
        System.arraycopy(src, start, out, 0, out.length);
        return out;
    }
}
