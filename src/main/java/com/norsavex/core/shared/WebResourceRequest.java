/*
 * An immutable Parcelable record of a web request: method, URL, headers, and gesture and
 * main-frame flags. The constructor builds the header map from two parallel arrays. writeToParcel
 * and the Parcel constructor must handle the fields in the same order: method, url, header count,
 * each key then its value, then the gesture byte and the main-frame byte. A change to one side
 * needs the same change to the other.
 */
package com.norsavex.core.shared;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class WebResourceRequest implements Parcelable {
    private final String method;
    private final String url;
    private final Map<String, String> requestHeaders;
    private final boolean gesture;
    private final boolean mainFrame;

    public WebResourceRequest(@Nullable final String method, @NonNull final String url,
                              final boolean gesture, final boolean forMainFrame,
                              @NonNull final String names[], @NonNull final String values[]) {
        super();
        this.method = method;
        this.url = url;
        this.gesture = gesture;
        this.mainFrame = forMainFrame;
        // names and values are parallel arrays. values must be at least as long as names, or the
        // loop throws ArrayIndexOutOfBoundsException. A repeated name keeps its last value, and
        // the HashMap does not keep the input order.
        this.requestHeaders = new HashMap<>(names.length);
        for (int i = 0; i < names.length; ++i) {
            requestHeaders.put(names[i], values[i]);
        }
    }

    @Nullable
    public String getMethod() {
        return method;
    }

    @NonNull
    public Map<String, String> getRequestHeaders() {
        // This returns the stored map itself, so changes a caller makes show up in this request
        // and in later parcels.
        return requestHeaders;
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    public boolean hasGesture() {
        return gesture;
    }

    public boolean isForMainFrame() {
        return mainFrame;
    }

    @SuppressLint("DefaultLocale")
    public String toString() {
        return String.format("{method: %s, url: %s, hasGesture: %b, isForMainFrame: %b, headers: %s}", method, url, gesture, mainFrame, requestHeaders.toString());
    }

    protected WebResourceRequest(Parcel p) {
        method = p.readString();
        url = p.readString();

        // The count read here was written just before the pairs, so it tells how many key/value
        // reads follow.
        int size = p.readInt();
        requestHeaders = new HashMap<String, String>(size);
        for (int i = 0; i < size; ++i) {
            String key = p.readString();
            String value = p.readString();
            requestHeaders.put(key, value);
        }

        // Any non-zero byte reads as true; writeToParcel writes 1 or 0.
        gesture = p.readByte() != 0;
        mainFrame = p.readByte() != 0;
    }

    public static final Creator<WebResourceRequest> CREATOR = new Creator<WebResourceRequest>() {
        @Override
        public WebResourceRequest createFromParcel(Parcel p) {
            return new WebResourceRequest(p);
        }

        @Override
        public WebResourceRequest[] newArray(int size) {
            return new WebResourceRequest[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel p, int flags) {
        p.writeString(method);
        p.writeString(url);

        p.writeInt(requestHeaders.size());
        for(Map.Entry<String,String> e : requestHeaders.entrySet()) {
            p.writeString(e.getKey());
            p.writeString(e.getValue());
        }

        p.writeByte((byte) (gesture ? 1 : 0));
        p.writeByte((byte) (mainFrame ? 1 : 0));
    }
}
