/*
 * Parcelable holding a single long id, written and read as one long so it passes between processes
 * unchanged.
 */
package com.norsavex.core.shared;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Opaque handle to web contents that the browser created for a window a page opened
 * (IWebViewHostClient.onCreateWindow). The client passes it back unchanged in
 * WebSessionParams.webContext so the new WebView shows those contents.
 */
public class WebContext implements Parcelable {
    /**
     * Final, so the id cannot change after construction.
     */
    private final long id;

    public static final Creator<WebContext> CREATOR = new Creator<WebContext>() {
        @Override
        public WebContext createFromParcel(Parcel in) {
            // The parcel holds only the long, so reading it back and calling the public
            // constructor rebuilds a handle with the same id.
            return new WebContext(in.readLong());
        }

        @Override
        public WebContext[] newArray(int size) {
            return new WebContext[size];
        }
    };

    public WebContext(long id) {
        this.id = id;
    }

    /**
     * The browser's id of the contents; only the browser gives it a meaning.
     */
    public long getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
    }
}
