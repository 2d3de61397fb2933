/*
 * Checks that a full refresh through IotHelper fills the device list, each home's device order and
 * room map, room names and plugin product ids from the CloudServer data. Each test starts and logs
 * in to its own server, sometimes edits that server's data first, and then calls sync. sync blocks
 * by polling until refreshAllData reports success as "ok" or failure as "failed " plus the error.
 * The server is stopped after every test.
 */
package com.xiaomi.smarthome.core.cloud;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.home.HomeManager;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import cloudstandin.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Full sync (IotHelper.refreshAllData) of homes, rooms and devices from the cloud, with the user's device order. */
@RunWith(RobolectricTestRunner.class)
public class HomeSyncTest {
    private CloudServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Keeps the list order, so the assertions check the order of the devices as well as which
     * devices are present.
     */
    private static List<String> dids(List<Device> devices) {
        List<String> dids = new ArrayList<>();
        for (Device device : devices) {
            dids.add(device.getDid());
        }
        return dids;
    }

    /** Runs a full sync and returns "ok" or the failure. */
    private static String sync() throws Exception {
        final AtomicReference<String> outcome = new AtomicReference<>();
        IotHelper.refreshAllData(true, new AsyncCallback<String, Error>() {
            @Override
            public void onSuccess(String result) {
                outcome.set("ok");
            }

            @Override
            public void onFailure(Error error) {
                outcome.set("failed " + error);
            }
        });
        CloudTestSupport.await(() -> outcome.get() != null);
        return outcome.get();
    }

    @Test
    public void syncsHomesRoomsAndDevicesInTheSavedOrder() throws Exception {
        server = CloudTestSupport.startAndLogin();
        final AtomicBoolean broadcast = new AtomicBoolean();
        // The receiver is registered before the sync starts, so the refresh-success broadcast
        // cannot go out before anyone is listening.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast.set(true);
            }
        }, new IntentFilter(IotHelper.ACTION_INTERNAL_REFRESH_SUCCESS));
        assertEquals("ok", sync());
        // Waiting on the flag checks that a refresh-success broadcast is sent in addition to the
        // successful callback.
        CloudTestSupport.await(broadcast::get);

        // five devices over three pages of two, plus the shared home's kettle
        assertEquals(5, SmartHomeClient.getDeviceManager().getDeviceList().size());
        HomeManager.HomeData home = SmartHomeClient.getHomeManger().getAllHomeData().get("101");
        // front order first (300003, 300001), then the rest by did
        assertEquals(java.util.Arrays.asList("300003", "300001", "300002", "300004"), dids(home.allDevices));
        // Room "0" holds the devices without a room, such as 300004, and it comes before the real
        // rooms 201 and 202 in the key order.
        assertEquals(java.util.Arrays.asList("0", "201", "202"), new ArrayList<>(home.roomMap.keySet()));
        assertEquals(java.util.Arrays.asList("300001", "300002"), dids(home.roomMap.get("201")));
        assertEquals(java.util.Arrays.asList("300004"), dids(home.roomMap.get("0")));
        assertEquals("Living room", SmartHomeClient.getHomeManger().getRoomNameByDid("300002"));
        assertEquals(java.util.Arrays.asList("300005"), dids(SmartHomeClient.getHomeManger().getAllHomeData().get("102").allDevices));
        // Once the sync is done, the plugin config is expected to know the plug model's product
        // id.
        assertEquals(104, SmartHomeClient.getPluginConfig().getProductId("chuangmi.plug.m1"));
    }

    @Test
    public void syncsDevicesWithoutMemberListOrSavedOrder() throws Exception {
        server = CloudTestSupport.startAndLogin();
        org.json.JSONObject data = server.getData();
        // Gives the second device an extra_info object with fw_type 1, and the sync must still
        // succeed with it.
        data.getJSONArray("devices").getJSONObject(1).put("extra_info", new org.json.JSONObject().put("fw_type", 1));
        // The bands are appended in reverse did order, with an empty room_id, and listed in the
        // first home's dids. The expected order therefore shows sorting rather than insertion
        // order.
        for (String did : new String[] {"blt.3.def", "blt.3.abc"}) {
            data.getJSONArray("devices").put(new org.json.JSONObject().put("did", did).put("name", "Band")
                    .put("model", "hmpace.band.v1").put("isOnline", true).put("room_id", "").put("permitLevel", 16));
            data.getJSONArray("homes").getJSONObject(0).getJSONArray("dids").put(did);
        }

        assertEquals("ok", sync());
        HomeManager.HomeData home = SmartHomeClient.getHomeManger().getAllHomeData().get("101");
        // After the front order 300003, 300001, the remaining devices sort by did as strings.
        // Digits sort before letters, so 300002 and 300004 come first, then blt.3.abc, then
        // blt.3.def.
        assertEquals(java.util.Arrays.asList("300003", "300001", "300002", "300004", "blt.3.abc", "blt.3.def"),
                dids(home.allDevices));
    }
}
