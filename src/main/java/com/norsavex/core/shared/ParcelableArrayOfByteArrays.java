/*
 * Parcelable wrapper for an array of byte arrays. It is written as a count followed by each array,
 * so the reader can size its outer array before reading the elements.
 */
package com.norsavex.core.shared;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A byte[][] (for example a DER certificate chain) that can cross a binder. A null payload
 * stays null, and so does a null element.
 */
public class ParcelableArrayOfByteArrays implements Parcelable {
    private final byte[][] payload;

    public static final Creator<ParcelableArrayOfByteArrays> CREATOR =
            new Creator<ParcelableArrayOfByteArrays>() {
        @Override
        public ParcelableArrayOfByteArrays createFromParcel(Parcel in) {
            return new ParcelableArrayOfByteArrays(in);
        }

        @Override
        public ParcelableArrayOfByteArrays[] newArray(int size) {
            return new ParcelableArrayOfByteArrays[size];
        }
    };

    public ParcelableArrayOfByteArrays(byte[][] payload) {
        this.payload = payload;
    }

    /**
     * The count is written first, -1 for a null payload.
     */
    protected ParcelableArrayOfByteArrays(Parcel in) {
        final int count = in.readInt();
        // Any negative count, not only -1, is read as a null payload.
        if (count < 0) {
            payload = null;
        } else {
            // A count of zero gives an empty outer array, not null.
            payload = new byte[count][];
            for (int i = 0; i < count; i++) {
                // createByteArray returns null for an element that writeByteArray wrote as null,
                // so null entries come back in place.
                payload[i] = in.createByteArray();
            }
        }
    }

    public byte[][] getPayload() {
        return payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (payload == null) {
            // Returns without writing any elements, so the -1 is the whole encoding of a null
            // payload.
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(payload.length);
        for (byte[] bytes : payload) {
            dest.writeByteArray(bytes);
        }
    }
}
