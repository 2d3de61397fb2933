/*
 * Turns a router API NetResult into a callback outcome on a background thread. parse reads the
 * response as JSON, treats a "code" of 0 as success and hands the whole object to the given
 * JsonParser. Any other code, or any exception, is reported as a failure. A null NetResult fails
 * at once on the caller's thread and never reaches the pool. The instance is a lazily created
 * singleton that owns one cached thread pool.
 */
package com.xiaomi.smarthome.core.network.api;

import com.xiaomi.smarthome.core.entity.net.NetResult;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.frame.ErrorCode;
import com.xiaomi.smarthome.frame.JsonParser;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 解析路由器的api返回
 */
public class RouterApiParser {
    /**
     * volatile together with the double-checked lock in getInstance means one instance is created
     * and other threads see it fully built.
     */
    private static volatile RouterApiParser sInstance;
    private static Object mLock = new Object();

    public static RouterApiParser getInstance() {
        if (sInstance == null) {
            synchronized (mLock) {
                if (sInstance == null) {
                    sInstance = new RouterApiParser();
                }
            }
        }

        return sInstance;
    }

    /**
     * A cached pool makes threads as needed, so concurrent parse calls run in parallel and their
     * callbacks may arrive in any order.
     */
    private ExecutorService mThreadPool = Executors.newCachedThreadPool();

    private RouterApiParser() {
    }

    public <R> void parse(final NetResult netResult, final JsonParser<R> parser,
                          final AsyncCallback<R, Error> callback) {
        if (netResult == null) {
            if (callback != null) {
                callback.sendFailureMessage(new Error(ErrorCode.INVALID.getCode(), ""));
            }
            return;
        }

        mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(netResult.mResponse);
                    // optInt returns 0 when "code" is absent, so a response without a code counts
                    // as success.
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        R result = null;
                        // Without a parser the success callback receives null.
                        if (parser != null) {
                            result = parser.parse(jsonObject);
                        }
                        if (callback != null) {
                            callback.sendSuccessMessage(result);
                        }
                    } else {
                        if (callback != null) {
                            // The failure carries the server's code but always an empty message.
                            String message = "";
                            callback.sendFailureMessage(new Error(code, message));
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON, a null response string or an exception thrown by the parser
                    // all end here as INVALID with "wrong response format".
                    if (callback != null) {
                        callback.sendFailureMessage(
                                new Error(ErrorCode.INVALID.getCode(),
                                        "wrong response format"));
                    }
                }
            }
        });
    }
}
