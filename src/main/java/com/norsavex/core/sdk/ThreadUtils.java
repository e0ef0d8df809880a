/*
 * Helpers that keep SDK work on the main looper: a check that throws when called off it, runners
 * that either run at once or post, and a blocking call that waits for a result computed there.
 */
package com.norsavex.core.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * The SDK's threading rules: its objects live on the UI thread (the main looper), and binder
 * callbacks are re-posted there.
 */
public class ThreadUtils {

    private ThreadUtils() {
    }

    public static boolean runningOnUiThread() {
        // The UI thread is whichever thread runs the main looper. A thread without a looper gets
        // null, so it counts as off the UI thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Throws IllegalStateException unless called on the UI thread.
     */
    public static void checkUiThread() {
        if (!runningOnUiThread()) {
            throw new IllegalStateException("Must be called on the UI thread, called on "
                    + Thread.currentThread().getName());
        }
    }

    /**
     * Runs the task at once when called on the UI thread, otherwise posts it there.
     */
    public static void runOnUiThread(Runnable task) {
        if (runningOnUiThread()) {
            task.run();
        } else {
            postOnUiThread(task);
        }
    }

    /**
     * Always posts, even from the UI thread, so the task runs after the current one.
     */
    public static void postOnUiThread(Runnable task) {
        // A new Handler is made for each call, but all of them post to the same main queue, so
        // tasks posted from one thread run in the order they were posted.
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * Calls the task on the UI thread and returns its result, waiting for it when called from
     * another thread. An exception thrown by the task is rethrown as a RuntimeException.
     */
    public static <T> T runOnUiThreadBlockingNoException(Callable<T> task) {
        // On the UI thread the task runs directly, since posting it and then waiting would block
        // the very thread that has to run it.
        if (runningOnUiThread()) {
            try {
                return task.call();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        FutureTask<T> future = new FutureTask<>(task);
        postOnUiThread(future);
        try {
            return future.get();
        } catch (InterruptedException e) {
            // Restores the interrupt flag that future.get cleared, so callers can still see it.
            Thread.currentThread().interrupt();
            throw new RuntimeException("Interrupted while waiting for the UI thread", e);
        } catch (ExecutionException e) {
            // Unwraps the task's own exception, so callers see the same RuntimeException on both
            // paths.
            if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
            throw new RuntimeException(e.getCause());
        }
    }
}
