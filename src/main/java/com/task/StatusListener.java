package com.task;

/**
 * A listener interface to receive task status and errors
 */
public interface StatusListener {
    /**
     * Called when the task fails or throws an uncaught exception
     */
    public void onError(String who, Throwable throwable);

    /**
     * Called before the task runs
     */
    public void onWarning(String who);

    /**
     * Called after the task has run
     */
    public void onMessage(String who);
}
