package com.task;

import java.util.concurrent.Executor;

/**
 * What a TaskRunnable is built from: its name, the status listener, the executor callbacks run
 * on, and the result callback. The listener and the callback may be null.
 */
final class TaskConfig {
    String name;
    StatusListener listener;
    Executor executor;
    ResultCallback callback;
}
