/*
 * Logs in by QR for the CN region and opens Settings. Checks the version text and the notification
 * row, whose switch starts on. Two DOWN presses and a RIGHT turn it off, which shows in both the
 * row's status text and MessageNotificationHelper's stored setting. After a value is written to
 * the system setting keyed by the app's package, reopened Settings leave the row out.
 */
package com.xiaomi.smarthome.tv.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.view.KeyEvent;

import com.xiaomi.smarthome.tv.App;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.TvDriver;
import com.xiaomi.smarthome.tv.utils.MessageNotificationHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** On the mainland server Settings has the app's own notification switch, unless the TV has one; and it shows the version. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w960dp-h540dp-land-television-mdpi")
public class SettingsNotificationTest {
    private TvDriver tv;

    @After
    public void tearDown() {
        if (tv != null) {
            tv.stop();
        }
    }

    @Test
    public void notificationSwitchAndVersion() throws Exception {
        tv = new TvDriver(TvDriver.readData("stubs/cloudstandin/example-data.json"));
        tv.pastFirstRun("CN");
        tv.launch();
        // The code is marked scanned before ENTER starts the QR login, so that login can finish.
        tv.cloud.getData().getJSONObject("qr").put("scanned", true);
        tv.press(KeyEvent.KEYCODE_ENTER);
        tv.open(SettingsActivity.class);
        List<String> texts = tv.visibleTexts();
        assertTrue(texts.toString(), texts.contains(tv.app.getString(R.string.settings_version, "2.4.3.101")));
        assertTrue(texts.toString(), texts.contains(tv.app.getString(R.string.settings_message_notification)));
        // The switch starts on before any key press.
        assertTrue(MessageNotificationHelper.getMessageNotificationSetting());

        // Rows: home, privacy, notifications. Right turns it off.
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
        // RIGHT on the focused notification row changes both the shown status and the stored
        // setting.
        tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(tv.visibleTexts().contains(tv.app.getString(R.string.close_status)));
        assertFalse(MessageNotificationHelper.getMessageNotificationSetting());

        // With the TV's own switch the row is gone.
        tv.press(KeyEvent.KEYCODE_BACK);
        // A value of 1 in this system setting marks the TV's own switch.
        Settings.System.putInt(tv.app.getContentResolver(), "notify_com.xiaomi.smarthome.tv", 1);
        // The page is opened again so it reads the system setting afresh.
        tv.open(SettingsActivity.class);
        assertFalse(tv.visibleTexts().contains(tv.app.getString(R.string.settings_message_notification)));
    }
}
