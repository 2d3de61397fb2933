/*
 * Writes a red 8 by 8 PNG named avatar_320.png into a temporary folder and points the profile's
 * icon at avatar.png in that folder. The settings page, opened from the home's settings button,
 * must show the account id, the device count and an avatar drawable. Eleven ENTER presses on the
 * version row open the developer page, which shows the StatUtil device id. BACK and one more DOWN
 * reach logout, which leaves the account logged out on the login screen.
 */
package com.xiaomi.smarthome.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.stat.util.StatUtil;
import com.xiaomi.smarthome.tv.App;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.TvDriver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Settings of a QR-logged-in account: its id, avatar and device count, the hidden developer page, logout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = App.class, qualifiers = "w960dp-h540dp-land-television-mdpi")
public class SettingsAccountTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TvDriver tv;

    @After
    public void tearDown() {
        if (tv != null) {
            tv.stop();
        }
    }

    @Test
    public void settingsShowTheAccountOpenTheDeveloperPageAndLogOut() throws Exception {
        // The profile's icon is a file; the page asks for its 320 variant first.
        File icon = folder.newFile("avatar_320.png");
        // The class runs in native graphics mode, so compress writes real PNG bytes that can be
        // decoded.
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(icon)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JSONObject data = TvDriver.readData("stubs/cloudstandin/example-data.json");
        // The icon names avatar.png, but only avatar_320.png exists on disk, so the page must
        // derive the 320 name to find a file.
        data.getJSONObject("apis").getJSONObject("/user/profile").put("icon", "file://" + folder.getRoot() + "/avatar.png");
        tv = new TvDriver(data);
        tv.home();
        tv.current().findViewById(R.id.home_settings).performClick();
        tv.settle();
        Activity settings = tv.current();
        assertTrue(settings instanceof SettingsActivity);
        // 1000001 is the account id of the example data's user.
        assertEquals("1000001", ((TextView) settings.findViewById(R.id.name)).getText().toString());
        // The current home "Home" holds its four devices.
        assertEquals(tv.app.getString(R.string.device_num_desc, 4), ((TextView) settings.findViewById(R.id.device_num)).getText().toString());
        assertNotNull(((ImageView) settings.findViewById(R.id.avatar)).getDrawable());

        // Rows: home, privacy, area, version, logout. Eleven quick presses on the version open the developer page.
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        // Three DOWN presses from the home row reach the version row, which is the fourth row.
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        // All eleven taps carry the current uptime, so they count as quick however long the test
        // runs.
        for (int i = 0; i < 11; i++) {
            long now = SystemClock.uptimeMillis();
            // The events go straight to the settings activity, with no settle between taps.
            settings.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER, 0));
            settings.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER, 0));
        }
        // The developer page starts once the app settles.
        tv.settle();
        Activity developer = tv.current();
        assertTrue(String.valueOf(developer), developer instanceof DeveloperActivity);
        // The page shows the same id that StatUtil gives for the app.
        assertEquals(StatUtil.getDeviceId(tv.app), ((TextView) developer.findViewById(R.id.device_id)).getText().toString());
        tv.press(KeyEvent.KEYCODE_BACK);
        assertTrue(tv.current() instanceof SettingsActivity);

        // From the version row, one DOWN reaches logout, the last row.
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        tv.press(KeyEvent.KEYCODE_ENTER);
        assertFalse(SmartHomeClient.getAccountClient().isLoggedIn());
        assertTrue(String.valueOf(tv.current()), tv.current() instanceof LoginActivity);
    }
}
