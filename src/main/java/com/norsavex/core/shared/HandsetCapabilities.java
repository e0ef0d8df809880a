/*
 * A Parcelable with no fields: writeToParcel writes nothing and the creator returns a new instance
 * without reading the Parcel.
 */
package com.norsavex.core.shared;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Capabilities of a handset, passed to IHbbTvViewHost.startHandset. No capability is defined
 * yet, so nothing is written.
 */
public class HandsetCapabilities implements Parcelable {
    public static final Creator<HandsetCapabilities> CREATOR = new Creator<HandsetCapabilities>() {
        @Override
        public HandsetCapabilities createFromParcel(Parcel in) {
            // Reads nothing; a new field has to be written in writeToParcel and read here in the
            // same order.
            return new HandsetCapabilities();
        }

        @Override
        public HandsetCapabilities[] newArray(int size) {
            return new HandsetCapabilities[size];
        }
    };

    public HandsetCapabilities() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
