/*
 * Brings up the app's client stack against a CloudServer for each device test. start resets two
 * static singletons and initialises CoreApi and SmartHomeClient. It then starts the server with
 * one account, one empty home and the given devices, points the app at it, adds a system account,
 * logs in and finally initialises IotHelper. Tests later change server.getData() directly. The
 * helpers build device JSON and matching Device beans, drive the main looper until a condition
 * holds, and flatten view text for assertions.
 */
package com.xiaomi.smarthome.tv.device;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.smarthome.core.HostApi;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.account.RefreshServiceTokenResult;
import com.xiaomi.smarthome.core.server.ServerBeanUtil;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.tv.core.CoreApi;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;
import com.xiaomi.smarthome.core.login.callback.BaseLoginCallback;
import com.xiaomi.smarthome.tv.core.login.LoginApi;
import com.xiaomi.smarthome.core.account.LoginMiAccount;
import com.xiaomi.smarthome.tv.utils.BuildConfigUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import cloudstandin.CloudServer;

/**
 * The device tests' world: the cloud stand-in holding one account and the given devices, the
 * client set up as the app does it, the TV's system account logged in, and the spec registry
 * initialised (IotHelper.init).
 */
final class IotTestEnv {
    static final String USER_ID = "3003";
    static final String SERVICE_TOKEN = "st-3003";
    static final String SSECURITY = "c2VjLTMwMDM=";

    private IotTestEnv() {
    }

    /**
     * Builds one device entry as the server's device list holds it: token "t"+did, name "Pad "+did
     * (the same name cloudDevice uses), online, room "0" and permitLevel 16. The props are keyed
     * like "prop.2.1", service then property iid.
     */
    static JSONObject device(String did, String model, String urn, JSONObject props) throws Exception {
        return new JSONObject().put("did", did).put("token", "t" + did).put("name", "Pad " + did).put("model", model)
                .put("isOnline", true).put("spec_type", urn).put("room_id", "0").put("permitLevel", 16)
                .put("props", props);
    }

    static CloudServer start(JSONArray devices) throws Exception {
        Application app = (Application) RuntimeEnvironment.getApplication();
        // Resets SmartHomeClient's initialised flag and the account singleton through reflection,
        // so static state from an earlier test in the same JVM does not carry over into this one's
        // initialise and login.
        setStatic(SmartHomeClient.class, "sIsInitialized", false);
        setStatic(com.xiaomi.smarthome.core.account.AccountManager.class, "sInstance", null);
        CoreApi.init(app);
        CoreApi.setBuildConfig(BuildConfigUtils.BC.newInstance());
        SmartHomeClient.initialize(app, new SmartHomeClient.ClientConfig().setChannel("SmartHomeTV_GooglePlay")
                .setMitvMode(true).setMainLandApk(false).setThirdLogin(false)
                .setMiAppId("YOUR_MI_APP_ID").setMiAppKey("YOUR_MI_APP_KEY")
                .setDefaultServer(ServerBeanUtil.getCurrentServer("DE")), new HostApi() {
            @Override
            public void onUnAuthorized() {
            }

            @Override
            public void refreshServiceToken(String sid, String userId, boolean flag, String extra,
                                            AsyncCallback<RefreshServiceTokenResult, Error> callback) {
            }
        });
        // The server's data holds an account whose tokens match the ones given to the system
        // account below, an unscanned QR login, and home h1 with empty dids and rooms that tests
        // may fill in later.
        JSONObject data = new JSONObject()
                .put("account", new JSONObject().put("userId", USER_ID).put("passToken", "pass")
                        .put("serviceToken", SERVICE_TOKEN).put("ssecurity", SSECURITY))
                .put("qr", new JSONObject().put("scanned", false))
                .put("homes", new JSONArray().put(new JSONObject().put("id", "h1").put("name", "Home")
                        .put("dids", new JSONArray()).put("rooms", new JSONArray())))
                .put("devices", devices);
        CloudServer server = CloudServer.start(data);
        // Points the app at the server before the login below makes its requests.
        CloudServer.pointAppAt(app, server);

        AccountManager am = AccountManager.get(app);
        Account account = new Account(USER_ID, "com.xiaomi");
        shadowOf(am).addAccount(account);
        // The auth token is the serviceToken and ssecurity joined by a comma, matching the account
        // in the server data.
        am.setAuthToken(account, "xiaomiio", SERVICE_TOKEN + "," + SSECURITY);
        final AtomicBoolean loggedIn = new AtomicBoolean();
        // onLoginFail does nothing, so a failed login shows up as waitFor timing out after 15 s,
        // which then throws IllegalStateException.
        LoginApi.getInstance().startLogin(null, new BaseLoginCallback() {
            @Override
            public void onLoginSuccess(LoginMiAccount loginMiAccount) {
                loggedIn.set(true);
            }

            @Override
            public void onLoginFail(int errorCode, String errorMessage) {
            }
        });
        if (!waitFor(loggedIn::get)) {
            throw new IllegalStateException("login failed");
        }
        IotHelper.init(app);
        return server;
    }

    /** A cloud device as the device list gives it. */
    static com.xiaomi.smarthome.device.Device cloudDevice(String did, String model, String urn) {
        // Sets only did, model, name, specUrn and online, with the name built as device() builds
        // it, so the bean and the server entry agree.
        com.xiaomi.smarthome.device.Device d = new com.xiaomi.smarthome.device.Device();
        d.did = did;
        d.model = model;
        d.name = "Pad " + did;
        d.specUrn = urn;
        d.isOnline = true;
        return d;
    }

    /** Runs the main looper until the condition holds; false after 15 s. */
    static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // Checks against wall-clock time, draining the main looper before each check so posted
        // callbacks run, then sleeps 20 ms. The condition runs on the test thread, and an
        // exception it throws propagates to the caller.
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

    /** All text a view shows, its children's included. */
    static String texts(View v) {
        // A TextView returns its own text with no separator. Each child of a ViewGroup adds its
        // text plus '|', so a group holding TextViews "1.23" and "km" gives "1.23|km|". Any other
        // view gives "".
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i))).append('|');
            }
        }
        return sb.toString();
    }

    /**
     * Writes a static field by reflection, private ones included. getDeclaredField throws
     * NoSuchFieldException if the class has no such field, which makes start fail.
     */
    static void setStatic(Class<?> clazz, String name, Object value) throws Exception {
        Field f = clazz.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
