/*
 * Checks the home-screen tile for walking pads. A DeviceTabView given a V3 or M1 cloud device
 * shows its name and a state dot that follows the cloud. Pressing Enter on the tile opens
 * DeviceDetailActivity with that device. Each tile sits in a LinearLayout inside a plain
 * AppCompatActivity and is tagged with its did before setDevice. The dot is identified by the
 * drawable resource its background was created from.
 */
package com.xiaomi.smarthome.tv.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.core.config.DeviceConfig;
import com.xiaomi.smarthome.tv.ui.DeviceDetailActivity;
import com.xiaomi.smarthome.tv.ui.view.tab.DeviceTabView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cloudstandin.CloudServer;

/**
 * The walking-pad tile on the home screen: DeviceTabView picks the pad's delegate by its spec URN,
 * whose state dot follows the cloud (running, off, offline), and Enter opens the detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class WalkingPadTileTest {
    private CloudServer mCloud;
    private AppCompatActivity mActivity;
    /**
     * The row inside mActivity that hosts every tile, so each tile is attached to a window before
     * setDevice runs.
     */
    private LinearLayout mRow;

    @Before
    public void setUp() throws Exception {
        JSONObject v3 = new JSONObject().put("prop.2.1", true).put("prop.2.2", 2).put("prop.2.3", 3.0)
                .put("prop.2.4", 2).put("prop.2.5", 2500).put("prop.2.6", 65).put("prop.2.7", 42).put("prop.2.8", 12999);
        // M1 starts switched off (prop.2.1 false), so its first dot is the off one; the test later
        // sets prop.2.1 and prop.2.7 in the cloud data.
        JSONObject m1 = new JSONObject().put("prop.2.1", false).put("prop.2.2", 0).put("prop.2.3", 1.0)
                .put("prop.2.4", 0).put("prop.2.5", 0).put("prop.2.6", 0).put("prop.2.7", 0).put("prop.2.8", 0)
                .put("prop.2.9", 0).put("prop.2.10", 0).put("prop.2.11", 0).put("prop.2.12", 0).put("prop.2.13", 0)
                .put("prop.2.14", 0).put("prop.2.15", 0).put("prop.2.16", 0).put("prop.2.17", 0);
        mCloud = IotTestEnv.start(new JSONArray()
                .put(IotTestEnv.device("v3", "ksmb.walkingpad.v3", DeviceConfig.Type.walkingpad_ksmb_v3, v3))
                .put(IotTestEnv.device("m1", "ksmb.treadmill.m1", DeviceConfig.Type.walkingpad_ksmb_m1, m1)));
        // A bare AppCompatActivity serves as the host instead of the real home page.
        mActivity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        mRow = new LinearLayout(mActivity);
        mActivity.setContentView(mRow);
    }

    @After
    public void tearDown() {
        mCloud.stop();
    }

    /**
     * Tagged and attached before setDevice, so the tile already has its did and is in the row when
     * it starts reading state.
     */
    private DeviceTabView tile(Device device) {
        DeviceTabView tile = new DeviceTabView(mActivity);
        // The device list's adapter tags each tile with its device's did.
        tile.setTag(device.did);
        mRow.addView(tile);
        tile.setDevice(device);
        return tile;
    }

    /**
     * Resource id of the drawable that the state dot's background was created from; comparing ids
     * avoids comparing Drawable objects.
     */
    private static int dot(DeviceTabView tile) {
        return shadowOf(tile.mStateIndicator.getBackground()).getCreatedFromResId();
    }

    @Test
    public void tileDotFollowsThePadAndEnterOpensItsPage() throws Exception {
        Device running = IotTestEnv.cloudDevice("v3", "ksmb.walkingpad.v3", DeviceConfig.Type.walkingpad_ksmb_v3);
        DeviceTabView v3 = tile(running);
        // The tile shows the name carried by the cloud Device.
        assertEquals("Pad v3", v3.name.getText().toString());
        // V3 is switched on in the fixture, so its dot turns on once its state has been read.
        assertTrue(IotTestEnv.waitFor(() -> dot(v3) == R.drawable.device_state_bg_on_bg));

        DeviceTabView m1 = tile(IotTestEnv.cloudDevice("m1", "ksmb.treadmill.m1", DeviceConfig.Type.walkingpad_ksmb_m1));
        assertTrue(IotTestEnv.waitFor(() -> dot(m1) == R.drawable.device_state_bg_off_bg));
        // Switched on and running on the cloud: the next refresh turns the dot on.
        mCloud.getData().getJSONArray("devices").getJSONObject(1).getJSONObject("props").put("prop.2.1", true).put("prop.2.7", 1);
        // The DEVICE_STATUS_UPDATE_ALL broadcast makes the tiles re-read their state; the idleFor
        // calls in the loop below let the delivery and the refresh run.
        mActivity.sendBroadcast(new Intent(DeviceTabView.DEVICE_STATUS_UPDATE_ALL));
        assertTrue(IotTestEnv.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return dot(m1) == R.drawable.device_state_bg_on_bg;
        }));

        Device gone = IotTestEnv.cloudDevice("m1", "ksmb.treadmill.m1", DeviceConfig.Type.walkingpad_ksmb_m1);
        // The offline dot comes from the Device's own isOnline flag, so it is checked straight
        // away with no wait.
        gone.isOnline = false;
        assertEquals(R.drawable.device_state_bg_offline_bg, dot(tile(gone)));

        // Enter on the V3 tile must put its own Device, checked by did, in the "device" extra.
        v3.onEnterPress();
        Intent opened = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(DeviceDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("v3", ((Device) opened.getParcelableExtra("device")).did);
    }
}
