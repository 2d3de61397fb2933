package com.xiaomi.cameragroup.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Background threads for the camera grid's short jobs (PIN checks, cache reads). */
public class ThreadPool {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
