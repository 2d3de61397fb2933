/*
 * Walks the area change from settings. The third row opens the country list with the current
 * country selected. Picking that country again does nothing, while picking another shows a
 * confirmation dialog. After OK, the test checks that the new server and country codes are saved,
 * the account is logged out, the process is killed and the login screen is in front.
 */
package com.xiaomi.smarthome.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.common.sharepreference.SharePrefsManager;
import com.xiaomi.smarthome.tv.App;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.TvDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** Settings' area row: another country is confirmed, the account logs out and the app restarts on the new server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w960dp-h540dp-land-television-mdpi")
public class AreaChangeTest {
    private TvDriver tv;

    @After
    public void tearDown() {
        if (tv != null) {
            tv.stop();
        }
    }

    @Test
    public void anotherCountryLogsOutAndRestartsOnItsServer() throws Exception {
        tv = new TvDriver(TvDriver.readData("stubs/cloudstandin/example-data.json"));
        tv.home();
        tv.open(SettingsActivity.class);
        // Germany is the country the example data start with, and the settings page shows it.
        assertTrue(tv.visibleTexts().contains("Germany"));
        // Rows: home, privacy, area.
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        tv.press(KeyEvent.KEYCODE_ENTER);
        Activity select = tv.current();
        assertTrue(String.valueOf(select), select instanceof SelectServerActivity);
        // Germany, the country in use, is selected; choosing it does nothing, Russia asks for confirmation.
        RecyclerView list = select.findViewById(R.id.country_list);
        // Adapter position 1 holds Germany in the example list.
        View germany = list.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(germany.isSelected());
        germany.performClick();
        tv.settle();
        // Only a showing dialog counts, since an earlier, closed dialog may still be returned.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Position 18 holds Russia; it is scrolled into view first because RecyclerView has no
        // view holder for a position until it is bound.
        list.scrollToPosition(18);
        tv.settle();
        list.findViewHolderForAdapterPosition(18).itemView.performClick();
        tv.settle();
        assertTrue(tv.visibleTexts().contains(tv.app.getString(R.string.change_country_title)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        tv.settle();

        assertEquals("RU", SharePrefsManager.getSettingString(tv.app, "key_common_info", "server_code", null));
        assertEquals("RU", SharePrefsManager.getSettingString(tv.app, "key_common_info", "country_code", null));
        assertFalse(SmartHomeClient.getAccountClient().isLoggedIn());
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // With the account logged out, the restarted app opens on the login screen.
        assertTrue(String.valueOf(tv.current()), tv.current() instanceof LoginActivity);
    }
}
