/*
 * Adds a TV store host client binder and a portal URL string to the shared view-session fields.
 * They are parcelled after the parent's fields in both directions.
 */
package com.norsavex.core.shared;

import android.os.Parcel;

/**
 * Parameters of IClientSessionFactory.createTvStoreSession.
 */
public class TvStoreSessionParams extends ViewSessionParams {
    public ITvStoreViewHostClient tvStoreViewHostClient;
    public String portalUrl;

    public static final Creator<TvStoreSessionParams> CREATOR = new Creator<TvStoreSessionParams>() {
        @Override
        public TvStoreSessionParams createFromParcel(Parcel in) {
            return new TvStoreSessionParams(in);
        }

        @Override
        public TvStoreSessionParams[] newArray(int size) {
            return new TvStoreSessionParams[size];
        }
    };

    public TvStoreSessionParams() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected TvStoreSessionParams(Parcel in) {
        super(in);
        // A null binder becomes a null client after asInterface.
        tvStoreViewHostClient = ITvStoreViewHostClient.Stub.asInterface(in.readStrongBinder());
        portalUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeStrongInterface writes the interface's binder, or null for a null client.
        dest.writeStrongInterface(tvStoreViewHostClient);
        // portalUrl may be null; writeString carries the null and readString returns it.
        dest.writeString(portalUrl);
    }
}
