/*
 * Checks that TvCheckCloudConfigManager fetches its switch from the local CloudServer, caches the
 * JSON in shared preferences and updates its fields. A second load soon after must not ask the
 * cloud again. Each test starts the server on the example data, logs in through MiscTestEnv and
 * clears the manager singleton so init runs on a fresh instance; tearDown stops the server.
 * Loading finishes off the test thread, so the tests poll the cached string and then sleep briefly
 * before reading fields.
 */
package com.xiaomi.smarthome.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.xiaomi.smarthome.core.common.sharepreference.SharePrefsManager;
import com.xiaomi.smarthome.tv.MiscTestEnv;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import cloudstandin.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class TvCheckCloudConfigManagerTest {
    private CloudServer cloud;
    private Application app;

    @Before
    public void setUp() throws Exception {
        cloud = CloudServer.start(new File("stubs/cloudstandin/example-data.json"));
        app = MiscTestEnv.setUpLoggedIn(cloud);
        // Clearing sInstance makes getInstance build a new manager, so fields set by an earlier
        // test do not carry over.
        MiscTestEnv.setStatic(TvCheckCloudConfigManager.class, "sInstance", null);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /**
     * Reads the cached config JSON, which is empty until a load has stored it.
     */
    private String cached() {
        return SharePrefsManager.getSettingString(app, TvCheckCloudConfigManager.KEY_TV_CONFIG,
                TvCheckCloudConfigManager.KEY_CONTENT, "");
    }

    /**
     * Polls every 10 ms for up to 10 seconds until a config is cached, failing otherwise.
     */
    private void waitForCache() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (cached().isEmpty()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("config not loaded");
            }
            Thread.sleep(10);
        }
    }

    @Test
    public void cloudSwitchIsLoadedCachedAndThrottled() throws Exception {
        TvCheckCloudConfigManager manager = TvCheckCloudConfigManager.getInstance();
        // Before init the check is on; after loading the example data it reads off.
        assertTrue(manager.mCheckTvCloud);

        manager.init(app);
        waitForCache();
        // The short sleep gives the load time to update the fields after the cache appears.
        Thread.sleep(100);
        assertFalse(manager.mCheckTvCloud);
        assertEquals(false, new JSONObject(cached()).getBoolean("check_tv_cloud"));

        // within ten minutes the cloud is not asked again
        cloud.getData().getJSONObject("app_configs").put("tv_check_cloud_config",
                new JSONObject().put("check_tv_cloud", true));
        // The cloud now says true, so a field still false after the wait shows this load did not
        // fetch the changed value.
        manager.loadConfig();
        Thread.sleep(500);
        assertFalse(manager.mCheckTvCloud);
    }

    @Test
    public void accountListedInCheckUidsTurnsTheCheckOn() throws Exception {
        String uid = cloud.getData().getJSONObject("account").getString("userId");
        // The switch is off but the account's uid is listed, so isCheckTvCloud answers true
        // through the uid list.
        cloud.getData().getJSONObject("app_configs").put("tv_check_cloud_config",
                new JSONObject().put("check_tv_cloud", false).put("check_uids", new JSONArray().put(uid)));
        TvCheckCloudConfigManager manager = TvCheckCloudConfigManager.getInstance();

        manager.init(app);
        waitForCache();
        Thread.sleep(100);

        assertTrue(manager.mCheckUids.contains(uid));
        assertTrue(manager.isCheckTvCloud());
    }
}
