package com.task;

/**
 * A listener interface to receive task status and errors
 */
public interface StatusListener {
    /**
     * Called when the task fails or throws an uncaught exception
     */
    public void onError(String name, Throwable throwable);

    /**
     * Called before the task runs
     */
    public void onStart(String name);

    /**
     * Called after the task has run
     */
    public void onCompleted(String name);
}
