/*
 * Thread helpers: detect Android by probing for the android.os.Build class, name a thread and
 * route its uncaught throwables to a listener, and test for empty text.
 */
package com.task;

/**
 * Basic Thread utils
 */
final class ThreadUtils {
    static boolean isAndroid;

    static {
        try {
            Class.forName("android.os.Build");
            isAndroid = true;
        } catch (Exception e) {
            isAndroid = false;
        }
    }

    static void prepareThread(Thread thread, final String name, final StatusListener listener) {
        // Replaces any existing uncaught-exception handler; with a null listener the handler does
        // nothing.
        thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override public void uncaughtException(Thread t, Throwable e) {
                if (listener != null) listener.onError(name, e);
            }
        });
        thread.setName(name);
    }

    static boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0) return true;
        else return false;
    }
}
