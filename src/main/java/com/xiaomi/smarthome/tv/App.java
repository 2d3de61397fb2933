/*
 * Application class that brings up the TV smart-home app in each of its processes.
 * attachBaseContext installs multidex and, on older runtimes, stops the finalizer watchdog.
 * onCreate then sets up the core API, logging, a global handler and a worker thread, and records
 * the context that sGetAndroidContext returns. Only in the main process does it go on to configure
 * SmartHomeClient with mCoreHostApi, start crash and analytics reporting for mainland servers, and
 * set up the camera, plugin and push managers. Lifecycle callbacks keep two static activity
 * counters that any class can read.
 */
package com.xiaomi.smarthome.tv;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentManager;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.tencent.bugly.CrashModule;
import com.tencent.bugly.crashreport.CrashReport;
import com.xiaomi.cameragroup.player.CameraUtils;
import com.xiaomi.smarthome.camera.config.DeviceModelManager;
import com.xiaomi.smarthome.camera.config.MissCameraConfigManager;
import com.xiaomi.smarthome.tv.core.utils.MessageHandlerThread;
import com.xiaomi.smarthome.camera.utils.YiCameraAppUtil;
import com.xiaomi.smarthome.config.TvCheckCloudConfigManager;
import com.xiaomi.smarthome.core.HostApi;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.account.LoginMiAccount;
import com.xiaomi.smarthome.core.account.MiServiceTokenInfo;
import com.xiaomi.smarthome.core.account.RefreshServiceTokenResult;
import com.xiaomi.smarthome.core.common.sharepreference.SharePrefsManager;
import com.xiaomi.smarthome.core.login.LoginManager;
import com.xiaomi.smarthome.core.login.callback.BaseLoginCallback;
import com.xiaomi.smarthome.core.plugin.PluginConfigClient;
import com.xiaomi.smarthome.core.server.ServerBeanUtil;
import com.xiaomi.smarthome.core.server.internal.plugin.util.FileUtils;
import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;
import com.xiaomi.smarthome.core.thread.ThreadUtil;
import com.xiaomi.smarthome.core.utils.SystemApi;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.server_compact.ServerBean;
import com.xiaomi.smarthome.framework.push.PushManager;
import com.xiaomi.smarthome.library.common.threadpool.ThreadPoolManager;
import com.xiaomi.smarthome.tv.core.CoreApi;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;
import com.xiaomi.smarthome.tv.core.login.LoginApi;
import com.xiaomi.smarthome.tv.core.login.ThirdLoginApi;
import com.xiaomi.smarthome.tv.core.onetrack.OneTrackAnalytics;
import com.xiaomi.smarthome.tv.core.utils.CommonUtils;
import com.xiaomi.smarthome.tv.core.utils.ProcessUtils;
import com.xiaomi.smarthome.tv.log.LogcatHelper;
import com.xiaomi.smarthome.tv.network.CameraCallSmartHome;
import com.xiaomi.smarthome.tv.utils.BuildConfigUtils;
import com.xiaomi.smarthome.tv.utils.IIotDeviceInfoImpl;
import com.xiaomi.smarthome.tv.utils.IdmManager;
import com.xiaomi.smarthome.tv.utils.IotIdCoreUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class App extends MultiDexApplication {
    private static final String BUGLY_APPID = "YOUR_BUGLY_APP_ID";
    /**
     * Number of activities started and not yet stopped: onActivityStarted adds one and
     * onActivityStopped takes one away. A value of 0 means no activity of this process is visible.
     */
    public static int mActivitiesCount;
    /**
     * Number of activities created and not yet destroyed, kept by onActivityCreated and
     * onActivityDestroyed.
     */
    public static int mAliveActivitiesCount;
    private static final String TAG = "SMH-App";
    /**
     * Assigned at the start of onCreate and never cleared, so it stays null only until onCreate
     * runs.
     */
    private static volatile Context sAppContext;
    protected Handler sGlobalHandler;
    MessageHandlerThread sGlobalWorkerThread;
    /**
     * Handed to SmartHomeClient.initialize in initSmartHomeClient. The core calls it back when a
     * request is unauthorized, where it only logs, and when it needs a fresh service token for a
     * service id.
     */
    private HostApi mCoreHostApi = new HostApi() {
        public void onUnAuthorized() {
            Log.e(App.TAG, "onUnAuthorized");
        }

        // Refreshes through the system-account LoginApi when CommonUtils reports a system-account
        // login, otherwise through ThirdLoginApi. Either way, a successful login is copied into a
        // RefreshServiceTokenResult and a failed one is passed on with its code and message. With
        // a null asyncCallback the outcome is dropped.
        public void refreshServiceToken(final String sid, final String userId, boolean flag, String extra, final AsyncCallback<RefreshServiceTokenResult, com.xiaomi.smarthome.frame.Error> asyncCallback) {
            if (CommonUtils.isLoginBySystemAccount()) {
                LoginApi.getInstance().refreshServiceToken(new BaseLoginCallback() {

                    public void onLoginSuccess(LoginMiAccount loginMiAccount) {
                        if (asyncCallback != null) {
                            RefreshServiceTokenResult refreshServiceTokenResult = new RefreshServiceTokenResult();
                            refreshServiceTokenResult.userId = loginMiAccount.getUserId();
                            refreshServiceTokenResult.passToken = loginMiAccount.getPassToken();
                            // The account can hold tokens for several services, so only the one
                            // for the requested sid is taken. If there is none, the caller gets
                            // error -1 instead of a partly filled result.
                            MiServiceTokenInfo serviceToken = loginMiAccount.getServiceToken(sid);
                            if (serviceToken != null) {
                                refreshServiceTokenResult.serviceToken = serviceToken.serviceToken;
                                refreshServiceTokenResult.ssecurity = serviceToken.ssecurity;
                                refreshServiceTokenResult.timeDiff = serviceToken.timeDiff;
                                asyncCallback.onSuccess(refreshServiceTokenResult);
                            } else if (asyncCallback != null) {
                                asyncCallback.onFailure(new com.xiaomi.smarthome.frame.Error(-1, "miServiceTokenInfo is null"));
                            }
                        }
                    }

                    public void onLoginFail(int code, String message) {
                        Log.e(App.TAG, "APP onLoginFail");
                        if (asyncCallback != null) {
                            asyncCallback.onFailure(new com.xiaomi.smarthome.frame.Error(code, message));
                        }
                    }
                });
                // Returning here keeps the third-party path from also running after the
                // system-account request has been issued.
                return;
            }
            // Unlike the system-account call, this path passes the caller's sid, userId and extra
            // through to the login backend.
            ThirdLoginApi.getInstance().refreshServiceToken(sid, userId, extra, App.this.getApplicationContext(), new BaseLoginCallback() {

                public void onLoginSuccess(LoginMiAccount loginMiAccount) {
                    if (asyncCallback != null) {
                        RefreshServiceTokenResult refreshServiceTokenResult = new RefreshServiceTokenResult();
                        refreshServiceTokenResult.userId = loginMiAccount.getUserId();
                        refreshServiceTokenResult.passToken = loginMiAccount.getPassToken();
                        MiServiceTokenInfo serviceToken = loginMiAccount.getServiceToken(sid);
                        if (serviceToken != null) {
                            refreshServiceTokenResult.serviceToken = serviceToken.serviceToken;
                            refreshServiceTokenResult.ssecurity = serviceToken.ssecurity;
                            refreshServiceTokenResult.timeDiff = serviceToken.timeDiff;
                            asyncCallback.onSuccess(refreshServiceTokenResult);
                        } else if (asyncCallback != null) {
                            asyncCallback.onFailure(new com.xiaomi.smarthome.frame.Error(-1, "miServiceTokenInfo is null"));
                        }
                    }
                }

                public void onLoginFail(int code, String message) {
                    Log.e(App.TAG, "APP onLoginFail");
                    if (asyncCallback != null) {
                        asyncCallback.onFailure(new com.xiaomi.smarthome.frame.Error(code, message));
                    }
                }
            });
        }
    };

    @Override // androidx.multidex.MultiDexApplication, android.content.ContextWrapper
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        Log.i(TAG, "attachBaseContext");
        // fixTimeoutException runs here, before onCreate, so the watchdog is already stopped by
        // the time app code creates objects with finalizers.
        MultiDex.install(this);
        fixTimeoutException();
    }

    /**
     * Returns null if called before onCreate has stored the application.
     */
    public static Context sGetAndroidContext() {
        return sAppContext;
    }

    private void initSmartHomeClient() {
        boolean isMainLand;
        String MI_TV_SERVER_TAG_DEFAULT = "DE";
        // With the default tag "DE" the comparison fails, so isMainLand becomes false and a stored
        // "server_code" setting, if present, replaces the tag. With no stored value the tag stays
        // "DE".
        if (!TextUtils.equals(MI_TV_SERVER_TAG_DEFAULT, "CN")) {
            isMainLand = false;
            MI_TV_SERVER_TAG_DEFAULT = SharePrefsManager.getSettingString(this, "key_common_info", "server_code", MI_TV_SERVER_TAG_DEFAULT);
        } else {
            isMainLand = true;
        }
        Log.d(TAG, "initSmartHomeClient: serverTag = " + MI_TV_SERVER_TAG_DEFAULT);
        // The chosen ServerBean becomes the client's default server. Later isChinaMainLand checks
        // on SmartHomeClient.getCurrentServer() decide which services start.
        ServerBean currentServer = ServerBeanUtil.getCurrentServer(MI_TV_SERVER_TAG_DEFAULT);
        Locale locale = Locale.getDefault();
        // Must run before the rest of initMainProcess, which reads the current server, the plugin
        // config and the account client from SmartHomeClient.
        SmartHomeClient.initialize(this, new SmartHomeClient.ClientConfig().setLogEnable(BuildConfigUtils.isDebug()).setChannel("SmartHomeTV_GooglePlay").setMitvMode(true).setMainLandApk(isMainLand).setThirdLogin(BuildConfig.THIRD_LOGIN).setIotDeviceInfo(new IIotDeviceInfoImpl()).setMiAppId("YOUR_MI_APP_ID").setMiAppKey("YOUR_MI_APP_KEY").setDefaultServer(currentServer).setDefaultLocale(locale), this.mCoreHostApi);
    }

    private void initBugly() {
        // Runs on the thread pool so that crash-report setup does not hold up startup. It starts
        // reporting only for a mainland server that has no initialized CrashModule yet, and
        // uploads only from the main process. Any exception is printed and swallowed.
        ThreadPoolManager.executeTask(new Runnable() {

            public void run() {
                try {
                    if (ServerBeanUtil.isChinaMainLand(SmartHomeClient.getCurrentServer()) && !CrashModule.getInstance().hasInitialized()) {
                        Log.d(App.TAG, "run: initBugly");
                        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(App.this.getApplicationContext());
                        userStrategy.setUploadProcess(ProcessUtils.isMainProcess(App.this.getApplicationContext()));
                        CrashReport.initCrashReport(App.this.getApplicationContext(), App.BUGLY_APPID, BuildConfigUtils.isDebug(), userStrategy);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The order matters. The client is configured first, since every later step consults its
     * server or accounts. AppObserveAPI is told the app is ready only after the camera helpers are
     * set up.
     */
    private void initMainProcess() {
        Log.d(TAG, "Enter App initMainProcess");
        Log.i(TAG, "Application initMainProcess");
        initSmartHomeClient();
        // Statistics, analytics, crash reporting and the IoT id helper start only when the current
        // server is in mainland China.
        if (ServerBeanUtil.isChinaMainLand(SmartHomeClient.getCurrentServer())) {
            StatHelper.init();
            OneTrackAnalytics.getInstance().init(this, "YOUR_ONETRACK_APP_ID", CoreApi.getBuildConfig().getChannel(), CoreApi.getBuildConfig().isDebug());
            initBugly();
            IotIdCoreUtil.getInstance().init(this);
        }
        IotHelper.init(getApplicationContext());
        Log.d(TAG, "initMainProcess checkAuth ");
        try {
            // Failure to delete old logcat files is printed and ignored so that startup goes on.
            LogcatHelper.getInstance(this).deleteLogFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removes the "wallpaper" and "image_resource" folders under the app files directory on
        // the scheduled executor, 500 ms after startup and off the main thread.
        ThreadUtil.getScheduledExecutorService().schedule(new Runnable() {

            public void run() {
                FileUtils.deleteDirectory(FileUtils.getAppFilesDir(CoreApi.getAppContext()) + File.separator + "wallpaper");
                FileUtils.deleteDirectory(FileUtils.getAppFilesDir(SmartHomeClient.getAppContext()) + File.separator + "image_resource");
            }
        }, 500, TimeUnit.MILLISECONDS);
        MissCameraConfigManager.getInstance().init(this);
        if (ServerBeanUtil.isChinaMainLand(SmartHomeClient.getCurrentServer())) {
            TvCheckCloudConfigManager.getInstance().init(this);
        }
        CameraUtils.setApplication(this);
        CameraUtils.setCallSmartHomeApi(new CameraCallSmartHome());
        // Lets AppObserveAPI listeners know setup is done. CameraProvider is one of them and
        // answers queries only after this call.
        AppObserveAPI.getInstance().nofityReady();
        PluginHostApiTV.instance(this);
        MultCameraManager.getInstance().init(this);
        // Once plugin configuration is ready, a session that is already logged in is replayed as a
        // login success, so the login-dependent work runs without a new sign-in.
        SmartHomeClient.getPluginConfig().isPluginReady(new PluginConfigClient.PluginConfigReadyCallback() {

            public void onReady() {
                if (SmartHomeClient.getAccountClient().isLoggedIn()) {
                    LoginManager.getInstance().onLoginSuccessFromApplication();
                }
            }
        });
        if (ServerBeanUtil.isChinaMainLand(SmartHomeClient.getCurrentServer())) {
            PushManager.getInstance().onStart();
        }
        // The IDM server starts only on API 21 or later, and only when DeviceModelManager reports
        // IDM support.
        if (Build.VERSION.SDK_INT >= 21 && DeviceModelManager.getInstance().getIdmSupported()) {
            IdmManager.getInstance().initIDMServer(getBaseContext());
        }
    }

    private void terminateMainProcess() {
        CameraUtils.uninit();
    }

    // Stops the finalizer watchdog on older runtimes so slow finalizers do not raise a TimeoutException.
    private void fixTimeoutException() {
        // Only below API 24. The code looks up the watchdog class, the "stop" method declared on
        // its superclass and its static INSTANCE field, then calls stop on that instance. Any
        // reflection failure is printed and startup continues.
        if (Build.VERSION.SDK_INT < 24) {
            try {
                Class<?> watchdogClass = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
                Method declaredMethod = watchdogClass.getSuperclass().getDeclaredMethod("stop");
                declaredMethod.setAccessible(true);
                Field declaredField = watchdogClass.getDeclaredField("INSTANCE");
                declaredField.setAccessible(true);
                declaredMethod.invoke(declaredField.get(null));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onCreate() {
        super.onCreate();
        // Keeps the fragment order the camera grid relies on: the list's view is torn down before
        // the full-screen fragment binds its player.
        FragmentManager.enableNewStateManager(false);
        // Stored first so that the version lookup below, and any code that calls
        // sGetAndroidContext, sees the application.
        sAppContext = this;
        Log.i(TAG, "onCreate, versionName = " + SystemApi.getInstance().getAppVersionName(sAppContext));
        // CoreApi must be initialized and given its build config before initMainProcess, which
        // reads CoreApi.getBuildConfig for the channel and debug flag.
        CoreApi.init(this);
        CoreApi.setBuildConfig(BuildConfigUtils.BC.newInstance());
        // Debug builds enable SmartHomeLog and a StrictMode VM policy that logs leaked SQLite
        // objects, leaked closables and leaked activities. Release builds turn SmartHomeLog off.
        if (!BuildConfigUtils.isDebug()) {
            SmartHomeLog.enableLog(false);
        } else {
            SmartHomeLog.enableLog(true);
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().detectLeakedClosableObjects().detectActivityLeaks().penaltyLog().build());
        }
        // The null checks create the handler and the "GlobalWorker" thread once. Because onCreate
        // runs on the main thread, the Handler binds to the main looper.
        if (this.sGlobalHandler == null) {
            this.sGlobalHandler = new Handler();
        }
        if (this.sGlobalWorkerThread == null) {
            this.sGlobalWorkerThread = new MessageHandlerThread("GlobalWorker");
            this.sGlobalWorkerThread.start();
        }
        // Depends on sGlobalHandler, so it has to come after the handler is created.
        YiCameraAppUtil.getInstance().init(this, this.sGlobalHandler);
        Log.d(TAG, "App initMainProcess");
        // onCreate runs in every process of the app, but the client, camera and push setup are
        // done only in the main one.
        if (ProcessUtils.isMainProcess(this)) {
            initMainProcess();
        }
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityStarted(Activity activity) {
                App.mActivitiesCount++;
                Log.d(App.TAG, "onActivityStarted, count is " + App.mActivitiesCount);
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityPaused(Activity activity) {
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                App.mAliveActivitiesCount++;
                Log.d(App.TAG, "Create activity count is " + App.mAliveActivitiesCount);
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityResumed(Activity activity) {
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityStopped(Activity activity) {
                App.mActivitiesCount--;
                Log.d(App.TAG, "onActivityStopped, count is " + App.mActivitiesCount);
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityDestroyed(Activity activity) {
                App.mAliveActivitiesCount--;
                Log.d(App.TAG, "Destory activity count is " + App.mAliveActivitiesCount);
            }
        });
    }

    /**
     * IotIdCoreUtil.destory is called in every process, while camera teardown happens only in the
     * main process.
     */
    public void onTerminate() {
        super.onTerminate();
        IotIdCoreUtil.getInstance().destory();
        if (ProcessUtils.isMainProcess(this)) {
            terminateMainProcess();
        }
    }

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
}
