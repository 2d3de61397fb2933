/*
 * Turns a smart home API NetResult into success, cache or failure callbacks, doing the JSON work
 * on the handler from ThreadUtil.getWorkHandler. The "code" field is mapped to an ErrorCode; on
 * SUCCESS the "result" object, or the whole response, is wrapped in JSONObjectSafe and passed to
 * the JsonParser. Results marked as cached go to sendCacheMessage instead of sendSuccessMessage,
 * and a cached response never produces a failure callback. A null NetResult fails at once on the
 * caller's thread.
 */
package com.xiaomi.smarthome.core.network.api;

import com.xiaomi.smarthome.core.common.safejson.JSONObjectSafe;
import com.xiaomi.smarthome.core.entity.net.NetResult;
import com.xiaomi.smarthome.core.thread.ThreadUtil;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.frame.ErrorCode;
import com.xiaomi.smarthome.frame.JsonParser;

import org.json.JSONObject;

/**
 * 解析智能家居的返回结果
 */
public class SmartHomeApiParser {
    /**
     * Created lazily by getInstance under mLock with a double check.
     */
    private static SmartHomeApiParser sInstance;

    private static Object mLock = new Object();

    public static SmartHomeApiParser getInstance() {
        if (sInstance == null) {
            synchronized (mLock) {
                if (sInstance == null) {
                    sInstance = new SmartHomeApiParser();
                }
            }
        }

        return sInstance;
    }

    private SmartHomeApiParser() {

    }

    public <R> void parse(final NetResult netResult, final JsonParser<R> parser,
                          final AsyncCallback<R, Error> callback) {
        // Passing false means the parser receives the "result" member whenever it is an object.
        parse(netResult, parser, callback, false);
    }

    /**
     * With returnWithRawResult true the parser receives the whole response object rather than its
     * "result" member.
     */
    public <R> void parse(final NetResult netResult, final JsonParser<R> parser,
                          final AsyncCallback<R, Error> callback, final boolean returnWithRawResult) {
        if (netResult == null) {
            if (callback != null) {
                callback.sendFailureMessage(new Error(ErrorCode.INVALID.getCode(), ""));
            }
            return;
        }

        // The work is posted rather than run in place, so parse returns before any callback fires.
        ThreadUtil.getWorkHandler().post(new Runnable() {
            @Override
            public void run() {

                try {
                    JSONObject jsonObject = new JSONObject(netResult.mResponse);
                    int code = jsonObject.optInt("code");
                    ErrorCode errorCode = ErrorCode.valueof(code);
                    if (errorCode == ErrorCode.SUCCESS) {
                        JSONObjectSafe resultJson;
                        JSONObject resultJsonObj = jsonObject.optJSONObject("result");
                        // e.g. {"code":0,"result":{"a":1}} gives the parser {"a":1}, while
                        // {"code":0,"result":[1]} gives it the full object, because optJSONObject
                        // returns null for an array.
                        if (resultJsonObj != null && !returnWithRawResult) {
                            resultJson = new JSONObjectSafe(resultJsonObj);
                        } else {
                            resultJson = new JSONObjectSafe(jsonObject);
                        }
                        if (parser != null) {
                            R result = parser.parse(resultJson);
                            // mIsCache chooses the callback: data from the network uses
                            // sendSuccessMessage, stored data uses sendCacheMessage.
                            if (!netResult.mIsCache) {
                                if (callback != null) {
                                    callback.sendSuccessMessage(result);
                                }
                            } else {
                                if (callback != null) {
                                    callback.sendCacheMessage(result);
                                }
                            }
                        } else {
                            // With no parser the matching callback still fires, with a null
                            // result.
                            if (!netResult.mIsCache) {
                                if (callback != null) {
                                    callback.sendSuccessMessage(null);
                                }
                            } else {
                                if (callback != null) {
                                    callback.sendCacheMessage(null);
                                }
                            }
                        }
                    } else {
                        // A non-success code from a cached response triggers no callback at all.
                        if (!netResult.mIsCache) {
                            if (callback != null) {
                                // The error keeps the server code, the "message" field (empty if
                                // absent) and the raw response text.
                                String message = jsonObject.optString("message");
                                callback.sendFailureMessage(new Error(code, message, netResult.mResponse));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Exceptions from bad JSON or from the parser become INVALID for network
                    // results and produce no callback for cached ones.
                    if (!netResult.mIsCache) {
                        if (callback != null) {
                            callback.sendFailureMessage(
                                    new Error(ErrorCode.INVALID.getCode(),
                                            "wrong response format"));
                        }
                    }
                }
            }
        });

    }
}
