/*
 * Checks that one push-message exposure recorded through StatHelper reaches both analytics
 * channels. The last MiStatInterface record must be a count under
 * general_category/show_push_p0_msg that carries the model. The last OneTrackService event must
 * carry the same name, the expose event type and the model.
 */
package com.xiaomi.smarthome.tv.core.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.xiaomi.smarthome.tv.MiscTestEnv;
import com.xiaomi.smarthome.tv.core.onetrack.OneTrackAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.onetrack.OneTrackService;

@RunWith(RobolectricTestRunner.class)
public class StatHelperTest {

    @Test
    public void releaseBuildEventsReachMiStatAndOneTrack() {
        // release build on the mainland server, as App sets up before StatHelper.init
        Application app = MiscTestEnv.setUp();
        // Both init calls come before the record call, so the event is recorded with both channels
        // already set up.
        StatHelper.init();
        OneTrackAnalytics.getInstance().init(app, "YOUR_ONETRACK_APP_ID", "test", false);

        StatHelper.recordShowPushP0Msg("1001", "lumi.sensor_smoke.v1");

        List<String> miStat = MiStatInterface.getRecords();
        // Only the newest record is checked, so records left by earlier work in the same process
        // don't matter; an empty list makes get(-1) throw instead of failing an assert.
        String last = miStat.get(miStat.size() - 1);
        assertTrue(last, last.startsWith("count general_category/show_push_p0_msg"));
        assertTrue(last, last.contains("model=lumi.sensor_smoke.v1"));
        List<OneTrackService.Event> events = OneTrackService.getEvents();
        // The OneTrack side is checked the same way, on its newest event, with the event type read
        // under OneTrackAnalytics.KEY_EVENT_TYPE.
        OneTrackService.Event event = events.get(events.size() - 1);
        assertEquals("show_push_p0_msg", event.name);
        assertEquals("expose", event.properties.get(OneTrackAnalytics.KEY_EVENT_TYPE));
        assertEquals("lumi.sensor_smoke.v1", event.properties.get("model"));
    }
}
