/*
 * Sends device RPC calls and smart home HTTP API calls, and delivers their results to callbacks.
 * The callMethod overloads wrap a method and its params in a JSON body with an id from
 * generateNonce, then pass it through request to rpcAsync. rpcAsync picks the device API route by
 * model prefix and turns the reply JSON into a success or an error. request captures the caller's
 * looper first, and handlerSuccess and handlerFailed post results back to it, falling back to the
 * main looper. callSmartHomeApi and sendSmartHomeRequest go through SmartHomeRequestManager
 * instead.
 */
package com.xiaomi.smarthome.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.smarthome.core.device.api.AsyncResponseCallback;
import com.xiaomi.smarthome.core.device.api.DeviceApiInternal;
import com.xiaomi.smarthome.core.entity.net.Crypto;
import com.xiaomi.smarthome.core.entity.net.KeyValuePair;
import com.xiaomi.smarthome.core.entity.net.NetRequest;
import com.xiaomi.smarthome.core.network.SmartHomeRequestManager;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.Parser;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.AsyncHandle;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.frame.ErrorCode;
import com.xiaomi.smarthome.frame.JsonParser;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkClient {
    /**
     * Last request id handed out; the value -1 makes the first generateNonce call draw a random
     * seed.
     */
    private int nonce = -1;

    


    /**
     * Marker for parsers that receive the whole response instead of its "result" field.
     */
    public interface ParserForRawResult<T> extends Parser<T> {
    }

    /**
     * Builds a body such as {"id":7,"method":"m","params":["a","b"]}. Null entries are dropped
     * from params, so ["a",null,"b"] is sent as ["a","b"] and every later value moves to an
     * earlier position.
     */
    public <T> void callMethod(String model, String did, String method, Object[] params, final Callback<T> callback, final Parser<T> parser) {
        JSONObject body = new JSONObject();
        try {
            body.put("id", generateNonce());
            body.put("method", method);
            JSONArray jsonParams = new JSONArray();
            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    if (params[i] != null) {
                        jsonParams.put(params[i]);
                    }
                }
            }
            body.put("params", jsonParams);
        } catch (JSONException e) {
            if (callback != null) {
                callback.onFailure(ErrorCode.ERROR_PARAM_JSON_ERROR.getCode(), e.toString());
            }
        }
        request(model, did, body.toString(), false, callback, parser);
    }

    /**
     * The params string is sent unchanged as the full request body; no id or method is added.
     */
    public <T> void callMethod(String model, String did, String params, final Callback<T> callback, final Parser<T> parser) {
        request(model, did, params, false, callback,parser);
    }

    public <T> void callMethod(String model, String did, String method, JSONObject params, final Callback<T> callback, final Parser<T> parser) {
        JSONObject body = new JSONObject();
        try {
            body.put("id", generateNonce());
            body.put("method", method);
            body.put("params", params);
        } catch (JSONException e) {
            if (callback != null) {
                callback.onFailure(ErrorCode.ERROR_PARAM_JSON_ERROR.getCode(), e.toString());
            }
        }
        request(model, did, body.toString(), false, callback, parser);
    }

    public <T> void callMethod(String model, String did, String method, JSONArray params, final Callback<T> callback, final Parser<T> parser) {
        JSONObject body = new JSONObject();
        try {
            body.put("id", generateNonce());
            body.put("method", method);
            body.put("params", params);
        } catch (JSONException e) {
            if (callback != null) {
                callback.onFailure(ErrorCode.ERROR_PARAM_JSON_ERROR.getCode(), e.toString());
            }
        }
        request(model, did, body.toString(), false, callback, parser);
    }

    /**
     * Null params become "{}" and an empty method becomes GET. The params go out as the data query
     * value with Crypto.RC4, and the parser hands back the JSON result as a string.
     */
    public void callSmartHomeApi(String path, String method, String params, AsyncCallback<String, Error> callback) {
        List<KeyValuePair> keyValuePairs = new ArrayList();
        if (params == null) {
            params = new JSONObject().toString();
        }
        if (TextUtils.isEmpty(method)) {
            method = "GET";
        }
        keyValuePairs.add(new KeyValuePair("data", params));
        sendSmartHomeRequest(SmartHomeClient.getAppContext(), new NetRequest.Builder().method(method).path(path).addQueries(keyValuePairs).build(), new JsonParser<String>() {
            public String parse(JSONObject result) throws JSONException {
                return result.toString();
            }
        }, Crypto.RC4, callback);
    }

    /**
     * Same as the overload above, except that a prefix is also set on the request.
     */
    public void callSmartHomeApi(String prefix, String path, String method, String params, AsyncCallback<String, Error> callback) {
        List<KeyValuePair> keyValuePairs = new ArrayList();
        if (params == null) {
            params = new JSONObject().toString();
        }
        if (TextUtils.isEmpty(method)) {
            method = "GET";
        }
        keyValuePairs.add(new KeyValuePair("data", params));
        sendSmartHomeRequest(SmartHomeClient.getAppContext(), new NetRequest.Builder().method(method).prefix(prefix).path(path).addQueries(keyValuePairs).build(), new JsonParser<String>() {
            public String parse(JSONObject result) throws JSONException {
                return result.toString();
            }
        }, Crypto.RC4, callback);
    }

    private <T> void request(String model, String did, String params, boolean extra, final Callback<T> callback, final Parser<T> parser) {
        // The looper is taken on the calling thread before the async call, so results come back to
        // that thread rather than to whichever thread finishes the request.
        final Looper looper = getLooper();
        rpcAsync(model, did, params, extra, new AsyncCallback<JSONObject, Error>() {
            public void onSuccess(JSONObject result) {
                if (parser != null) {
                    try {
                        // The parser receives the JSON text; if it throws, the callback gets code
                        // -1 with the exception message.
                        handlerSuccess(callback, parser.parse(result.toString()), looper);
                    } catch (Exception e) {
                        handlerFailed(callback, -1, e.getMessage(), looper);
                    }
                } else {
                    handlerSuccess(callback, null, looper);
                }
            }

            public void onFailure(Error error) {
                handlerFailed(callback, error.getCode(), error.getDetail(), looper);
            }
        }, parser instanceof ParserForRawResult);
    }

    /**
     * For a reply such as {"code":c,"result":{...}}, the inner result object is passed on when c
     * maps to ErrorCode.SUCCESS. The whole reply is passed on instead when result is missing or
     * not an object, or when isDeviceApi is true. Any other code becomes an Error carrying the
     * reply's message.
     */
    public void rpcAsync(String model, String deviceId, String req, boolean isSubDevice, AsyncCallback<JSONObject, Error> callback, boolean isDeviceApi) {
        long t = System.currentTimeMillis();
        final AtomicBoolean isSetValue = new AtomicBoolean(true);
        final AsyncCallback<JSONObject, Error> asyncCallback = callback;
        AsyncResponseCallback<String> responseCallback = new AsyncResponseCallback<String>() {
            public void onSuccess(String result) {
                int code;
                JSONObject response = new JSONObject();
                if (asyncCallback != null) {
                    // Null or empty text and text that cannot be parsed both fail with code -999.
                    // The message is then empty, because response is still a blank object.
                    if (result != null && !TextUtils.isEmpty(result)) {
                        try {
                            response = new JSONObject(result);
                            code = response.optInt("code");
                            if (ErrorCode.valueof(code) == ErrorCode.SUCCESS) {
                                JSONObject res = response.optJSONObject("result");
                                if (res == null || isDeviceApi) {
                                    res = response;
                                }
                                if (asyncCallback != null) {
                                    asyncCallback.sendSuccessMessage(res);
                                }
                            } else if (asyncCallback != null) {
                                asyncCallback.sendFailureMessage(new Error(code, response.optString("message")));
                            }
                        } catch (JSONException e) {
                            if (asyncCallback != null) {
                                asyncCallback.sendFailureMessage(new Error(-999, response.optString("message")));
                            }
                        }
                    } else if (asyncCallback != null) {
                        asyncCallback.sendFailureMessage(new Error(-999, response.optString("message")));
                    }
                }
            }

            public void onFailure(int code, Object error) {
                // Transport errors are logged under the RPC tag and passed on, with "unknown
                // error" as the text when no error object is given.
                String error_out;
                if (error == null) {
                    error_out = "unknown error";
                } else {
                    error_out = error.toString();
                }
                Log.e("RPC", "error: " + code + "   errorInfo: " + error_out);
                if (asyncCallback != null) {
                    asyncCallback.onFailure(new Error(code, error_out));
                }
            }

            public void onFailure(int stat) {
                Log.e("RPC", "error: " + stat + "   errorInfo: unknown error");
                if (asyncCallback != null) {
                    asyncCallback.onFailure(new Error(stat, "unknown error"));
                }
            }
        };
        // Models starting with "mitv." are URL-encoded and sent through rpcAsync2; every other
        // model takes the rpcAsync route.
        if (model.startsWith("mitv.")) {
            model = URLEncoder.encode(model);
            DeviceApiInternal.getInstance().rpcAsync2(model, deviceId, req, responseCallback);
            return;
        }
        Log.i("RPC", "rpc is from cloud...");
        DeviceApiInternal.getInstance().rpcAsync(model, deviceId, req, responseCallback);
    }

    @Deprecated
    public <T> void callHttpApi(String path, String uri, String method, List<KeyValuePair> header_extention, Callback<T> callback, Parser<T> parser) {
        // The header pairs are copied into a new list of new KeyValuePair objects before the
        // request is handed to NetworkHelper.
        List<KeyValuePair> headerExts = new ArrayList();
        if (header_extention != null) {
            for (KeyValuePair extension : header_extention) {
                headerExts.add(new KeyValuePair(extension.getKey(), extension.getValue()));
            }
        }
        NetworkHelper.commonRequestHandle(uri, method, headerExts, callback, parser);
    }

    public void cancelRequest(Context context) {
        SmartHomeRequestManager.getInstance().cancelRequest(context);
    }

    public <R> AsyncHandle sendSmartHomeRequest(Context tag, NetRequest request, JsonParser<R> parser, Crypto crypto, AsyncCallback<R, Error> callback) {
        return sendSmartHomeRequestEx(tag, request, parser, crypto, callback, false);
    }

    public <R> AsyncHandle sendSmartHomeRequestEx(Context tag, NetRequest request, JsonParser<R> parser, Crypto crypto, AsyncCallback<R, Error> callback, boolean isDeviceApi) {
        return SmartHomeRequestManager.getInstance().sendSmartHomeRequestEx(tag, request, parser, crypto, callback, isDeviceApi);
    }

    Looper getLooper() {
        // Threads without a looper, such as plain worker threads, fall back to the main looper.
        Looper dispatchLooper = Looper.myLooper();
        if (dispatchLooper == null) {
            return Looper.getMainLooper();
        }
        return dispatchLooper;
    }

    // Increments the request id, re-seeding it randomly on the first call or after overflow.
    public final int generateNonce() {
        // Example: from -1 the first call gives 0, which triggers a random seed between 1 and
        // 10000. From Integer.MAX_VALUE the increment overflows to a negative number, and the id
        // is re-seeded the same way.
        int i = this.nonce + 1;
        this.nonce = i;
        if (i <= 0) {
            this.nonce = new Random().nextInt(10000) + 1;
        }
        return this.nonce;
    }

    <T> void handlerFailed(final Callback<T> callback, final int code, final String detail, Looper dispatchLooper) {
        if (callback != null) {
            Looper targetLooper;
            // A null looper falls back to the main looper. The callback always runs later, through
            // a Runnable posted to that looper's queue.
            if (dispatchLooper == null) {
                targetLooper = Looper.getMainLooper();
            } else {
                targetLooper = dispatchLooper;
            }
            new Handler(targetLooper).post(new Runnable() {
                public void run() {
                    if (callback != null) {
                        callback.onFailure(code, detail);
                    }
                }
            });
        }
    }

    <T> void handlerSuccess(final Callback<T> callback, final T data, Looper dispatchLooper) {
        if (callback != null) {
            Looper targetLooper;
            // Works like handlerFailed: the success value, which is null when no parser was given,
            // is posted to the chosen looper.
            if (dispatchLooper == null) {
                targetLooper = Looper.getMainLooper();
            } else {
                targetLooper = dispatchLooper;
            }
            new Handler(targetLooper).post(new Runnable() {
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }
            });
        }
    }
}
