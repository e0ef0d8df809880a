/*
 * Gathers the settings of a new HbbTV session as public fields and sends them in one Parcel, the
 * ViewSessionParams fields first and this class's fields after. The two binder fields travel as
 * strong binders and come back through Stub.asInterface, so the receiving side gets interfaces it
 * can call back through.
 */
package com.norsavex.core.shared;

import android.os.Parcel;

/**
 * Parameters of IClientSessionFactory.createHbbTvSession, a snapshot of the HbbTvView settings
 * made before initialization.
 */
public class HbbTvSessionParams extends ViewSessionParams {
    /**
     * A null value is carried through: writeStrongInterface writes a null binder and asInterface
     * turns it back into null.
     */
    public ITunerDelegate tunerDelegateClient;
    public IHbbTvViewHostClient hbbTvViewHostClient;
    public int[] platformProfiles;
    public int supportedKeyset;
    public KeyDescription[] keyDescriptions;
    public String userAgentSuffix;
    public boolean aitBound;
    public boolean isHbbtvOnlyReceiver;
    public boolean isInternalBroadcastAutoselectorEnabled;

    public static final Creator<HbbTvSessionParams> CREATOR = new Creator<HbbTvSessionParams>() {
        @Override
        public HbbTvSessionParams createFromParcel(Parcel in) {
            return new HbbTvSessionParams(in);
        }

        @Override
        public HbbTvSessionParams[] newArray(int size) {
            return new HbbTvSessionParams[size];
        }
    };

    public HbbTvSessionParams() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them. Null arrays stay null.
     */
    protected HbbTvSessionParams(Parcel in) {
        // Must come first because writeToParcel writes the parent's fields first.
        super(in);
        tunerDelegateClient = ITunerDelegate.Stub.asInterface(in.readStrongBinder());
        hbbTvViewHostClient = IHbbTvViewHostClient.Stub.asInterface(in.readStrongBinder());
        // createIntArray gives null where writeIntArray was given null.
        platformProfiles = in.createIntArray();
        supportedKeyset = in.readInt();
        // Pairs with writeTypedArray; each element is read through KeyDescription's own Parcel
        // layout.
        keyDescriptions = in.createTypedArray(KeyDescription.CREATOR);
        userAgentSuffix = in.readString();
        aitBound = in.readBoolean();
        isHbbtvOnlyReceiver = in.readBoolean();
        isInternalBroadcastAutoselectorEnabled = in.readBoolean();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Order must match the constructor field by field; the three trailing booleans make a swap
        // hard to notice.
        dest.writeStrongInterface(tunerDelegateClient);
        dest.writeStrongInterface(hbbTvViewHostClient);
        dest.writeIntArray(platformProfiles);
        dest.writeInt(supportedKeyset);
        dest.writeTypedArray(keyDescriptions, flags);
        dest.writeString(userAgentSuffix);
        dest.writeBoolean(aitBound);
        dest.writeBoolean(isHbbtvOnlyReceiver);
        dest.writeBoolean(isInternalBroadcastAutoselectorEnabled);
    }
}
