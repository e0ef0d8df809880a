/*
 * Extends the shared view-session parameters with smart-TV-specific client binders and settings.
 * Both directions handle the parent fields first through super and then this class's fields in one
 * fixed order. A field added here must go at the same position in both writeToParcel and the
 * Parcel constructor.
 */
package com.norsavex.core.shared;

import android.os.Parcel;

/**
 * Parameters of IClientSessionFactory.createSmartTvSession.
 */
public class SmartTvSessionParams extends ViewSessionParams {
    public ISmartTvViewHostClient smartTvViewHostClient;
    public ITunerDelegate tunerDelegateClient;
    public String windowName;
    public int[] platformProfiles;
    public String userAgentSuffix;

    public static final Creator<SmartTvSessionParams> CREATOR = new Creator<SmartTvSessionParams>() {
        @Override
        public SmartTvSessionParams createFromParcel(Parcel in) {
            return new SmartTvSessionParams(in);
        }

        @Override
        public SmartTvSessionParams[] newArray(int size) {
            return new SmartTvSessionParams[size];
        }
    };

    public SmartTvSessionParams() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected SmartTvSessionParams(Parcel in) {
        super(in);
        // asInterface turns the received binder into a proxy, or returns null when a null binder
        // was written.
        smartTvViewHostClient = ISmartTvViewHostClient.Stub.asInterface(in.readStrongBinder());
        tunerDelegateClient = ITunerDelegate.Stub.asInterface(in.readStrongBinder());
        windowName = in.readString();
        // createIntArray gives back null when null was written.
        platformProfiles = in.createIntArray();
        userAgentSuffix = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStrongInterface(smartTvViewHostClient);
        dest.writeStrongInterface(tunerDelegateClient);
        dest.writeString(windowName);
        dest.writeIntArray(platformProfiles);
        dest.writeString(userAgentSuffix);
    }
}
