/*
 * Runs background tasks, at once or after a delay, on one shared pool of two daemon threads.
 * Daemon threads do not keep the JVM from exiting, and callers do not wait for the work.
 */
package com.qq.tools;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 后台任务执行：所有任务在一个共享的调度线程池里运行，不在主线程
 */
public class Util_WorkExecutor {

    /**
     * When both threads are busy, more tasks wait in the pool's queue; every thread carries the
     * same name.
     */
    private static final ScheduledExecutorService EXECUTOR = Executors.newScheduledThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "Util_WorkExecutor");
        thread.setDaemon(true);
        return thread;
    });

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static void execute(Runnable runnable, long delay, TimeUnit unit) {
        EXECUTOR.schedule(runnable, delay, unit);
    }
}
