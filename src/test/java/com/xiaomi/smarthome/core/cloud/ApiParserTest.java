/*
 * Feeds raw replies to SmartHomeApiParser and checks the Error its failure callback receives. A
 * cloud reply with a negative code keeps that code, uses its message as detail and keeps the whole
 * reply as extra message. A reply that is not JSON gets ErrorCode.INVALID.
 */
package com.xiaomi.smarthome.core.cloud;

import static org.junit.Assert.assertEquals;

import com.xiaomi.smarthome.core.entity.net.NetResult;
import com.xiaomi.smarthome.core.network.api.SmartHomeApiParser;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.frame.ErrorCode;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SmartHomeApiParser's failure branches: a cloud error code and a reply that is not JSON. */
@RunWith(RobolectricTestRunner.class)
public class ApiParserTest {

    /**
     * Wraps the reply in a NetResult, parses it with an identity converter and waits for a
     * callback. A success is recorded as an Error with code Integer.MIN_VALUE, so the failure
     * assertions fail instead of the wait timing out.
     */
    private static Error parseFailure(String response) throws Exception {
        NetResult result = new NetResult();
        result.mResponse = response;
        final AtomicReference<Error> failure = new AtomicReference<>();
        SmartHomeApiParser.getInstance().parse(result, json -> json, new AsyncCallback<Object, Error>() {
            @Override
            public void onSuccess(Object value) {
                failure.set(new Error(Integer.MIN_VALUE, "success"));
            }

            @Override
            public void onFailure(Error error) {
                failure.set(error);
            }
        });
        // Callbacks may be posted to the main looper, so await runs it until one arrives, for up
        // to 15 seconds.
        CloudTestSupport.await(() -> failure.get() != null);
        return failure.get();
    }

    @Test
    public void cloudErrorKeepsCodeMessageAndRawReply() throws Exception {
        String reply = "{\"code\":-6,\"message\":\"device not found\"}";
        Error error = parseFailure(reply);
        assertEquals(-6, error.getCode());
        assertEquals("device not found", error.getDetail());
        assertEquals(reply, error.getExtraMsg());
    }

    @Test
    public void unreadableReplyIsInvalid() throws Exception {
        Error error = parseFailure("<html>");
        assertEquals(ErrorCode.INVALID.getCode(), error.getCode());
    }
}
