/*
 * Checks how CameraPlayWrapperManager picks a player type for a device before and after
 * MissCameraConfigManager loads its list from the camera server. setUp writes the server's
 * miss_camera_tv_config under app_configs, clears the manager's singleton and initializes a new
 * instance. The test then compares the types returned for a MISS_MODEL camera, a TUTK_MODEL
 * camera, the doorbell model and an ANTS_MODEL camera.
 */
package com.xiaomi.cameragroup.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.xiaomi.smarthome.camera.CameraPlayWrapperManager;
import com.xiaomi.smarthome.camera.ICameraPlayWrapper;
import com.xiaomi.smarthome.camera.config.MissCameraConfigManager;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.tv.MiscTestEnv;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

import cloudstandin.CloudServer;

/** The MISS support list downloaded from the cloud decides which player each camera gets. */
@RunWith(RobolectricTestRunner.class)
public class CameraMissConfigTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private CloudServer cloud;
    private Application app;

    @Before
    public void setUp() throws Exception {
        cloud = CameraTestEnv.start(CameraTestEnv.frames(tmp.getRoot(), 10));
        app = RuntimeEnvironment.getApplication();
        // the cloud's list: a newly supported camera model and a doorbell; the old MISS model is gone
        cloud.getData().put("app_configs", new JSONObject().put("miss_camera_tv_config", new JSONObject()
                .put("support_list", new JSONArray().put(new JSONObject().put("model", CameraTestEnv.TUTK_MODEL).put("rate", 16000)))
                .put("doorbell_support_list", new JSONArray().put(new JSONObject().put("model", CameraPipTestEnv.DOORBELL[1])))));
        // Clears the singleton through its static field so init and the later load start from a
        // new manager rather than one left by an earlier test.
        MiscTestEnv.setStatic(MissCameraConfigManager.class, "sInstance", null);
        MissCameraConfigManager.getInstance().init(app);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /** The player the picture-in-picture window picks (it asks about cameras only). */
    private static int playerFor(String did, String model) {
        return playerFor(did, model, MissCameraConfigManager.MISS_SUPPORTED_TYPE_CAMERA);
    }

    /**
     * Builds a DeviceStat with only did and model set; missType is passed through unchanged to the
     * type lookup.
     */
    private static int playerFor(String did, String model, int missType) {
        DeviceStat stat = new DeviceStat();
        stat.did = did;
        stat.model = model;
        return CameraPlayWrapperManager.getInstance().getCameraWrapperType(stat, missType);
    }

    @Test
    public void downloadedSupportListChoosesTheMissPlayer() throws Exception {
        // Before the download the built-in choice applies: MISS_MODEL plays over MISS and
        // TUTK_MODEL over the common player.
        assertEquals(ICameraPlayWrapper.TYPE_MISS, playerFor("miss.1", CameraTestEnv.MISS_MODEL));
        assertEquals(ICameraPlayWrapper.TYPE_COMMON, playerFor("tutk.1", CameraTestEnv.TUTK_MODEL));

        AtomicBoolean loaded = new AtomicBoolean();
        // onFailure does nothing, so a failed load leaves the flag false and the wait below fails
        // the test.
        MissCameraConfigManager.getInstance().loadMissCameraConfig(new Callback<Object>() {
            @Override
            public void onSuccess(Object o) {
                loaded.set(true);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        assertTrue(CameraTestEnv.waitFor(loaded::get));
        // After the download the list decides, so TUTK_MODEL, now listed, switches to MISS.
        assertEquals(ICameraPlayWrapper.TYPE_MISS, playerFor("tutk.1", CameraTestEnv.TUTK_MODEL));
        // doorbells are on their own list: the doorbell window (which asks about all kinds) plays them over MISS
        assertEquals(ICameraPlayWrapper.TYPE_COMMON, playerFor("bell.1", CameraPipTestEnv.DOORBELL[1]));
        assertEquals(ICameraPlayWrapper.TYPE_MISS, playerFor("bell.1", CameraPipTestEnv.DOORBELL[1], MissCameraConfigManager.MISS_SUPPORTED_TYPE_ALL));
        // MISS_MODEL, no longer on the downloaded list, falls back to the common player.
        assertEquals(ICameraPlayWrapper.TYPE_COMMON, playerFor("miss.1", CameraTestEnv.MISS_MODEL));
        // AntsCamera models keep their own player whatever the list says
        assertEquals(ICameraPlayWrapper.TYPE_SYVOLIN, playerFor("yunyi.ANTS01", CameraTestEnv.ANTS_MODEL));
    }
}
