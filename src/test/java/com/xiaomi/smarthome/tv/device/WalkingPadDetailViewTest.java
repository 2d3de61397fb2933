/*
 * Builds each walking-pad detail view on a plain activity from a Device bean and the IotHelper
 * wrapper for it. The CloudServer holds four pads, m1, v3, v1 and m1v1, at indices 0 to 3. Tests
 * read shown text through IotTestEnv.texts, press D-pad keys or click buttons, then wait for the
 * server's props or actions to change or for WalkingPadHelper's float-window flag to flip. The M1
 * and M1V1 pages are started with resume and ended with stop and destroy, while the V3 and V1
 * pages only get destroy. tearDown closes any float window before stopping the server.
 */
package com.xiaomi.smarthome.tv.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.core.config.DeviceConfig;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;
import com.xiaomi.smarthome.tv.WalkingpadLiveService;
import com.xiaomi.smarthome.devicesubscribe.DevicePropSubscriber;
import com.xiaomi.smarthome.tv.device.delegate2.WalkingPadM1DetailView;
import com.xiaomi.smarthome.tv.device.delegate2.WalkingPadM1V1DetailView;
import com.xiaomi.smarthome.tv.device.delegate2.WalkingPadV1DetailView;
import com.xiaomi.smarthome.tv.device.delegate2.WalkingPadV3DetailView;
import com.xiaomi.smarthome.tv.device.walkingpad.WalkingPadHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cloudstandin.CloudServer;

/**
 * The walking-pad detail views as DeviceDetailActivity drives them: live values read from the
 * cloud's properties, the buttons and D-pad keys writing the device, and the speed limits.
 */
@RunWith(RobolectricTestRunner.class)
public class WalkingPadDetailViewTest {
    private CloudServer mCloud;
    private AppCompatActivity mActivity;

    @Before
    public void setUp() throws Exception {
        // Values picked for the display checks: steps 812 show as 00812, distance 1234 as 1.23,
        // and the 56789 value as 0057 calories.
        JSONObject m1 = new JSONObject().put("prop.2.1", true).put("prop.2.2", 0).put("prop.2.3", 3)
                .put("prop.2.4", 1).put("prop.2.5", 1234).put("prop.2.6", 56789).put("prop.2.7", 1).put("prop.2.8", 600)
                .put("prop.2.9", 580).put("prop.2.10", 900).put("prop.2.11", 0).put("prop.2.12", 0).put("prop.2.13", 812)
                .put("prop.2.14", 200).put("prop.2.15", 5000).put("prop.2.16", 0).put("prop.2.17", 0);
        // Speed starts at 6.0, the V3 maximum, so the speed row hits its limit. prop.2.4 starts at
        // 2, so the mode switch below has to write 1.
        JSONObject v3 = new JSONObject().put("prop.2.1", true).put("prop.2.2", 2).put("prop.2.3", 6.0)
                .put("prop.2.4", 2).put("prop.2.5", 2500).put("prop.2.6", 65).put("prop.2.7", 42).put("prop.2.8", 12999);
        // Distance 1234 shows as 1.23 and 56789 as 56.79. 3725 seconds shows as 01:02:05, since
        // 3725 = 3600 + 120 + 5.
        JSONObject v1 = new JSONObject().put("prop.2.1", true).put("prop.2.2", 1).put("prop.2.3", 1)
                .put("prop.2.4", 1.5).put("prop.2.5", 1234).put("prop.2.6", 3725).put("prop.2.7", 7).put("prop.2.8", 56789);
        mCloud = IotTestEnv.start(new JSONArray()
                .put(IotTestEnv.device("m1", "ksmb.treadmill.m1", DeviceConfig.Type.walkingpad_ksmb_m1, m1))
                .put(IotTestEnv.device("v3", "ksmb.walkingpad.v3", DeviceConfig.Type.walkingpad_ksmb_v3, v3))
                .put(IotTestEnv.device("v1", "ksmb.walkingpad.v1", DeviceConfig.Type.walkingpad_ksmb_v1, v1))
                .put(IotTestEnv.device("m1v1", "ksmb.treadmill.m1v1", DeviceConfig.Type.walkingpad_ksmb_m1v1, new JSONObject()
                        .put("prop.2.1", true).put("prop.2.2", 0).put("prop.2.3", 2.5).put("prop.2.8", 1234).put("prop.2.11", 60)
                        .put("prop.2.14", 5000).put("prop.2.17", 150).put("prop.2.18", 1))));
        mActivity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Closes any float window a test opened so it does not outlive the test.
        WalkingPadHelper.closeWalkingPadFloatWindow();
        mCloud.stop();
    }

