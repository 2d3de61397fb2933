/*
 * Converts between ints and little-endian byte runs, copies inclusive ranges, reverses arrays and
 * renders bytes as hex, for building and reading protocol packets.
 */
package com.xiaomi.cameragroup.xiaofang;

/** Byte helpers of the Hualai (ISA) local protocol; multi-byte numbers are little-endian. */
public class ByteOperator {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** Copies src[srcStart..srcEnd] (both inclusive) into dst from dstOffset. */
    public static void byteArrayCopy(byte[] dst, int dstOffset, byte[] src, int srcStart, int srcEnd) {
        // Both ends are inclusive, so the count is srcEnd - srcStart + 1; for example, srcStart 4
        // and srcEnd 7 copy 4 bytes.
        System.arraycopy(src, srcStart, dst, dstOffset, srcEnd - srcStart + 1);
    }

    public static byte[] intToByteArray(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static int byteArrayToInt(byte[] b, int offset) {
        // Masking each byte with 0xff stops sign extension; a top byte of 0xff still yields a
        // negative int.
        return (b[offset] & 0xff) | ((b[offset + 1] & 0xff) << 8) | ((b[offset + 2] & 0xff) << 16) | ((b[offset + 3] & 0xff) << 24);
    }

    public static int byteArrayToShort(byte[] b, int offset) {
        // Only two bytes are read, so the result stays within 0..65535 and is never negative.
        return (b[offset] & 0xff) | ((b[offset + 1] & 0xff) << 8);
    }

    /** A reversed copy. */
    public static byte[] reverseByteArray(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = data[data.length - 1 - i];
        }
        return out;
    }

    public static String byteArrayToHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // The high nibble comes first, so one byte always becomes two characters.
            sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
        }
        return sb.toString();
    }
}
