/*
 * Parcelable value of a media object id plus an ordered array of MediaObjectTrack, with equality
 * by content. tracksEqual supplies the per-track field comparison. equals and hashCode agree
 * because hashCode uses only the id and each track's id, and equals checks both of these.
 */
package com.norsavex.core.shared;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A media object of the page (a video or audio element) with its tracks. Sent by the browser as
 * the "result" Parcelable[] of IViewBaseHost.getMediaObjectInfo.
 */
public class MediaObjectInfo implements Parcelable {
    private final int id;
    private final MediaObjectTrack[] tracks;

    public static final Creator<MediaObjectInfo> CREATOR = new Creator<MediaObjectInfo>() {
        @Override
        public MediaObjectInfo createFromParcel(Parcel in) {
            return new MediaObjectInfo(in);
        }

        @Override
        public MediaObjectInfo[] newArray(int size) {
            return new MediaObjectInfo[size];
        }
    };

    public MediaObjectInfo(int id, MediaObjectTrack[] tracks) {
        this.id = id;
        this.tracks = tracks;
    }

    protected MediaObjectInfo(Parcel in) {
        id = in.readInt();
        // createTypedArray rebuilds each track through MediaObjectTrack.CREATOR and keeps null
        // slots and a null array, matching writeTypedArray.
        tracks = in.createTypedArray(MediaObjectTrack.CREATOR);
    }

    public int getId() {
        return id;
    }

    public MediaObjectTrack[] getTracks() {
        return tracks;
    }

    /**
     * Equal when the id and every track field match, in order. MediaObjectTrack has no equals of
     * its own, so its fields are compared here; a changed active flag makes the infos differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MediaObjectInfo)) return false;
        final MediaObjectInfo other = (MediaObjectInfo) o;
        if (id != other.id) return false;
        // A null track array equals only another null array; one null and one non-null array are
        // unequal.
        if (tracks == null || other.tracks == null) return tracks == other.tracks;
        if (tracks.length != other.tracks.length) return false;
        for (int i = 0; i < tracks.length; i++) {
            if (!tracksEqual(tracks[i], other.tracks[i])) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = id;
        if (tracks != null) {
            for (MediaObjectTrack track : tracks) {
                // Mixes each track id in order with the usual 31 multiplier, and a null track or
                // null id adds 0. Example: id 2 with one track whose id hashes to 7 gives 31*2+7 =
                // 69.
                result = 31 * result + (track == null ? 0 : Objects.hashCode(track.getId()));
            }
        }
        return result;
    }

    private static boolean tracksEqual(MediaObjectTrack a, MediaObjectTrack b) {
        // Two null tracks are equal; a null against a non-null track is not.
        if (a == null || b == null) return a == b;
        return Objects.equals(a.getId(), b.getId())
                && a.getTrackType() == b.getTrackType()
                && Objects.equals(a.getLanguage(), b.getLanguage())
                && Objects.equals(a.getEncoding(), b.getEncoding())
                && a.isActive() == b.isActive()
                && a.isAudioDescription() == b.isAudioDescription()
                && a.getAudioServiceType() == b.getAudioServiceType()
                && Objects.equals(a.getLabel(), b.getLabel());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // Writes the id and then the typed array, the order the Parcel constructor reads them.
        dest.writeTypedArray(tracks, flags);
    }
}
