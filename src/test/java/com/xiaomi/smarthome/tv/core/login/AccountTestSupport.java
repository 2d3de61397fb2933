/*
 * Shared setup for the login tests: it clears the core's static singletons by reflection,
 * initializes CoreApi and SmartHomeClient for a non-mainland TV build, then starts a CloudServer
 * on the given JSON and points the app at it. cloudData builds that JSON, and tests later change
 * it through getData to alter what the server answers. addSystemAccount, countBroadcasts and
 * waitFor let a test seed the device's account store, count local broadcasts and drive the main
 * looper until asynchronous work has finished.
 */
package com.xiaomi.smarthome.tv.core.login;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.xiaomi.smarthome.core.HostApi;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.account.RefreshServiceTokenResult;
import com.xiaomi.smarthome.core.server.ServerBeanUtil;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.tv.core.CoreApi;
import com.xiaomi.smarthome.tv.utils.BuildConfigUtils;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import cloudstandin.CloudServer;

/**
 * Starts the cloud stand-in and sets the client up as App.initMainProcess does. The core keeps its
 * singletons in static fields, which outlive one Robolectric test, so they are reset first.
 */
final class AccountTestSupport {
    /**
     * The account that cloudData returns; tests compare logged-in ids and pass tokens against
     * these two constants.
     */
    static final String USER_ID = "1001";
    static final String PASS_TOKEN = "pass-1001";

    private AccountTestSupport() {
    }

    /**
     * qrScanned seeds qr.scanned, which QrCodeLoginTest later sets to true in the running server's
     * data; homes and devices start as empty arrays.
     */
    static JSONObject cloudData(boolean qrScanned) throws Exception {
        return new JSONObject()
                .put("account", new JSONObject().put("userId", USER_ID).put("passToken", PASS_TOKEN)
                        .put("serviceToken", "cloud-st").put("ssecurity", "Y2xvdWQtc3NlY3VyaXR5"))
                .put("qr", new JSONObject().put("scanned", qrScanned))
                .put("homes", new org.json.JSONArray())
                .put("devices", new org.json.JSONArray());
    }

    /** thirdLogin false: the TV's system account logs in; true: the QR code does. */
    static CloudServer setUp(boolean thirdLogin, JSONObject data) throws Exception {
        Application app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
        // The resets run before CoreApi.init and SmartHomeClient.initialize, so the init calls see
        // fresh values rather than a flag or instance left by the previous test in the same JVM.
        resetStatic(SmartHomeClient.class, "sIsInitialized", false);
        resetStatic(com.xiaomi.smarthome.core.account.AccountManager.class, "sInstance", null);
        resetStatic(LoginApi.class, "mIsLogging", false);
        CoreApi.init(app);
        CoreApi.setBuildConfig(BuildConfigUtils.BC.newInstance());
        // thirdLogin is the only setting that changes between tests and picks the login path;
        // channel, mainland flag, app id and key, and the DE server are the same for every test.
        SmartHomeClient.initialize(app, new SmartHomeClient.ClientConfig().setChannel("SmartHomeTV_GooglePlay")
                .setMitvMode(true).setMainLandApk(false).setThirdLogin(thirdLogin)
                .setMiAppId("YOUR_MI_APP_ID").setMiAppKey("YOUR_MI_APP_KEY")
                .setDefaultServer(ServerBeanUtil.getCurrentServer("DE")), new HostApi() {
            // Both host callbacks do nothing in these tests.
            @Override
            public void onUnAuthorized() {
            }

            @Override
            public void refreshServiceToken(String sid, String userId, boolean flag, String extra,
                                            AsyncCallback<RefreshServiceTokenResult, Error> callback) {
            }
        });
        // The server starts after the client is configured, and the app is then pointed at it;
        // each caller must stop the returned server in its @After.
        CloudServer server = CloudServer.start(data);
        CloudServer.pointAppAt(app, server);
        return server;
    }

    /** Puts an account of type "com.xiaomi" with a "serviceToken,ssecurity" token on the TV. */
    static Account addSystemAccount(String name, String token) {
        AccountManager am = AccountManager.get(org.robolectric.RuntimeEnvironment.getApplication());
        // The shadow AccountManager keeps accounts in memory for one test, so each test starts
        // with an empty store; the token goes under the auth type xiaomiio, and a value without a
        // comma is the failing case in SystemAccountLoginTest.
        Account account = new Account(name, "com.xiaomi");
        shadowOf(am).addAccount(account);
        am.setAuthToken(account, "xiaomiio", token);
        return account;
    }

    /** Counts the local broadcasts of one action. */
    static AtomicInteger countBroadcasts(String action) {
        // An AtomicInteger gives the anonymous receiver a counter it can change and the caller can
        // read; only broadcasts sent after registration are counted, so register before starting
        // the action.
        final AtomicInteger count = new AtomicInteger();
        Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(ctx).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                count.incrementAndGet();
            }
        }, new IntentFilter(action));
        return count;
    }

    /** Runs the main looper until the condition holds; false after 15 s. */
    static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // Each round first idles the main looper so posted callbacks run, then checks the
        // condition, then sleeps 20 ms so background threads can progress. A condition that never
        // holds costs the full 15 s before false is returned, which callers turn into a failed
        // assertTrue.
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Sets a static field, private or not, by reflection; a wrong name throws NoSuchFieldException
     * and fails setUp.
     */
    private static void resetStatic(Class<?> clazz, String name, Object value) throws Exception {
        Field f = clazz.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
