/*
 * Keeps process-wide client state in static fields, which initialize sets once from a caller-built
 * ClientConfig, a HostApi and the application context; static getters then read that state.
 * ClientConfig is a fluent builder whose fields start with defaults, so options that are never set
 * still yield values. Getters that read sConfig dereference it directly, so they need a successful
 * initialize first. getDeviceManager and getHomeManger hand off to their own singletons and do not
 * use this state. Calling initialize again logs an error and keeps the first state.
 */
package com.xiaomi.smarthome.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.smarthome.core.device.DeviceManager;
import com.xiaomi.smarthome.core.home.HomeManager;
import com.xiaomi.smarthome.core.plugin.PluginConfigClient;
import com.xiaomi.smarthome.core.server.ServerBeanUtil;
import com.xiaomi.smarthome.frame.server_compact.ServerBean;

import java.util.Locale;

public class SmartHomeClient {
    private static AccountClient sAccountClient;
    private static Context sAppContext;
    private static ClientConfig sConfig;
    private static HostApi sHostApi;
    /**
     * Volatile so that each thread reads the latest value of the once-only guard checked at the
     * top of initialize.
     */
    private static volatile boolean sIsInitialized;
    private static NetworkClient sNetworkClient;
    private static PluginConfigClient sPluginConfigClient;

    public static class ClientConfig {
        private IIoTDeviceInfo mIotDeviceInfo;
        private boolean isLogEnable = false;
        private String channel = "";
        /**
         * These defaults apply until a setter replaces them. The server and locale setters ignore
         * null, so those two fields never become null, while the string and device-info setters
         * store null as given.
         */
        private ServerBean defaultServer = ServerBeanUtil.CN_SERVER();
        private String serverEnv = "release";
        /**
         * Taken when the ClientConfig is constructed, so a later change to the system default
         * locale does not affect it.
         */
        private Locale defaultLocale = Locale.getDefault();
        private String miAppID = "";
        private String miAppKey = "";
        private boolean isMitvMode = false;
        private boolean isThirdLogin = false;
        private boolean isMainLandApk = true;

        public ClientConfig setLogEnable(boolean logEnable) {
            this.isLogEnable = logEnable;
            return this;
        }

        public ClientConfig setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        /**
         * A null argument leaves the current server unchanged, and the builder is returned as
         * usual, so chaining continues.
         */
        public ClientConfig setDefaultServer(ServerBean serverBean) {
            if (serverBean != null) {
                this.defaultServer = serverBean;
            }
            return this;
        }

        public ClientConfig setDefaultLocale(Locale locale) {
            if (locale != null) {
                this.defaultLocale = locale;
            }
            return this;
        }

        public ClientConfig setMiAppId(String appId) {
            this.miAppID = appId;
            return this;
        }

        public ClientConfig setMiAppKey(String appKey) {
            this.miAppKey = appKey;
            return this;
        }

        public ClientConfig setMitvMode(boolean mitvMode) {
            this.isMitvMode = mitvMode;
            return this;
        }

        public ClientConfig setThirdLogin(boolean thirdLogin) {
            this.isThirdLogin = thirdLogin;
            return this;
        }

        public ClientConfig setIotDeviceInfo(IIoTDeviceInfo iotDeviceInfo) {
            this.mIotDeviceInfo = iotDeviceInfo;
            return this;
        }

        public ClientConfig setMainLandApk(boolean isMainLandApk) {
            this.isMainLandApk = isMainLandApk;
            return this;
        }
    }

    public static AccountClient getAccountClient() {
        return sAccountClient;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static String getAppId() {
        return sConfig.miAppID;
    }

    public static String getAppKey() {
        return sConfig.miAppKey;
    }

    public static String getChannel() {
        return sConfig.channel;
    }

    public static ClientConfig getConfig() {
        return sConfig;
    }

    public static Locale getCurrentLocale() {
        return sConfig.defaultLocale;
    }

    public static ServerBean getCurrentServer() {
        return sConfig.defaultServer;
    }

    public static String getCurrentServerEnv() {
        return sConfig.serverEnv;
    }

    public static DeviceManager getDeviceManager() {
        return DeviceManager.getInstance();
    }

    public static HomeManager getHomeManger() {
        return HomeManager.getInstance();
    }

    public static HostApi getHostApi() {
        return sHostApi;
    }

    /**
     * When no device info was configured, returns a new placeholder on each call, and each of its
     * four methods returns an empty string, so callers never get null here.
     */
    public static IIoTDeviceInfo getIotDeviceInfo() {
        if (sConfig.mIotDeviceInfo == null) {
            return new IIoTDeviceInfo() {
                public String getDeviceId() {
                    return "";
                }

                public String getMiotDid() {
                    return "";
                }

                public String getPartnerId() {
                    return "";
                }

                public String getPlatformId() {
                    return "";
                }
            };
        }
        return sConfig.mIotDeviceInfo;
    }

    public static NetworkClient getNetworkClient() {
        return sNetworkClient;
    }

    public static PluginConfigClient getPluginConfig() {
        return sPluginConfigClient;
    }

    public static boolean getThirdLogin() {
        return sConfig.isThirdLogin;
    }

    /**
     * Checks context, config and hostApi in that order and throws on the first null. The flag is
     * set only after all three pass, so a call that threw can be retried.
     */
    public static void initialize(Context context, ClientConfig config, HostApi hostApi) {
        if (sIsInitialized) {
            Log.e("SmartHomeClient", "SmartHomeClient has already been initialized!");
            return;
        }
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        } else if (config == null) {
            throw new IllegalArgumentException("config is null");
        } else if (hostApi == null) {
            throw new IllegalArgumentException("coreHostApi is null");
        } else {
            sIsInitialized = true;
            // Stores only the application context, so a shorter-lived context passed in, such as
            // an Activity, is not held by this static field.
            sAppContext = context.getApplicationContext();
            sConfig = config;
            sHostApi = hostApi;
            // The three clients are created after config and hostApi are stored, so their
            // constructors can already read them through the static getters.
            sAccountClient = new AccountClient();
            sNetworkClient = new NetworkClient();
            sPluginConfigClient = new PluginConfigClient();
        }
    }

    public static boolean isGooglePlayChannel() {
        // Exact, case-sensitive comparison with a fixed channel string. A null channel never
        // matches, so it returns false.
        return TextUtils.equals(sConfig.channel, "SmartHomeTV_GooglePlay");
    }

    public static boolean isLogEnabled() {
        return sConfig.isLogEnable;
    }

    public static boolean isMainLandApk() {
        return sConfig.isMainLandApk;
    }

    public static boolean isMitvMode() {
        return sConfig.isMitvMode;
    }
}
