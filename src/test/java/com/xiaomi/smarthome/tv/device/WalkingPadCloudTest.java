/*
 * Starts a CloudServer holding an M1 treadmill "m1" and a V1 walking pad "v1", then uses
 * IotHelper.translateAbstractDevice to get Ksmb* wrappers and calls their services. Tests check
 * which spec URNs map to which wrapper class, how read values are typed and where they land in
 * KsmbM1Data, that setters and actions change the device on the server, and that an offline device
 * fails a read. A wrapper is built fresh from a Device bean on each call, and only the did ties it
 * to the server entry.
 */
package com.xiaomi.smarthome.tv.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.mi.iot.common.error.IotError;
import com.mi.iot.common.handler.CompletedHandler;
import com.xiaomi.smarthome.tv.core.config.DeviceConfig;
import com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_m1_1.KsmbM1WalkingPad;
import com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_m1_1.WalkingPadM1Service;
import com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_m1v1_1.KsmbM1V1WalkingPad;
import com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_v1.KsmbV1WalkingPad;
import com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_v1.WalkingPadV1Service;
import com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_v3.KsmbV3WalkingPad;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import cloudstandin.CloudServer;

/**
 * Walking pads through the project's own device layer: IotHelper turns a cloud device into its
 * Ksmb* wrapper from the bundled spec instance, and the wrapper's services read and write the
 * device's properties on the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class WalkingPadCloudTest {
    private CloudServer mCloud;

    @Before
    public void setUp() throws Exception {
        // Mode 0 and status 1 are expected to read as MANUAL and BUSY. Speed 3 is stored as a
        // whole number, and some keys are left out so the service's fallback values can be
        // checked.
        JSONObject m1 = new JSONObject().put("prop.2.1", true).put("prop.2.2", 0).put("prop.2.3", 3)
                .put("prop.2.4", 1).put("prop.2.5", 420).put("prop.2.6", 35).put("prop.2.7", 1).put("prop.2.8", 600).put("prop.2.9", 580).put("prop.2.10", 900)
                .put("prop.2.13", 812).put("prop.2.14", 200).put("prop.2.15", 5000);
        // This device is used only for the offline read, where the test clears isOnline before
        // reading.
        JSONObject v1 = new JSONObject().put("prop.2.1", false).put("prop.2.2", 1).put("prop.2.3", 0)
                .put("prop.2.4", 1.5).put("prop.2.5", 10).put("prop.2.6", 20).put("prop.2.7", 30).put("prop.2.8", 40);
        mCloud = IotTestEnv.start(new JSONArray()
                .put(IotTestEnv.device("m1", "ksmb.treadmill.m1", DeviceConfig.Type.walkingpad_ksmb_m1, m1))
                .put(IotTestEnv.device("v1", "ksmb.walkingpad.v1", DeviceConfig.Type.walkingpad_ksmb_v1, v1)));
    }

    @After
    public void tearDown() {
        mCloud.stop();
    }

    /**
     * Builds a new wrapper on every call. The cast throws ClassCastException if the M1 URN stops
     * mapping to KsmbM1WalkingPad.
     */
    private KsmbM1WalkingPad m1() {
        return (KsmbM1WalkingPad) IotHelper.translateAbstractDevice(
                IotTestEnv.cloudDevice("m1", "ksmb.treadmill.m1", DeviceConfig.Type.walkingpad_ksmb_m1));
    }

    @Test
    public void eachRegisteredUrnBecomesItsWrapperAndOthersDoNot() {
        // The did and model here are arbitrary; only the URN picks the wrapper class.
        assertTrue(IotHelper.translateAbstractDevice(IotTestEnv.cloudDevice("a", "m", DeviceConfig.Type.walkingpad_ksmb_v1)) instanceof KsmbV1WalkingPad);
        assertTrue(IotHelper.translateAbstractDevice(IotTestEnv.cloudDevice("b", "m", DeviceConfig.Type.walkingpad_ksmb_v3)) instanceof KsmbV3WalkingPad);
        assertTrue(IotHelper.translateAbstractDevice(IotTestEnv.cloudDevice("c", "m", DeviceConfig.Type.walkingpad_ksmb_m1)) instanceof KsmbM1WalkingPad);
        AbstractDevice m1v1 = IotHelper.translateAbstractDevice(IotTestEnv.cloudDevice("d", "m", DeviceConfig.Type.walkingpad_ksmb_m1v1));
        assertTrue(m1v1 instanceof KsmbM1V1WalkingPad);
        assertEquals("d", m1v1.getDeviceId());
        // WalkingPadOp compares the type's text with the full URN.
        assertEquals(DeviceConfig.Type.walkingpad_ksmb_m1v1, m1v1.getDevice().getDeviceType().toString());

        // Not registered, and no spec urn at all.
        assertNull(IotHelper.translateAbstractDevice(IotTestEnv.cloudDevice("e", "m", "urn:miot-spec-v2:device:walking-pad:0000A018:other:1")));
        assertNull(IotHelper.translateAbstractDevice(IotTestEnv.cloudDevice("f", "m", "")));
    }

    @Test
    public void detailValuesAreReadFromTheCloudBoxedAsTheServiceCastsThem() throws Exception {
        final AtomicReference<WalkingPadM1Service.KsmbM1Data> data = new AtomicReference<>();
        // getProperties answers through the handler and the result is waited for. onFailed leaves
        // data null, so a failed read shows up only as a waitFor timeout.
        m1().mWalkingPadM1Service.getProperties(new WalkingPadM1Service.GetPropertiesCompletedHandler() {
            @Override
            public void onSucceed(WalkingPadM1Service.KsmbM1Data d) {
                data.set(d);
            }

            @Override
            public void onFailed(IotError error) {
            }
        });
        assertTrue(IotTestEnv.waitFor(() -> data.get() != null));
        WalkingPadM1Service.KsmbM1Data d = data.get();
        assertTrue(d.mSwitchStatus);
        // The stored integer 3 is compared as a double within 0.001.
        assertEquals(3.0, d.mSpeedLevel, 0.001);
        assertEquals(WalkingPadM1Service.Mode.MANUAL, d.mMode);
        assertEquals(WalkingPadM1Service.Status.BUSY, d.mStatus);
        assertEquals(420, d.mCurrentDistance);
        assertEquals(600, d.mWorkingTime);
        assertEquals(812, d.mStep);
        // Each remaining reading lands in its own field.
        assertEquals(580, d.mLeftDistance);
        assertEquals(900, d.mLeftTime);
        // Values the cloud does not hold take the service's fallbacks.
        assertEquals(1, d.mLeftSteps);

        // The single getter casts speed to Double: the stored whole number 3 must arrive as 3.0.
        final AtomicReference<Object> speed = new AtomicReference<>();
        m1().mWalkingPadM1Service.getSpeedLevel(new com.mi.iot.common.handler.CommonHandler<Double>() {
            @Override
            public void onSucceed(Double v) {
                speed.set(v);
            }

            @Override
            public void onFailed(IotError error) {
                // Storing the error also ends the wait. The Double cast below then throws
                // ClassCastException, so a failed read still fails the test.
                speed.set(error);
            }
        });
        assertTrue(IotTestEnv.waitFor(() -> speed.get() != null));
        assertEquals(3.0, (Double) speed.get(), 0.001);
    }

    @Test
    public void controlsWriteTheDeviceOnTheCloud() throws Exception {
        final AtomicInteger done = new AtomicInteger();
        // Shared by all four calls, each success adding one. done reaches 4 only when every write
        // succeeded; any failure leaves the wait to time out.
        CompletedHandler count = new CompletedHandler() {
            @Override
            public void onSucceed() {
                done.incrementAndGet();
            }

            @Override
            public void onFailed(IotError error) {
            }
        };
        KsmbM1WalkingPad pad = m1();
        // The four calls go out without waiting for one another; only the end state on the server
        // is checked.
        pad.mWalkingPadM1Service.setSpeedLevel(4.5, count);
        pad.mWalkingPadM1Service.setMode(WalkingPadM1Service.Mode.HIIT, count);
        pad.mWalkingPadM1Service.pause(count);
        pad.mWalkingPadM1Service.stopWorkingWithSpeed(2, count);
        assertTrue(IotTestEnv.waitFor(() -> done.get() == 4));

        JSONObject props = mCloud.getData().getJSONArray("devices").getJSONObject(0).getJSONObject("props");
        // setSpeedLevel 4.5 lands in prop.2.3, and setMode HIIT is stored as 4 in prop.2.4.
        assertEquals(4.5, props.getDouble("prop.2.3"), 0.001);
        assertEquals(4, props.getInt("prop.2.4"));
        // The server records an action call under an "action.service.action" key. action.2.2 only
        // has to exist, while action.2.4 holds its argument list.
        assertNotNull(props.opt("action.2.2"));
        // The speed argument of action 4 goes out as the float the spec declares.
        assertEquals(2.0, props.getJSONArray("action.2.4").getDouble(0), 0.001);
    }

    @Test
    public void anOfflineDeviceFailsTheRead() throws Exception {
        // Index 1 is v1 in setUp's order. It is marked offline on the server before the wrapper is
        // built and read.
        mCloud.getData().getJSONArray("devices").getJSONObject(1).put("isOnline", false);
        KsmbV1WalkingPad v1 = (KsmbV1WalkingPad) IotHelper.translateAbstractDevice(
                IotTestEnv.cloudDevice("v1", "ksmb.walkingpad.v1", DeviceConfig.Type.walkingpad_ksmb_v1));
        final AtomicReference<IotError> error = new AtomicReference<>();
        v1.mWalkingPadV1Service.getProperties(new WalkingPadV1Service.GetPropertiesCompletedHandler() {
            @Override
            public void onSucceed(Boolean switchStatus, WalkingPadV1Service.Mode mode, WalkingPadV1Service.Status status,
                                  Double speedLevel, Integer currentDistance, Integer workingTime, Integer currentStepCount,
                                  Integer currentCalorieConsumption) {
            }

            @Override
            public void onFailed(IotError e) {
                error.set(e);
            }
        });
        // Only the call to onFailed is checked, not the error's content.
        assertTrue(IotTestEnv.waitFor(() -> error.get() != null));
    }
}
