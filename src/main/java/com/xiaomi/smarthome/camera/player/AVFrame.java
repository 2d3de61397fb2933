package com.xiaomi.smarthome.camera.player;

/**
 * One audio or video frame as the camera sends it: the frame header (frmInfo) plus the payload
 * (frmData). The header is the TUTK frame-info block, little-endian:
 * <pre>
 *   0  short codec id (78 = H.264, 80 = H.265, 136 = AAC, 137 = G.711 u-law, 138 = G.711 a-law)
 *   2  byte  flags (bit 0 = I-frame)
 *   3  byte  camera index
 *   4  byte  online client count
 *   8  int   frame number
 *   12 int   timestamp in ms
 *   16 short video width, 18 short video height (only when the header holds 20 bytes)
 * </pre>
 * The grid, the P2P player and the AntsCamera path all wrap this one class (AVFrameV,
 * cameragroup.AVFrameOther).
 */
public class AVFrame {
    public static final int FRAMEINFO_SIZE = 16;
    public static final int FRAMEINFO_SIZE_EX = 20;
    public static final byte FLAG_IFRAME = 0x01;
    public static final short MEDIA_CODEC_VIDEO_H264 = 78;
    public static final short MEDIA_CODEC_VIDEO_H265 = 80;

    public byte[] frmInfo;
    public byte[] frmData;
    public int videoWidth;
    public int videoHeight;

    private long mFrmNo;
    private byte mFlag;
    private int mFrmSize;
    private short mCodecId;
    private byte mFlags;
    private long mTimeStamp;
    private int mOnlineNum;

    public AVFrame(long frmNo, byte flag, byte[] frameInfo, byte[] data, int len) {
        this.frmInfo = frameInfo;
        this.frmData = data;
        this.mFlag = flag;
        this.mFrmSize = len;
        parseHeader(frameInfo);
        // An explicit frame number wins over the one in the header.
        if (frmNo != 0) {
            this.mFrmNo = frmNo;
        }
    }

    private void parseHeader(byte[] info) {
        if (info == null) {
            return;
        }
        if (info.length >= 2) {
            mCodecId = (short) readShort(info, 0);
        }
        if (info.length >= 3) {
            mFlags = info[2];
        }
        if (info.length >= 5) {
            mOnlineNum = info[4] & 0xff;
        }
        if (info.length >= 12) {
            mFrmNo = readInt(info, 8) & 0xffffffffL;
        }
        if (info.length >= FRAMEINFO_SIZE) {
            mTimeStamp = readInt(info, 12) & 0xffffffffL;
        }
        if (info.length >= FRAMEINFO_SIZE_EX) {
            videoWidth = readShort(info, 16);
            videoHeight = readShort(info, 18);
        }
    }

    static int readShort(byte[] b, int off) {
        return (b[off] & 0xff) | ((b[off + 1] & 0xff) << 8);
    }

    static int readInt(byte[] b, int off) {
        return (b[off] & 0xff) | ((b[off + 1] & 0xff) << 8) | ((b[off + 2] & 0xff) << 16) | ((b[off + 3] & 0xff) << 24);
    }

    public short getCodecId() {
        return mCodecId;
    }

    public byte getFlags() {
        return mFlags;
    }

    public byte getFrmState() {
        return mFlag;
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

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public int getOnlineNum() {
        return mOnlineNum;
    }

    public boolean isIFrame() {
        return (mFlags & FLAG_IFRAME) == FLAG_IFRAME;
    }

    /** 1 for H.264, 2 for anything else (H.265), the codec types the video view takes. */
    public int getVideoType() {
        return mCodecId == MEDIA_CODEC_VIDEO_H264 ? 1 : 2;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /** The frame-info header fields a sender fills in. */
    public static class FrameInfo {
        public short codec_id;
        public byte flags;
        public byte cam_index;
        public byte onlineNum;
        public int frmNo;
        public int timestamp;

        public FrameInfo() {
        }

        /** This header as the 16 bytes the camera expects. */
        public byte[] toByteArray() {
            byte[] out = new byte[FRAMEINFO_SIZE];
            out[0] = (byte) codec_id;
            out[1] = (byte) (codec_id >> 8);
            out[2] = flags;
            out[3] = cam_index;
            out[4] = onlineNum;
            writeInt(out, 8, frmNo);
            writeInt(out, 12, timestamp);
            return out;
        }

        /** A header for an outgoing frame of this codec, stamped with the current time. */
        public static byte[] parseContent(short codecId, byte flags) {
            FrameInfo info = new FrameInfo();
            info.codec_id = codecId;
            info.flags = flags;
            info.timestamp = (int) System.currentTimeMillis();
            return info.toByteArray();
        }

        private static void writeInt(byte[] b, int off, int v) {
            b[off] = (byte) v;
            b[off + 1] = (byte) (v >> 8);
            b[off + 2] = (byte) (v >> 16);
            b[off + 3] = (byte) (v >> 24);
        }
    }
}
