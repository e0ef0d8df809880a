/*
 * Carries one slice of a marshalled Bundle across a binder call together with its transfer id and
 * end marker, written to and read from a Parcel in the same three-field order so that
 * ChunkedTransactionHelper.receive can regroup the slices.
 */
package com.norsavex.core.shared;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One piece of a Bundle that ChunkedTransactionHelper.sendBundle split to stay below the binder
 * transaction limit. All pieces of one Bundle share a transferId; the last one has last set.
 */
public class ChunkedTransactionData implements Parcelable {
    /**
     * Taken from the process-wide counter in sendBundle; receive keys its pending buffers by it.
     */
    final int transferId;
    /**
     * Set on the final slice only; receive returns the rebuilt Bundle when it sees it.
     */
    final boolean last;
    final byte[] bytes;

    public static final Creator<ChunkedTransactionData> CREATOR = new Creator<ChunkedTransactionData>() {
        @Override
        public ChunkedTransactionData createFromParcel(Parcel in) {
            return new ChunkedTransactionData(in);
        }

        @Override
        public ChunkedTransactionData[] newArray(int size) {
            return new ChunkedTransactionData[size];
        }
    };

    ChunkedTransactionData(int transferId, boolean last, byte[] bytes) {
        this.transferId = transferId;
        this.last = last;
        this.bytes = bytes;
    }

    protected ChunkedTransactionData(Parcel in) {
        // Order must match writeToParcel: id, flag, then the byte array.
        transferId = in.readInt();
        last = in.readBoolean();
        bytes = in.createByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(transferId);
        dest.writeBoolean(last);
        dest.writeByteArray(bytes);
    }
}
