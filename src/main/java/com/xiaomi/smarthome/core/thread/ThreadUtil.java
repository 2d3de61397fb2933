/*
 * Holds process-wide threading resources in static fields. These are a lazily started worker
 * thread with its Handler, an unbounded cached pool for blocking IO, a two-thread scheduler and a
 * Handler on the main looper for delayed posts.
 */
package com.xiaomi.smarthome.core.thread;

import android.os.Handler;
import android.os.Looper;

import com.xiaomi.smarthome.tv.core.utils.MessageHandlerThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/** The shared worker thread, IO pool, scheduler and main-thread handler of the core. */
public class ThreadUtil {
    /**
     * Created on the first getWorkHandler call and guarded by the class lock through that
     * synchronized method.
     */
    private static Handler sWorkHandler;
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService sIoThreadPool = Executors.newCachedThreadPool();
    /**
     * Two core threads, so a third due task waits while both are busy.
     */
    private static final ScheduledExecutorService sScheduledExecutorService = Executors.newScheduledThreadPool(2);

    public static synchronized Handler getWorkHandler() {
        // Because the method is synchronized on the class, concurrent first calls start only one
        // CoreWorker thread.
        if (sWorkHandler == null) {
            MessageHandlerThread thread = new MessageHandlerThread("CoreWorker");
            thread.start();
            sWorkHandler = new Handler(thread.getLooper());
        }
        return sWorkHandler;
    }

    public static ExecutorService getIoThreadPool() {
        return sIoThreadPool;
    }

    public static ScheduledExecutorService getScheduledExecutorService() {
        return sScheduledExecutorService;
    }

    public static void postDelayedInMainThread(Runnable runnable, long delayMillis) {
        sMainHandler.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbackInMainThread(Runnable runnable) {
        // Removes only pending posts of this same Runnable instance; a run already in progress is
        // not stopped.
        sMainHandler.removeCallbacks(runnable);
    }
}
