/*
 * Each test opens YiCamerasPlayerActivity from the home source with a single TUTK_MODEL camera
 * named Garden, and waits until that camera's device is playing before the test body runs. The
 * tests then feed keys straight into the activity's key handlers. They read the views, the latest
 * popup window, toasts and the audio written to AudioTrack. tearDown takes the activity through
 * pause, stop and destroy before stopping the camera server.
 */
package com.xiaomi.cameragroup.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltelor.camera.R;
import com.xiaomi.cameragroup.xiaobai.Chuangmi019CameraDevice;
import com.xiaomi.smarthome.device.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

import cloudstandin.CloudServer;

/** One camera full screen: playing, the quality side menu, pan/tilt with the D-pad, listening. */
@RunWith(RobolectricTestRunner.class)
public class CameraFullScreenTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private CloudServer cloud;
    private ActivityController<YiCamerasPlayerActivity> controller;
    private YiCamerasPlayerActivity activity;
    private CameraPlayer player;

    @Before
    public void setUp() throws Exception {
        cloud = CameraTestEnv.start(CameraTestEnv.frames(tmp.getRoot(), 40));
        Application app = RuntimeEnvironment.getApplication();
        Device garden = CameraTestEnv.device("tutk.1", CameraTestEnv.TUTK_MODEL, "Garden");
        controller = CameraTestEnv.open(app, Collections.singletonList(garden), YiCamerasPlayerActivity.FROM_SOURCE_HOME);
        activity = controller.get();
        player = activity.getCameraPlayer(garden);
        // Every test relies on the video already playing; if the wait times out, setUp fails
        // before any test body.
        assertTrue(CameraTestEnv.waitFor(() -> player.getCameraDevice().isPlaying()));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        cloud.stop();
    }

    @Test
    public void oneCameraPlaysFullScreen() {
        assertTrue(player.getCameraDevice() instanceof Chuangmi019CameraDevice);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CameraPlayFragment);
        // the picture-in-picture bar of the full-screen view shows once the video plays
        assertEquals(View.VISIBLE, activity.findViewById(R.id.camera_picture_in_picture).getVisibility());
    }

    @Test
    public void videoQualityFromTheSideMenu() throws Exception {
        // Only the key-up is sent, and that alone must open the side menu; the popup is then the
        // latest one Robolectric recorded.
        activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        PopupWindow menu = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        String hdText = activity.getString(R.string.video_quality_high);
        // The test waits until the high-quality text is found in the menu, then clicks the row
        // findText returns for it.
        assertTrue(CameraTestEnv.waitFor(() -> findText((ViewGroup) menu.getContentView(), hdText) != null));
        findText((ViewGroup) menu.getContentView(), hdText).performClick();
        // Choosing the quality is confirmed by a toast carrying the same high-quality text.
        assertTrue(CameraTestEnv.waitFor(() -> activity.getString(R.string.video_quality_high).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void panTiltWithTheDpad() throws Exception {
        // down to the direction item, OK opens the direction page, then the arrows turn the camera
        assertTrue(key(KeyEvent.KEYCODE_DPAD_DOWN));
        // Each key must be consumed by onKeyDown, and the direction tips view shows once OK opens
        // the direction page.
        assertTrue(key(KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.camera_control_direction_tips_view).getVisibility());
        assertTrue(key(KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(key(KeyEvent.KEYCODE_DPAD_UP));
        // back leaves the direction page; the arrows no longer turn the camera
        assertTrue(key(KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, activity.findViewById(R.id.camera_control_direction_tips_view).getVisibility());
    }

    @Test
    public void listensToTheCamerasAudio() throws Exception {
        final CopyOnWriteArrayList<byte[]> written = new CopyOnWriteArrayList<>();
        // The data is cloned so the listed bytes are a copy taken at write time.
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> written.add(data.clone());
        ShadowAudioTrack.addAudioDataListener(listener);
        try {
            // the camera sends G.711 a-law 0xD5, which is the 16-bit sample +8
            assertTrue(CameraTestEnv.waitFor(() -> !written.isEmpty()));
            byte[] pcm = written.get(0);
            // The sample is read as two bytes, low byte first, so +8 arrives as 8 followed by 0.
            assertEquals(8, pcm[0]);
            assertEquals(0, pcm[1]);
        } finally {
            // The listener is registered on the shadow class, not on one track, so it is removed
            // in finally even when the wait fails, keeping it out of later tests.
            ShadowAudioTrack.removeAudioDataListener(listener);
        }
    }

    /**
     * Returns onKeyDown's result, which tells whether the activity handled the key; no key-up is
     * sent.
     */
    private boolean key(int code) {
        return activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    /**
     * Searches depth first and returns the parent of the first TextView whose text equals the
     * given string, meaning the clickable menu row around the label. Returns null when no TextView
     * matches.
     */
    private static View findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return (View) child.getParent();
            }
            if (child instanceof ViewGroup) {
                View found = findText((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
