/*
 * Checks HbbtvMediaObjectInfoManager.updateTrackList, which turns a MediaObjectTrack array into a
 * TvTrackInfo list. One mixed input covers grouping by kind, dropping an unknown kind, the extras
 * each kind gets, and the default subtitle id; a null input is checked last.
 */
package com.eltavan.hbbtv.vewd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.tv.TvTrackInfo;
import android.os.Bundle;

import com.norsavex.core.shared.MediaObjectTrack;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** updateTrackList's rules: order, extras per type, subtitle ids. */
@RunWith(RobolectricTestRunner.class)
public class HbbtvMediaObjectInfoManagerTest {
    /**
     * Expected id for a subtitle whose id is null or empty; it is compared as an opaque string.
     */
    private static final String DEFAULT_SUBTITLE_ID = "id=0&type=4&teletext=0&hearing=0&flag=none&hd=0";

    /**
     * Both constructor arguments are null, since only updateTrackList is used.
     */
    private final HbbtvMediaObjectInfoManager manager = new HbbtvMediaObjectInfoManager(null, null);

    /**
     * Renders each track as "type:id" in TvTrackInfo types: 0 audio, 1 video, 2 subtitle.
     */
    private static List<String> ids(List<TvTrackInfo> tracks) {
        List<String> ids = new ArrayList<>();
        for (TvTrackInfo track : tracks) {
            ids.add(track.getType() + ":" + track.getId());
        }
        return ids;
    }

    // Only a missing or empty subtitle id takes the default one
    @Test
    public void tracks_orderedVideoAudioSubtitle_withExtrasAndSubtitleIds() {
        // Input is out of order and includes kind 5, which is dropped. Output is video, then
        // audio, then subtitle, keeping input order within each group.
        List<TvTrackInfo> tracks = manager.updateTrackList(new MediaObjectTrack[] {
                new MediaObjectTrack("s1", 2, "eng", "", true, false, 0, "Subs"),
                new MediaObjectTrack("a1", 1, "eng", "E-AC-3", true, true, 1, ""),
                new MediaObjectTrack(null, 2, "fra", "", false, false, 0, ""),
                new MediaObjectTrack("x", 5, "eng", "", false, false, 0, ""),
                new MediaObjectTrack("v1", 0, "und", "", false, false, 0, "Main"),
                new MediaObjectTrack("", 2, "deu", "", false, false, 0, ""),
                new MediaObjectTrack("a2", 1, "deu", "", false, false, 2, "Director")});
        assertEquals(List.of("1:v1", "0:a1", "0:a2", "2:s1", "2:" + DEFAULT_SUBTITLE_ID, "2:" + DEFAULT_SUBTITLE_ID),
                ids(tracks));

        Bundle video = tracks.get(0).getExtra();
        assertEquals("Main", video.getString("ui_info"));
        assertFalse(video.getBoolean("selected"));

        TvTrackInfo a1 = tracks.get(1);
        // E-AC-3 comes out as EAC3 under both audio_codec and audio_codes.
        assertEquals("EAC3", a1.getExtra().getString("audio_codec"));
        assertEquals("EAC3", a1.getExtra().getString("audio_codes"));
        // a1 and a2 differ in their flags and ints and get different extras: a1 gets Standard,
        // audio_description and spoken_subtitles, while a2 gets hearing_impaired, no description
        // and no audio_description key.
        assertEquals("Standard", a1.getDescription());
        assertTrue(a1.getExtra().getBoolean("audio_description"));
        assertTrue(a1.getExtra().getBoolean("spoken_subtitles"));
        assertTrue(a1.getExtra().getBoolean("selected"));

        TvTrackInfo a2 = tracks.get(2);
        assertEquals("deu", a2.getLanguage());
        // An empty codec stays an empty string rather than being left out.
        assertEquals("", a2.getExtra().getString("audio_codec"));
        assertNull(a2.getDescription());
        assertTrue(a2.getExtra().getBoolean("hearing_impaired"));
        assertFalse(a2.getExtra().containsKey("audio_description"));
        assertEquals("Director", a2.getExtra().getString("ui_info"));

        assertTrue(tracks.get(3).getExtra().getBoolean("selected"));
        assertEquals("Subs", tracks.get(3).getExtra().getString("ui_info"));

        // A null array gives an empty list, not null.
        assertTrue(manager.updateTrackList(null).isEmpty());
    }
}
