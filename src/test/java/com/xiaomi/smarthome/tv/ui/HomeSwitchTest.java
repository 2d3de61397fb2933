package com.xiaomi.smarthome.tv.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.xiaomi.smarthome.tv.App;
import com.xiaomi.smarthome.tv.TvDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** A home switched in Settings shows its own tiles on the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w960dp-h540dp-land-television-mdpi")
public class HomeSwitchTest {
    private TvDriver tv;

    @After
    public void tearDown() {
        if (tv != null) {
            tv.stop();
        }
    }

    @Test
    public void homeSwitchedInSettingsShowsItsTiles() throws Exception {
        tv = new TvDriver(TvDriver.readData("stubs/cloudstandin/example-data.json"));
        Activity main = tv.home();
        tv.enterGrid("Desk lamp");
        // RIGHT on the settings' home row picks the next home; BACK shows it.
        tv.open(SettingsActivity.class);
        tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        tv.press(KeyEvent.KEYCODE_BACK);
        assertTrue(tv.current() == main);
        List<String> texts = tv.visibleTexts();
        assertTrue(texts.toString(), texts.contains("Parents") && texts.contains("Kettle") && !texts.contains("Desk lamp"));
    }
}
