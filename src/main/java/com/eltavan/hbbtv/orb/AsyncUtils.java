/*
 * Runs one background computation on its own thread and delivers the result to the main thread.
 * execute stores the arguments in the worker and hands the FutureTask to a fresh single-thread
 * executor. The task's done hook then posts the outcome through a main-looper Handler. There the
 * outcome goes to onPostExecute, or to onCancelled if the cancelled flag is set by then. A
 * subclass supplies doInBackground and may override the main-thread hooks.
 */
package com.eltavan.hbbtv.orb;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.WorkerThread;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AsyncUtils<Result, Params> {
    private static final String TAG = "AsyncUtils";

    public AsyncUtils() {
        // Bound to the main looper, so the callbacks run on the main thread whichever thread
        // builds the object.
        mHandler = new Handler(Looper.getMainLooper());
        mWorker = new AsyncWorker<Result, Params>() {
            @Override
            public Result call() throws Exception {
                Log.i(TAG, "starting");
                return doInBackground(mParams);
            }
        };
        // done runs once the task completes, fails or is cancelled. A throw inside doInBackground
        // arrives as ExecutionException and is rethrown unchecked with its cause.
        mFuture = new FutureTask<Result>(mWorker) {
            @Override
            protected void done() {
                Log.i(TAG, "finishing");
                try {
                    postResult(get());
                } catch (InterruptedException e) {
                    Log.w(TAG, e);
                } catch (ExecutionException e) {
                    throw new RuntimeException(
                            "Error: while executing doInBackground() ", e.getCause());
                } catch (CancellationException e) {
                    // Cancellation reaches the callbacks as a null result routed to onCancelled.
                    mCancelled.set(true);
                    postResult(null);
                }
            }
        };
    }

    @WorkerThread
    protected abstract Result doInBackground(Params... params);

    @MainThread
    protected void onPostExecute(Result result) {
    }

    @MainThread
    protected void onCancelled(Result result) {
        onCancelled();
    }

    @MainThread
    protected void onCancelled() {
    }

    public final boolean isCancelled() {
        return mCancelled.get();
    }

    /**
     * The flag is set before the future is cancelled. A result already posted but not yet
     * delivered therefore also goes to onCancelled. The flag stays set even when the task had
     * finished and cancel returns false.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        Log.i(TAG, "cancelling");
        mCancelled.set(true);
        return mFuture.cancel(mayInterruptIfRunning);
    }

    /**
     * A FutureTask runs at most once, so calling execute again on the same instance does not run
     * doInBackground again.
     */
    @SafeVarargs
    @MainThread
    public final AsyncUtils<Result, Params> execute(Params... params) {
        ExecutorService service = Executors.newSingleThreadExecutor();
        // Arguments must be stored before submission, since the worker reads them on the executor
        // thread.
        mWorker.mParams = params;
        service.execute(mFuture);
        // The thread ends once the task has run.
        service.shutdown();
        return this;
    }

    private void postResult(final Result result) {
        mHandler.post(() -> {
            // The flag is read when the main thread runs this, not when the result was posted.
            if (isCancelled()) {
                onCancelled(result);
                Log.i(TAG, "cancelled");
            } else {
                onPostExecute(result);
                Log.i(TAG, "finished");
            }
        });
    }

    private final AsyncWorker<Result, Params> mWorker;
    private final FutureTask<Result> mFuture;
    private final AtomicBoolean mCancelled = new AtomicBoolean();
    private Handler mHandler;

    private static abstract class AsyncWorker<Result, Params> implements Callable<Result> {
        Params[] mParams;
    }
}
