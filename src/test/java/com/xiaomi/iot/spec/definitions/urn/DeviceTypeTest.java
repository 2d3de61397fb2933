/*
 * Tests URN parsing: a device URN read through DeviceSummary, printed back and parsed again with
 * valueOf. It also checks that a service URN is refused as a device, that an unknown type name
 * maps to UNDEFINED, and that a URN of the wrong type fails parse.
 */
package com.xiaomi.iot.spec.definitions.urn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.xiaomi.iot.spec.operation.summary.DeviceSummary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Device URNs are read by type and written back in the same form. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTypeTest {

    @Test
    public void summaryReadsDeviceUrnAndWritesItBack() {
        // The parts are namespace, type, name, hex value, modified and version.
        String urn = "urn:miot-spec-v2:device:walking-pad:0000A018:ksmb-v1:1";
        DeviceType type = new DeviceSummary("did-1", urn).type();

        assertEquals(UrnType.DEVICE, type.getType());
        assertEquals("walking-pad", type.getName());
        // "0000A018" is read as hex, 0xA018 = 40984.
        assertEquals(0xA018, type.getValue());
        assertEquals("ksmb-v1", type.getModified());
        // Printing gives back the exact input, including the zero padding.
        assertEquals(urn, type.toString());
        assertEquals(type, DeviceType.valueOf(urn));
    }

    @Test
    public void otherTypesAndUnknownTypesAreRejected() {
        try {
            // A service URN given to DeviceType.valueOf must throw, so reaching fail() means it
            // was accepted.
            DeviceType.valueOf("urn:miot-spec-v2:service:walking-pad:0000780E:ksmb-v1:1");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // An unknown type name maps to UNDEFINED instead of throwing.
        assertEquals(UrnType.UNDEFINED, UrnType.retrieveType("gadget"));
        // parse returns false when the URN's type does not match the type asked for.
        assertFalse(new ServiceType().parse(UrnType.SERVICE, "urn:miot-spec-v2:gadget:x:00000001"));
    }
}
