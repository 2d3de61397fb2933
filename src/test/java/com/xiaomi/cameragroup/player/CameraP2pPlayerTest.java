/*
 * Tests CameraP2pActivity opened for a doorbell or camera did, and the CameraPlayer2ExActivity
 * reached from it, against a camera server with 400 frames. setUp clears windows, calls
 * tvCloudCheck with false and adds the doorbell. It keeps syncing home data until the device
 * manager knows the doorbell, then sets StateMachine.globalP2pStatus to 0 so a value left by an
 * earlier test does not carry over. The controller field holds the activity last opened so
 * tearDown can destroy it. tearDown also closes any camera picture-in-picture and idles before
 * resetting helpers and stopping the server.
 */
package com.xiaomi.cameragroup.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.weltelor.camera.R;
import com.xiaomi.smarthome.camera.CameraP2pActivity;
import com.xiaomi.smarthome.camera.CameraPipWindowManager;
import com.xiaomi.smarthome.camera.StateMachine;
import com.xiaomi.smarthome.camera.miss.activity.CameraPlayer2ExActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;

import java.time.Duration;

import cloudstandin.CloudServer;

/** The full-screen doorbell/camera player CameraP2pActivity and its hand-over to the MISS player. */
@RunWith(RobolectricTestRunner.class)
public class CameraP2pPlayerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private CloudServer cloud;
    private Application app;
    private ActivityController<?> controller;

    @Before
    public void setUp() throws Exception {
        cloud = CameraTestEnv.start(CameraTestEnv.frames(tmp.getRoot(), 400));
        app = RuntimeEnvironment.getApplication();
        CameraPipTestEnv.freshWindows();
        CameraPipTestEnv.tvCloudCheck(app, false);
        CameraPipTestEnv.addDoorbell(app, cloud);
        // Each try starts a full sync and then looks up the doorbell, so the wait ends once a sync
        // has brought it in; its result is not asserted.
        CameraTestEnv.waitFor(() -> {
            com.xiaomi.smarthome.core.SmartHomeClient.getHomeManger().startSyncAllData(null);
            return com.xiaomi.smarthome.core.SmartHomeClient.getDeviceManager().getDevice(CameraPipTestEnv.DOORBELL[0]) != null;
        });
        StateMachine.globalP2pStatus = 0;
    }

    @After
    public void tearDown() {
        // Activities that finished during setup, such as a refused or handed-over player, may
        // already be destroyed, and destroying them again is skipped.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        CameraPipWindowManager.getInstance().closeCameraPip("test");
        shadowOf(Looper.getMainLooper()).idle();
        CameraPipTestEnv.reset();
        cloud.stop();
    }

    /**
     * Builds the activity with the did extra, runs it through setup and stores it in controller,
     * replacing any controller opened before.
     */
    private <T extends android.app.Activity> ActivityController<T> open(Class<T> cls, String did) {
        ActivityController<T> c = Robolectric.buildActivity(cls, new Intent(app, cls).putExtra("did", did)).setup();
        controller = c;
        return c;
    }

    /**
     * The status info's parent is the loading overlay, which is gone once the video renders.
     */
    private static boolean overlayGone(android.app.Activity a) {
        return ((View) a.findViewById(R.id.device_status_info).getParent()).getVisibility() == View.GONE;
    }

    @Test
    public void doorbellPlaysFullScreenAndClosesAfter45Seconds() throws Exception {
        CameraP2pActivity activity = open(CameraP2pActivity.class, CameraPipTestEnv.DOORBELL[0]).get();
        assertTrue(CameraTestEnv.waitFor(() -> overlayGone(activity)));
        // doorbells get the close button and no picture-in-picture row
        assertEquals(View.VISIBLE, activity.findViewById(R.id.close_content).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.camera_picture_in_picture).getVisibility());
        // The two idles bracket the 45-second close: the page is still open after 44 s of idled
        // time and finishing by 46 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(44));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doorbellCloseControlTakesFocusAndClosesThePage() throws Exception {
        // a TV has no touch screen: the close control takes the D-pad focus
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        CameraP2pActivity activity = open(CameraP2pActivity.class, CameraPipTestEnv.DOORBELL[0]).get();
        assertTrue(CameraTestEnv.waitFor(() -> overlayGone(activity)));
        View close = activity.findViewById(R.id.close_content);
        // A size above zero shows the close control was laid out, not just made visible, before
        // its focus is checked.
        assertTrue(close.getWidth() > 0 && close.getHeight() > 0);
        assertTrue(close.isFocused());
        // A full OK press on the focused control finishes the page.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leftAndRightKeysOpenAndCloseThePictureInPicture() throws Exception {
        // CAMERAS[1][0] is a camera rather than a doorbell, so the page shows the
        // picture-in-picture row, starting in its closed state.
        String did = CameraTestEnv.CAMERAS[1][0];
        CameraP2pActivity activity = open(CameraP2pActivity.class, did).get();
        assertTrue(CameraTestEnv.waitFor(() -> overlayGone(activity)));
        TextView status = activity.findViewById(R.id.camera_pip_status);
        assertEquals(activity.getString(R.string.camera_pip_close_status), status.getText().toString());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
        // LEFT opens the picture-in-picture; the service it starts is run here and the main looper
        // idled before the switch and the status text are read.
        CameraPipTestEnv.runPipService(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CameraPipWindowManager.getInstance().isCameraPipSwitchOpen(did));
        assertEquals(activity.getString(R.string.camera_pip_open_status), status.getText().toString());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        // RIGHT closes it again, and the status text returns to the closed string.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(CameraPipWindowManager.getInstance().isCameraPipSwitchOpen());
        assertEquals(activity.getString(R.string.camera_pip_close_status), status.getText().toString());
    }

    @Test
    public void missCameraGoesToTheMissPlayerWhichPowersTheCameraOn() throws Exception {
        String did = CameraTestEnv.CAMERAS[0][0];
        // the camera is switched off
        findDevice(did).getJSONObject("props").put("power", "off");
        // The MISS camera is not played here: CameraP2pActivity finishes during setup and starts
        // CameraPlayer2ExActivity, whose intent is taken from the app's started activities.
        CameraP2pActivity p2p = open(CameraP2pActivity.class, did).get();
        assertTrue(p2p.isFinishing());
        Intent handedOver = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraPlayer2ExActivity.class.getName(), handedOver.getComponent().getClassName());

        // The handed-over intent is used as it is, so the MISS player receives the same extras.
        controller = Robolectric.buildActivity(CameraPlayer2ExActivity.class, handedOver).setup();
        CameraPlayer2ExActivity miss = (CameraPlayer2ExActivity) controller.get();
        // With the camera off, the status overlay appears as a power-off notice instead of going
        // away.
        View powerOff = (View) miss.findViewById(R.id.device_status_info).getParent();
        assertTrue(CameraTestEnv.waitFor(() -> powerOff.getVisibility() == View.VISIBLE));
        // OK on the power-off notice switches the camera on in the cloud, and the video plays
        powerOff.performClick();
        assertTrue(CameraTestEnv.waitFor(() -> powerOff.getVisibility() == View.GONE));
        Object power = findDevice(did).getJSONObject("props").opt("power");
        // The server's power property may be stored as the string "on" or as true, and either
        // passes.
        assertTrue(String.valueOf(power), "on".equals(power) || Boolean.TRUE.equals(power));
    }

    @Test
    public void missPlayerShowsTheFirmwareUpdateUntilItEnds() throws Exception {
        // The version check reports an update in progress at 40, which the page shows as "40%"
        // under the update title.
        cloud.getData().getJSONObject("apis").put("/home/checkversion", new JSONObject().put("updating", true).put("ota_progress", 40));
        controller = Robolectric.buildActivity(CameraPlayer2ExActivity.class,
                new Intent(app, CameraPlayer2ExActivity.class).putExtra("did", CameraTestEnv.CAMERAS[0][0])).setup();
        CameraPlayer2ExActivity miss = (CameraPlayer2ExActivity) controller.get();
        TextView title = miss.findViewById(R.id.loading_title);
        TextView progress = miss.findViewById(R.id.loading_progress);
        assertTrue(CameraTestEnv.waitFor(() -> "40%".equals(progress.getText().toString())));
        assertEquals(miss.getString(R.string.update_ing), title.getText().toString());
        // the update ends: the next check (1.5 s later) closes the update screen
        cloud.getData().getJSONObject("apis").put("/home/checkversion", new JSONObject().put("updating", false));
        // Idling 1500 ms runs the next scheduled check, which now sees no update.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(CameraTestEnv.waitFor(() -> !miss.getString(R.string.update_ing).equals(title.getText().toString())));
    }

    @Test
    public void onlyOnePlayerAtATime() throws Exception {
        String did = CameraTestEnv.CAMERAS[1][0];
        ActivityController<CameraP2pActivity> first = open(CameraP2pActivity.class, did);
        // Opening a player claims the global state as P2P_ENTER, and a second player opened while
        // it is held is refused.
        assertEquals(StateMachine.P2P_ENTER, StateMachine.globalP2pStatus);
        ActivityController<CameraP2pActivity> second =
                Robolectric.buildActivity(CameraP2pActivity.class, new Intent(app, CameraP2pActivity.class).putExtra("did", did)).setup();
        assertTrue(second.get().isFinishing());
        assertFalse(first.get().isFinishing());
        // closing the refused one keeps the first player's claim
        second.pause().stop().destroy();
        assertEquals(StateMachine.P2P_ENTER, StateMachine.globalP2pStatus);
        // Only the player that claimed the state releases it to P2P_OUT when destroyed.
        first.pause().stop().destroy();
        assertEquals(StateMachine.P2P_OUT, StateMachine.globalP2pStatus);
        // once the player is closed a new one opens
        assertFalse(open(CameraP2pActivity.class, did).get().isFinishing());
    }

    /**
     * Looks up the did in the server's devices array and returns that JSON object itself, so
     * changes to its props are seen through the server's data. An unknown did throws
     * IllegalArgumentException.
     */
    private JSONObject findDevice(String did) throws Exception {
        org.json.JSONArray devices = cloud.getData().getJSONArray("devices");
        for (int i = 0; i < devices.length(); i++) {
            if (did.equals(devices.getJSONObject(i).getString("did"))) {
                return devices.getJSONObject(i);
            }
        }
        throw new IllegalArgumentException(did);
    }
}
