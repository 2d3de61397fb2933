/*
 * Checks how HostUtil.buildHost picks the cloud host. It first uses the server code stored under
 * key_common_info, which initClient reads again after each change. Then it uses the setting that
 * pointAppAt writes for a running CloudServer, which overrides the code.
 */
package com.xiaomi.smarthome.core.cloud;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.xiaomi.smarthome.core.common.sharepreference.SharePrefsManager;
import com.xiaomi.smarthome.core.network.api.HostUtil;

import cloudstandin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stored server code picks the cloud host; the cloud_host setting overrides it. */
@RunWith(RobolectricTestRunner.class)
public class ServerRegionTest {

    @Test
    public void serverCodeChoosesTheRegionalHostUnlessTheSettingPointsElsewhere() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharePrefsManager.setSettingString(context, "key_common_info", "server_code", "US");
        // US selects the regional host, while CN below gets the host with no region prefix.
        CloudTestSupport.initClient(null);
        assertEquals("https://us.api.io.mi.com", HostUtil.buildHost());

        SharePrefsManager.setSettingString(context, "key_common_info", "server_code", "CN");
        CloudTestSupport.initClient(null);
        assertEquals("https://api.io.mi.com", HostUtil.buildHost());

        CloudServer server = CloudServer.start(CloudTestSupport.EXAMPLE_DATA);
        // The server is stopped in finally, so a failed assertion does not leave it running.
        try {
            CloudServer.pointAppAt(context, server);
            assertEquals(server.getBaseUrl(), HostUtil.buildHost());
        } finally {
            server.stop();
        }
    }
}
