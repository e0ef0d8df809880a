/*
 * Empty Parcelable: writeToParcel writes nothing and CREATOR reads nothing, so each side just
 * builds a fresh instance.
 */
package com.norsavex.core.shared;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parameters of IClientSessionFactory.createTunerSession. No client sets any yet, so nothing is
 * written.
 */
public class TunerSessionParams implements Parcelable {
    public static final Creator<TunerSessionParams> CREATOR = new Creator<TunerSessionParams>() {
        @Override
        public TunerSessionParams createFromParcel(Parcel in) {
            // Reads nothing from in; any fields added later must be read here in the order
            // writeToParcel writes them.
            return new TunerSessionParams();
        }

        @Override
        public TunerSessionParams[] newArray(int size) {
            return new TunerSessionParams[size];
        }
    };

    public TunerSessionParams() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
