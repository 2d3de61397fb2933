/*
 * Checks that DataFormat.createValue returns null for input outside a format's type or range, and
 * otherwise a DataValue in the format's own Java type. It also checks that check() rejects a value
 * of another format's type.
 */
package com.xiaomi.iot.spec.definitions.property.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each format accepts only values of its type and range, kept in one Java form. */
@RunWith(RobolectricTestRunner.class)
public class DataFormatTest {

    @Test
    public void integerFormatsCheckRange() {
        // 255 is the top of UINT8. 256 and -1 fall outside 0 to 255 and give null, not a clamped
        // value.
        assertEquals(255, DataFormat.UINT8.createValue(255).getObjectValue());
        assertNull(DataFormat.UINT8.createValue(256));
        assertNull(DataFormat.UINT8.createValue(-1));
        // INT8 ends at 127.
        assertNull(DataFormat.INT8.createValue(128));
        // 4294967295 is 2^32 - 1, the largest UINT32, and it only fits in a long.
        assertEquals(4294967295L, DataFormat.UINT32.createValue(4294967295L).getObjectValue());
        // A fractional number is refused by an integer format.
        assertNull(DataFormat.INT32.createValue(1.5));
    }

    @Test
    public void valuesAreKeptInTheFormatsJavaType() {
        // An int 7 comes back as a Long, the type UINT32 keeps.
        assertEquals(Long.valueOf(7), DataFormat.UINT32.createValue(7).getObjectValue());
        // An int 2 is widened to Float 2.0.
        assertEquals(Float.valueOf(2f), DataFormat.FLOAT.createValue(2).getObjectValue());
        // BOOL does not accept 1 as true.
        assertNull(DataFormat.BOOL.createValue(1));
        assertEquals(false, DataFormat.BOOL.createDefaultValue().getObjectValue());

        // An INT32 value holds an Integer, which is not how UINT32 keeps 7.
        assertFalse(DataFormat.UINT32.check(DataFormat.INT32.createValue(7)));
        assertTrue(DataFormat.UINT32.check(DataFormat.UINT32.createValue(7)));
    }
}
