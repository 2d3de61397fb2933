package com.xiaomi.cameragroup.player;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.xiaomi.smarthome.camera.CameraPipWindowManager;
import com.xiaomi.smarthome.camera.CameraPlayWrapperManager;
import com.xiaomi.smarthome.camera.PipGuideWindowManager;
import com.xiaomi.smarthome.camera.config.MissCameraConfigManager;
import com.xiaomi.smarthome.camera.doorbell.DoorbellFloatWindowManager;
import com.xiaomi.smarthome.camera.service.CameraPipWindowService;
import com.xiaomi.smarthome.config.TvCheckCloudConfigManager;
import com.xiaomi.smarthome.core.common.sharepreference.SharePrefsManager;
import com.xiaomi.smarthome.core.home.HomeManager;
import com.xiaomi.smarthome.tv.MiscTestEnv;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import cloudstandin.CloudServer;

/**
 * The picture-in-picture and doorbell tests' world on top of CameraTestEnv: fresh window managers,
 * the cloud's TV config, a MISS doorbell the cloud lists, and running the window service for the
 * start intent the app sent.
 */
final class CameraPipTestEnv {
    /** A MISS doorbell (from the doorbell support list). */
    static final String[] DOORBELL = {"bell.1", "test.doorbell.miss1", "Front door"};

    private CameraPipTestEnv() {
    }

    static void freshWindows() {
        MiscTestEnv.setStatic(CameraPipWindowManager.class, "sInstance", null);
        MiscTestEnv.setStatic(CameraPlayWrapperManager.class, "sInstance", null);
        MiscTestEnv.setStatic(DoorbellFloatWindowManager.class, "sInstance", null);
        MiscTestEnv.setStatic(PipGuideWindowManager.class, "sInstance", null);
    }

    /** The cloud's TV config: whether the account's TV cloud service must be checked (it is not opened here). */
    static void tvCloudCheck(Application app, boolean check) throws Exception {
        MiscTestEnv.setStatic(TvCheckCloudConfigManager.class, "sInstance", null);
        SharePrefsManager.setSettingString(app, TvCheckCloudConfigManager.KEY_TV_CONFIG, TvCheckCloudConfigManager.KEY_CONTENT,
                new JSONObject().put("check_tv_cloud", check).toString());
        TvCheckCloudConfigManager.getInstance().init(app);
    }

    /** Lists the doorbell in the cloud (the app learns it on its next sync) and in the MISS doorbell list. */
    static void addDoorbell(Application app, CloudServer cloud) throws Exception {
        JSONObject data = cloud.getData();
        data.getJSONArray("devices").put(new JSONObject().put("did", DOORBELL[0]).put("token", "tkbell").put("name", DOORBELL[2])
                .put("model", DOORBELL[1]).put("isOnline", true).put("permitLevel", 16).put("props", new JSONObject().put("power", "on")));
        data.getJSONArray("homes").getJSONObject(0).getJSONArray("dids").put(DOORBELL[0]);
        SharePrefsManager.setSettingString(app, MissCameraConfigManager.KEY_MISS_CONFIG, MissCameraConfigManager.KEY_DOORBELL_SUPPORT_LIST,
                new JSONArray().put(new JSONObject().put("model", DOORBELL[1]).put("rate", 8000)).toString());
        syncDue();
    }

    /** The app's last device sync was long ago, so its next refresh asks the cloud again. */
    static void syncDue() throws Exception {
        java.lang.reflect.Field saved = HomeManager.class.getDeclaredField("mSavedTs");
        saved.setAccessible(true);
        saved.setLong(HomeManager.getInstance(), 0L);
    }

    /** Waits for the app to start CameraPipWindowService and returns the start intent (other service starts are skipped). */
    static Intent awaitPipStart(Application app) throws Exception {
        final Intent[] found = new Intent[1];
        assertTrue(CameraTestEnv.waitFor(() -> {
            Intent next;
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                if (next.getComponent() != null && CameraPipWindowService.class.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        }));
        return found[0];
    }

    /** Runs CameraPipWindowService for the next start the app sent. */
    static void runPipService(Application app) throws Exception {
        Robolectric.buildService(CameraPipWindowService.class, awaitPipStart(app)).create().startCommand(0, 1);
    }

    /** Puts back what the tests changed in the app-wide state. */
    static void reset() {
        MiscTestEnv.setStatic(TvCheckCloudConfigManager.class, "sInstance", null);
        freshWindows();
    }
}
