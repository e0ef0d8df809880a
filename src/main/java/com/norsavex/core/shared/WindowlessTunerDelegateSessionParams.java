/*
 * Carries a single tuner delegate binder between processes; the parcel holds only that binder.
 */
package com.norsavex.core.shared;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parameters of IClientSessionFactory.createWindowlessTunerDelegateSession: a tuner delegate
 * with no view attached.
 */
public class WindowlessTunerDelegateSessionParams implements Parcelable {
    public ITunerDelegate tunerDelegateClient;

    public static final Creator<WindowlessTunerDelegateSessionParams> CREATOR =
            new Creator<WindowlessTunerDelegateSessionParams>() {
        @Override
        public WindowlessTunerDelegateSessionParams createFromParcel(Parcel in) {
            return new WindowlessTunerDelegateSessionParams(in);
        }

        @Override
        public WindowlessTunerDelegateSessionParams[] newArray(int size) {
            return new WindowlessTunerDelegateSessionParams[size];
        }
    };

    public WindowlessTunerDelegateSessionParams() {
    }

    protected WindowlessTunerDelegateSessionParams(Parcel in) {
        // The received binder becomes an ITunerDelegate proxy, or null when null was written, so a
        // caller must be ready for a null delegate.
        tunerDelegateClient = ITunerDelegate.Stub.asInterface(in.readStrongBinder());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the delegate's binder, so the other process calls back into the object that was
        // set as tunerDelegateClient.
        dest.writeStrongInterface(tunerDelegateClient);
    }
}
