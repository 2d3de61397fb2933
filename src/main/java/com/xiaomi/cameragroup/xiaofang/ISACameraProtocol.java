package com.xiaomi.cameragroup.xiaofang;

/**
 * Packets of the Hualai (ISA) local control protocol, sent over the camera's IO-control channel.
 * <pre>
 * createProtocol (older models), 16-byte header, little-endian:
 *   0 'H' 'L'   2 byte version (the camera type)   3 reserved
 *   4 short command   6 short text length   8..15 reserved   16 text
 * createProtocolQF (QF models), 12-byte header:
 *   0 'H' 'L'   2 byte version 5   3 reserved
 *   4 short command   6 short text length   8..11 reserved   12 text
 * </pre>
 * CameraLocalProtocolMsgReturn reads the camera's answers in the same layouts.
 */
public class ISACameraProtocol {
    public static final byte MAGIC_0 = 'H';
    public static final byte MAGIC_1 = 'L';
    public static final int HEADER_LENGTH = 16;
    public static final int HEADER_LENGTH_QF = 12;
    public static final byte VERSION_QF = 5;

    public static byte[] createProtocol(int command, byte[] text, int cameraType) {
        int textLength = text == null ? 0 : text.length;
        byte[] packet = new byte[HEADER_LENGTH + textLength];
        writeHeader(packet, (byte) cameraType, command, textLength);
        if (textLength > 0) {
            System.arraycopy(text, 0, packet, HEADER_LENGTH, textLength);
        }
        return packet;
    }

    /** A QF packet carrying the first textLength bytes of text (text may be null for none). */
    public static byte[] createProtocolQF(int command, int textLength, byte[] text) {
        int length = text == null ? 0 : Math.min(textLength, text.length);
        byte[] packet = new byte[HEADER_LENGTH_QF + length];
        writeHeader(packet, VERSION_QF, command, length);
        if (length > 0) {
            System.arraycopy(text, 0, packet, HEADER_LENGTH_QF, length);
        }
        return packet;
    }

    private static void writeHeader(byte[] packet, byte version, int command, int textLength) {
        packet[0] = MAGIC_0;
        packet[1] = MAGIC_1;
        packet[2] = version;
        packet[4] = (byte) command;
        packet[5] = (byte) (command >> 8);
        packet[6] = (byte) textLength;
        packet[7] = (byte) (textLength >> 8);
    }
}
