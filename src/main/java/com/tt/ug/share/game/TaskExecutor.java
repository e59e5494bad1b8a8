package com.tt.ug.share.game;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread, on a shared pool: a Runnable through execute(Runnable), or a
 * subclass through execute().
 */
public abstract class TaskExecutor implements Runnable {
    private static final ExecutorService pool = Executors.newCachedThreadPool();

    protected TaskExecutor() {
    }

    public static void execute(Runnable runnable) {
        pool.execute(runnable);
    }

    public final void execute() {
        pool.execute(this);
    }
}
