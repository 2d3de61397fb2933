/*
 * Opens the walking-pad screens with intents built the way the app builds them, and checks what
 * the screens show and what they write back to a cloud holding an M1 treadmill (devices[0]) and a
 * V1 pad (devices[1]). The detail-page tests send keys in two ways: straight to onKeyDown (press)
 * and through the window's dispatch (remote). They then read the cloud's props to see the writes.
 * The V1-page tests check value formatting, the float-window switch and recovery after an offline
 * read. The last test checks only that the air-purifier entry forwards to the home screen and
 * finishes.
 */
package com.xiaomi.smarthome.tv.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.TvDriver;
import com.xiaomi.smarthome.tv.core.config.DeviceConfig;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;
import com.xiaomi.smarthome.tv.device.walkingpad.WalkingPadActivity;
import com.xiaomi.smarthome.tv.device.walkingpad.WalkingPadHelper;
import com.xiaomi.smarthome.tv.ui.AirPurifierActivity;
import com.xiaomi.smarthome.tv.ui.DeviceDetailActivity;
import com.xiaomi.smarthome.tv.ui.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cloudstandin.CloudServer;

/**
 * The walking-pad pages as they are opened: DeviceDetailActivity with the tile's cloud device,
 * the old V1 WalkingPadActivity with a translated device, and the AirPurifierActivity entry.
 */
@RunWith(RobolectricTestRunner.class)
public class WalkingPadPagesTest {
    private CloudServer mCloud;

    @Before
    public void setUp() throws Exception {
        // prop.2.3 starts at 15.0 so the speed keys begin at the edge the key test needs;
        // prop.2.13 is 812, which the steps view is expected to show as 00812.
        JSONObject m1 = new JSONObject().put("prop.2.1", true).put("prop.2.2", 0).put("prop.2.3", 15.0)
                .put("prop.2.4", 1).put("prop.2.5", 1234).put("prop.2.6", 56789).put("prop.2.7", 1).put("prop.2.8", 600)
                .put("prop.2.9", 0).put("prop.2.10", 0).put("prop.2.11", 0).put("prop.2.12", 0).put("prop.2.13", 812)
                .put("prop.2.14", 0).put("prop.2.15", 0).put("prop.2.16", 0).put("prop.2.17", 0);
        // Values behind the V1 page test: 7 is expected as 007, 1234 as 1.23, 56789 as 56.79, and
        // 3725 seconds (3600 + 120 + 5) as 01:02:05.
        JSONObject v1 = new JSONObject().put("prop.2.1", true).put("prop.2.2", 1).put("prop.2.3", 1)
                .put("prop.2.4", 1.5).put("prop.2.5", 1234).put("prop.2.6", 3725).put("prop.2.7", 7).put("prop.2.8", 56789);
        // This order fixes the indices that props(i) uses: 0 is m1 and 1 is v1.
        mCloud = IotTestEnv.start(new JSONArray()
                .put(IotTestEnv.device("m1", "ksmb.treadmill.m1", DeviceConfig.Type.walkingpad_ksmb_m1, m1))
                .put(IotTestEnv.device("v1", "ksmb.walkingpad.v1", DeviceConfig.Type.walkingpad_ksmb_v1, v1)));
    }

    @After
    public void tearDown() {
        mCloud.stop();
    }

    /**
     * Live props object of devices[i] in the cloud data; writes from the app land here, so tests
     * poll it after a key.
     */
    private JSONObject props(int i) throws Exception {
        return mCloud.getData().getJSONArray("devices").getJSONObject(i).getJSONObject("props");
    }

    /**
     * Calls the activity's onKeyDown directly, which skips focus dispatch and sends no key-up, so
     * only the page's own key handling runs.
     */
    private static void press(android.app.Activity a, int keyCode) {
        a.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void detailPageDrivesThePadItIsOpenedWith() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceDetailActivity.class)
                .putExtra("device", IotTestEnv.cloudDevice("m1", "ksmb.treadmill.m1", DeviceConfig.Type.walkingpad_ksmb_m1));
        // setup() takes the page through create, start, resume and visible, so it is ready for
        // keys.
        ActivityController<DeviceDetailActivity> controller = Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup();
        DeviceDetailActivity page = controller.get();
        // A known walking-pad device keeps the page open, unlike the lamp further down.
        assertFalse(page.isFinishing());
        assertTrue(IotTestEnv.waitFor(() -> IotTestEnv.texts(page.findViewById(R.id.steps)).contains("00812")));