    private JSONObject props(int i) throws Exception {
        // The index follows setUp's order: 0 m1, 1 v3, 2 v1, 3 m1v1.
        return mCloud.getData().getJSONArray("devices").getJSONObject(i).getJSONObject("props");
    }

    private String text(int id) {
        // The text of all views under the id joined with '|', so checks use contains.
        return IotTestEnv.texts(mActivity.findViewById(id));
    }

    @Test
    public void m1PageShowsLiveValuesAndWritesTheDevice() throws Exception {
        com.xiaomi.smarthome.device.Device cloud = IotTestEnv.cloudDevice("m1", "ksmb.treadmill.m1", DeviceConfig.Type.walkingpad_ksmb_m1);
        WalkingPadM1DetailView page = new WalkingPadM1DetailView(mActivity, cloud, IotHelper.translateAbstractDevice(cloud));
        // The wait that follows covers the page's first read from the server.
        page.resume();
        assertTrue(IotTestEnv.waitFor(() -> text(R.id.steps).contains("00812")));
        assertTrue(text(R.id.distance).contains("1.23"));
        assertTrue(text(R.id.calories).contains("0057"));

        // Speed row: up goes to the next whole number.
        mActivity.findViewById(R.id.item_list).requestFocus();
        // Each key handler returns true when it consumed the key. Starting from speed 3, the
        // server must end at exactly 4.0.
        assertTrue(page.onDPadUpPress());
        assertTrue(page.onDPadRightPress());
        assertTrue(IotTestEnv.waitFor(() -> props(0).getDouble("prop.2.3") == 4.0));

        // Pause while running, then stop, go out as the service's actions.
        mActivity.findViewById(R.id.tv_pause).performClick();
        mActivity.findViewById(R.id.tv_stop).performClick();
        // Only the presence of the two action keys is checked, not their arguments.
        assertTrue(IotTestEnv.waitFor(() -> props(0).has("action.2.2") && props(0).has("action.2.3")));
        page.stop();
        page.destroy();
    }

    @Test
    public void m1v1PageFollowsPushedChangesAndTogglesItsFloatWindow() throws Exception {
        com.xiaomi.smarthome.device.Device cloud = IotTestEnv.cloudDevice("m1v1", "ksmb.treadmill.m1v1", DeviceConfig.Type.walkingpad_ksmb_m1v1);
        WalkingPadM1V1DetailView page = new WalkingPadM1V1DetailView(mActivity, cloud, IotHelper.translateAbstractDevice(cloud));
        page.resume();
        // Steps come from prop.2.17 (150 shows as 00150) and distance from prop.2.8 (1234 as
        // 1.23).
        assertTrue(IotTestEnv.waitFor(() -> text(R.id.steps).contains("00150")));
        assertTrue(text(R.id.distance).contains("1.23"));

        // Changes on the device reach the page through its subscription.
        props(3).put("prop.2.17", 180).put("prop.2.8", 2500);
        assertTrue(IotTestEnv.waitFor(() -> {
            // Each round moves the looper clock on by one subscriber poll interval so the
            // subscription reads the changed props.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DevicePropSubscriber.POLL_INTERVAL_MS));
            return text(R.id.steps).contains("00180") && text(R.id.distance).contains("2.50");
        }));

        // The one row left is the float window switch.
        mActivity.findViewById(R.id.item_list).requestFocus();
        // The first right turns the float window on for m1v1.
        page.onDPadRightPress();
        assertTrue(WalkingPadHelper.isFloatWindowEnableShow("m1v1"));
        // Down leaves the row and up comes back to it, so it switches again.
        page.onDPadDownPress();
        page.onDPadUpPress();
        // Runs the main looper's pending tasks before the next key, which must switch the window
        // off again.
        shadowOf(Looper.getMainLooper()).idle();
        page.onDPadRightPress();
        assertFalse(WalkingPadHelper.isFloatWindowEnableShow("m1v1"));
        page.stop();
        page.destroy();
    }

