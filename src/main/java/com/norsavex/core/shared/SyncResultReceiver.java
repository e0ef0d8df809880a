package com.norsavex.core.shared;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.ResultReceiver;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A ResultReceiver whose result can be waited for and read back. SDK callers override
 * onReceiveResult to handle the result themselves; the browser side answers with send().
 * Unparcelled in another process it is a sender only: send() goes back to the original.
 */
public class SyncResultReceiver extends ResultReceiver {
    private final CountDownLatch received = new CountDownLatch(1);
    private final ResultReceiver remote;
    private volatile int resultCode;
    private volatile Bundle resultData;

    public static final Creator<SyncResultReceiver> CREATOR = new Creator<SyncResultReceiver>() {
        @Override
        public SyncResultReceiver createFromParcel(Parcel in) {
            return new SyncResultReceiver(ResultReceiver.CREATOR.createFromParcel(in));
        }

        @Override
        public SyncResultReceiver[] newArray(int size) {
            return new SyncResultReceiver[size];
        }
    };

    /**
     * @param handler where onReceiveResult runs; null runs it on the sending thread.
     */
    public SyncResultReceiver(Handler handler) {
        super(handler);
        remote = null;
    }

    private SyncResultReceiver(ResultReceiver remote) {
        super(null);
        this.remote = remote;
    }

    @Override
    public void send(int resultCode, Bundle resultData) {
        if (remote != null) {
            remote.send(resultCode, resultData);
        } else {
            super.send(resultCode, resultData);
        }
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        this.resultCode = resultCode;
        this.resultData = resultData;
        received.countDown();
    }

    /**
     * Waits until onReceiveResult has run. Returns false on timeout. Must not be called on the
     * thread of the receiver's Handler, which would then never run it.
     */
    public boolean awaitResult(long timeoutMillis) throws InterruptedException {
        return received.await(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    public int getResultCode() {
        return resultCode;
    }

    public Bundle getResultData() {
        return resultData;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        if (remote != null) {
            remote.writeToParcel(out, flags);
        } else {
            super.writeToParcel(out, flags);
        }
    }
}
