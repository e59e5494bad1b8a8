/*
 * Runs a Runnable on the Android main thread through a singleton, created on first use, that holds
 * a Handler bound to the main Looper.
 */
package com.tt.ug.share.game;

import android.os.Handler;
import android.os.Looper;

/**
 * 此类是一个封装类，用于在主线程运行任务。
 *
 * @apiNote 功能如下：
 * 1. {@link MainThreadRunner#runOnMainThread(Runnable)}：如果当前线程为主线程，则
 * 同步执行任务；否则将任务发到主线程执行。
 */
public final class MainThreadRunner {

    private final Handler mainHandler;

    // 使用单例类。
    private static MainThreadRunner instance;

    public static MainThreadRunner getInstance() {
        if (instance == null) {
            instance = new MainThreadRunner();
        }
        return instance;
    }

    private MainThreadRunner() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 在主线程运行任务。
     *
     * @param runnable 在主线程运行任务。
     * @apiNote 如果当前已经在主线程上，则同步执行任务，没有线程切换，否则入主线程队列执行。
     */
    public final void runOnMainThread(final Runnable runnable) {
        // On the main thread the task finishes before this returns. From any other thread, post
        // returns at once and the task runs later, in queue order.
        if (isMainThread()) {
            runnable.run();
        } else {
            // 投递到主线程队列异步执行。
            mainHandler.post(runnable);
        }
    }

    /**
     * 判断当前是否已经在主线程上。
     *
     * @return 返回是否运行在主线程。
     */
    private boolean isMainThread() {
        // Compares thread identity with the thread that owns the main Looper.
        return (Thread.currentThread() == mainHandler.getLooper().getThread());
    }
}
