/*
 * Base Parcelable for session parameters, holding the content size, two client binders and a
 * favicon flag; subclasses add their own fields after these.
 */
package com.norsavex.core.shared;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The fields that the parameters of every view session (web, HbbTV, smart TV, TV store, browser
 * UI) share. A subclass reads them with super(in) and writes them with super.writeToParcel,
 * before its own fields.
 */
public abstract class ViewSessionParams implements Parcelable {
    public int contentWidth;
    public int contentHeight;
    public IViewBaseHostClient viewBaseHostClient;
    public IInputMethodManagerProxy inputMethodManagerProxy;
    public boolean faviconsEnabled;

    protected ViewSessionParams() {
    }

    /**
     * Reads the common fields in the order writeToParcel writes them.
     */
    protected ViewSessionParams(Parcel in) {
        // Width is read before height, matching the write order, and both values are kept as
        // written with no range check.
        contentWidth = in.readInt();
        contentHeight = in.readInt();
        viewBaseHostClient = IViewBaseHostClient.Stub.asInterface(in.readStrongBinder());
        inputMethodManagerProxy = IInputMethodManagerProxy.Stub.asInterface(in.readStrongBinder());
        // readBoolean and writeBoolean exist on Parcel only from API level 29 on.
        faviconsEnabled = in.readBoolean();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(contentWidth);
        dest.writeInt(contentHeight);
        // Each client is written as its binder, so the receiving process gets a proxy back to this
        // one.
        dest.writeStrongInterface(viewBaseHostClient);
        dest.writeStrongInterface(inputMethodManagerProxy);
        dest.writeBoolean(faviconsEnabled);
    }
}
