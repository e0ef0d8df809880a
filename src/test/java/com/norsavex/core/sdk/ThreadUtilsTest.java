/*
 * Checks ThreadUtils' thread rules against Robolectric's main looper, which is the test thread
 * itself. checkUiThread must throw only on other threads, runOnUiThread runs inline on the UI
 * thread and posts otherwise, postOnUiThread always posts, and the blocking variant returns the UI
 * thread's result. Posted tasks run only when the test idles the main looper, so onOtherThread
 * keeps idling while a worker thread waits.
 */
package com.norsavex.core.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ThreadUtilsTest {

    /** Runs the task on a new thread and waits for it, keeping the main looper running meanwhile. */
    private static void onOtherThread(Runnable task) throws InterruptedException {
        // A plain join would hang for a worker that blocks on a task posted to the main looper,
        // because nothing would run that task.
        Thread thread = new Thread(task);
        thread.start();
        // Each pass idles the looper, then waits at most 10 ms, so posted work keeps running until
        // the worker ends.
        while (thread.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            thread.join(10);
        }
    }

    @Test
    public void checkUiThread_throwsOnlyOffTheMainLooper() throws Exception {
        // The test thread is the main looper's thread, so this call must not throw.
        ThreadUtils.checkUiThread();
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        onOtherThread(() -> {
            try {
                ThreadUtils.checkUiThread();
            } catch (IllegalStateException e) {
                thrown.set(e);
            }
        });
        // instanceof is false for null, so this also fails when the worker's call did not throw.
        assertTrue(thrown.get() instanceof IllegalStateException);
    }

    @Test
    public void runOnUiThread_runsNowOnTheUiThread_postOnUiThreadAlwaysPosts() {
        List<String> order = new ArrayList<>();
        ThreadUtils.postOnUiThread(() -> order.add("posted"));
        ThreadUtils.runOnUiThread(() -> order.add("run"));
        // The posted task is still queued, while runOnUiThread ran inline, so only "run" is in the
        // list.
        assertEquals(List.of("run"), order);

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("run", "posted"), order);
    }

    @Test
    public void runOnUiThread_fromAnotherThread_postsToTheUiThread() throws Exception {
        AtomicReference<Thread> ranOn = new AtomicReference<>();
        Thread thread = new Thread(() -> ThreadUtils.runOnUiThread(() -> ranOn.set(Thread.currentThread())));
        thread.start();
        thread.join();
        // After the worker has ended, the task has still not run: it was posted, not run on the
        // worker thread.
        assertEquals(null, ranOn.get());

        shadowOf(Looper.getMainLooper()).idle();
        // Idling runs the posted task on the main looper's own thread.
        assertEquals(Looper.getMainLooper().getThread(), ranOn.get());
    }

    @Test
    public void runOnUiThreadBlocking_fromAnotherThread_waitsForTheUiThreadResult() throws Exception {
        AtomicReference<Boolean> result = new AtomicReference<>();
        // The worker blocks until the main looper runs the task, so onOtherThread's idling is what
        // lets it return; true shows the task ran on the UI thread.
        onOtherThread(() -> result.set(ThreadUtils.runOnUiThreadBlockingNoException(ThreadUtils::runningOnUiThread)));
        assertTrue(result.get());

        // On the UI thread the call is direct: posting and waiting there would never return.
        assertTrue(ThreadUtils.runOnUiThreadBlockingNoException(ThreadUtils::runningOnUiThread));
    }
}
