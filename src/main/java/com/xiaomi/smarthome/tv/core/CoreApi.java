/*
 * Gives process-wide static access to the Application, a build-config callback, and two Handlers.
 * One Handler runs on the main looper and the other on a background worker thread named
 * "GlobalWorker". init must run before getAppContext, getPackageManager or getResources, since
 * they dereference the stored Application.
 */
package com.xiaomi.smarthome.tv.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.smarthome.tv.core.utils.MessageHandlerThread;

public class CoreApi {
    private static Application application = null;
    private static IBuildConfig buildConfigCallback;
    private static Handler sGlobalHandler;
    private static Handler sGlobalWorkerHandler;
    private static MessageHandlerThread sGlobalWorkerThread;

    public static Context getAppContext() {
        return application.getApplicationContext();
    }

    public static Application getApplication() {
        return application;
    }

    public static IBuildConfig getBuildConfig() {
        return buildConfigCallback;
    }

    public static Handler getGlobalHandler() {
        return sGlobalHandler;
    }

    public static Handler getGlobalWorkerHandler() {
        return sGlobalWorkerHandler;
    }

    public static PackageManager getPackageManager() {
        return getAppContext().getPackageManager();
    }

    public static Resources getResources() {
        return getAppContext().getResources();
    }

    /**
     * Each call replaces the stored Application. The worker thread and both handlers are created
     * only on the first call and kept on later calls, so repeated init starts no extra threads.
     */
    public static void init(Application app) {
        application = app;
        if (sGlobalWorkerThread == null) {
            sGlobalWorkerThread = new MessageHandlerThread("GlobalWorker");
            sGlobalWorkerThread.start();
            // The thread is started first, and then the Handler is bound to its looper, so tasks
            // posted through getGlobalWorkerHandler run off the main thread.
            sGlobalWorkerHandler = new Handler(sGlobalWorkerThread.getLooper());
        }
        if (sGlobalHandler == null) {
            sGlobalHandler = new Handler(Looper.getMainLooper());
        }
    }

    public static void setBuildConfig(IBuildConfig config) {
        buildConfigCallback = config;
    }
}
