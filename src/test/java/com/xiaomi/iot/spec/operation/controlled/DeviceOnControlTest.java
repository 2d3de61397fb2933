/*
 * Tests how operations addressed as "did.siid.piid" are routed from the device, to itself or a
 * child, then to a service, then to a property or action. The status each operation gets is
 * checked. Device d1 has child d2, and both have service 2 with piid 1 (UINT8, writable), piid 2
 * (BOOL, read only) and action 1 taking piid 1 in and returning piid 2. A listener on d1's piid 1
 * records each change as an old value followed by a new value.
 */
package com.xiaomi.iot.spec.operation.controlled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xiaomi.iot.spec.definitions.PropertyDefinition;
import com.xiaomi.iot.spec.definitions.property.data.DataFormat;
import com.xiaomi.iot.spec.definitions.property.data.DataValue;
import com.xiaomi.iot.spec.definitions.urn.ActionType;
import com.xiaomi.iot.spec.definitions.urn.DeviceType;
import com.xiaomi.iot.spec.definitions.urn.ServiceType;
import com.xiaomi.iot.spec.instance.Action;
import com.xiaomi.iot.spec.operation.ActionOperation;
import com.xiaomi.iot.spec.operation.PropertyOperation;
import com.xiaomi.iot.spec.operation.summary.DeviceSummary;
import com.xiaomi.iot.spec.status.OperationStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Operations are routed device → service → property/action and checked against the spec. */
@RunWith(RobolectricTestRunner.class)
public class DeviceOnControlTest {
    private static final String URN = "urn:miot-spec-v2:device:walking-pad:0000A018:ksmb-v1:1";

    private DeviceOnControl device;
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private final List<Object> changes = new ArrayList<>();

    private static DeviceOnControl newDevice(String did) {
        DeviceType type = DeviceType.valueOf(URN);
        ServiceOnControl service = new ServiceOnControl(2, new ServiceType(), "walking-pad");
        // piid 1: speed level, read/write/notify; piid 2: running, read only
        service.properties().put(1, new PropertyOnControl(1, new PropertyDefinition(DataFormat.UINT8, true, true, true)));
        service.properties().put(2, new PropertyOnControl(2, new PropertyDefinition(DataFormat.BOOL, true, false, true)));
        // Action 1 takes piid 1 as its in argument and returns piid 2 as its out value.
        service.actions().put(1, new Action(1, new ActionType(), "start", Arrays.asList(1), Arrays.asList(2)));
        DeviceOnControl device = new DeviceOnControl(type, did, Collections.singletonList(service));
        device.summary(new DeviceSummary(did, type));
        return device;
    }

    /**
     * Runs a single write with the second argument true and returns the status integer the device
     * set on the operation.
     */
    private int write(String pid, Object value) {
        PropertyOperation op = new PropertyOperation(pid).value(value);
        device.tryWrite(Collections.singletonList(op), true);
        return op.status();
    }

    @Before
    public void setUp() {
        device = newDevice("d1");
        // d2 has the same structure, so "d2.2.1" routes to the child's property.
        device.addChild(newDevice("d2"));
        ((PropertyOnControl) device.services().get(2).properties().get(1)).addChangedListener(
                (DataValue oldValue, DataValue newValue) -> {
                    // Only d1's piid 1 has this listener, so writes to d2 add nothing.
                    changes.add(oldValue.getObjectValue());
                    changes.add(newValue.getObjectValue());
                });
    }

    @Test
    public void forcedWriteIsReadBackNotifiedAndCollectedOnce() {
        assertEquals(OperationStatus.OK.toInteger(), write("d1.2.1", 42));
        // The old value 0 is UINT8's starting value, and 42 is the written one.
        assertEquals(Arrays.<Object>asList(0, 42), changes);

        PropertyOperation read = new PropertyOperation("d1.2.1");
        device.tryRead(Collections.singletonList(read));
        assertEquals(42, read.value());

        // The first call returns the one changed property and clears the list, so the second call
        // finds it empty.
        assertEquals(1, device.getChangedProperties().size());
        assertTrue(device.getChangedProperties().isEmpty());
    }

    @Test
    public void failuresAreRecordedOnTheOperation() {
        // 300 is above UINT8's 255.
        assertEquals(OperationStatus.PROPERTY_VALUE_INVALID.toInteger(), write("d1.2.1", 300));
        // Piid 2 is read only, and the true flag does not get past that.
        assertEquals(OperationStatus.PROPERTY_CANNOT_WRITE.toInteger(), write("d1.2.2", true));
        assertEquals(OperationStatus.SERVICE_NOT_FOUND.toInteger(), write("d1.9.1", 1));
        assertEquals(OperationStatus.PROPERTY_NOT_FOUND.toInteger(), write("d1.2.9", 1));
        // d3 is neither d1 nor its child.
        assertEquals(OperationStatus.DEVICE_ID_NOT_EXIST.toInteger(), write("d3.2.1", 1));
        assertEquals(OperationStatus.OK.toInteger(), write("d2.2.1", 1));
        // None of these writes reached d1's listener: the failed ones changed nothing, and the d2
        // write has no listener.
        assertTrue(changes.isEmpty());
    }

    @Test
    public void actionChecksItsArgumentsAndReturnsItsOutProperties() {
        // Here the last part is the action id, 1, not a piid.
        ActionOperation ok = new ActionOperation("d1.2.1");
        // 5 is checked against piid 1's UINT8 format.
        ok.in().add(5);
        device.tryInvoke(ok);
        assertEquals(OperationStatus.OK.toInteger(), ok.status());
        // The out list holds piid 2's current value, still the BOOL default false.
        assertEquals(Collections.<Object>singletonList(false), ok.out());

        ActionOperation bad = new ActionOperation("d1.2.1");
        // 300 fails the UINT8 check on the in argument.
        bad.in().add(300);
        device.tryInvoke(bad);
        assertEquals(OperationStatus.ACTION_IN_ERROR.toInteger(), bad.status());

        ActionOperation missing = new ActionOperation("d1.2.9");
        device.tryInvoke(missing);
        // There is no action 9 on service 2.
        assertEquals(OperationStatus.ACTION_NOT_FOUND.toInteger(), missing.status());
    }
}
