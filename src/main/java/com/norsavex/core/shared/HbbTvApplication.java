/*
 * Describes an HbbTV application entry (name, application id, organisation id, candidate URLs,
 * control code and usage type) as a Parcelable, so it can be passed between processes. Callers
 * either build it directly, or CREATOR rebuilds it from a Parcel. writeToParcel and the Parcel
 * constructor must keep the same six-field order. The int constants name values for controlCode
 * and usageType, but the class stores whatever ints it is given without checking them.
 */
package com.norsavex.core.shared;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class HbbTvApplication implements Parcelable {
    private final String name;
    private final int id;
    private final int orgId;
    private final String[] urls;
    private final int controlCode;
    private final int usageType;

    public static final int CONTROL_CODE_AUTOSTART = 0x01;
    public static final int CONTROL_CODE_PRESENT   = 0x02;
    public static final int CONTROL_CODE_KILL      = 0x04;
    public static final int CONTROL_CODE_DISABLED  = 0x07;

    public static final int USAGE_RESERVED                                 = 0x00;
    public static final int USAGE_DIGITAL_TELETEXT_APP                     = 0x01;
    public static final int USAGE_PRIVILEGED_OPERATOR_APPLICATION          = 0x80;
    public static final int USAGE_OPERATOR_SPECIFIC_OPERATOR_APPLICATION   = 0x81;
    /**
     * Inclusive bounds: usage types 0x02 through 0x7F are reserved, and 0x80 through 0xFF are
     * platform specific, a range that contains both operator application values above.
     */
    public static final int USAGE_RESERVED_FOR_FUTURE_USE_RANGE_MIN        = 0x02;
    public static final int USAGE_RESERVED_FOR_FUTURE_USE_RANGE_MAX        = 0x7F;
    public static final int USAGE_PLATFORM_SPECIFIC_RANGE_MIN              = 0x80;
    public static final int USAGE_PLATFORM_SPECIFIC_RANGE_MAX              = 0xFF;

    public static final Creator<HbbTvApplication> CREATOR = new Creator<HbbTvApplication>() {
        @Override
        public HbbTvApplication createFromParcel(Parcel in) {
            return new HbbTvApplication(in);
        }

        @Override
        public HbbTvApplication[] newArray(int size) {
            return new HbbTvApplication[size];
        }
    };

    public HbbTvApplication(String name, int id, int orgId, String[] urls, int controlCode, int usageType) {
        this.name = name;
        this.id = id;
        this.orgId = orgId;
        this.urls = urls;
        this.controlCode = controlCode;
        this.usageType = usageType;
    }

    /**
     * Reads the fields in writeToParcel's order; readString and createStringArray give back null
     * when null was written, so a null name or urls survives the round trip.
     */
    protected HbbTvApplication(Parcel in) {
        name = in.readString();
        id = in.readInt();
        orgId = in.readInt();
        urls = in.createStringArray();
        controlCode = in.readInt();
        usageType = in.readInt();
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public int getOrgId() {
        return orgId;
    }

    public String[] getUrls() {
        return urls;
    }

    public int getControlCode() {
        return controlCode;
    }

    public int getUsageType() {
        return usageType;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("name: " + name + ", ");
        builder.append("id: " + id + ", ");
        builder.append("orgId: " + orgId + ", ");
        // Arrays.toString prints the URL list in brackets, or null when urls is null, instead of
        // the array's identity hash.
        builder.append("urls: " + Arrays.toString(urls) + ", ");
        builder.append("controlCode: " + controlCode + ", ");
        builder.append("usageType: " + usageType);
        builder.append("}");
        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(id);
        dest.writeInt(orgId);
        // writeStringArray records the array length before the elements, which lets
        // createStringArray rebuild an array of the same size.
        dest.writeStringArray(urls);
        dest.writeInt(controlCode);
        dest.writeInt(usageType);
    }
}
