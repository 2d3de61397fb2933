/*
 * Checks the network client's signed cloud calls against a CloudServer that setUp starts and logs
 * in to. Each call is made blocking by polling a shared reference that the into adapter fills with
 * either the result or the Error, so tests tell the two apart by type. Some tests first change the
 * account data on the server to make the client's service token stale. They then check how the
 * token refresh through the host API plays out, using the counters on CloudTestSupport.hostApi.
 */
package com.xiaomi.smarthome.core.cloud;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.entity.net.Crypto;
import com.xiaomi.smarthome.core.entity.net.KeyValuePair;
import com.xiaomi.smarthome.core.entity.net.NetRequest;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import cloudstandin.CloudServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Signed cloud API calls (sendSmartHomeRequest, callSmartHomeApi) and the token-invalid path. */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeApiTest {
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
     * One adapter serves any result type. Success stores the result and failure stores the Error
     * itself, so its code can be read afterwards.
     */
    private static <T> AsyncCallback<T, Error> into(final AtomicReference<Object> outcome) {
        return new AsyncCallback<T, Error>() {
            @Override
            public void onSuccess(T result) {
                outcome.set(result);
            }

            @Override
            public void onFailure(Error error) {
                outcome.set(error);
            }
        };
    }

    private Object pincodeCheck() throws Exception {
        AtomicReference<Object> outcome = new AtomicReference<>();
        // The pincode payload goes as the data query of an RC4 request. The parser turns the reply
        // into its ret value, or -1 when ret is missing.
        NetRequest request = new NetRequest.Builder().method("POST").path("/pincode/check")
                .addQueries(Collections.singletonList(new KeyValuePair("data", "{\"did\":\"300003\",\"pincode\":\"1234\"}"))).build();
        SmartHomeClient.getNetworkClient().sendSmartHomeRequest(RuntimeEnvironment.getApplication(), request,
                result -> result.optInt("ret", -1), Crypto.RC4, into(outcome));
        CloudTestSupport.await(() -> outcome.get() != null);
        return outcome.get();
    }

    @Test
    public void signedRequestsReachTheCloudDecrypted() throws Exception {
        assertEquals(0, pincodeCheck());
        // The server recorded the pincode in plain form, so the RC4 request was decrypted on its
        // side.
        assertEquals("1234", server.getData().getJSONObject("calls").getJSONArray("/pincode/check").getJSONObject(0).getString("pincode"));

        AtomicReference<Object> outcome = new AtomicReference<>();
        SmartHomeClient.getNetworkClient().callSmartHomeApi("/user/profile", "POST", "{\"uid\":\"1000001\"}", into(outcome));
        CloudTestSupport.await(() -> outcome.get() != null);
        assertEquals("Test user", new JSONObject((String) outcome.get()).getString("nickname"));
    }

    @Test
    public void invalidTokenIsRefreshedThroughTheHostAndRetried() throws Exception {
        // A new service token and ssecurity on the server make the client's token invalid. One
        // refresh through the host picks up service-token-2, and the retried request succeeds.
        server.getData().getJSONObject("account").put("serviceToken", "service-token-2").put("ssecurity", "c3NlY3VyaXR5LTI=");
        assertEquals(0, pincodeCheck());
        assertEquals(1, CloudTestSupport.hostApi.refreshes.get());
        assertEquals("service-token-2", SmartHomeClient.getAccountClient().getMiServiceToken("xiaomiio").serviceToken);
    }

    @Test
    public void failedRefreshReportsUnauthorized() throws Exception {
        // Also changing the pass token leaves the refresh without a valid token, so the call ends
        // in 401 and the host is told once that the user is unauthorized.
        server.getData().getJSONObject("account").put("serviceToken", "service-token-2").put("passToken", "pass-token-2");
        Object outcome = pincodeCheck();
        assertEquals(401, ((Error) outcome).getCode());
        assertEquals(1, CloudTestSupport.hostApi.unauthorized.get());
    }

    @Test
    public void cloudErrorCodeReachesTheCaller() throws Exception {
        AtomicReference<Object> outcome = new AtomicReference<>();
        // An unknown path gets the cloud's error code -8, which reaches onFailure unchanged.
        SmartHomeClient.getNetworkClient().callSmartHomeApi("/no/such/api", "POST", null, into(outcome));
        CloudTestSupport.await(() -> outcome.get() != null);
        assertEquals(-8, ((Error) outcome.get()).getCode());
    }
}
