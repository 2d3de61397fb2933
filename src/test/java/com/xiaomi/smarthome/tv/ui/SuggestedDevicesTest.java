/*
 * Clears every device from the example data: the device list, each home's and each room's dids,
 * and each home's order. It gives the suggestion data a single entry whose jump is JUMP. After a
 * CN-region QR login, the main screen must show its no-device content, and the data must record at
 * least one suggestion request. Clicking the first ad tile opens the detail page for the
 * air_purifier type. ENTER on its buy button sends exactly one intent out, and that intent must
 * equal JUMP parsed as an intent URI.
 */
package com.xiaomi.smarthome.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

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

/**
 * On the mainland server a home with no devices shows the suggested-devices page, filled from the
 * ad server; a tile opens SuggestedDeviceDetailActivity, whose buy button starts the entry's jump.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w960dp-h540dp-land-television-mdpi")
public class SuggestedDevicesTest {
    /**
     * The buy intent is compared with this URI in toUri form.
     */
    private static final String JUMP = "intent://shop/item/42#Intent;scheme=shop;package=com.example.shop;end";
    private TvDriver tv;

    @After
    public void tearDown() {
        if (tv != null) {
            tv.stop();
        }
    }

    @Test
    public void emptyHomeShowsSuggestionsAndTheBuyButtonJumps() throws Exception {
        JSONObject data = TvDriver.readData("stubs/cloudstandin/example-data.json");
        data.put("devices", new JSONArray());
        JSONArray homes = data.getJSONArray("homes");
        for (int i = 0; i < homes.length(); i++) {
            JSONObject home = homes.getJSONObject(i);
            home.put("dids", new JSONArray());
            home.remove("order");
            JSONArray rooms = home.getJSONArray("rooms");
            for (int r = 0; r < rooms.length(); r++) {
                rooms.getJSONObject(r).put("dids", new JSONArray());
            }
        }
        data.put("suggested_devices", new JSONArray().put(new JSONObject().put("idx", 0).put("category", "air_purifier")
                .put("name", "Air purifier 4").put("iconUrl", "http://127.0.0.1:1/icon.png").put("bgUrl", "")
                .put("videoUrl", "").put("jump", JUMP)));
        tv = new TvDriver(data);
        tv.pastFirstRun("CN");
        tv.launch();
        tv.cloud.getData().getJSONObject("qr").put("scanned", true);
        tv.press(KeyEvent.KEYCODE_ENTER);
        // A slow machine may need more than one settle for the login and the home's first load.
        for (int i = 0; i < 10 && !(tv.current() instanceof MainActivity
                && tv.current().findViewById(R.id.home_page_content_no_device).getVisibility() == View.VISIBLE); i++) {
            tv.settle();
        }
        Activity main = tv.current();
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_page_content_no_device).getVisibility());
        // The request log is read from the same JSON object the driver was built with, which shows
        // that the server writes its records into that object.
        assertTrue(data.getJSONArray("suggested_device_requests").length() > 0);

        // The first tile is the server's idx-0 entry: it opens that entry's detail page.
        main.findViewById(R.id.ad_item_1).performClick();
        tv.settle();
        Activity detail = tv.current();
        assertTrue(String.valueOf(detail), detail instanceof SuggestedDeviceDetailActivity);
        // The entry's category reaches the detail page as its type extra.
        assertEquals("air_purifier", detail.getIntent().getStringExtra("type"));
        // The buy button's label is buy_btn_txt filled with buy_btn_sub_txt.
        assertTrue(tv.visibleTexts().toString(), tv.visibleTexts().contains(
                tv.app.getString(R.string.buy_btn_txt, tv.app.getString(R.string.buy_btn_sub_txt))));
        tv.press(KeyEvent.KEYCODE_ENTER);
        // The buy jump is the only intent that leaves the app.
        assertEquals(1, tv.outside.size());
        Intent buy = tv.outside.get(0);
        // Comparing both sides as toUri strings checks action, data, package and extras together.
        assertEquals(Intent.parseUri(JUMP, 0).toUri(0), buy.toUri(0));
    }
}
