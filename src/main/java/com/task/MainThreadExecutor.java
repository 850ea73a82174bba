package com.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Posts on the main thread
 */
final class MainThreadExecutor implements Executor {

    /**
     * Created eagerly when the class loads, so every caller shares one Handler.
     */
    private static MainThreadExecutor instance = new MainThreadExecutor();

    private Handler handler = new Handler(Looper.getMainLooper());

    static MainThreadExecutor getInstance() {
        return instance;
    }

    /**
     * If Looper.myLooper is the main looper, the runnable is executed immediately. Otherwise, it is
     * posted to the main looper message queue.
     *
     * @param runnable the {@link Runnable} to run.
     */
    @Override public void execute(final Runnable runnable) {
        // On the main thread the runnable runs at once, inside this call. From any other thread it
        // is queued and runs later, so the caller never blocks.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(new Runnable() {
                @Override public void run() {
                    runnable.run();
                }
            });
        }
    }
}
