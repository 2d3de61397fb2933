/*
 * Checks the u-law encoder and decoder in three ways. Fixed codes for zero and the extremes, and a
 * round trip over the sample range that stays within one quantisation step. It also checks the
 * frame path that turns 640 PCM bytes into 320 u-law codes, which the encoder writes after the
 * first 12 bytes of a 640-byte buffer before a 320-byte slice is cut out.
 */
package com.xiaomi.smarthome.camera.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xiaomi.smarthome.camera.utils.ByteUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** G.711 u-law as the talk-back encoder (P2PAudioRecord) uses it. */
@RunWith(RobolectricTestRunner.class)
public class G711Test {

    @Test
    public void knownCodes() {
        // Zero encodes to 0xFF and the extremes to 0x80 and 0x00, because u-law stores an inverted
        // sign-magnitude code.
        assertEquals((byte) 0xFF, G711.linear2ulaw((short) 0));
        assertEquals((byte) 0x80, G711.linear2ulaw(Short.MAX_VALUE));
        assertEquals((byte) 0x00, G711.linear2ulaw(Short.MIN_VALUE));
        assertEquals(0, G711.ulaw2linear((byte) 0xFF));
        // The extreme codes decode to ±32124, the largest magnitude u-law represents, so full
        // scale does not round-trip exactly.
        assertEquals(32124, G711.ulaw2linear((byte) 0x80));
        assertEquals(-32124, G711.ulaw2linear((byte) 0x00));
    }

    @Test
    public void roundTripStaysWithinOneStep() {
        // A step of 97 visits about 660 samples spread over both signs.
        for (int s = -32000; s <= 32000; s += 97) {
            short back = G711.ulaw2linear(G711.linear2ulaw((short) s));
            // the step grows with the level: at most 1/16 of the value plus the bias
            assertTrue("sample " + s + " -> " + back, Math.abs(back - s) <= Math.abs(s) / 16 + 132);
            // Near zero a sample may decode to 0, so the sign is compared only above 200 in
            // magnitude.
            if (Math.abs(s) > 200) {
                assertEquals(Integer.signum(s), Integer.signum(back));
            }
        }
    }

    @Test
    public void frameEncodeLeavesRoomForRtpHeader() {
        // one 640-byte PCM frame as P2PAudioRecord sends it: samples from bytes, codes after 12 bytes
        byte[] linear = new byte[640];
        for (int i = 0; i < linear.length; i += 2) {
            // Samples rise by 80 per sample from -12800 to 12720, each written low byte first.
            short v = (short) (i * 40 - 12800);
            linear[i] = (byte) v;
            linear[i + 1] = (byte) (v >> 8);
        }
        // The 640 bytes become 320 samples.
        short[] samples = BytesTransUtil.getInstance().Bytes2Shorts(linear);
        assertEquals(320, samples.length);
        byte[] ulaw = new byte[linear.length];
        // The count is in samples, 320, and the codes land after the first 12 bytes of ulaw.
        G711.linear2ulaw(samples, 0, ulaw, linear.length / 2);
        // getBytes takes inclusive bounds: 12 to 331 is 320 bytes.
        byte[] g711 = ByteUtils.getBytes(ulaw, 12, 12 + linear.length / 2 - 1);
        assertEquals(320, g711.length);
        assertEquals(G711.linear2ulaw(samples[0]), g711[0]);
        assertEquals(G711.linear2ulaw(samples[319]), g711[319]);
        // The first 12 bytes stay zero, the room kept for the RTP header.
        assertArrayEquals(new byte[12], ByteUtils.getBytes(ulaw, 0, 11));
    }
}
