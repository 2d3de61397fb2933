/*
 * Checks the camera list that other apps read from CameraProvider, once while signed in and once
 * while signed out. setUp starts a local cloud server seeded with the test cameras through
 * CameraTestEnv.start, which also signs in and syncs the device list. It then registers the
 * provider under its authority and calls nofityReady. Each test queries through the content
 * resolver on a worker thread while the test thread keeps the main looper running. tearDown stops
 * the server.
 */
package com.xiaomi.cameragroup.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.tv.AppObserveAPI;
import com.xiaomi.smarthome.tv.CameraProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cloudstandin.CloudServer;

/** Other apps asking CameraProvider for the cameras: signed in, and signed out. */
@RunWith(RobolectricTestRunner.class)
public class CameraProviderTest {
    /**
     * Gives each test a fresh directory for the frame file, which JUnit deletes after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private CloudServer cloud;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Ten video frames are enough because these tests never play a stream. The server this
        // returns has to be stopped in tearDown.
        cloud = CameraTestEnv.start(CameraTestEnv.frames(tmp.getRoot(), 10));
        app = RuntimeEnvironment.getApplication();
        // Without this registration the resolver has no provider to route CONTENT_URI_BASE to.
        Robolectric.setupContentProvider(CameraProvider.class, CameraProvider.AUTHORITY);
        AppObserveAPI.getInstance().nofityReady();
    }

    @After
    public void tearDown() {
        // Stops this test's server so the next test can start its own.
        cloud.stop();
    }

    /** Queries from a binder-like thread while the main looper runs, as the provider blocks on the sync. */
    private Cursor query() throws Exception {
        // Carries the cursor out of the worker thread. It is read only after the thread has ended.
        AtomicReference<Cursor> result = new AtomicReference<>();
        Thread t = new Thread(() -> result.set(app.getContentResolver().query(CameraProvider.CONTENT_URI_BASE, null, null, null, null)));
        t.start();
        // waitFor idles the main looper every 20 ms so the provider's blocking sync can finish.
        // After 15 s it returns false and the assertion fails instead of the test hanging.
        assertTrue(CameraTestEnv.waitFor(() -> !t.isAlive()));
        // If the query threw on the worker thread, this is still null.
        return result.get();
    }

    @Test
    public void listsTheCamerasWithNameModelAndDid() throws Exception {
        Cursor c = query();
        List<String> rows = new ArrayList<>();
        while (c.moveToNext()) {
            // Joins the row as name/model/did, the reverse of the CAMERAS order, so {"miss.1",
            // MISS_MODEL, "Door"} must appear as "Door/test.camera.miss1/miss.1".
            rows.add(c.getString(c.getColumnIndex("name")) + "/" + c.getString(c.getColumnIndex("model")) + "/" + c.getString(c.getColumnIndex("did")));
        }
        for (String[] cam : CameraTestEnv.CAMERAS) {
            assertTrue(rows.toString(), rows.contains(cam[2] + "/" + cam[1] + "/" + cam[0]));
        }
        // The size check catches extra rows that the contains checks above would let through.
        assertEquals(CameraTestEnv.CAMERAS.length, rows.size());
    }

    @Test
    public void signedOutGivesNoRowsAndTellsTheAccountIsInvalid() throws Exception {
        // Clearing the account before the query makes the provider see a signed-out app.
        SmartHomeClient.getAccountClient().clearMiAccount();
        Cursor c = query();
        assertEquals(0, c.getCount());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the most recent broadcast is checked, so broadcasts sent during setUp do not
        // matter.
        assertEquals("com.xiaomi.miot.account.invalid", sent.get(sent.size() - 1).getAction());
    }
}
