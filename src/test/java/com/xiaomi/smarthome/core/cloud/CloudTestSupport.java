/*
 * Brings up the local CloudServer on the example data, points the app at it and rebuilds
 * SmartHomeClient, then logs the server's account in, so tests run the real client code against
 * it. startAndLogin runs the steps in order: start, point, then initClient, which resets the core
 * singletons before initializing, and finally sets the account with its service token. The
 * TestHostApi built there is kept in a static field so tests can read its counters. await drives
 * the main looper while polling, because the client posts its callbacks there.
 */
package com.xiaomi.smarthome.core.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.xiaomi.smarthome.camera.config.MissCameraConfigManager;
import com.xiaomi.smarthome.core.HostApi;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.account.AccountManager;
import com.xiaomi.smarthome.core.account.LoginMiAccount;
import com.xiaomi.smarthome.core.account.MiServiceTokenInfo;
import com.xiaomi.smarthome.core.account.RefreshServiceTokenResult;
import com.xiaomi.smarthome.core.common.sharepreference.SharePrefsManager;
import com.xiaomi.smarthome.core.device.DeviceManager;
import com.xiaomi.smarthome.core.home.HomeManager;
import com.xiaomi.smarthome.core.login.LoginConstant;
import com.xiaomi.smarthome.core.server.ServerBeanUtil;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.tv.core.CoreApi;
import com.xiaomi.smarthome.tv.utils.BuildConfigUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import cloudstandin.CloudServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Starts the cloud stand-in on the example data, points the app at it and sets up SmartHomeClient
 * the way App.onCreate and initMainProcess do (core holder, client, camera config), logged in with the stand-in's account.
 */
final class CloudTestSupport {
    /**
     * The path is relative to the working directory the tests run from.
     */
    static final File EXAMPLE_DATA = new File("stubs/cloudstandin/example-data.json");

    /** Counts HostApi calls; the refresh asks the stand-in's passport for a token by pass token. */
    static final class TestHostApi extends HostApi {
        /**
         * Count token refresh requests and unauthorized notices; a new TestHostApi is built per
         * client, so both start at zero.
         */
        final AtomicInteger refreshes = new AtomicInteger();
        final AtomicInteger unauthorized = new AtomicInteger();
        final CloudServer server;

        TestHostApi(CloudServer server) {
            this.server = server;
        }

        @Override
        public void onUnAuthorized() {
            unauthorized.incrementAndGet();
        }

        @Override
        public void refreshServiceToken(String sid, String userId, boolean force, String passToken,
                                        AsyncCallback<RefreshServiceTokenResult, Error> callback) {
            refreshes.incrementAndGet();
            String url = server.getBaseUrl() + "/passport/serviceToken?sid=" + sid + "&userId=" + userId + "&passToken=" + passToken;
            // The call blocks the caller's thread, and try-with-resources closes the response on
            // every path.
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                // A non-2xx status is reported with that status as the error code.
                if (!response.isSuccessful()) {
                    callback.onFailure(new Error(response.code(), "refresh failed"));
                    return;
                }
                // The reply must carry serviceToken and ssecurity; a missing key throws, ending in
                // the catch with code -1.
                JSONObject json = new JSONObject(response.body().string());
                RefreshServiceTokenResult result = new RefreshServiceTokenResult();
                // userId and passToken are echoed from the request, since the reply gives only the
                // new token pair.
                result.userId = userId;
                result.passToken = passToken;
                result.serviceToken = json.getString("serviceToken");
                result.ssecurity = json.getString("ssecurity");
                callback.onSuccess(result);
            } catch (Exception e) {
                callback.onFailure(new Error(-1, e.toString()));
            }
        }
    }

    /**
     * Sets a static field by reflection, private ones included; used to clear singletons and flags
     * so the next getInstance or initialize builds fresh state.
     */
    static void reset(Class<?> type, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Fresh SmartHomeClient (as App.initSmartHomeClient builds it) and fresh core singletons. */
    static TestHostApi initClient(CloudServer server) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CoreApi.init(RuntimeEnvironment.getApplication());
        CoreApi.setBuildConfig(BuildConfigUtils.BC.newInstance());
        // Clearing sIsInitialized lets initialize run again in the same process, and the manager
        // singletons are cleared so they are rebuilt with the new client.
        reset(SmartHomeClient.class, "sIsInitialized", false);
        reset(AccountManager.class, "sInstance", null);
        reset(HomeManager.class, "sInstance", null);
        reset(DeviceManager.class, "sInstance", null);
        // The server region comes from the stored common info, and is DE when none is stored.
        String serverCode = SharePrefsManager.getSettingString(context, "key_common_info", "server_code", "DE");
        TestHostApi hostApi = new TestHostApi(server);
        // The client runs in TV mode, not as the mainland build, with third-party login on.
        SmartHomeClient.initialize(context, new SmartHomeClient.ClientConfig().setChannel("SmartHomeTV_GooglePlay")
                .setMitvMode(true).setMainLandApk(false).setThirdLogin(true).setMiAppId("YOUR_MI_APP_ID")
                .setMiAppKey("YOUR_MI_APP_KEY").setDefaultServer(ServerBeanUtil.getCurrentServer(serverCode))
                .setDefaultLocale(Locale.getDefault()), hostApi);
        // Initialised with the application context so camera model checks can read its stored
        // lists.
        MissCameraConfigManager.getInstance().init(context);
        return hostApi;
    }

    /** Starts the stand-in, points the app at it and logs its account in. */
    static CloudServer startAndLogin() throws Exception {
        CloudServer server = CloudServer.start(EXAMPLE_DATA);
        CloudServer.pointAppAt(RuntimeEnvironment.getApplication(), server);
        // Kept in the static hostApi so tests can inspect the refresh and unauthorized counts.
        hostApi = initClient(server);
        JSONObject account = server.getData().getJSONObject("account");
        LoginMiAccount loginMiAccount = new LoginMiAccount();
        loginMiAccount.setUserId(account.getString("userId"));
        loginMiAccount.setPassToken(account.getString("passToken"));
        MiServiceTokenInfo token = new MiServiceTokenInfo();
        // The token fields come straight from the server's account data, so the client signs
        // requests with what the server holds.
        token.sid = "xiaomiio";
        token.serviceToken = account.getString("serviceToken");
        token.ssecurity = account.getString("ssecurity");
        token.domain = LoginConstant.getDomainBySid("xiaomiio");
        loginMiAccount.setServiceToken(token);
        SmartHomeClient.getAccountClient().setMiAccount(loginMiAccount);
        return server;
    }

    static TestHostApi hostApi;

    /** Runs the main looper until the condition holds (callbacks are posted there). */
    static void await(Callable<Boolean> done) throws Exception {
        // Polls for up to 15 seconds; a condition already true returns at once, and each failed
        // check idles the main looper to run posted callbacks, then sleeps 10 ms for background
        // threads.
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private CloudTestSupport() {
    }
}
