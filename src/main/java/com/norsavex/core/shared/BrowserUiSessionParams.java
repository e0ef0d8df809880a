package com.norsavex.core.shared;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parameters of IClientSessionFactory.createBrowserUiSession.
 */
public class BrowserUiSessionParams implements Parcelable {
    public int contentWidth;
    public int contentHeight;
    public IViewBaseHostClient viewBaseHostClient;
    public IInputMethodManagerProxy inputMethodManagerProxy;
    public boolean faviconsEnabled;
    public IBrowserUiViewHostClient browserUiViewHostClient;
    public String startUrl;

    public static final Creator<BrowserUiSessionParams> CREATOR = new Creator<BrowserUiSessionParams>() {
        @Override
        public BrowserUiSessionParams createFromParcel(Parcel in) {
            return new BrowserUiSessionParams(in);
        }

        @Override
        public BrowserUiSessionParams[] newArray(int size) {
            return new BrowserUiSessionParams[size];
        }
    };

    public BrowserUiSessionParams() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected BrowserUiSessionParams(Parcel in) {
        contentWidth = in.readInt();
        contentHeight = in.readInt();
        viewBaseHostClient = IViewBaseHostClient.Stub.asInterface(in.readStrongBinder());
        inputMethodManagerProxy = IInputMethodManagerProxy.Stub.asInterface(in.readStrongBinder());
        faviconsEnabled = in.readBoolean();
        browserUiViewHostClient = IBrowserUiViewHostClient.Stub.asInterface(in.readStrongBinder());
        startUrl = in.readString();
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
        dest.writeStrongInterface(browserUiViewHostClient);
        dest.writeString(startUrl);
    }
}
