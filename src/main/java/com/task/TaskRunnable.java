package com.task;

import java.util.concurrent.Callable;

/**
 * A Runnable that runs a task and reports its status to a dispatcher
 */
final class TaskRunnable implements Runnable {
    private Runnable runnable;
    private String tag;
    private CallbackDispatcher dispatcher;
    private Callable callable;

    TaskRunnable(TaskConfig conf) {
        this.tag = conf.name;
        this.dispatcher = new CallbackDispatcher(conf.listener, conf.executor, conf.callback);
    }

    TaskRunnable setRunnable(Runnable runnable) {
        this.runnable = runnable;
        return this;
    }

    TaskRunnable setCallable(Callable callable) {
        this.callable = callable;
        return this;
    }

    @Override public void run() {
        Object object;

        // Names the current thread after the task and sends its uncaught exceptions to the
        // dispatcher's onError.
        ThreadUtils.prepareThread(Thread.currentThread(), tag, dispatcher);

        dispatcher.onStart(tag);

        // A set runnable takes precedence over the callable. Its exceptions are not caught here,
        // so onCompleted is skipped when it throws.
        if (runnable != null) {
            runnable.run();
        } else if (callable != null) {
            try {
                object = callable.call();

                dispatcher.onSuccess(object);
            } catch (Exception e) {
                dispatcher.onError(tag, e);
            }
        }

        // Reached after success or after a caught Exception from the callable.
        dispatcher.onCompleted(tag);
    }
}
