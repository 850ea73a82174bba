package com.task;

/**
 * Receives the outcome of a task
 */
public interface ResultCallback {
    /**
     * Called with the value the task's callable returned
     */
    public void onSuccess(Object result);

    /**
     * Called when the task's callable throws, or when onSuccess itself throws
     */
    public void onFailure(Throwable throwable);
}
