/*
 * Checks that a burst of RefreshHelper.refreshAllData calls produces exactly one
 * action_internal_refresh_success local broadcast. setUp serves example-data.json from a local
 * CloudServer, logs the app in against it, and initialises IotHelper and the camera config
 * manager. It then clears the RefreshHelper singleton, so getInstance builds a fresh helper. The
 * test mixes real sleeps with main-looper idling, because the refresh is awaited in real time.
 */
package com.xiaomi.smarthome.tv.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.xiaomi.smarthome.camera.config.MissCameraConfigManager;
import com.xiaomi.smarthome.tv.MiscTestEnv;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import cloudstandin.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class RefreshHelperTest {
    private CloudServer cloud;
    private Application app;

    @Before
    public void setUp() throws Exception {
        cloud = CloudServer.start(new File("stubs/cloudstandin/example-data.json"));
        app = MiscTestEnv.setUpLoggedIn(cloud);
        // as App does at start
        IotHelper.init(app);
        MissCameraConfigManager.getInstance().init(app);
        // Clearing the static instance by reflection keeps a helper left over from an earlier test
        // in the same JVM out of this one. The call fails if the field is ever renamed.
        MiscTestEnv.setStatic(RefreshHelper.class, "instance", null);
    }

    @After
    public void tearDown() {
        // Stops the HTTP server so its port and thread do not outlive the test.
        cloud.stop();
    }

    @Test
    public void burstOfRefreshRequestsRefreshesOnce() throws Exception {
        final AtomicInteger refreshed = new AtomicInteger();
        // LocalBroadcastManager delivers through a main-looper handler, so onReceive runs on the
        // test thread during the idle calls below.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshed.incrementAndGet();
            }
        }, new IntentFilter("action_internal_refresh_success"));

        RefreshHelper helper = RefreshHelper.getInstance();
        // Five requests 50 ms apart, about 250 ms in all. The assertion expects them to yield one
        // refresh, not five.
        for (int i = 0; i < 5; i++) {
            helper.refreshAllData();
            Thread.sleep(50);
        }

        // Waits up to 15 s for the first broadcast. The main looper is idled every 20 ms so that
        // posted deliveries run while the refresh proceeds in real time.
        long end = System.currentTimeMillis() + 15000;
        while (refreshed.get() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // After that, 50 more rounds, about 1 s, give any second refresh time to broadcast. A late
        // duplicate then makes the count 2 and fails the test.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, refreshed.get());
    }
}
