/*
 * Parses answer packets: checks the two magic bytes, reads the little-endian command and text
 * length at offsets 4 and 6, and copies the text after the header. The two public entry points
 * differ only in header length, 16 or 12.
 */
package com.xiaomi.cameragroup.xiaofang;

/** Reads the camera's local-protocol answers (layouts in ISACameraProtocol). */
public class CameraLocalProtocolMsgReturn {
    private final int mCameraType;

    public CameraLocalProtocolMsgReturn(int cameraType) {
        mCameraType = cameraType;
    }

    public CameraLocalProtocolMsgReturnInfo processData(byte[] data) {
        return parse(data, ISACameraProtocol.HEADER_LENGTH);
    }

    public CameraLocalProtocolMsgReturnInfo processDataQF(byte[] data) {
        return parse(data, ISACameraProtocol.HEADER_LENGTH_QF);
    }

    public int getCameraType() {
        return mCameraType;
    }

    /** Checks magic and length; a short, foreign or truncated packet gives command -1 and no text. */
    private static CameraLocalProtocolMsgReturnInfo parse(byte[] data, int headerLength) {
        // The length check comes before the magic and offset 4..7 reads, and any header length
        // here covers those reads.
        if (data == null || data.length < headerLength
                || data[0] != ISACameraProtocol.MAGIC_0 || data[1] != ISACameraProtocol.MAGIC_1) {
            return new CameraLocalProtocolMsgReturnInfo(-1, null);
        }
        int command = ByteOperator.byteArrayToShort(data, 4);
        int textLength = ByteOperator.byteArrayToShort(data, 6);
        // For example, with a 12-byte header and a text length of 20, any packet under 32 bytes is
        // rejected as cut off.
        if (data.length < headerLength + textLength) {
            return new CameraLocalProtocolMsgReturnInfo(-1, null);
        }
        byte[] text = null;
        // A zero text length gives null text, not an empty array.
        if (textLength > 0) {
            text = new byte[textLength];
            System.arraycopy(data, headerLength, text, 0, textLength);
        }
        return new CameraLocalProtocolMsgReturnInfo(command, text);
    }
}
