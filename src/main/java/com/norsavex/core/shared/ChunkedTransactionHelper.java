/*
 * Splits a marshalled Bundle into slices of at most CHUNK_SIZE bytes tagged with one transfer id,
 * and rebuilds it by appending the slices per id until the slice marked last arrives. sendBundle
 * is static and needs no helper instance, whereas receive works on the per-instance pending map.
 * All slices of one transfer must therefore reach the same helper, in the order they were sent.
 */
package com.norsavex.core.shared;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Moves a Bundle that may be larger than one binder transaction allows. The sender marshals the
 * Bundle and hands it out in ChunkedTransactionData pieces (sendBundle); the receiving side keeps
 * one helper and feeds it every piece it gets (receive), which gives back the Bundle once the last
 * piece of it has arrived. The Bundle must not hold binders or file descriptors, which a Parcel
 * cannot marshal.
 */
public class ChunkedTransactionHelper {
    /** Well below the 1 MB binder buffer that all transactions of a process share. */
    static final int CHUNK_SIZE = 64 * 1024;

    /**
     * Shared by every sendBundle call in the process; getAndIncrement gives each call its own id
     * even when several threads send at once.
     */
    private static final AtomicInteger nextTransferId = new AtomicInteger(1);

    /** Pieces received so far, by transfer id. */
    private final HashMap<Integer, ByteArrayOutputStream> pending = new HashMap<>();

    public interface Sender {
        void send(ChunkedTransactionData data) throws RemoteException;
    }

    public ChunkedTransactionHelper() {
    }

    /**
     * Sends the Bundle as one piece or more, in order, on the calling thread. A RemoteException
     * from the sender stops the transfer and is passed on.
     */
    public static void sendBundle(Bundle bundle, Sender sender) throws RemoteException {
        final byte[] bytes;
        // marshall copies the Parcel's bytes into a new array, so the Parcel can be recycled in
        // finally right afterwards.
        final Parcel parcel = Parcel.obtain();
        try {
            parcel.writeBundle(bundle);
            bytes = parcel.marshall();
        } finally {
            parcel.recycle();
        }
        final int transferId = nextTransferId.getAndIncrement();
        int offset = 0;
        // A do-while sends at least one slice even for an empty array. Example: 150000 bytes give
        // slices 0–65536, 65536–131072 and 131072–150000, and only the third has last set.
        do {
            // Caps the final slice at the array end; end equal to the length is what marks a slice
            // as last.
            final int end = Math.min(offset + CHUNK_SIZE, bytes.length);
            sender.send(new ChunkedTransactionData(transferId, end == bytes.length,
                    Arrays.copyOfRange(bytes, offset, end)));
            offset = end;
        } while (offset < bytes.length);
    }

    /**
     * Takes one received piece. Returns the whole Bundle when this was the last piece of its
     * transfer, otherwise null. Pieces of different transfers may interleave.
     */
    public Bundle receive(ChunkedTransactionData data) {
        final ByteArrayOutputStream buffer;
        synchronized (pending) {
            // The first slice of a transfer creates its buffer; later slices are appended in
            // arrival order, so the sender's order has to be kept.
            ByteArrayOutputStream existing = pending.get(data.transferId);
            if (existing == null) {
                existing = new ByteArrayOutputStream();
                pending.put(data.transferId, existing);
            }
            existing.write(data.bytes, 0, data.bytes.length);
            if (!data.last) {
                return null;
            }
            // Removed under the lock so a finished transfer leaves no entry; unmarshalling then
            // runs outside the lock.
            buffer = pending.remove(data.transferId);
        }
        final byte[] bytes = buffer.toByteArray();
        final Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the position at the end of the data, so it is reset before
            // reading.
            parcel.setDataPosition(0);
            // This class's loader resolves any Parcelable classes stored in the Bundle.
            return parcel.readBundle(ChunkedTransactionHelper.class.getClassLoader());
        } finally {
            parcel.recycle();
        }
    }
}
