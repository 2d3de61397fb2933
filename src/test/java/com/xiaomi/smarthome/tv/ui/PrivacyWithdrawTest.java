/*
 * Walks the privacy menu with the D-pad. Before the channel is set, the download entry is gone.
 * After it is set, the row below the first one opens the download page, and the row after that
 * starts a withdrawal in two dialogs. Focus in each dialog starts on Cancel, so RIGHT then ENTER
 * confirms. Only the second confirmation clears privacy_login2, logs the account out and leaves no
 * current activity. The next launch lands on the privacy entry screen.
 */
package com.xiaomi.smarthome.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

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

/** The privacy menu: the policy download page (not on Google Play) and the withdrawal of consent in two steps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w960dp-h540dp-land-television-mdpi")
public class PrivacyWithdrawTest {
    private TvDriver tv;

    @After
    public void tearDown() {
        if (tv != null) {
            tv.stop();
        }
    }

    @Test
    public void downloadPageThenWithdrawingConsentLogsOutAndAsksAgain() throws Exception {
        tv = new TvDriver(TvDriver.readData("stubs/cloudstandin/example-data.json"));
        tv.home();
        // The Google Play build has no download entry.
        assertEquals(View.GONE, tv.open(PrivacyPreActivity.class).findViewById(R.id.download_privacy).getVisibility());
        tv.press(KeyEvent.KEYCODE_BACK);
        // The channel is set after the first visit, so the menu opened again below reads the new
        // value.
        SmartHomeClient.getConfig().setChannel("SmartHomeTV");
        tv.open(PrivacyPreActivity.class);
        // One DOWN from the first row reaches the download entry, which is now shown.
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        tv.press(KeyEvent.KEYCODE_ENTER);
        assertTrue(String.valueOf(tv.current()), tv.current() instanceof PrivacyDownLoadActivity);
        tv.press(KeyEvent.KEYCODE_BACK);

        // Focus is back on the download row after BACK, so one DOWN reaches the withdrawal row.
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        tv.press(KeyEvent.KEYCODE_ENTER);
        // Taken right after ENTER, so this is the first of the two dialogs.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(tv.visibleTexts().contains(tv.app.getString(R.string.privace_dialog_title2)));
        // Cancel holds the dialog's first focus: RIGHT moves to OK and ENTER confirms.
        assertEquals(R.id.btn_cancel, dialog.getWindow().getCurrentFocus().getId());
        tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        tv.press(KeyEvent.KEYCODE_ENTER);
        // The first OK only leads to the final confirmation.
        assertTrue(SmartHomeClient.getAccountClient().isLoggedIn());
        assertTrue(tv.visibleTexts().contains(tv.app.getString(R.string.privace_dialog_title3)));
        tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        tv.press(KeyEvent.KEYCODE_ENTER);

        // The read defaults to true, so false shows that the flag was written, not merely absent.
        assertFalse(SharePrefsManager.getSettingBoolean(tv.app, "key_common_info", "privacy_login2", true));
        assertFalse(SmartHomeClient.getAccountClient().isLoggedIn());
        // No activity stays open after the withdrawal.
        assertNull(String.valueOf(tv.current()), tv.current());
        // On the next launch, consent has to be given again before anything else.
        assertTrue(tv.launch() instanceof PrivacyEnterActivity);
    }
}
