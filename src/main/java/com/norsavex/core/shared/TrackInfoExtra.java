/*
 * Reads and writes per-track flags and encoding on a TvTrackInfo, keeping a copy in a Bundle of
 * extras for API levels below R (30). Each setter writes the Bundle on every level and also sets
 * the builder field on R and above. Each getter reads only the TvTrackInfo on R and above, and
 * only the Bundle below R. Values set here therefore read back the same on either level, as long
 * as the Bundle built next to the builder is attached to the track.
 */
package com.norsavex.core.shared;

import android.media.tv.TvTrackInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;

public class TrackInfoExtra{
    /**
     * Bundle keys for track extras. Of these, only the hearing-impaired, audio-description,
     * spoken-subtitles, encoding and encrypted keys are read or written in this class.
     */
    public static final String TRACK_INFO_LANGUAGE_BCP_47 = "language_bcp_47";
    public static final String TRACK_INFO_PID = "pid";
    public static final String TRACK_INFO_COMPONENT_TAG = "component_tag";
    public static final String TRACK_INFO_AUDIO_DESCRIPTION = "audio_description";
    public static final String TRACK_INFO_ENCODING = "encoding";
    public static final String TRACK_INFO_DOLBY_ATMOS = "dolby_atmos";
    public static final String ENCODING_SUBTITLE_TXT = "EBU-SUBT";
    public static final String ENCODING_SUBTITLE_DVB = "DVB-SUBT";
    public static final String TRACK_INFO_ENCRYPTED = "encrypted";
    public static final String TRACK_INFO_HEARING_IMPAIRED = "hearing_impaired";
    public static final String TRACK_INFO_SPOKEN_SUBTITLES = "spoken_subtitles";
    public static final String TRACK_INFO_ISO_639_LANGUAGE_DESCRIPTOR_AUDIO_TYPE = "ISO_639_language_descriptor_audio_type";
    public static final String TRACK_INFO_SUPPLEMENTARY_AUDIO_DESCRIPTOR_EDITORIAL_CLASSIFICATION = "supplementary_audio_descriptor_editorial_classification";
    public static final String TRACK_INFO_SUPPLEMENTARY_AUDIO_DESCRIPTOR_MIX_TYPE = "supplementary_audio_descriptor_mix_type";
    public static final String TRACK_INFO_MIXED_WITH_SUPPLEMENTARY_AUDIO = "mixed_with_supplementary_audio";

    public static boolean getHardOfHearingCompat(final TvTrackInfo track, final Bundle extra){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return track.isHardOfHearing();
        } else {
            // Bundle.getBoolean returns false when the key is absent, so a track with no extra
            // reads as not hard of hearing.
            return extra.getBoolean(TRACK_INFO_HEARING_IMPAIRED);
        }
    }

    public static void setHardOfHearingCompat(@NonNull final TvTrackInfo.Builder track,
                                              @NonNull final Bundle trackExtra, final boolean hardOfHearing){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            track.setHardOfHearing(hardOfHearing);
        }
        // Written even on R and above, so the Bundle stays a full record for readers that take the
        // pre-R path.
        trackExtra.putBoolean(TRACK_INFO_HEARING_IMPAIRED, hardOfHearing);
    }

    public static boolean getAudioDescriptionCompat(final TvTrackInfo track, final Bundle extra){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return track.isAudioDescription();
        } else {
            return extra.getBoolean(TRACK_INFO_AUDIO_DESCRIPTION);
        }
    }

    public static void setAudioDescriptionCompat(@NonNull final TvTrackInfo.Builder track,
                                                 @NonNull final Bundle trackExtra, final boolean audioDescription){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            track.setAudioDescription(audioDescription);
        }
        trackExtra.putBoolean(TRACK_INFO_AUDIO_DESCRIPTION, audioDescription);
    }

    public static boolean getSpokenSubtitlesCompat(final TvTrackInfo track, final Bundle extra){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return track.isSpokenSubtitle();
        } else {
            return extra.getBoolean(TRACK_INFO_SPOKEN_SUBTITLES);
        }
    }

    public static void setSpokenSubtitlesCompat(@NonNull final TvTrackInfo.Builder track,
                                                @NonNull final Bundle trackExtra, final boolean spokenSubtitles){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            track.setSpokenSubtitle(spokenSubtitles);
        }
        trackExtra.putBoolean(TRACK_INFO_SPOKEN_SUBTITLES, spokenSubtitles);
    }

    public static String getEncodingCompat(final TvTrackInfo track, final Bundle extra){
        String encoding = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? track.getEncoding() : extra.getString(TRACK_INFO_ENCODING);
        if (encoding == null) {
            // A missing encoding on either path becomes "und", so callers never get null.
            encoding = "und";
        }
        return encoding;
    }

    /**
     * The encoding must not be null, because equals is called on it.
     */
    public static void setEncodingCompat(@NonNull final TvTrackInfo.Builder track, @NonNull final Bundle trackExtra, final String encoding){
        // "und" is skipped so that passing back a value from getEncodingCompat writes nothing. The
        // field stays unset and still reads as "und".
        if (!encoding.equals("und")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                track.setEncoding(encoding);
            }
            trackExtra.putString(TRACK_INFO_ENCODING, encoding);
        }
    }

    public static boolean getEncryptedCompat(final TvTrackInfo track, final Bundle extra){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return track.isEncrypted();
        } else {
            // An absent key reads as false.
            return extra.getBoolean(TRACK_INFO_ENCRYPTED);
        }
    }

    public static void setEncryptedCompat(@NonNull final TvTrackInfo.Builder track, @NonNull final Bundle trackExtra, final boolean encrypted){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            track.setEncrypted(encrypted);
        }
        trackExtra.putBoolean(TRACK_INFO_ENCRYPTED, encrypted);
    }

    private TrackInfoExtra() {}
}
