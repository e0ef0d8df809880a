/*
 * Parcelable parameters for opening a browser UI session: the base ViewSessionParams fields, then
 * a binder for the UI view's host client, then the start URL.
 */
package com.norsavex.core.shared;

import android.os.Parcel;

/**
 * Parameters of IClientSessionFactory.createBrowserUiSession.
 */
public class BrowserUiSessionParams extends ViewSessionParams {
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
        super(in);
        // The binder is turned back into an IBrowserUiViewHostClient proxy, and a null binder,
        // written for a null client, reads back as null.
        browserUiViewHostClient = IBrowserUiViewHostClient.Stub.asInterface(in.readStrongBinder());
        startUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields are written first, to match the super(in) call in the constructor, since a
        // parcel is read in the order it was written.
        super.writeToParcel(dest, flags);
        dest.writeStrongInterface(browserUiViewHostClient);
        dest.writeString(startUrl);
    }
}
