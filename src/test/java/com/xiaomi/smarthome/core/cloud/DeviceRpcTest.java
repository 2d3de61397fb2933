/*
 * Checks device RPC through the network client against the CloudServer that setUp starts and logs
 * in to, and stops after each test. The call helper turns the asynchronous callMethod into a
 * blocking call. On success it stores the raw reply text in a shared reference, on failure it
 * stores "error " plus the code, and then it polls until one of them is set. Tests either parse
 * that text or compare it directly, and may read the server's data to see what a call stored.
 */
package com.xiaomi.smarthome.core.cloud;

import static org.junit.Assert.assertEquals;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.Parser;

import java.util.concurrent.atomic.AtomicReference;

import cloudstandin.CloudServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Device RPC through NetworkClient.callMethod and DeviceApiInternal. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRpcTest {
    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        server = CloudTestSupport.startAndLogin();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The Parser returns the reply unchanged, so callers get the full JSON text, including its
     * result array, or the failure string.
     */
    private String call(String model, String did, String method, JSONArray params) throws Exception {
        final AtomicReference<String> outcome = new AtomicReference<>();
        SmartHomeClient.getNetworkClient().callMethod(model, did, method, params, new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                outcome.set(result);
            }

            @Override
            public void onFailure(int code, String message) {
                outcome.set("error " + code);
            }
        }, new Parser<String>() {
            @Override
            public String parse(String result) {
                return result;
            }
        });
        CloudTestSupport.await(() -> outcome.get() != null);
        return outcome.get();
    }

    @Test
    public void setPropertiesIsStoredAndReadBack() throws Exception {
        String model = "zhimi.airpurifier.ma4";
        JSONArray set = new JSONArray().put(new JSONObject().put("did", "300002").put("siid", 2).put("piid", 1).put("value", true));
        JSONObject setReply = new JSONObject(call(model, "300002", "set_properties", set));
        // A code of 0 in the first result entry means the set was accepted. The next assertion
        // reads the value straight from devices[1] in the server data, the entry this test treats
        // as 300002.
        assertEquals(0, setReply.getJSONArray("result").getJSONObject(0).getInt("code"));
        assertEquals(true, server.getData().getJSONArray("devices").getJSONObject(1).getJSONObject("props").get("prop.2.1"));

        JSONArray get = new JSONArray().put(new JSONObject().put("did", "300002").put("siid", 2).put("piid", 1));
        JSONObject getReply = new JSONObject(call(model, "300002", "get_properties", get));
        assertEquals(true, getReply.getJSONArray("result").getJSONObject(0).get("value"));
    }

    @Test
    public void offlineDeviceFailsWithTheCloudCode() throws Exception {
        // Device 300004 is offline in the server data, so the cloud answers with code -2 and
        // onFailure turns it into "error -2".
        assertEquals("error -2", call("chuangmi.plug.m1", "300004", "get_prop", new JSONArray().put("power")));
    }
}
