package com.xiaomi.cameragroup.xiaofang;

/** One message the camera sent on the local protocol: its command number and text. */
public class CameraLocalProtocolMsgReturnInfo {
    private final int mProtocolNum;
    private final byte[] mProtocolText;

    public CameraLocalProtocolMsgReturnInfo(int protocolNum, byte[] protocolText) {
        mProtocolNum = protocolNum;
        mProtocolText = protocolText;
    }

    /** The command number; -1 when the data was no valid packet. */
    public int getProtocolNum() {
        return mProtocolNum;
    }

    public byte[] getProtocolText() {
        return mProtocolText;
    }

    @Override
    public String toString() {
        return "protocolNum=" + mProtocolNum + " textLength=" + (mProtocolText == null ? 0 : mProtocolText.length);
    }
}
