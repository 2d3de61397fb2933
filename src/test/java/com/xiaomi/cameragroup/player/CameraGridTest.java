package com.xiaomi.cameragroup.player;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.xiaomi.cameragroup.miss.MissCameraDevice;
import com.xiaomi.cameragroup.xiaobai.Chuangmi019CameraDevice;
import com.xiaomi.cameragroup.xiaoyi.XiaoYiCameraDevice;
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

        assertTrue("all three play", CameraTestEnv.waitFor(() -> miss.getCameraDevice().isPlaying()
                && tutk.getCameraDevice().isPlaying() && ants.getCameraDevice().isPlaying()));
        // the MISS and AntsCamera cameras got their passwords from the cloud
        assertTrue(cloud.getData().getJSONObject("calls").has("/device/devicepass"));
        assertTrue(cloud.getData().getJSONObject("calls").has("/home/yunyi"));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(com.weltelor.camera.R.id.container) instanceof CameraListFragment);
    }
}
