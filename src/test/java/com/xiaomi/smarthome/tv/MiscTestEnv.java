/*
 * Brings up the app's core on the Robolectric Application before a test touches CoreApi or
 * SmartHomeClient. Both setUp entries end in the private setUp, which installs the fixed release
 * build config, runs CoreApi.init and reinitializes SmartHomeClient. setUpLoggedIn first points
 * the app at the given CloudServer and clears three manager singletons, and afterwards installs a
 * Mi account built from the server's account data. setStatic is the reflection helper used for
 * every such reset, here and in other tests.
 */
package com.xiaomi.smarthome.tv;

import android.app.Application;

import com.xiaomi.smarthome.core.HostApi;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.account.AccountManager;
import com.xiaomi.smarthome.core.account.LoginMiAccount;
import com.xiaomi.smarthome.core.account.MiServiceTokenInfo;
import com.xiaomi.smarthome.core.account.RefreshServiceTokenResult;
import com.xiaomi.smarthome.core.device.DeviceManager;
import com.xiaomi.smarthome.core.home.HomeManager;
import com.xiaomi.smarthome.core.login.LoginConstant;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.tv.core.CoreApi;
import com.xiaomi.smarthome.tv.core.IBuildConfig;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import cloudstandin.CloudServer;

import java.lang.reflect.Field;

/**
 * Sets up what App does at start for the tests of the stats, push and TV-system jobs: the core
 * (CoreApi, with a release build so StatHelper's events are sent) and the SmartHomeClient, on this
 * test's Application.
 */
public final class MiscTestEnv {
    private MiscTestEnv() {
    }

    /**
     * Every getter returns a constant, so the results do not depend on the machine; isDebug false
     * together with isRelease true is the release case.
     */
    public static final IBuildConfig RELEASE = new IBuildConfig() {
        public String getAppVersion() { return "1.0.0"; }
        public String getChannel() { return "test"; }
        public String getDeviceId() { return "test-device"; }
        public String getDeviceModel() { return "test-tv"; }
        public String getImei() { return ""; }
        public String getImeiMd5() { return ""; }
        public String getOSName() { return "android"; }
        public String getOSVersion() { return "15"; }
        public String getOsIncremental() { return "1"; }
        public String getUserAgent() { return "test"; }
        public String getVersionName() { return "1.0.0"; }
        public boolean isDebug() { return false; }
        public boolean isRelease() { return true; }
    };

    public static Application setUp() {
        // Uses a default ClientConfig, so this path does not set third-party login.
        return setUp(new SmartHomeClient.ClientConfig());
    }

    /**
     * The app pointed at the cloud stand-in, signed in (third-party login, as outside a TV system
     * account) with the stand-in's account.
     */
    public static Application setUpLoggedIn(CloudServer cloud) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CloudServer.pointAppAt(app, cloud);
        // The account, home and device managers are cleared so that their next getInstance builds
        // them afresh for this account rather than keeping an earlier test's state.
        setStatic(AccountManager.class, "sInstance", null);
        setStatic(HomeManager.class, "sInstance", null);
        setStatic(DeviceManager.class, "sInstance", null);
        setUp(new SmartHomeClient.ClientConfig().setThirdLogin(true));
        // The server data must hold an account with userId, passToken, serviceToken and ssecurity;
        // getString throws JSONException when any one is missing.
        JSONObject account = cloud.getData().getJSONObject("account");
        LoginMiAccount loginMiAccount = new LoginMiAccount();
        loginMiAccount.setUserId(account.getString("userId"));
        loginMiAccount.setPassToken(account.getString("passToken"));
        MiServiceTokenInfo token = new MiServiceTokenInfo();
        // The token is for the "xiaomiio" sid, and its domain is looked up for that same sid.
        token.sid = "xiaomiio";
        token.serviceToken = account.getString("serviceToken");
        token.ssecurity = account.getString("ssecurity");
        token.domain = LoginConstant.getDomainBySid("xiaomiio");
        loginMiAccount.setServiceToken(token);
        SmartHomeClient.getAccountClient().setMiAccount(loginMiAccount);
        return app;
    }

    private static Application setUp(SmartHomeClient.ClientConfig config) {
        Application app = RuntimeEnvironment.getApplication();
        CoreApi.setBuildConfig(RELEASE);
        CoreApi.init(app);
        // SmartHomeClient takes only its first initialize per process; each test has its own
        // Application.
        setStatic(SmartHomeClient.class, "sIsInitialized", false);
        // The HostApi callbacks do nothing: an unauthorized signal is ignored, and a token refresh
        // request never calls its callback.
        SmartHomeClient.initialize(app, config, new HostApi() {
            @Override
            public void onUnAuthorized() {
            }

            @Override
            public void refreshServiceToken(String sid, String userId, boolean force, String passToken,
                                            AsyncCallback<RefreshServiceTokenResult, Error> callback) {
            }
        });
        return app;
    }

    public static void setStatic(Class<?> cls, String name, Object value) {
        try {
            // getDeclaredField finds only fields declared on cls itself, not on its superclasses;
            // the null receiver in set means the field must be static.
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (Exception e) {
            // Any failure (no such field, wrong type) becomes an AssertionError that names the
            // class and the field.
            throw new AssertionError("cannot reset " + cls.getSimpleName() + "." + name, e);
        }
    }
}
