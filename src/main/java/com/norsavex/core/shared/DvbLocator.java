/*
 * Carries a DVB service locator of four integers (original network id, transport stream id,
 * service id, component tag) as a value with final fields that can cross process boundaries in a
 * Parcel. The public constructor and the Parcel constructor fill the same fields. writeToParcel
 * and the Parcel constructor must handle the four ints in the same order, because the Parcel holds
 * no field names.
 */
package com.norsavex.core.shared;

import android.os.Parcel;
import android.os.Parcelable;

public class DvbLocator implements Parcelable {
    private final int originalNetworkId;
    private final int transportStreamId;
    private final int serviceId;
    private final int componentTag;

    /**
     * Parcel readers use this to rebuild instances: createFromParcel hands the Parcel to the
     * protected constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<DvbLocator> CREATOR = new Creator<DvbLocator>() {
        @Override
        public DvbLocator createFromParcel(Parcel in) {
            return new DvbLocator(in);
        }

        @Override
        public DvbLocator[] newArray(int size) {
            return new DvbLocator[size];
        }
    };

    public DvbLocator(int originalNetworkId, int transportStreamId, int serviceId, int componentTag) {
        this.originalNetworkId = originalNetworkId;
        this.transportStreamId = transportStreamId;
        this.serviceId = serviceId;
        this.componentTag = componentTag;
    }

    /**
     * Reads the ints in the order writeToParcel wrote them; swapping any two reads would silently
     * exchange field values rather than fail.
     */
    protected DvbLocator(Parcel in) {
        originalNetworkId = in.readInt();
        transportStreamId = in.readInt();
        serviceId = in.readInt();
        componentTag = in.readInt();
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

    public int getComponentTag() {
        return componentTag;
    }

    @Override
    public String toString() {
        // For the values 1, 2, 3, 0 this yields {originalNetworkId: 1, transportStreamId: 2,
        // serviceId: 3, componentTag: 0}.
        final StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("originalNetworkId: " + originalNetworkId + ", ");
        builder.append("transportStreamId: " + transportStreamId + ", ");
        builder.append("serviceId: " + serviceId + ", ");
        builder.append("componentTag: " + componentTag);
        builder.append("}");
        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(originalNetworkId);
        dest.writeInt(transportStreamId);
        dest.writeInt(serviceId);
        dest.writeInt(componentTag);
    }
}