    @Test
    public void v3SpeedStaysWithinItsLimitsAndModeAndFloatWindowToggle() throws Exception {
        com.xiaomi.smarthome.device.Device cloud = IotTestEnv.cloudDevice("v3", "ksmb.walkingpad.v3", DeviceConfig.Type.walkingpad_ksmb_v3);
        WalkingPadV3DetailView page = new WalkingPadV3DetailView(mActivity, cloud, IotHelper.translateAbstractDevice(cloud));
        // This page is never resumed. The wait covers its first load, which shows 42 steps as
        // 00042.
        assertTrue(IotTestEnv.waitFor(() -> text(R.id.steps).contains("00042")));
        // A condition that is already true makes waitFor drain the main looper just once.
        IotTestEnv.waitFor(() -> true);
        // Running in manual mode, so speed and mode can be changed. Rows: switch, status, mode, speed, float window.
        page.onDPadDownPress();
        page.onDPadDownPress();
        page.onDPadDownPress();
        // At 6 km/h (the V3 maximum) up only tells the user; nothing is written.
        page.onDPadRightPress();
        assertEquals(mActivity.getString(R.string.walkingpad_v2_max_speed_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(6.0, props(1).getDouble("prop.2.3"), 0.001);
        // Down goes by half steps.
        page.onDPadLeftPress();
        // One half step down from 6.0 gives 5.5.
        assertTrue(IotTestEnv.waitFor(() -> props(1).getDouble("prop.2.3") == 5.5));

        // Up goes back to the mode row, and right switches mode, writing 1 to prop.2.4 over the 2
        // set in setUp.
        page.onDPadUpPress();
        page.onDPadRightPress();
        assertTrue(IotTestEnv.waitFor(() -> props(1).getInt("prop.2.4") == 1));

        // Two downs pass the speed row to reach the float-window row, whose flag starts off.
        page.onDPadDownPress();
        page.onDPadDownPress();
        assertFalse(WalkingPadHelper.isFloatWindowEnableShow("v3"));
        page.onDPadRightPress();
        assertTrue(WalkingPadHelper.isFloatWindowEnableShow("v3"));
        // The flag is kept per did, so turning it on for v3 leaves m1 off.
        assertFalse(WalkingPadHelper.isFloatWindowEnableShow("m1"));
        page.destroy();
    }

    @Test
    public void v1PageShowsValuesAndTogglesItsFloatWindow() throws Exception {
        com.xiaomi.smarthome.device.Device cloud = IotTestEnv.cloudDevice("v1", "ksmb.walkingpad.v1", DeviceConfig.Type.walkingpad_ksmb_v1);
        WalkingPadV1DetailView page = new WalkingPadV1DetailView(mActivity, cloud, IotHelper.translateAbstractDevice(cloud));
        // An exact match is expected because wp_distance holds only the number.
        assertTrue(IotTestEnv.waitFor(() -> text(R.id.wp_distance).equals("1.23")));
        assertTrue(text(R.id.item_1).contains("56.79"));
        assertTrue(text(R.id.item_3).contains("01:02:05"));

        // On this page left turns the float window on and right turns it off.
        page.onDPadLeftPress();
        assertTrue(WalkingPadHelper.isFloatWindowEnableShow("v1"));
        page.onDPadRightPress();
        assertFalse(WalkingPadHelper.isFloatWindowEnableShow("v1"));
        // Switching it off stops the live service.
        assertEquals(WalkingpadLiveService.class.getName(),
                shadowOf(mActivity.getApplication()).getNextStoppedService().getComponent().getClassName());
        page.destroy();
    }
}
