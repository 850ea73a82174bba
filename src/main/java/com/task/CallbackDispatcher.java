/*
 * Forwards task results and status events to a result callback and a status listener, and runs
 * every forward through the supplied executor. A null callback or a null logger makes the matching
 * events be dropped. onError feeds both targets: the callback gets onFailure first, then the
 * logger gets onError.
 */
package com.task;

import java.util.concurrent.Executor;

/**
 * A package visible callback dispatcher for the current executor and logger
 */
final class CallbackDispatcher implements ResultCallback, StatusListener {
    private StatusListener logger;
    private Executor executor;
    private ResultCallback callback;

    CallbackDispatcher(StatusListener logger, Executor executor, ResultCallback callback) {
        this.logger = logger;
        this.executor = executor;
        this.callback = callback;
    }

    @Override public void onSuccess(final Object result) {
        if (callback == null) return;
        // If callback.onSuccess throws, the throwable goes to onFailure, which posts a second task
        // to the same executor to deliver callback.onFailure.
        executor.execute(new Runnable() {
            @Override public void run() {
                try {
                    callback.onSuccess(result);
                } catch (Throwable throwable) {
                    onFailure(throwable);
                }
            }
        });
    }

    @Override public void onFailure(final Throwable throwable) {
        if (callback == null) return;
        executor.execute(new Runnable() {
            @Override public void run() {
                callback.onFailure(throwable);
            }
        });
    }

    @Override public void onError(final String name, final Throwable throwable) {
        // The callback is notified even when logger is null, because onFailure runs before the
        // logger check.
        onFailure(throwable);

        if (logger == null) return;

        executor.execute(new Runnable() {
            @Override public void run() {
                logger.onError(name, throwable);
            }
        });
    }

    @Override public void onCompleted(final String name) {
        if (logger == null) return;

        executor.execute(new Runnable() {
            @Override public void run() {
                logger.onCompleted(name);
            }
        });
    }

    @Override public void onStart(final String name) {
        if (logger == null) return;

        executor.execute(new Runnable() {
            @Override public void run() {
                logger.onStart(name);
            }
        });
    }
}
