/*
 * A ResultReceiver that can be sent across processes and still deliver into the original. In the
 * creating process remote is null and the base class dispatches to onReceiveResult. An unparcelled
 * copy wraps the plain ResultReceiver read from the parcel and forwards both send and
 * writeToParcel to it.
 */
package com.norsavex.core.shared;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.ResultReceiver;

/**
 * A ResultReceiver whose result SDK callers handle by overriding onReceiveResult; the browser
 * side answers with send().
 * Unparcelled in another process it is a sender only: send() goes back to the original.
 */
public class SyncResultReceiver extends ResultReceiver {
    private final ResultReceiver remote;

    public static final Creator<SyncResultReceiver> CREATOR = new Creator<SyncResultReceiver>() {
        @Override
        public SyncResultReceiver createFromParcel(Parcel in) {
            // The parcel holds a standard ResultReceiver, so the base CREATOR reads it and the
            // result becomes the forwarding target.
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
    public void writeToParcel(Parcel out, int flags) {
        if (remote != null) {
            // Writes the wrapped receiver rather than this copy, so a receiver that is passed on
            // again still points back to the original process.
            remote.writeToParcel(out, flags);
        } else {
            super.writeToParcel(out, flags);
        }
    }
}
