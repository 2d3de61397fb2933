/*
 * Drives the app's start through TvDriver on a 960x540 TV configuration with App as the
 * application. Each test builds its own driver from the example data and walks the screens with
 * clicks and remote keys. It reads the front activity, the visible texts and anything started
 * outside the app, then checks the preferences saved in the key_common_info store. tearDown stops
 * the driver only if the test got as far as creating one.
 */
package com.xiaomi.smarthome.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import com.xiaomi.smarthome.core.common.sharepreference.SharePrefsManager;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.TvDriver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.xiaomi.smarthome.tv.App;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The jobs of the app's start, each run from the launcher (MainActivity) as the TV runs it, with
 * the cloud and suggested-devices stand-ins answering from the example data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w960dp-h540dp-land-television-mdpi")
public class AppStartTest {
    /**
     * The example data answer for the cloud and the suggested devices; they decide the country
     * list and the settings texts the tests look for.
     */
    private static final String DATA = "stubs/cloudstandin/example-data.json";
    /**
     * Each test creates its own driver, so tearDown checks for null.
     */
    private TvDriver tv;

    @After
    public void tearDown() {
        if (tv != null) {
            tv.stop();
        }
    }

    private JSONObject data() throws Exception {
        return TvDriver.readData(DATA);
    }

    /**
     * Replaces tv with a new driver over data and returns the activity that home() reaches; pref
     * and prefBool read tv, so this or a direct construction must come first.
     */
    private Activity home(JSONObject data) throws Exception {
        tv = new TvDriver(data);
        return tv.home();
    }

    /**
     * Reads from the key_common_info preferences that the start flow writes; null here, and false
     * in prefBool, are what a key that was never written returns.
     */
    private String pref(String key) {
        return SharePrefsManager.getSettingString(tv.app, "key_common_info", key, null);
    }

    private boolean prefBool(String key) {
        return SharePrefsManager.getSettingBoolean(tv.app, "key_common_info", key, false);
    }

    @Test
    public void firstRunAsksPrivacyConsentThenServer() throws Exception {
        tv = new TvDriver(data());
        // A fresh launch with no consent stored opens the consent page first.
        assertTrue(tv.launch() instanceof PrivacyEnterActivity);
        // Cancel leaves without consent.
        tv.current().findViewById(R.id.btn_cancel).performClick();
        tv.settle();
        // Cancel leaves no activity in front, and the consent flag stays false.
        assertNull(tv.current());
        assertFalse(prefBool("privacy_login2"));

        tv.launch();
        tv.current().findViewById(R.id.privacy_content).performClick();
        tv.settle();
        // The content link opens the full privacy text, and BACK returns to the consent page.
        assertTrue(tv.current() instanceof PrivacyActivity);
        assertTrue(String.join(" ", tv.visibleTexts()).contains(tv.app.getString(R.string.privacy_content_core4).trim()));
        tv.press(KeyEvent.KEYCODE_BACK);
        assertTrue(tv.current() instanceof PrivacyEnterActivity);

        // OK is reached with the D-pad (Left to Cancel, Right to OK), then pressed.
        tv.press(KeyEvent.KEYCODE_DPAD_LEFT);
        tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        tv.press(KeyEvent.KEYCODE_ENTER);
        assertTrue(prefBool("privacy_login2"));
        // Agreeing stores the consent flag and a positive agree time.
        assertTrue(SharePrefsManager.getSettingLong(tv.app, "key_common_info", "privacy_agree_time", 0L) > 0);
        // Outside mainland with no server yet: the country list.
        Activity select = tv.current();
        assertTrue(select instanceof SelectServerActivity);
        assertTrue(select.getIntent().getBooleanExtra("firstEnter", false));
        assertTrue(tv.visibleTexts().contains("Spain"));
        // CENTER picks the focused entry; with the example data that is Spain, saved as country ES
        // on server DE.
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("DE", pref("server_code"));
        assertEquals("ES", pref("country_code"));
        // Then the home page takes over from the country list.
        assertFalse(tv.current() instanceof SelectServerActivity);
    }

    @Test
    public void noNetworkShowsTheErrorPageAndWifiSettings() throws Exception {
        Activity main = home(data());
        ConnectivityManager cm = (ConnectivityManager) tv.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network info makes the app see no connection; it is cleared only after home,
        // so the start itself runs online.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Opening settings and backing out returns to MainActivity, where the no-network page is
        // then shown.
        tv.open(SettingsActivity.class);
        tv.press(KeyEvent.KEYCODE_BACK);
        assertTrue(tv.visibleTexts().contains(tv.app.getString(R.string.miot_no_network)));
        main.findViewById(R.id.bt_goto_wifi_page).performClick();
        tv.settle();
        // The Wi-Fi button starts something outside the app, which the driver collects in outside.
        assertFalse(tv.outside.isEmpty());
    }

    @Test
    public void settingsSwitchHomeAndOpenPrivacyMenu() throws Exception {
        home(data());
        tv.current().findViewById(R.id.home_settings).performClick();
        tv.settle();
        assertTrue(tv.current() instanceof SettingsActivity);
        List<String> texts = tv.visibleTexts();
        // Using texts as the message shows what was on screen if Home is missing.
        assertTrue(texts.toString(), texts.contains("Home"));
        // RIGHT on the home row brings Parents into view; DOWN then ENTER opens the privacy row.
        tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(tv.visibleTexts().contains("Parents"));
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        tv.press(KeyEvent.KEYCODE_ENTER);
        assertTrue(tv.current() instanceof PrivacyPreActivity);
    }

    @Test
    public void rightOnThePrivacyRowOpensThePrivacyMenu() throws Exception {
        home(data());
        tv.current().findViewById(R.id.home_settings).performClick();
        tv.settle();
        // Here DOWN alone reaches the privacy row and RIGHT opens it, with no ENTER.
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(String.valueOf(tv.current()), tv.current() instanceof PrivacyPreActivity);
    }

}
