/*
 * Brings the driver to the home screen and checks the room tabs and the device tiles, in order,
 * against the example data. It then drives the grid with the D-pad. ENTER on the first tile opens
 * the card for its device id, and BACK returns to the same main activity. Three RIGHT presses move
 * focus one tile at a time, checked after each press through tile. ENTER on the last tile opens
 * the offline dialog. tile searches the view tree depth first for a shown DeviceTabView whose name
 * label matches.
 */
package com.xiaomi.smarthome.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.smarthome.tv.App;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.TvDriver;
import com.xiaomi.smarthome.miui10.MIUI10CardActivity;
import com.xiaomi.smarthome.tv.ui.view.DeviceOfflineDialog;
import com.xiaomi.smarthome.tv.ui.view.tab.DeviceTabView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The home screen after login: the home's room tabs and the device grid from the cloud, a tile opened with the D-pad. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w960dp-h540dp-land-television-mdpi")
public class HomeScreenTest {
    private TvDriver tv;

    @After
    public void tearDown() {
        if (tv != null) {
            tv.stop();
        }
    }

    @Test
    public void homeShowsRoomsAndDevicesAndOpensATile() throws Exception {
        tv = new TvDriver(TvDriver.readData("stubs/cloudstandin/example-data.json"));
        tv.home();
        Activity main = tv.current();
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        tv.enterGrid("Desk lamp");
        List<String> texts = tv.visibleTexts();
        // The room tabs of the current home, then its tiles, in the cloud's front order.
        assertEquals(texts.toString(), List.of("All", "Default room", "Living room", "Bedroom"),
                texts.subList(texts.indexOf("All"), texts.indexOf("All") + 4));
        // Comparing positions in the visible texts checks the order without fixing exact indexes.
        assertTrue(texts.toString(), texts.indexOf("Camera") < texts.indexOf("Desk lamp"));
        assertTrue(texts.toString(), texts.containsAll(List.of("Air purifier", "Plug")));

        // OK on the first tile opens its control card.
        tv.press(KeyEvent.KEYCODE_ENTER);
        Activity card = tv.current();
        assertTrue(String.valueOf(card), card instanceof MIUI10CardActivity);
        // The card gets the first tile's device id as its did extra; 300003 is the Camera tile's
        // did in the example data.
        assertEquals("300003", card.getIntent().getStringExtra("did"));
        tv.press(KeyEvent.KEYCODE_BACK);
        // The same instance comes back: the main screen was not recreated behind the card.
        assertTrue(tv.current() == main);

        // RIGHT walks the row to the offline plug's tile, which answers OK with the offline-device dialog.
        for (String name : List.of("Desk lamp", "Air purifier", "Plug")) {
            tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
            // Each press must move focus by exactly one tile; if a tile is skipped, the assertion
            // fails with that tile's name.
            assertTrue(name, tile(main.getWindow().getDecorView(), name).hasFocus());
        }
        tv.press(KeyEvent.KEYCODE_ENTER);
        // Robolectric keeps the most recently shown dialog, which here is the one ENTER just
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof DeviceOfflineDialog && dialog.isShowing());
        assertTrue(tv.visibleTexts().toString(), tv.visibleTexts().contains("Plug"));
    }

    private static DeviceTabView tile(View view, String name) {
        // The label must be a TextView under R.id.name, and its text must equal the name exactly.
        if (view instanceof DeviceTabView && view.isShown() && view.findViewById(R.id.name) instanceof TextView
                && name.equals(((TextView) view.findViewById(R.id.name)).getText().toString())) {
            return (DeviceTabView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DeviceTabView found = tile(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when no shown tile carries the name; the caller's hasFocus call then
        // throws.
        return null;
    }
}
