/*
 * Executor that runs each runnable synchronously on the calling thread before execute returns; one
 * shared instance is created when the class loads.
 */
package com.task;

import java.util.concurrent.Executor;

/**
 * Runs on the calling thread
 */
final class DirectExecutor implements Executor {

    private static DirectExecutor instance = new DirectExecutor();

    static DirectExecutor getInstance() {
        return instance;
    }

    @Override
    public void execute(Runnable runnable) {
        runnable.run();
    }
}
