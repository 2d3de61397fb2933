/*
 * Sends a device RPC through the cloud's RC4 API as a POST whose "data" query holds the caller's
 * JSON body, addressed by did, or by did and model in the second form. The cloud reply text is
 * handed over unparsed on success, and the error code and detail on failure. The lazily built
 * singleton holds no state of its own.
 */
package com.xiaomi.smarthome.core.device.api;

import com.xiaomi.smarthome.core.entity.net.KeyValuePair;
import com.xiaomi.smarthome.core.entity.net.NetCallback;
import com.xiaomi.smarthome.core.entity.net.NetError;
import com.xiaomi.smarthome.core.entity.net.NetRequest;
import com.xiaomi.smarthome.core.entity.net.NetResult;
import com.xiaomi.smarthome.core.network.api.SmartHomeRc4Api;

import java.util.ArrayList;
import java.util.List;

/**
 * Device RPC through the cloud: the miIO body {"id","method","params"} is posted as the RC4 "data"
 * parameter to /home/rpc/<did>, and the cloud's whole reply text comes back to the callback.
 */
public class DeviceApiInternal {
    /**
     * Volatile so the double-checked lock never publishes a half-built instance.
     */
    private static volatile DeviceApiInternal sInstance;

    public static DeviceApiInternal getInstance() {
        if (sInstance == null) {
            synchronized (DeviceApiInternal.class) {
                if (sInstance == null) {
                    sInstance = new DeviceApiInternal();
                }
            }
        }
        return sInstance;
    }

    public void rpcAsync(String model, String did, String body, AsyncResponseCallback<String> callback) {
        send("/home/rpc/" + did, body, callback);
    }

    /** For TV models: the (URL-encoded) model is part of the RPC path. */
    public void rpcAsync2(String model, String did, String body, AsyncResponseCallback<String> callback) {
        // The model is appended to the path exactly as passed in.
        send("/home/rpc/" + did + "/" + model, body, callback);
    }

    private void send(String path, String body, final AsyncResponseCallback<String> callback) {
        List<KeyValuePair> queries = new ArrayList<>();
        // The body goes out as the caller built it; nothing here checks that it is valid JSON.
        queries.add(new KeyValuePair("data", body));
        NetRequest request = new NetRequest.Builder().method("POST").path(path).addQueries(queries).build();
        SmartHomeRc4Api.getInstance().sendRequest(request, new NetCallback<NetResult, NetError>() {
            @Override
            public void onSuccess(NetResult result) {
                // A null callback is allowed; the request is still sent and its outcome dropped.
                if (callback != null) {
                    // The reply is passed on whole; a non-zero "code" inside it still reaches
                    // onSuccess, so callers must check it themselves.
                    callback.onSuccess(result.mResponse);
                }
            }

            @Override
            public void onFailure(NetError error) {
                if (callback != null) {
                    callback.onFailure(error.getCode(), error.getDetail());
                }
            }

            @Override
            public void onCache(NetResult result) {
            }
        });
    }
}
