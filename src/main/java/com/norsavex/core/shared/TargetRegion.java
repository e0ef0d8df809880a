/*
 * Holds one target region as a country code, a depth, an optional name and up to three optional
 * nested region codes, and carries it between processes as a Parcelable. Equality and hashing use
 * the country code, depth and the three codes but not the name, so two regions that differ only by
 * name are equal and hash alike. Parcelling writes each nullable field behind a presence byte, and
 * the reading constructor must consume the same fields in the same order.
 */
package com.norsavex.core.shared;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class TargetRegion implements Parcelable {
    /**
     * Names the depth levels by their int values 0 to 3; the class stores depth as a plain int, so
     * getValue is how a Depth becomes the int the constructor takes.
     */
    public enum Depth {
        CountryLevel(0),
        PrimaryRegionLevel(1),
        SecondaryRegionLevel(2),
        TertiaryRegionLevel(3)
        ;

        private final int value;

        Depth(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * No checks are made: depth may be any int, and each code may be null whatever the depth.
     */
    public TargetRegion(String countryCode,
                        int depth,
                        String name,
                        Integer primaryRegionCode,
                        Integer secondaryRegionCode,
                        Integer tertiaryRegionCode) {
        this.countryCode = countryCode;
        this.regionDepth = depth;
        this.regionName = name;
        this.primaryRegionCode = primaryRegionCode;
        this.secondaryRegionCode = secondaryRegionCode;
        this.tertiaryRegionCode = tertiaryRegionCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getRegionDepth() {
        return regionDepth;
    }
    public String getRegionName() {
        return regionName;
    }

    public Integer getPrimaryRegionCode() {
        return primaryRegionCode;
    }

    public Integer getSecondaryRegionCode() {
        return secondaryRegionCode;
    }

    public Integer getTertiaryRegionCode() {
        return tertiaryRegionCode;
    }

    /**
     * Leaves out the depth; null codes print as null.
     */
    public String toString() {
        return "["
            + countryCode + ", "
            + primaryRegionCode + ", "
            + secondaryRegionCode + ", "
            + tertiaryRegionCode + "] "
            + "name: " + regionName
        ;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof TargetRegion)) {
            return false;
        }

        TargetRegion target = (TargetRegion)o;

        // regionName is not compared, and Objects.equals lets a null code match only another null.
        return Objects.equals(countryCode, target.getCountryCode())
                && this.regionDepth == target.getRegionDepth()
                && Objects.equals(primaryRegionCode, target.getPrimaryRegionCode())
                && Objects.equals(secondaryRegionCode, target.getSecondaryRegionCode())
                && Objects.equals(tertiaryRegionCode, target.getTertiaryRegionCode());
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal regions always get equal
        // hashes.
        return Objects.hash(countryCode,
        regionDepth,
        primaryRegionCode,
        secondaryRegionCode,
        tertiaryRegionCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeString records a null itself, so the country code needs no presence byte.
        out.writeString(countryCode);
        out.writeInt(regionDepth);
        // Each nullable field is written as a byte 1 or 0, followed by its value only when
        // present; for example, name null, primary 5 and the rest null give byte 0, byte 1, int 5,
        // byte 0, byte 0.
        out.writeByte((byte)(regionName != null ? 1 : 0));
        if (regionName != null) {
            out.writeString(regionName);
        }
        out.writeByte((byte)(primaryRegionCode != null ? 1 : 0));
        if (primaryRegionCode != null) {
            out.writeInt(primaryRegionCode);
        }
        out.writeByte((byte)(secondaryRegionCode != null ? 1 : 0));
        if (secondaryRegionCode != null) {
            out.writeInt(secondaryRegionCode);
        }
        out.writeByte((byte)(tertiaryRegionCode != null ? 1 : 0));
        if (tertiaryRegionCode != null) {
            out.writeInt(tertiaryRegionCode);
        }
    }

    public static final Parcelable.Creator<TargetRegion> CREATOR
            = new Parcelable.Creator<TargetRegion>() {

        @Override
        public TargetRegion createFromParcel(Parcel in) {
            return new TargetRegion(in);
        }

        @Override
        public TargetRegion[] newArray(int size) {
            return new TargetRegion[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes. A value is read only after a presence byte
     * of 1, so a missing field consumes just its byte and stays null.
     */
    protected TargetRegion(Parcel in) {
        countryCode = in.readString();
        regionDepth = in.readInt();
        regionName = null;
        if (in.readByte() == 1) {
            regionName = in.readString();
        }
        primaryRegionCode = null;
        if (in.readByte() == 1) {
            primaryRegionCode = in.readInt();
        }
        secondaryRegionCode = null;
        if (in.readByte() == 1) {
            secondaryRegionCode = in.readInt();
        }
        tertiaryRegionCode = null;
        if (in.readByte() == 1) {
            tertiaryRegionCode = in.readInt();
        }
    }

    private String countryCode;
    private int regionDepth;
    private String regionName;
    /**
     * Boxed so that null can mark a code as absent, which both equals and the parcel format
     * preserve.
     */
    private Integer primaryRegionCode;
    private Integer secondaryRegionCode;
    private Integer tertiaryRegionCode;
}
