package com.xiaomi.smarthome.stat.util;

import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs small jobs (stat file writes, retries) off the calling thread, one at a time in the order
 * they become due, on one daemon thread. A job that throws is logged without stopping the others.
 */
public class AsyncThreadTask {
    private static final String TAG = "AsyncThreadTask";

    private static final ScheduledExecutorService sExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "AsyncThreadTask");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void execute(Runnable runnable) {
        executeDelayed(runnable, 0);
    }

    /**
     * Runs the job once after delay milliseconds; 0 or less runs it as soon as a thread is free.
     */
    public static void executeDelayed(final Runnable runnable, long delay) {
        if (runnable == null) {
            return;
        }
        sExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Throwable e) {
                    Log.e(TAG, "task failed", e);
                }
            }
        }, Math.max(0, delay), TimeUnit.MILLISECONDS);
    }
}
