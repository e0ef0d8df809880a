/*
 * Holds one TV channel's row id, type, display name and DVB triplet as an immutable value, built
 * either from the current row of a TV provider cursor or from a Parcel. fromCursor looks each
 * PROJECTION column up by name, while the Parcel constructor and writeToParcel depend on one
 * shared field order. equals and hashCode cover all six fields, so two rows with the same id but a
 * different name are not equal. getCcid is derived from the row id alone.
 */
package com.norsavex.core.shared;

import android.database.Cursor;
import android.media.tv.TvContract;
import android.os.Parcel;
import android.os.Parcelable;

import com.norsavex.core.shared.annotation.UnstableApi;

import java.util.Objects;

/**
 * A TV channel as a TvContract channel row: passed to the browser in the tuner binder calls and
 * read from the TV provider by the HbbTV module.
 */
@UnstableApi
public class Channel implements Parcelable {
    /**
     * Put in front of the row id in getCcid; the triplet plays no part, so two channels with the
     * same row id give the same ccid.
     */
    private static final String CCID_PREFIX = "ccid:";

    /**
     * The columns fromCursor reads.
     */
    public static final String[] PROJECTION = {
            TvContract.Channels._ID,
            TvContract.Channels.COLUMN_TYPE,
            TvContract.Channels.COLUMN_DISPLAY_NAME,
            TvContract.Channels.COLUMN_ORIGINAL_NETWORK_ID,
            TvContract.Channels.COLUMN_TRANSPORT_STREAM_ID,
            TvContract.Channels.COLUMN_SERVICE_ID
    };

    /**
     * Provider row id; besides identity it is the only input of getCcid.
     */
    private final long id;
    private final String type;
    private final String displayName;
    private final int originalNetworkId;
    private final int transportStreamId;
    private final int serviceId;

    /**
     * Rebuilds a Channel on the receiving side through the Parcel constructor, so that
     * constructor's read order is what a receiver sees.
     */
    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    public Channel(long id, String type, String displayName, int originalNetworkId,
                   int transportStreamId, int serviceId) {
        this.id = id;
        this.type = type;
        this.displayName = displayName;
        this.originalNetworkId = originalNetworkId;
        this.transportStreamId = transportStreamId;
        this.serviceId = serviceId;
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected Channel(Parcel in) {
        // A read out of step with writeToParcel raises no error for the three trailing ints; it
        // silently swaps triplet values.
        id = in.readLong();
        // type and displayName may be null; writeString and readString carry a null string through
        // as null.
        type = in.readString();
        displayName = in.readString();
        originalNetworkId = in.readInt();
        transportStreamId = in.readInt();
        serviceId = in.readInt();
    }

    /**
     * Reads the current row of a cursor queried with PROJECTION; a missing column throws.
     */
    public static Channel fromCursor(Cursor cursor) {
        // Columns are found by name, so the cursor may hold them in any order and may hold extra
        // columns, as long as every PROJECTION column is present.
        return new Channel(
                cursor.getLong(cursor.getColumnIndexOrThrow(TvContract.Channels._ID)),
                cursor.getString(cursor.getColumnIndexOrThrow(TvContract.Channels.COLUMN_TYPE)),
                cursor.getString(cursor.getColumnIndexOrThrow(TvContract.Channels.COLUMN_DISPLAY_NAME)),
                cursor.getInt(cursor.getColumnIndexOrThrow(TvContract.Channels.COLUMN_ORIGINAL_NETWORK_ID)),
                cursor.getInt(cursor.getColumnIndexOrThrow(TvContract.Channels.COLUMN_TRANSPORT_STREAM_ID)),
                cursor.getInt(cursor.getColumnIndexOrThrow(TvContract.Channels.COLUMN_SERVICE_ID)));
    }

    public long getId() {
        return id;
    }

    /**
     * The channel's ccid, made from its row id, e.g. "ccid:7".
     */
    public String getCcid() {
        return CCID_PREFIX + id;
    }

    public String getType() {
        return type;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getOriginalNetworkId() {
        return originalNetworkId;
    }

    public int getTransportStreamId() {
        return transportStreamId;
    }

    public int getServiceId() {
        return serviceId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Channel)) {
            return false;
        }
        Channel other = (Channel) o;
        // The primitive fields are compared first; the two strings go through Objects.equals, so a
        // null type or name equals only another null.
        return id == other.id
                && originalNetworkId == other.originalNetworkId
                && transportStreamId == other.transportStreamId
                && serviceId == other.serviceId
                && Objects.equals(type, other.type)
                && Objects.equals(displayName, other.displayName);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal channels always give equal hash
        // codes.
        return Objects.hash(id, type, displayName, originalNetworkId, transportStreamId, serviceId);
    }

    @Override
    public String toString() {
        // Prints the triplet dotted, e.g. id 7 with network 8916, stream 1 and service 28 gives
        // "{id: 7, type: ..., name: ..., triplet: 8916.1.28}".
        return "{id: " + id + ", type: " + type + ", name: " + displayName + ", triplet: "
                + originalNetworkId + "." + transportStreamId + "." + serviceId + "}";
    }

    @Override
    public int describeContents() {
        // 0, as no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads; a new field has to be added to both at the
        // same position.
        dest.writeLong(id);
        dest.writeString(type);
        dest.writeString(displayName);
        dest.writeInt(originalNetworkId);
        dest.writeInt(transportStreamId);
        dest.writeInt(serviceId);
    }
}
