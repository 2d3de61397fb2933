/*
 * Brings the app past first run for the CN region with the config's check_tv_cloud flag on, logs
 * in by QR, and checks that the main screen shows no devices until the cloud-open request is
 * answered. A cancelled answer leaves no current activity and no stored agree time. After a
 * relaunch, an answer of RESULT_OK shows the grid and stores a positive cloud_agree_time. The
 * answer helper finds the request in tv.outside, clears that list, and returns the result to the
 * current activity.
 */
package com.xiaomi.smarthome.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.xiaomi.smarthome.core.common.sharepreference.SharePrefsManager;
import com.xiaomi.smarthome.tv.App;
import com.xiaomi.smarthome.tv.TvDriver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** On the mainland server the cloud's switch asks the TV's account for cloud authorisation before the home loads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w960dp-h540dp-land-television-mdpi")
public class CloudAuthGateTest {
    /**
     * answer matches the recorded intents' actions against this one.
     */
    private static final String CLOUD_OPEN = "com.xiaomi.account.action.CLOUD_OPEN";
    private TvDriver tv;

    @After
    public void tearDown() {
        if (tv != null) {
            tv.stop();
        }
    }

    /** The last authorisation request the app sent out, answered by the activity that asked. */
    private void answer(int result) {
        Intent ask = null;
        // A slow machine may need more than one settle before the app asks.
        for (int i = 0; i < 10 && ask == null; i++) {
            // The list is scanned to its end without breaking, so if several requests were sent,
            // the last one is used.
            for (Intent intent : tv.outside) {
                if (CLOUD_OPEN.equals(intent.getAction())) {
                    ask = intent;
                }
            }
            if (ask == null) {
                tv.settle();
            }
        }
        // After ten rounds with no request, the test fails and prints the recorded intents.
        assertTrue(String.valueOf(tv.outside), ask != null);
        // The list is cleared so the next call, after the relaunch, cannot pick up this request
        // that was already answered.
        tv.outside.clear();
        // Robolectric's receiveResult matches the pending request by this intent, so the original
        // intent is passed back.
        shadowOf(tv.current()).receiveResult(ask, result, null);
        tv.settle();
    }

    @Test
    public void declinedAuthorisationClosesTheAppAcceptedLoadsTheHome() throws Exception {
        JSONObject data = TvDriver.readData("stubs/cloudstandin/example-data.json");
        // The check is set in the data before the driver is built from it.
        data.getJSONObject("app_configs").getJSONObject("tv_check_cloud_config").put("check_tv_cloud", true);
        tv = new TvDriver(data);
        tv.pastFirstRun("CN");
        tv.launch();
        tv.cloud.getData().getJSONObject("qr").put("scanned", true);
        tv.press(KeyEvent.KEYCODE_ENTER);
        assertTrue(String.valueOf(tv.current()), tv.current() instanceof MainActivity);
        // The grid is still empty at this point: the home waits for the answer.
        assertTrue(!tv.visibleTexts().contains("Desk lamp"));

        answer(Activity.RESULT_CANCELED);
        assertNull(String.valueOf(tv.current()), tv.current());
        // Zero is the default the read falls back on, so zero means the decline stored no agree
        // time.
        assertEquals(0L, SharePrefsManager.getSettingLong(tv.app, "key_common_info", "cloud_agree_time", 0L));

        tv.launch();
        answer(Activity.RESULT_OK);
        // After acceptance, the home may need up to five more settles to load.
        for (int i = 0; i < 5 && !tv.visibleTexts().contains("Desk lamp"); i++) {
            tv.settle();
        }
        assertTrue(tv.visibleTexts().toString(), tv.visibleTexts().contains("Desk lamp"));
        assertTrue(SharePrefsManager.getSettingLong(tv.app, "key_common_info", "cloud_agree_time", 0L) > 0);
    }
}
