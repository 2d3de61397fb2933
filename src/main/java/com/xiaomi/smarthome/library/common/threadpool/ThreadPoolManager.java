/*
 * Runs each submitted task on one shared cached thread pool, which reuses idle threads and adds
 * new ones when all are busy.
 */
package com.xiaomi.smarthome.library.common.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One shared pool for short background tasks. */
public class ThreadPoolManager {
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    public static void executeTask(Runnable task) {
        sExecutor.execute(task);
    }
}
