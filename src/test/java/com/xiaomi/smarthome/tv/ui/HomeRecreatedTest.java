/*
 * Opens the home and focuses the Desk lamp tile. Then saves the main activity's instance state
 * through Robolectric's instrumentation and finishes it. A new MainActivity is then built from the
 * same intent and the saved bundle. The test passes once a shown name label in the new window
 * reads Desk lamp, settling up to five more times while it loads. The recursive helper shows walks
 * the view tree depth first.
 */
package com.xiaomi.smarthome.tv.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.smarthome.tv.App;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.TvDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;

/** The home screen that the system recreates from its saved state, as after the app's process was ended. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w960dp-h540dp-land-television-mdpi")
public class HomeRecreatedTest {
    private TvDriver tv;

    @After
    public void tearDown() {
        if (tv != null) {
            tv.stop();
        }
    }

    @Test
    public void recreatedHomeShowsItsDevicesAgain() throws Exception {
        tv = new TvDriver(TvDriver.readData("stubs/cloudstandin/example-data.json"));
        tv.home();
        tv.enterGrid("Desk lamp");
        Activity main = tv.current();
        Bundle saved = new Bundle();
        // The state is saved before finish, so the bundle holds what the system keeps for
        // recreating an activity.
        ShadowInstrumentation.getInstrumentation().callActivityOnSaveInstanceState(main, saved);
        main.finish();
        tv.settle();

        // setup(saved) runs create, start, restore and resume with the bundle, as the system does
        // when it brings an activity back.
        ActivityController<MainActivity> recreated = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup(saved);
        for (int i = 0; i < 5 && !shows(recreated.get().getWindow().getDecorView(), "Desk lamp"); i++) {
            tv.settle();
        }
        assertTrue(shows(recreated.get().getWindow().getDecorView(), "Desk lamp"));
        // This activity was built by hand, so the test takes it through the rest of its lifecycle
        // itself.
        recreated.pause().stop().destroy();
    }

    private static boolean shows(View view, String name) {
        // A hidden view hides its whole subtree, so the walk stops here.
        if (!view.isShown()) {
            return false;
        }
        // Only R.id.name labels are compared; other text with the same words does not count.
        if (view instanceof TextView && view.getId() == R.id.name) {
            return name.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), name)) {
                    return true;
                }
            }
        }
        return false;
    }
}
