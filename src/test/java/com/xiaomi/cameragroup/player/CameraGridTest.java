/*
 * Both tests open YiCamerasPlayerActivity from the home source with devices built by
 * CameraTestEnv, against a camera server started per test with 40 frames. The first test checks
 * that each model gets its own device class and that all of them play in the grid. The second
 * moves focus to a cell, opens it full screen with ENTER and returns with BACK. controller is set
 * only once a test opens the activity, which is why tearDown checks it for null.
 */
package com.xiaomi.cameragroup.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.cameragroup.miss.MissCameraDevice;
import com.xiaomi.cameragroup.xiaobai.Chuangmi019CameraDevice;
import com.xiaomi.cameragroup.xiaoyi.XiaoYiCameraDevice;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.fastvideo.VideoViewGlImpl;
import com.xiaomi.smarthome.tv.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import cloudstandin.CloudServer;

/** The camera grid: cameras of the three kinds play side by side from the home card's list. */
@RunWith(RobolectricTestRunner.class)
public class CameraGridTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private CloudServer cloud;
    private ActivityController<YiCamerasPlayerActivity> controller;

    @Before
    public void setUp() throws Exception {
        cloud = CameraTestEnv.start(CameraTestEnv.frames(tmp.getRoot(), 40));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        cloud.stop();
    }

    @Test
    public void camerasOfEveryKindPlayInTheGrid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<Device> devices = Arrays.asList(
                CameraTestEnv.device("miss.1", CameraTestEnv.MISS_MODEL, "Door"),
                CameraTestEnv.device("tutk.1", CameraTestEnv.TUTK_MODEL, "Garden"),
                CameraTestEnv.device("yunyi.ANTS01", CameraTestEnv.ANTS_MODEL, "Hall"));
        controller = CameraTestEnv.open(app, devices, YiCamerasPlayerActivity.FROM_SOURCE_HOME);
        final YiCamerasPlayerActivity activity = controller.get();

        CameraPlayer miss = activity.getCameraPlayer(devices.get(0));
        CameraPlayer tutk = activity.getCameraPlayer(devices.get(1));
        CameraPlayer ants = activity.getCameraPlayer(devices.get(2));
        assertNotNull(miss);
        assertTrue(miss.getCameraDevice() instanceof MissCameraDevice);
        assertTrue(tutk.getCameraDevice() instanceof Chuangmi019CameraDevice);
        assertTrue(ants.getCameraDevice() instanceof XiaoYiCameraDevice);

        // The wait needs all three playing at the same time, and the message names the check if
        // any one of them never starts.
        assertTrue("all three play", CameraTestEnv.waitFor(() -> miss.getCameraDevice().isPlaying()
                && tutk.getCameraDevice().isPlaying() && ants.getCameraDevice().isPlaying()));
        // the MISS and AntsCamera cameras got their passwords from the cloud
        assertTrue(cloud.getData().getJSONObject("calls").has("/device/devicepass"));
        assertTrue(cloud.getData().getJSONObject("calls").has("/home/yunyi"));
        // With several devices the container holds CameraListFragment, the grid, rather than the
        // full-screen CameraPlayFragment.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(com.weltelor.camera.R.id.container) instanceof CameraListFragment);
    }

    @Test
    @Config(application = App.class)
    public void enterOnACellPlaysItFullScreenAndBackReturnsToTheGrid() throws Exception {
        final List<Device> devices = Arrays.asList(
                CameraTestEnv.device("miss.1", CameraTestEnv.MISS_MODEL, "Door"),
                CameraTestEnv.device("tutk.1", CameraTestEnv.TUTK_MODEL, "Garden"));
        // a TV has no touch screen: the grid cells take focus
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        controller = CameraTestEnv.open(RuntimeEnvironment.getApplication(), devices, YiCamerasPlayerActivity.FROM_SOURCE_HOME);
        final YiCamerasPlayerActivity activity = controller.get();
        // Only the second device is awaited, because that is the cell this test opens.
        CameraPlayer garden = activity.getCameraPlayer(devices.get(1));
        assertTrue(CameraTestEnv.waitFor(() -> garden.getCameraDevice().isPlaying()));

        // ENTER on the second cell opens it full screen and its frames are shown
        ((RecyclerView) activity.findViewById(com.weltelor.camera.R.id.recycler_view)).getChildAt(1).requestFocus();
        key(activity, KeyEvent.KEYCODE_ENTER);
        assertTrue(CameraTestEnv.waitFor(() -> shown(activity) instanceof CameraPlayFragment));
        // The fragment publishes the did it plays in a static field, checked here against the
        // second device.
        assertEquals("tutk.1", CameraPlayFragment.sCurrentPlayDid);
        // The video view sits in private fields, mCameraView on the fragment and mVideoView on
        // CameraViewImpl, so reflection reads them to count the frames drawn full screen.
        Field view = CameraPlayFragment.class.getDeclaredField("mCameraView");
        view.setAccessible(true);
        Field video = CameraViewImpl.class.getDeclaredField("mVideoView");
        video.setAccessible(true);
        VideoViewGlImpl fullScreen = (VideoViewGlImpl) video.get(view.get(shown(activity)));
        // The wait passes only once the full-screen view has drawn more than five frames.
        assertTrue(CameraTestEnv.waitFor(() -> fullScreen.getFrameCount() > 5));

        key(activity, KeyEvent.KEYCODE_BACK);
        // Back must restore the grid, and the Garden camera must still be playing there.
        assertTrue(CameraTestEnv.waitFor(() -> shown(activity) instanceof CameraListFragment
                && garden.getCameraDevice().isPlaying()));
    }

    /**
     * Returns the fragment now in the container: CameraListFragment for the grid,
     * CameraPlayFragment for full screen.
     */
    private static Object shown(YiCamerasPlayerActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(com.weltelor.camera.R.id.container);
    }

    /**
     * Sends a full press, down then up, through dispatchKeyEvent so the key travels through the
     * focused view hierarchy. It then idles the main looper so posted fragment work runs.
     */
    private static void key(YiCamerasPlayerActivity activity, int code) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
