package com.xiaomi.smarthome.tv.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.xiaomi.smarthome.tv.App;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.TvDriver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cloudstandin.CloudServer;

/** The home page follows the cloud: an empty room's tip, MENU refresh, the load-error page and its retry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w960dp-h540dp-land-television-mdpi")
public class HomeRefreshTest {
    private TvDriver tv;
    private CloudServer again;

    @After
    public void tearDown() {
        if (tv != null) {
            tv.stop();
        }
        if (again != null) {
            again.stop();
        }
    }

    private void waitFor(String text) {
        for (int i = 0; i < 5 && !tv.visibleTexts().contains(text); i++) {
            tv.settle();
        }
        assertTrue(text + " in " + tv.visibleTexts(), tv.visibleTexts().contains(text));
    }

    @Test
    public void emptyRoomMenuRefreshAndRetryAfterALoadError() throws Exception {
        JSONObject data = TvDriver.readData("stubs/cloudstandin/example-data.json");
        JSONObject home = data.getJSONArray("homes").getJSONObject(0);
        home.getJSONArray("rooms").put(new JSONObject().put("id", "204").put("name", "Study").put("dids", new JSONArray()));
        tv = new TvDriver(data);
        Activity main = tv.home();
        tv.enterGrid("Desk lamp");

        // Up from the grid to the room tabs, then right to the last one: Study has no devices.
        tv.press(KeyEvent.KEYCODE_DPAD_UP);
        for (int i = 0; i < 4; i++) {
            tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        waitFor(tv.app.getString(R.string.no_devices_this_room));

        // A device added in the cloud shows after MENU, on the tabs built after it: back to All.
        JSONObject cloud = tv.cloud.getData();
        cloud.getJSONArray("devices").put(new JSONObject(cloud.getJSONArray("devices").getJSONObject(0).toString())
                .put("did", "300006").put("name", "Reading lamp").put("room_id", "204"));
        cloud.getJSONArray("homes").getJSONObject(0).getJSONArray("rooms").getJSONObject(2).getJSONArray("dids").put("300006");
        tv.press(KeyEvent.KEYCODE_MENU);
        for (int i = 0; i < 4; i++) {
            tv.press(KeyEvent.KEYCODE_DPAD_LEFT);
        }
        waitFor("Reading lamp");

        // The cloud goes away: after its retries the page offers to try again, which reloads.
        tv.cloud.stop();
        tv.press(KeyEvent.KEYCODE_MENU);
        waitFor(tv.app.getString(R.string.miot_device_load_error));
        again = CloudServer.start(cloud);
        CloudServer.pointAppAt(tv.app, again);
        main.findViewById(R.id.bt_try_again).performClick();
        waitFor("Reading lamp");
        assertTrue(!tv.visibleTexts().contains(tv.app.getString(R.string.miot_device_load_error)));
    }
}
