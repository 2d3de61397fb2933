/*
 * Checks that DevicePropSubscriber, given the M1V1 property key list from
 * WalkingPadPropertiesUtil, reports only cloud values that change after its first read, and
 * reports nothing once destroyed. Each test starts a fresh CloudServer holding one walking pad "p"
 * and stops it afterwards. The test edits the server's props JSON directly, then moves the main
 * looper on by poll intervals so the subscriber's polling runs.
 */
package com.xiaomi.smarthome.tv.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xiaomi.smarthome.devicesubscribe.DevicePropSubscriber;
import com.xiaomi.smarthome.tv.core.config.DeviceConfig;
import com.xiaomi.smarthome.tv.device.delegate2.SubscribeCallBack;
import com.xiaomi.smarthome.tv.device.walkingpad.WalkingPadPropertiesUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cloudstandin.CloudServer;

/**
 * Property changes on the cloud reach the page's listener as the M1V1 detail page subscribes:
 * WalkingPadPropertiesUtil's key list, DevicePropSubscriber, SubscribeCallBack.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePropSubscriberTest {
    private CloudServer mCloud;
    /**
     * Filled by the SubscribeCallBack lambda as "did key=value" strings. It is a
     * CopyOnWriteArrayList, so the test thread can read the size while the callback adds entries
     * from whichever thread runs it.
     */
    private final List<String> mChanges = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        JSONObject props = new JSONObject().put("prop.2.1", true).put("prop.2.3", 2.5).put("prop.2.8", 100)
                .put("prop.2.11", 60).put("prop.2.14", 5).put("prop.2.17", 150).put("prop.2.18", 1);
        mCloud = IotTestEnv.start(new JSONArray().put(IotTestEnv.device("p", "ksmb.treadmill.m1v1", DeviceConfig.Type.walkingpad_ksmb_m1v1, props)));
    }

    @After
    public void tearDown() {
        mCloud.stop();
    }

    private JSONObject cloudProps() throws Exception {
        // Returns the props object inside the server's data, so a put here changes what the next
        // poll reads.
        return mCloud.getData().getJSONArray("devices").getJSONObject(0).getJSONObject("props");
    }

    /**
     * Runs at most 20 rounds, stopping early once enough entries exist. Each round moves the main
     * looper clock on by one POLL_INTERVAL_MS, sleeps 50 ms for work off the main thread, then
     * drains the looper again. Returns whether at least `changes` entries arrived. Callers that
     * expect nothing use it as a plain wait: pollUntil(3) with 2 entries runs all 20 rounds.
     */
    private boolean pollUntil(int changes) throws Exception {
        for (int i = 0; i < 20 && mChanges.size() < changes; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DevicePropSubscriber.POLL_INTERVAL_MS));
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return mChanges.size() >= changes;
    }

    @Test
    public void changedValuesReachTheListenerOnceAndDestroyStopsThem() throws Exception {
        DevicePropSubscriber subscriber = new DevicePropSubscriber();
        subscriber.init(WalkingPadPropertiesUtil.getPropertiesJsonStringForM1V1("p"), new SubscribeCallBack(
                (did, key, value) -> mChanges.add(did + " " + key + "=" + value)));
        // The first read only sets the baseline.
        pollUntil(1);
        assertTrue(mChanges.isEmpty());

        // Two keys change at once, and each must be reported as its own entry prefixed with the
        // device id.
        cloudProps().put("prop.2.17", 180).put("prop.2.18", 2);
        assertTrue(pollUntil(2));
        assertTrue(mChanges.contains("p prop.2.17=180"));
        assertTrue(mChanges.contains("p prop.2.18=2"));

        // Unchanged values are not told again.
        pollUntil(3);
        assertEquals(2, mChanges.size());

        // After destroy, a further change to prop.2.17 must add no entry, even after 20 more poll
        // rounds.
        subscriber.destroy();
        cloudProps().put("prop.2.17", 200);
        pollUntil(3);
        assertEquals(2, mChanges.size());
    }
}