        // The remote's keys reach the M1 view: at 15 km/h (the M1 maximum) up is refused, down writes.
        page.findViewById(R.id.item_list).requestFocus();
        press(page, KeyEvent.KEYCODE_DPAD_UP);
        press(page, KeyEvent.KEYCODE_DPAD_RIGHT);
        // The refused raise shows the max-speed toast and writes nothing, so the cloud still holds
        // 15.0.
        assertEquals(page.getString(R.string.walkingpad_v2_max_speed_tip), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(15.0, props(0).getDouble("prop.2.3"), 0.001);
        press(page, KeyEvent.KEYCODE_DPAD_LEFT);
        // The write lands asynchronously, so the test waits for 14.0, one step of 1.0 below 15.0.
        assertTrue(IotTestEnv.waitFor(() -> props(0).getDouble("prop.2.3") == 14.0));
        // The first page is torn down before the second one is built, so only one detail page is
        // live.
        controller.pause().stop().destroy();

        // A device no page knows closes the page.
        Intent other = new Intent(RuntimeEnvironment.getApplication(), DeviceDetailActivity.class)
                .putExtra("device", IotTestEnv.cloudDevice("x", "yeelink.light.lamp1", "urn:miot-spec-v2:device:light:0000A001:yeelink-lamp1:1"));
        // The page decides during setup itself, so isFinishing is already true when setup returns.
        assertTrue(Robolectric.buildActivity(DeviceDetailActivity.class, other).setup().get().isFinishing());
    }

    /**
     * Sends the key through the window as a real remote would, so focus search applies, then
     * drains the main looper so any focus moves and clicks have run before the caller checks.
     */
    private static void remote(android.app.Activity a, int keyCode) {
        TvDriver.remote(a.getWindow(), keyCode);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void treadmillStopTakesFocusFromTheRemoteAndStopsTheBelt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceDetailActivity.class)
                .putExtra("device", IotTestEnv.cloudDevice("m1", "ksmb.treadmill.m1", DeviceConfig.Type.walkingpad_ksmb_m1));
        DeviceDetailActivity page = Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup().get();
        // Running: focus lands on pause below the list; right moves it to stop, ENTER stops.
        assertTrue(IotTestEnv.waitFor(() -> page.findViewById(R.id.tv_pause).isFocused()));
        remote(page, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(page.findViewById(R.id.tv_stop).isFocused());
        remote(page, KeyEvent.KEYCODE_ENTER);
        assertTrue(IotTestEnv.waitFor(() -> props(0).has("action.2.3")));
    }

    @Test
    public void v1PageShowsValuesAndSwitchesTheFloatWindow() throws Exception {
        // The V1 page takes the translated AbstractDevice, whereas DeviceDetailActivity takes the
        // cloud Device.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalkingPadActivity.class)
                .putExtra("device", IotHelper.translateAbstractDevice(
                        IotTestEnv.cloudDevice("v1", "ksmb.walkingpad.v1", DeviceConfig.Type.walkingpad_ksmb_v1)));
        WalkingPadActivity page = Robolectric.buildActivity(WalkingPadActivity.class, intent).setup().get();
        // Waits on the step text because the first read is asynchronous; the other three values
        // come from the same read and are then checked directly.
        assertTrue(IotTestEnv.waitFor(() -> IotTestEnv.texts(page.findViewById(R.id.step)).equals("007")));
        assertEquals("1.23", IotTestEnv.texts(page.findViewById(R.id.distance)));
        assertEquals("56.79", IotTestEnv.texts(page.findViewById(R.id.calories)));
        assertEquals("01:02:05", IotTestEnv.texts(page.findViewById(R.id.time)));

        // RIGHT turns the float window on for this did and sets the power label to match; LEFT
        // turns the window off again.
        press(page, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(WalkingPadHelper.isFloatWindowEnableShow("v1"));
        assertEquals(page.getString(R.string.walking_pad_page_power_on), IotTestEnv.texts(page.findViewById(R.id.power)));
        press(page, KeyEvent.KEYCODE_DPAD_LEFT);
        assertFalse(WalkingPadHelper.isFloatWindowEnableShow("v1"));
    }

    @Test
    public void v1PageKeepsPollingAfterAFailedRead() throws Exception {
        JSONObject v1 = mCloud.getData().getJSONArray("devices").getJSONObject(1);
        // The pad is offline before the page opens, so the page's first read fails.
        v1.put("isOnline", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalkingPadActivity.class)
                .putExtra("device", IotHelper.translateAbstractDevice(
                        IotTestEnv.cloudDevice("v1", "ksmb.walkingpad.v1", DeviceConfig.Type.walkingpad_ksmb_v1)));
        WalkingPadActivity page = Robolectric.buildActivity(WalkingPadActivity.class, intent).setup().get();
        // The first read fails while the pad is offline; the next poll reads it once it is back.
        long until = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < until) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The pad is back online, so only a later poll can now fill the step text.
        v1.put("isOnline", true);
        assertTrue(IotTestEnv.waitFor(() -> {
            // Each check moves the main looper's clock on by 3 s so that the page's next scheduled
            // poll comes due.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
            return IotTestEnv.texts(page.findViewById(R.id.step)).equals("007");
        }));
    }

    @Test
    public void airPurifierEntryOpensTheHomeScreen() {
        // create() alone is enough here: the entry starts MainActivity and finishes itself during
        // onCreate.
        AirPurifierActivity entry = Robolectric.buildActivity(AirPurifierActivity.class).create().get();
        assertEquals(MainActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertTrue(entry.isFinishing());
    }
}
