/*
 * Describes one media track as a Parcelable that can be sent between processes. Its eight fields
 * are the id, type, language, encoding, the active and audio-description flags, the audio service
 * type and a label, and the class has only getters. writeToParcel and the Parcel constructor
 * encode the fields in one fixed order, and CREATOR calls that constructor when a Parcel is read.
 */
package com.norsavex.core.shared;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MediaObjectTrack implements Parcelable {
    /**
     * SOURCE retention discards this annotation at compile time, so it adds no runtime check and
     * the int field accepts any value.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TrackType {
        int VIDEO = 0;
        int AUDIO = 1;
        int SUBTITLE = 2;
        int UNKNOWN = 3;
    }

    public @interface AudioServiceType {
        int STANDARD = 0;
        int VISUALLY_IMPAIRED = 1;
        int HEARING_IMPAIRED = 2;
        int COMMENTARY = 3;
        int SPOKEN_SUBTITLE = 4;
    }

    /**
     * Values are stored as given, with no null or range checks. For example, a trackType of 7 is
     * kept even though TrackType defines only 0 to 3.
     */
    public MediaObjectTrack(String id, @TrackType int trackType, String language, String encoding, boolean active, boolean audioDescription, @AudioServiceType int audioServiceType, String label) {
        this.trackId = id;
        this.trackType = trackType;
        this.language = language;
        this.encoding = encoding;
        this.active = active;
        this.audioDescription = audioDescription;
        this.audioServiceType = audioServiceType;
        this.label = label;
    }

    private String trackId;
    private @TrackType int trackType;
    private String language;
    private String encoding;
    private boolean active;
    private boolean audioDescription;
    private @AudioServiceType int audioServiceType;
    private String label;

    public String getId() {
        return this.trackId;
    }

    public @TrackType int getTrackType() {
        return trackType;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getEncoding() {
        return this.encoding;
    }

    public boolean isActive() {
        return this.active;
    }

    public boolean isAudioDescription() {
        return this.audioDescription;
    }

    public @AudioServiceType int getAudioServiceType() {
        return this.audioServiceType;
    }

    public String getLabel() {
        return this.label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(trackId);
        dest.writeInt(trackType);
        dest.writeString(language);
        dest.writeString(encoding);
        // Booleans are sent as single bytes, 1 or 0, and the reader treats any non-zero byte as
        // true.
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeByte((byte) (audioDescription ? 1 : 0));
        dest.writeInt(audioServiceType);
        dest.writeString(label);
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them; a mismatch would shift
     * every later field.
     */
    protected MediaObjectTrack(Parcel in) {
        trackId = in.readString();
        trackType = in.readInt();
        language = in.readString();
        encoding = in.readString();
        active = in.readByte() != 0;
        audioDescription = in.readByte() != 0;
        audioServiceType = in.readInt();
        label = in.readString();
    }

    public static final Creator<MediaObjectTrack> CREATOR = new Creator<MediaObjectTrack>() {
        @Override
        public MediaObjectTrack createFromParcel(Parcel in) {
            return new MediaObjectTrack(in);
        }

        @Override
        public MediaObjectTrack[] newArray(int size) {
            return new MediaObjectTrack[size];
        }
    };
}
