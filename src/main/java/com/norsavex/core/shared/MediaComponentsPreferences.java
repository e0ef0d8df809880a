package com.norsavex.core.shared;

import com.norsavex.core.shared.annotation.StableFvpApi;

import java.util.ArrayList;

/**
 * Class containing the user preferences for the selection of the media components to be rendered (audio and subtitles
 * tracks) of an audiovisual stream.
 */
 @StableFvpApi
 public class MediaComponentsPreferences {
    /**
     * Mix level in dB. 0 means a balanced mix and is the field's default.
     */
    public static final int ASSOCIATED_AUDIO_MIX_LEVEL_BALANCED = 0;

    /**
     * The numeric values 1 to 4 equal those in MediaObjectTrack.AudioServiceType. Value 0 is
     * UNSPECIFIED here but STANDARD there.
     */
    public enum AssociatedAudioServiceType {
        UNSPECIFIED(0),
        VISUALLY_IMPAIRED(1),
        HEARING_IMPAIRED(2),
        COMMENTARY(3),
        SPOKEN_SUBTITLE(4);

        private final int value;
        AssociatedAudioServiceType(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }

    /**
     * An Enum that represents the Audio selection.
     * The selection can be a combination.
     * A selection of {@link #NORMAL_AUDIO} with {@link #AUDIO_DESCRIPTIONS} will produce a preference to select any
     * audio track type.
     */
    public enum AudioSelection {
        /**
         * This value will be used to select a normal audio track.
         */
        NORMAL_AUDIO(0x00000001),
        /**
         * This value will be used to select an audio description track.
         */
        AUDIO_DESCRIPTIONS(0x00000002),
        /**
         * This value is used to select either a normal audio track or an audio description track.
         */
        NORMAL_AUDIO_AND_AUDIO_DESCRIPTIONS(NORMAL_AUDIO.flags | AUDIO_DESCRIPTIONS.flags);

        /**
         * Each constant is a bit set. The combined constant is 0x1 | 0x2 = 0x3, and it must stay
         * after the two constants it reads, because they are still unset while earlier constants
         * are built.
         */
        AudioSelection(int flags) {
            this.flags = flags;
        }

        /**
         * @param audioSelection the audio selection to compare against.
         * @return true if this {@link AudioSelection} contains the specified {@link AudioSelection}; otherwise, false.
         */
        public boolean contains (AudioSelection audioSelection) {
            // True when every bit of the argument is set in this value. For example, 3 contains 2
            // because 3 & 2 = 2, while 1 does not contain 3 because 1 & 3 = 1. A null argument
            // throws NullPointerException.
            return audioSelection.flags == (this.flags & audioSelection.flags);
        }

        private final int flags;
    }

    /**
     * An ordered list of preferred audio languages.
     */
    public ArrayList<String> preferredAudioLanguages;


    /**
     * Audio constraints.
     */
    public AudioSelection audioSelection;


    /**
     * Associated audio mix balancing level in dB.
     * The default value is {@link MediaComponentsPreferences#ASSOCIATED_AUDIO_MIX_LEVEL_BALANCED}.
     */
    public int associatedAudioMixLeveldB = ASSOCIATED_AUDIO_MIX_LEVEL_BALANCED;


    /**
     * Preference for using associated audio. Defaults to {@link AssociatedAudioServiceType#UNSPECIFIED}.
     */
    public AssociatedAudioServiceType associatedAudioServiceType = AssociatedAudioServiceType.UNSPECIFIED;


    /**
     * An ordered list of preferred subtitle languages.
     */
    public ArrayList<String> preferredSubtitlesLanguages;


    /**
     * Subtitles constraints. When the value is false, intends not to present any subtitles.
     */
    public boolean enableSubtitles;


    /**
     * Indicates whether all the audio tracks must play in sync, as for time-shift playbacks.
     * When the value is false, no time-shift synchronization is required (default).
     */
    public boolean timeShiftSynchronized;
}
