/*
 * Checks how the frame classes decode the little-endian frame-info header: codec id, key-frame
 * flag, online count, frame number, unsigned timestamp and, in headers of 20 bytes or more, width
 * and height. The header helper writes those fields at fixed offsets. Each test builds a frame
 * from such a header and reads the fields back, covering null and short headers, an explicit frame
 * number, a header made by FrameInfo.parseContent, and AVFrameOther wrapping the SDK's frame.
 */
package com.xiaomi.smarthome.camera.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.cameragroup.AVFrameOther;
import com.xiaomi.smarthome.camera.audio.AVFrameV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The camera frame header (TUTK frame info) as the players read it. */
@RunWith(RobolectricTestRunner.class)
public class AVFrameTest {

    /**
     * Lays out the header little-endian: codec in bytes 0-1, flags in byte 2, online count 2 in
     * byte 4, frame number in 8-11 and timestamp in 12-15. When len is at least 20, width goes in
     * 16-17 and height in 18-19; every other byte stays zero.
     */
    private static byte[] header(int codec, int flags, long frameNo, long ts, int w, int h, int len) {
        byte[] b = new byte[len];
        b[0] = (byte) codec;
        b[1] = (byte) (codec >> 8);
        b[2] = (byte) flags;
        b[4] = 2;
        for (int i = 0; i < 4; i++) {
            b[8 + i] = (byte) (frameNo >> (8 * i));
            b[12 + i] = (byte) (ts >> (8 * i));
        }
        if (len >= 20) {
            b[16] = (byte) w;
            b[17] = (byte) (w >> 8);
            b[18] = (byte) h;
            b[19] = (byte) (h >> 8);
        }
        return b;
    }

    @Test
    public void videoHeaderGivesCodecKeyFrameNumberTimeAndSize() {
        byte[] data = new byte[100];
        // Flags 1 marks a key frame, and the 1920x1080 size needs the 20-byte header to be read.
        AVFrameV frame = new AVFrameV((byte) 0, header(78, 1, 4242, 0xF0000001L, 1920, 1080, 20), data, data.length, false, true);
        assertEquals(78, frame.getCodecId());
        assertTrue(frame.isIFrame());
        // Codec 78 gives video type 1, while codec 80 in the next test gives type 2.
        assertEquals(1, frame.getVideoType());
        assertEquals(4242, frame.getFrmNo());
        // the timestamp is unsigned
        assertEquals(0xF0000001L, frame.getTimeStamp());
        assertEquals(1920, frame.getVideoWidth());
        assertEquals(1080, frame.getVideoHeight());
        assertEquals(2, frame.getOnlineNum());
        // The frame size is the length argument, 100, not anything in the header.
        assertEquals(100, frame.getFrmSize());
    }

    @Test
    public void shortHeaderHasNoSizeAndH265IsType2() {
        // A 16-byte header ends before the size fields, so the width reads as 0.
        AVFrameV frame = new AVFrameV(header(80, 0, 7, 1000, 0, 0, 16), new byte[10], 10);
        assertFalse(frame.isIFrame());
        assertEquals(2, frame.getVideoType());
        assertEquals(0, frame.getVideoWidth());
        assertEquals(1000, frame.getTimeStamp());
    }

    @Test
    public void missingOrTruncatedHeaderReadsAsEmpty() {
        // A null header reads as codec 0 and no key frame rather than throwing.
        AVFrame none = new AVFrame(0L, (byte) 0, null, new byte[3], 3);
        assertEquals(0, none.getCodecId());
        assertFalse(none.isIFrame());
        // Two bytes hold only the codec, 0x89 = 137; the timestamp bytes are absent and read as 0.
        AVFrame two = new AVFrame(0L, (byte) 0, new byte[]{(byte) 0x89, 0}, new byte[3], 3);
        assertEquals(0x89, two.getCodecId());
        assertEquals(0, two.getTimeStamp());
    }

    @Test
    public void explicitFrameNumberWinsOverHeader() {
        // The header says frame 5, but the first argument, 99, is returned.
        AVFrame frame = new AVFrame(99L, (byte) 0, header(78, 0, 5, 0, 0, 0, 16), new byte[1], 1);
        assertEquals(99L, frame.getFrmNo());
    }

    @Test
    public void senderHeaderReadsBack() {
        // parseContent builds a FRAMEINFO_SIZE header from codec 137 and flags 0, which AVFrame
        // then decodes.
        byte[] info = AVFrame.FrameInfo.parseContent((short) 137, (byte) 0);
        assertEquals(AVFrame.FRAMEINFO_SIZE, info.length);
        AVFrame frame = new AVFrame(1L, (byte) 0, info, new byte[160], 160);
        assertEquals(137, frame.getCodecId());
        assertFalse(frame.isIFrame());
    }

    @Test
    public void gridFrameFromAntsCameraKeepsNumberAndTimestamp() {
        // The header carries frame number 0, so the 12 that AVFrameOther reports must come from
        // the SDK frame's constructor argument; the timestamp 3456 comes from the header.
        com.tutk.IOTC.AVFrame sdk = new com.tutk.IOTC.AVFrame(12, header(78, 1, 0, 3456, 640, 360, 20), new byte[50], 50);
        AVFrameOther frame = new AVFrameOther(sdk);
        assertEquals(12, frame.getFrmNo());
        assertEquals(3456, frame.timestamp_ms);
        assertEquals(50, frame.length);
        assertTrue(frame.isIFrame());
        assertEquals(640, frame.getVideoWidth());
    }
}
