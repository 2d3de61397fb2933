/*
 * Shared request flow for the cloud APIs: send loads the account's user id and service token
 * through getClient, lets the subclass build the sealed HTTP request, enqueues it on OkHttp and
 * opens the reply before calling back. The per-request key passes from buildRequest to
 * openResponse through a one-element array. A 401 reply goes to onTokenInvalid, which may refresh
 * the token once and resend; mIsInitialized ties the cached client and token together.
 */
package com.xiaomi.smarthome.core.network.api;

import android.text.TextUtils;

import com.xiaomi.smarthome.core.AccountClient;
import com.xiaomi.smarthome.core.HostApi;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.account.AccountManager;
import com.xiaomi.smarthome.core.account.LoginMiAccount;
import com.xiaomi.smarthome.core.account.MiServiceTokenInfo;
import com.xiaomi.smarthome.core.account.RefreshServiceTokenResult;
import com.xiaomi.smarthome.core.entity.net.KeyValuePair;
import com.xiaomi.smarthome.core.entity.net.NetCallback;
import com.xiaomi.smarthome.core.entity.net.NetError;
import com.xiaomi.smarthome.core.entity.net.NetHandle;
import com.xiaomi.smarthome.core.entity.net.NetRequest;
import com.xiaomi.smarthome.core.entity.net.NetResult;
import com.xiaomi.smarthome.core.login.LoginConstant;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.frame.ErrorCode;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The request path shared by the cloud APIs. The URL is HostUtil.buildHost() + "/app" + path, or
 * the request's host prefix + path. A subclass seals the parameters and opens the reply. A 401
 * reply means the service token is no longer valid: the host app is asked once for a fresh token
 * (HostApi.refreshServiceToken), which is stored, and the request is sent again; when that is not
 * possible the host hears onUnAuthorized and the caller gets error 401.
 */
abstract class SmartHomeBaseApi {
    static final String SID = "xiaomiio";
    static final int HTTP_UNAUTHORIZED = 401;
    private static final String TAG = "SmartHomeApi";

    private volatile boolean mIsInitialized = false;
    private OkHttpClient mClient;
    /**
     * Both are read from the logged-in account in getClient and are null when there is no account,
     * which send treats as not logged in.
     */
    volatile MiServiceTokenInfo mServiceTokenInfo;
    volatile String mUserId;

    /** false makes the next request reload the account token and rebuild the client. */
    public void setInitialized(boolean initialized) {
        mIsInitialized = initialized;
    }

