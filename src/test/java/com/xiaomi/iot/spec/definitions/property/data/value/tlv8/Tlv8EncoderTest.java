/*
 * Encodes one 300-byte value of type 6 and checks that it is split into two fragments with the
 * same type byte.
 */
package com.xiaomi.iot.spec.definitions.property.data.value.tlv8;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A TLV8 value longer than 255 bytes is written as fragments of the same type. */
@RunWith(RobolectricTestRunner.class)
public class Tlv8EncoderTest {

    @Test
    public void longValueIsSplitIntoFragments() throws Exception {
        Tlv8Encoder encoder = new Tlv8Encoder();
        encoder.add(new Tlv8Value((byte) 6, new byte[300]));

        byte[] out = encoder.encode();
        // 300 bytes split as 255 + 45, and each fragment adds a type byte and a length byte,
        // giving 304.
        assertEquals(2 + 255 + 2 + 45, out.length);
        assertEquals(6, out[0]);
        // The mask is needed because a length byte of 255 reads as -1 when signed.
        assertEquals(255, out[1] & 0xFF);
        // The second fragment starts at 2 + 255 = 257, and its length byte is at 258.
        assertEquals(6, out[257]);
        assertEquals(45, out[258]);
    }
}
