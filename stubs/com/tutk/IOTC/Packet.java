/* Stand-in for the TUTK IOTC/AV SDK type of the same name (outside native SDK). */
package com.tutk.IOTC;

/** Byte-order helpers for SDK structs. */
public class Packet {
    public static int byteArrayToInt(byte[] b, int from, boolean bigEndian) {
        if (bigEndian) {
            return ((b[from] & 0xff) << 24) | ((b[from + 1] & 0xff) << 16) | ((b[from + 2] & 0xff) << 8) | (b[from + 3] & 0xff);
        }
        return (b[from] & 0xff) | ((b[from + 1] & 0xff) << 8) | ((b[from + 2] & 0xff) << 16) | ((b[from + 3] & 0xff) << 24);
    }

    public static short byteArrayToShort(byte[] b, int from, boolean bigEndian) {
        if (bigEndian) {
            return (short) (((b[from] & 0xff) << 8) | (b[from + 1] & 0xff));
        }
        return (short) ((b[from] & 0xff) | ((b[from + 1] & 0xff) << 8));
    }

    public static byte[] intToByteArray_Little(int value) {
        return new byte[]{(byte) value, (byte) (value >>> 8), (byte) (value >>> 16), (byte) (value >>> 24)};
    }
}
