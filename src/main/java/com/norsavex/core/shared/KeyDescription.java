/*
 * Parcelable pair of a key code and its description text, rebuilt on the receiving side by
 * CREATOR.
 */
package com.norsavex.core.shared;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Human readable description of one key code, handed to the HbbTV session
 * (HbbTvView.setKeyDescriptions).
 */
public class KeyDescription implements Parcelable {
    private final int keyCode;
    /**
     * May be null, since writeString and readString carry a null across.
     */
    private final String description;

    public static final Creator<KeyDescription> CREATOR = new Creator<KeyDescription>() {
        @Override
        public KeyDescription createFromParcel(Parcel in) {
            // Reads the int and then the string, the order writeToParcel writes them; swapping
            // either side would misread the parcel.
            return new KeyDescription(in.readInt(), in.readString());
        }

        @Override
        public KeyDescription[] newArray(int size) {
            return new KeyDescription[size];
        }
    };

    public KeyDescription(int keyCode, String description) {
        this.keyCode = keyCode;
        this.description = description;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(keyCode);
        dest.writeString(description);
    }
}
