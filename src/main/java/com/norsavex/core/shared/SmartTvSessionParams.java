package com.norsavex.core.shared;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parameters of IClientSessionFactory.createSmartTvSession.
 */
public class SmartTvSessionParams implements Parcelable {
    public int contentWidth;
    public int contentHeight;
    public IViewBaseHostClient viewBaseHostClient;
    public IInputMethodManagerProxy inputMethodManagerProxy;
    public boolean faviconsEnabled;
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
        contentWidth = in.readInt();
        contentHeight = in.readInt();
        viewBaseHostClient = IViewBaseHostClient.Stub.asInterface(in.readStrongBinder());
        inputMethodManagerProxy = IInputMethodManagerProxy.Stub.asInterface(in.readStrongBinder());
        faviconsEnabled = in.readBoolean();
        smartTvViewHostClient = ISmartTvViewHostClient.Stub.asInterface(in.readStrongBinder());
        tunerDelegateClient = ITunerDelegate.Stub.asInterface(in.readStrongBinder());
        windowName = in.readString();
        platformProfiles = in.createIntArray();
        userAgentSuffix = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(contentWidth);
        dest.writeInt(contentHeight);
        dest.writeStrongInterface(viewBaseHostClient);
        dest.writeStrongInterface(inputMethodManagerProxy);
        dest.writeBoolean(faviconsEnabled);
        dest.writeStrongInterface(smartTvViewHostClient);
        dest.writeStrongInterface(tunerDelegateClient);
        dest.writeString(windowName);
        dest.writeIntArray(platformProfiles);
        dest.writeString(userAgentSuffix);
    }
}
