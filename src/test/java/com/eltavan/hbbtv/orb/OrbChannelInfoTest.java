/*
 * Checks OrbChannelInfo's track id and country helpers. The streams are written as JSON with
 * unquoted keys, which org.json accepts, and the DTVKit answers are seeded into the shared client.
 * Subtitle ids encode the index, type, teletext, hard-of-hearing flag and, for DVB subtitles, an
 * hd field. The string continue marks a stream that gets no id.
 */
package com.eltavan.hbbtv.orb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.eltavan.hbbtv.TestTvHost;

import org.droidlogic.dtvkit.DtvkitGlueClient;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** OrbChannelInfo's rules: subtitle track ids, the selected subtitle track, ISO2 from ISO3. */
@RunWith(RobolectricTestRunner.class)
public class OrbChannelInfoTest {
    private final TestTvHost host = new TestTvHost();
    private final OrbChannelInfo info = new OrbChannelInfo(host.context, host.session, TestTvHost.INPUT_ID);

    private static JSONObject stream(String json) throws Exception {
        return new JSONObject(json);
    }

    @Test
    public void createSubtitleTrackId_teletextAndDvbTypes() throws Exception {
        // teletext_type 2 gives a plain TTX id and 5 a hard-of-hearing one with hearing=1, while 1
        // yields continue.
        assertEquals("id=1&type=4&teletext=1&hearing=0&flag=TTX",
                info.createSubtitleTrackId(stream("{index:1,teletext:true,teletext_type:2}")));
        assertEquals("id=1&type=4&teletext=1&hearing=1&flag=TTX-H.O.H",
                info.createSubtitleTrackId(stream("{index:1,teletext:true,teletext_type:5}")));
        assertEquals("continue", info.createSubtitleTrackId(stream("{index:1,teletext:true,teletext_type:1}")));
        // For DVB subtitles, subtitle_type 20 sets hd=1 and 32 sets the hard-of-hearing flag. An
        // unlisted 99 gets no flag and hd=0.
        assertEquals("id=2&type=4&teletext=0&hearing=0&flag=none&hd=1",
                info.createSubtitleTrackId(stream("{index:2,teletext:false,subtitle_type:20}")));
        assertEquals("id=3&type=4&teletext=0&hearing=1&flag=H.O.H&hd=0",
                info.createSubtitleTrackId(stream("{index:3,teletext:false,subtitle_type:32}")));
        assertEquals("id=4&type=4&teletext=0&hearing=0&flag=none&hd=0",
                info.createSubtitleTrackId(stream("{index:4,teletext:false,subtitle_type:99}")));
        // A non-teletext stream without subtitle_type gets null rather than an id.
        assertNull(info.createSubtitleTrackId(stream("{index:5,teletext:false}")));
    }

    // The first real id of a selected stream, "continue" skipped
    @Test
    public void selectedSubtitleTrackId_firstRealIdOfSelected() throws Exception {
        // Stream 1 is selected but gives continue, and stream 2 is not selected. Stream 3 is
        // therefore chosen over the also selected stream 4 because it comes first.
        host.dtvkit.setData("Player.getListOfSubtitleStreams", new JSONArray("[{index:1,selected:true,"
                + "teletext:true,teletext_type:1},{index:2,selected:false,teletext:false,subtitle_type:16},"
                + "{index:3,selected:true,teletext:false,subtitle_type:16},"
                + "{index:4,selected:true,teletext:false,subtitle_type:32}]"));
        assertEquals("id=3&type=4&teletext=0&hearing=0&flag=none&hd=0", info.playerGetSelectedSubtitleTrackId());
        host.dtvkit.setData("Player.getListOfSubtitleStreams",
                new JSONArray("[{index:1,selected:true,teletext:true,teletext_type:1}]"));
        // A list whose only selected stream gives continue yields null.
        assertNull(info.playerGetSelectedSubtitleTrackId());
    }

    // ISR is IL, and the three rules with their fallback
    @Test
    public void iso2FromIso3() {
        // Each pair is the country code DTVKit reports and the ISO2 expected. Lower-case input is
        // accepted, and the pairs cover codes whose ISO2 is and is not their first two letters
        // (ISL gives IS but ISR gives IL). An unknown code falls back to DE.
        String[][] cases = {{"gbr", "GB"}, {"ISR", "IL"}, {"ISL", "IS"}, {"DNK", "DK"}, {"IRL", "IE"},
                {"XYZ", "DE"}};
        for (String[] c : cases) {
            host.dtvkit.setData("Hbbtv.HBBGetGetCurCountryCode", new JSONObject(java.util.Map.of("countryCode", c[0])));
            assertEquals(c[0], c[1], info.getISO2CountryName());
        }
        // With no country code in DTVKit at all, the result is the same DE fallback.
        DtvkitGlueClient.getInstance().clear();
        assertEquals("DE", info.getISO2CountryName());
    }
}
