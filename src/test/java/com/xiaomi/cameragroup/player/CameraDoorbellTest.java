/*
 * Each test rings the doorbell by sending its broadcast, then drives the picture-in-picture
 * service through CameraPipTestEnv and inspects the windows Robolectric's window manager holds.
 * setUp starts a camera server with 200 frames, clears earlier windows, calls tvCloudCheck with
 * false and adds the doorbell to the account. tearDown closes the doorbell window and idles the
 * main looper before resetting the helpers and stopping the server, so work the close posts runs
 * before the reset.
 */
package com.xiaomi.cameragroup.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.weltelor.camera.R;
import com.xiaomi.smarthome.camera.CameraP2pActivity;
import com.xiaomi.smarthome.camera.doorbell.DoorbellFloatWindowManager;
import com.xiaomi.smarthome.camera.service.CameraPipWindowService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import cloudstandin.CloudServer;

/** The doorbell pop-up: from the doorbell broadcast to the small window, and on to the full-screen player. */
@RunWith(RobolectricTestRunner.class)
public class CameraDoorbellTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private CloudServer cloud;
    private Application app;

    @Before
    public void setUp() throws Exception {
        cloud = CameraTestEnv.start(CameraTestEnv.frames(tmp.getRoot(), 200));
        app = RuntimeEnvironment.getApplication();
        CameraPipTestEnv.freshWindows();
        CameraPipTestEnv.tvCloudCheck(app, false);
        CameraPipTestEnv.addDoorbell(app, cloud);
    }

    @After
    public void tearDown() {
        DoorbellFloatWindowManager.getInstance().closeWindow();
        shadowOf(Looper.getMainLooper()).idle();
        CameraPipTestEnv.reset();
        cloud.stop();
    }

    /**
     * The timestamp extra tells rings apart: a repeated timestamp for the same doorbell does not
     * start the window again.
     */
    private void ring(String timestamp) {
        app.sendBroadcast(new Intent("com.xiaomi.smarthome.ACTION_DOORBELL_DID")
                .putExtra("doorbell_did", CameraPipTestEnv.DOORBELL[0])
                .putExtra("doorbell_timestamp", timestamp)
                .putExtra("traceId", "trace-1"));
    }

    /**
     * Lists the views Robolectric's window manager holds; the ringing test takes the last one as
     * the doorbell window, the most recently added.
     */
    private List<View> windows() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    @Test
    public void doorbellRingPopsUpItsVideoAndOkOpensTheFullScreenPlayer() throws Exception {
        ring("1700000000");
        // the receiver syncs the account, refreshes the device list (which brings the new doorbell) and starts the window
        CameraPipTestEnv.runPipService(app);
        DoorbellFloatWindowManager doorbell = DoorbellFloatWindowManager.getInstance();
        assertTrue(doorbell.isWindowShowing());
        View window = windows().get(windows().size() - 1);
        // the loading overlay goes once the doorbell's video renders
        View overlay = (View) window.findViewById(R.id.device_status_info).getParent();
        // waitFor returns false if the condition never holds in time, so the overlay staying up
        // fails the test here.
        assertTrue(CameraTestEnv.waitFor(() -> overlay.getVisibility() == View.GONE));

        // OK on the focused window opens the doorbell in the full-screen player
        window.findViewById(R.id.float_click_mask).performClick();
        // Clicking the mask must have started CameraP2pActivity for the ringing doorbell's did.
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraP2pActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(CameraPipTestEnv.DOORBELL[0], player.getStringExtra("did"));
        // The check follows an idle so any window close posted to the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(doorbell.isWindowShowing());
    }

    @Test
    public void theSameRingTwiceOpensOneWindow() throws Exception {
        // The first ring with this timestamp starts the service; awaitPipStart waits for that
        // start and returns its intent.
        ring("1700000100");
        CameraPipTestEnv.awaitPipStart(app);
        // Repeating 1700000100 must not start the service again, while the new value 1700000105
        // must.
        ring("1700000100");
        ring("1700000105");
        // only the new timestamp starts the window again
        Intent second = CameraPipTestEnv.awaitPipStart(app);
        assertEquals("1700000105", second.getStringExtra(CameraPipWindowService.DOORBELL_TIMESTAMP));
        // After a pause and an idle, the loop drains every remaining started service and fails if
        // any is CameraPipWindowService, proving the repeated ring started nothing.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent more = shadowOf(app).getNextStartedService(); more != null; more = shadowOf(app).getNextStartedService()) {
            assertFalse(more.getComponent().getClassName().equals(CameraPipWindowService.class.getName()));
        }
    }

    @Test
    public void withTheScreenOffNoWindowShows() throws Exception {
        // With the screen reported off through this system property, a full run of the service
        // still leaves no window showing.
        ShadowSystemProperties.override("sys.screen.turn_on", "false");
        ring("1700000010");
        CameraPipTestEnv.runPipService(app);
        assertFalse(DoorbellFloatWindowManager.getInstance().isWindowShowing());
    }
}
