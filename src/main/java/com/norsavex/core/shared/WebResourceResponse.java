package com.norsavex.core.shared;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * An immutable Parcelable record of a web response: MIME type, encoding, status code, reason
 * phrase, and headers built from parallel name and value arrays. The parcel layout is mimeType,
 * encoding, reasonPhrase, statusCode, header count, then each key and value. writeToParcel and the
 * Parcel constructor must keep that order in step. Note that the layout order differs from the
 * constructor's parameter order.
 */
public class WebResourceResponse implements Parcelable {
    private final String mimeType;
    private final String encoding;
    private final String reasonPhrase;
    private final int statusCode;
    private final Map<String, String> responseHeaders;

    @SuppressLint("SyntheticAccessor")
    public WebResourceResponse(@Nullable final String mimeType,
                               @NonNull final String encoding,
                               final int statusCode,
                               @NonNull final String reasonPhrase,
                               @NonNull final String names[],
                               @NonNull final String values[]) {
        super();
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
        // names and values are parallel arrays. values must be at least as long as names, or the
        // loop throws ArrayIndexOutOfBoundsException. Duplicate names keep the last value.
        this.responseHeaders = new HashMap<>(names.length);
        for (int i = 0; i < names.length; ++i) {
            responseHeaders.put(names[i], values[i]);
        }
    }

    @Nullable
    public String getEncoding() {
        return encoding;
    }

    @Nullable
    public String getMimeType() {
        return mimeType;
    }

    @NonNull
    public String getReasonPhrase() {
        return reasonPhrase;
    }

    @NonNull
    public Map<String, String> getResponseHeaders() {
        // This returns the stored map, not a copy, so changes from callers reach later parcels.
        return responseHeaders;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String toString() {
        return "{mimeType: " + mimeType + ", encoding: " + encoding + ", statusCode: " + statusCode
                + ", reasonPhrase: " + reasonPhrase + ", headers: " + responseHeaders.toString() + "}";
    }

    @SuppressLint("SyntheticAccessor")
    protected WebResourceResponse(Parcel p) {
        // Strings are read in the order writeToParcel writes them. Swapping two reads would
        // silently put one field's text in another.
        mimeType = p.readString();
        encoding = p.readString();
        reasonPhrase = p.readString();
        statusCode = p.readInt();

        // The header count precedes its pairs. For example, a count of 2 makes the loop read four
        // strings: key, value, key, value.
        int size = p.readInt();
        responseHeaders = new HashMap<String, String>(size);
        for (int i = 0; i < size; ++i) {
            String key = p.readString();
            String value = p.readString();
            responseHeaders.put(key, value);
        }
    }

    @SuppressLint("SyntheticAccessor")
    public static final Creator<WebResourceResponse> CREATOR = new Creator<WebResourceResponse>() {
        @Override
        public WebResourceResponse createFromParcel(Parcel p) {
            return new WebResourceResponse(p);
        }

        @Override
        public WebResourceResponse[] newArray(int size) {
            return new WebResourceResponse[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel p, int flags) {
        p.writeString(mimeType);
        p.writeString(encoding);
        p.writeString(reasonPhrase);
        // The status code is written after the three strings. The Parcel constructor reads it at
        // the same position, so the two must move together.
        p.writeInt(statusCode);

        p.writeInt(responseHeaders.size());
        for(Map.Entry<String,String> e : responseHeaders.entrySet()) {
            p.writeString(e.getKey());
            p.writeString(e.getValue());
        }
    }
}
