package com.norsavex.core.shared;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parameters of IClientSessionFactory.createTvStoreSession.
 */
public class TvStoreSessionParams implements Parcelable {
    public int contentWidth;
    public int contentHeight;
    public IViewBaseHostClient viewBaseHostClient;
    public IInputMethodManagerProxy inputMethodManagerProxy;
    public boolean faviconsEnabled;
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
        contentWidth = in.readInt();
        contentHeight = in.readInt();
        viewBaseHostClient = IViewBaseHostClient.Stub.asInterface(in.readStrongBinder());
        inputMethodManagerProxy = IInputMethodManagerProxy.Stub.asInterface(in.readStrongBinder());
        faviconsEnabled = in.readBoolean();
        tvStoreViewHostClient = ITvStoreViewHostClient.Stub.asInterface(in.readStrongBinder());
        portalUrl = in.readString();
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
        dest.writeStrongInterface(tvStoreViewHostClient);
        dest.writeString(portalUrl);
    }
}
