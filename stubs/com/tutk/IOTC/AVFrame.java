/*
 * Stand-in for the TUTK/AntsCamera SDK frame type com.tutk.IOTC.AVFrame (outside SDK).
 * Header layout read here (little-endian): codec id short at 0, flags byte at 2 (bit 0 =
 * I-frame), online count at 4, timestamp in ms (int) at 12, and when the header holds 20 bytes,
 * width and height shorts at 16 and 18.
 */
package com.tutk.IOTC;

public class AVFrame {
    public static final byte FLAG_IFRAME = 0x01;

    public byte[] frmInfo;
    public byte[] frmData;
    private final long mFrmNo;
    private int mFrmSize;

    public AVFrame(long frmNo, byte[] frmInfo, byte[] frmData, int frmSize) {
        mFrmNo = frmNo;
        this.frmInfo = frmInfo;
        this.frmData = frmData;
        mFrmSize = frmSize;
    }

    public long getFrmNo() {
        return mFrmNo;
    }

    public int getFrmSize() {
        return mFrmSize;
    }

    public void setFrmSize(int size) {
        mFrmSize = size;
    }

    public short getCodecId() {
        return has(2) ? Packet.byteArrayToShort(frmInfo, 0, false) : 0;
    }

    public byte getFlags() {
        return has(3) ? frmInfo[2] : 0;
    }

    public boolean isIFrame() {
        return (getFlags() & FLAG_IFRAME) != 0;
    }

    public int getOnlineNum() {
        return has(5) ? frmInfo[4] & 0xff : 0;
    }

    public long getTimeStamp() {
        return has(16) ? Packet.byteArrayToInt(frmInfo, 12, false) & 0xffffffffL : 0;
    }

    public int getVideoWidth() {
        return has(20) ? Packet.byteArrayToShort(frmInfo, 16, false) & 0xffff : 0;
    }

    public int getVideoHeight() {
        return has(20) ? Packet.byteArrayToShort(frmInfo, 18, false) & 0xffff : 0;
    }

    private boolean has(int n) {
        return frmInfo != null && frmInfo.length >= n;
    }
}