    /**
     * Synchronized so concurrent first requests build a single client; the token and user id are
     * reloaded in the same step as the client, from the same account read.
     */
    synchronized OkHttpClient getClient() {
        if (!mIsInitialized || mClient == null) {
            LoginMiAccount account = AccountManager.getInstance().getMiAccount();
            mUserId = account != null ? account.getUserId() : null;
            mServiceTokenInfo = account != null ? account.getServiceToken(SID) : null;
            mClient = buildClient(new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)).build();
            mIsInitialized = true;
        }
        return mClient;
    }

    OkHttpClient.Builder buildClient(OkHttpClient.Builder builder) {
        return builder.addInterceptor(new LoggingInterceptor());
    }

    /** Whether the API sends the account's cookies, so it cannot work without a login. */
    boolean needsToken() {
        return true;
    }

    /**
     * Builds the HTTP request from the parameters; key[0] may receive the per-request key that
     * openResponse needs.
     */
    abstract Request buildRequest(HttpUrl url, String method, List<KeyValuePair> params, String[] key) throws Exception;

    /** Turns the body of a successful reply into the reply JSON text. */
    abstract String openResponse(String body, String key) throws Exception;

    /**
     * With no prefix, path "/home/list" becomes buildHost() + "/app/home/list"; with a prefix P
     * the result is P + path with nothing inserted. A malformed result makes HttpUrl.get throw,
     * which send reports as an INVALID error.
     */
    static HttpUrl buildUrl(NetRequest request) {
        String base = TextUtils.isEmpty(request.getPrefix()) ? HostUtil.buildHost() + "/app" : request.getPrefix();
        return HttpUrl.get(base + request.getPath());
    }

    /** GET carries the parameters in the URL, other methods in a form body. */
    static Request.Builder newRequest(HttpUrl url, String method, List<KeyValuePair> params) {
        // The comparison is exact, so send upper-cases the method first; GET parameters become URL
        // query parameters, and all other methods put them in a form-encoded body.
        if ("GET".equals(method)) {
            HttpUrl.Builder urlBuilder = url.newBuilder();
            for (KeyValuePair pair : params) {
                urlBuilder.addQueryParameter(pair.getKey(), pair.getValue());
            }
            return new Request.Builder().url(urlBuilder.build()).get();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (KeyValuePair pair : params) {
            form.add(pair.getKey(), pair.getValue());
        }
        return new Request.Builder().url(url).method(method, form.build());
    }

    String cookies() {
        // Reads both fields directly, so it relies on getClient having loaded a token; send checks
        // for one before building when needsToken is true.
        return "userId=" + mUserId + "; serviceToken=" + mServiceTokenInfo.serviceToken;
    }

    public NetHandle sendRequest(NetRequest request, NetCallback<NetResult, NetError> callback) {
        NetHandle.NetHandleWrap handle = new NetHandle.NetHandleWrap();
        send(request, callback, handle, true);
        return handle;
    }

    private void send(final NetRequest netRequest, final NetCallback<NetResult, NetError> callback,
                      final NetHandle.NetHandleWrap handle, final boolean mayRefresh) {
        // getClient runs first because it loads mServiceTokenInfo and mUserId for the check below.
        OkHttpClient client = getClient();
        // Without a token the caller gets 401 at once, no request is sent and onUnAuthorized is
        // not called on this path.
        if (needsToken() && (mServiceTokenInfo == null || TextUtils.isEmpty(mUserId))) {
            callback.onFailure(new NetError(HTTP_UNAUTHORIZED, "not logged in"));
            return;
        }
        // One-element holder filled by buildRequest and read by the reply callback, keeping the
        // key tied to this request rather than to a shared field.
        final String[] key = new String[1];
        Request request;
        try {
            String method = TextUtils.isEmpty(netRequest.getMethod()) ? "GET" : netRequest.getMethod().toUpperCase();
            request = buildRequest(buildUrl(netRequest), method, netRequest.getQueries(), key);
        } catch (Exception e) {
            callback.onFailure(new NetError(ErrorCode.INVALID.getCode(), String.valueOf(e)));
            return;
        }
        Call call = client.newCall(request);
        // The call is attached to the handle before the cancel check, so a cancel that came
        // earlier still reaches it; OkHttp then reports the cancelled call through onFailure.
        handle.setInner(new NetHandle(call));
        if (handle.isCancel()) {
            call.cancel();
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(new NetError(ErrorCode.INVALID.getCode(), String.valueOf(e)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full and the response closed before any branch, so every
                // path below uses only the text and the status code.
                String body = response.body() != null ? response.body().string() : "";
                response.close();
                // Checked before isSuccessful so that a 401 takes the token path rather than the
                // generic error path.
                if (response.code() == HTTP_UNAUTHORIZED) {
                    onTokenInvalid(netRequest, callback, handle, mayRefresh, body);
                    return;
                }
                if (!response.isSuccessful()) {
                    callback.onFailure(new NetError(response.code(), response.message(), body));
                    return;
                }
                NetResult result = new NetResult();
                try {
                    // Any failure to open the body, such as bad ciphertext or a missing key,
                    // becomes an INVALID error carrying the raw body.
                    result.mResponse = openResponse(body, key[0]);
                } catch (Exception e) {
                    callback.onFailure(new NetError(ErrorCode.INVALID.getCode(), "wrong response format", body));
                    return;
                }
                callback.onSuccess(result);
            }
        });
    }

    private void onTokenInvalid(final NetRequest netRequest, final NetCallback<NetResult, NetError> callback,
                                final NetHandle.NetHandleWrap handle, boolean mayRefresh, final String body) {
        final HostApi hostApi = SmartHomeClient.getHostApi();
        final AccountClient accountClient = SmartHomeClient.getAccountClient();
        // A retried request, a missing host or account client, or a logged-out account gives up
        // here: the host hears onUnAuthorized if present and the caller gets 401.
        if (!mayRefresh || hostApi == null || accountClient == null || !accountClient.isLoggedIn()) {
            if (hostApi != null) {
                hostApi.onUnAuthorized();
            }
            callback.onFailure(new NetError(HTTP_UNAUTHORIZED, "token invalid", body));
            return;
        }
        SmartHomeAppLog.d(TAG, "service token invalid, refreshing");
        // Kept so the new token inherits the old cUserId, which the refresh result does not
        // supply.
        final MiServiceTokenInfo oldToken = mServiceTokenInfo;
        hostApi.refreshServiceToken(SID, accountClient.getMiId(), true, accountClient.getMiPassToken(),
                new AsyncCallback<RefreshServiceTokenResult, Error>() {
                    @Override
                    public void onSuccess(RefreshServiceTokenResult result) {
                        MiServiceTokenInfo info = new MiServiceTokenInfo();
                        info.sid = SID;
                        info.cUserId = oldToken != null ? oldToken.cUserId : null;
                        info.serviceToken = result.serviceToken;
                        info.ssecurity = result.ssecurity;
                        info.domain = LoginConstant.getDomainBySid(SID);
                        info.timeDiff = result.timeDiff;
                        accountClient.setMiServiceTokenTmp(info, null);
                        // Comes after storing the new token, so the retry's getClient reads the
                        // token from the account again instead of reusing the cached one.
                        setInitialized(false);
                        // The retry passes mayRefresh false and the same handle, so a second 401
                        // fails without another refresh and a cancel still reaches the new call.
                        send(netRequest, callback, handle, false);
                    }

                    @Override
                    public void onFailure(Error error) {
                        hostApi.onUnAuthorized();
                        callback.onFailure(new NetError(HTTP_UNAUTHORIZED, "token invalid", body));
                    }
                });
    }
}
