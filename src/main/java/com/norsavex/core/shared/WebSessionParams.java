/*
 * Extends the shared view-session parameters with web-specific flags, a host client binder and an
 * optional WebContext. The parent fields go first in both directions, then these in one fixed
 * order that the Parcel constructor mirrors.
 */
package com.norsavex.core.shared;

import android.os.Parcel;

/**
 * Parameters of IClientSessionFactory.createWebSession. The client binders travel as strong
 * binders, so the host gets proxies that call back into the client process.
 */
public class WebSessionParams extends ViewSessionParams {
    public boolean privateBrowsing;
    /**
     * May be null; writeString and readString keep a null as null.
     */
    public String browserContext;
    public IWebViewHostClient webViewHostClient;
    public boolean addDeviceModelSuffixToUaString;
    public WebContext webContext;

    public static final Creator<WebSessionParams> CREATOR = new Creator<WebSessionParams>() {
        @Override
        public WebSessionParams createFromParcel(Parcel in) {
            return new WebSessionParams(in);
        }

        @Override
        public WebSessionParams[] newArray(int size) {
            return new WebSessionParams[size];
        }
    };

    public WebSessionParams() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected WebSessionParams(Parcel in) {
        super(in);
        privateBrowsing = in.readBoolean();
        browserContext = in.readString();
        // A null client binder becomes a null proxy after asInterface.
        webViewHostClient = IWebViewHostClient.Stub.asInterface(in.readStrongBinder());
        addDeviceModelSuffixToUaString = in.readBoolean();
        // The context is null unless the view was created for a window the page opened.
        webContext = in.readTypedObject(WebContext.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeBoolean(privateBrowsing);
        dest.writeString(browserContext);
        dest.writeStrongInterface(webViewHostClient);
        dest.writeBoolean(addDeviceModelSuffixToUaString);
        // writeTypedObject writes a presence marker before the object, so readTypedObject reads a
        // null webContext back as null.
        dest.writeTypedObject(webContext, flags);
    }
}
