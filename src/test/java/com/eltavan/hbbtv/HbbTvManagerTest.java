/*
 * Exercises the HbbTV manager the way the TV input uses it, with a real BrowserView on top of
 * TestTvHost's recording session and DTVKit client. Each test gets a new host, which clears DTVKit
 * and rebuilds the channels, and then a new manager set up with initHbbTvResource followed by
 * initBrowser. Assertions read back what reached the view, the session's recorded tracks or the
 * DTVKit request list. Work that the manager posts from other threads is awaited with waitFor.
 */
package com.eltavan.hbbtv;

import static com.eltavan.hbbtv.TestTvHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.media.tv.TvTrackInfo;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.orbtv.orblibrary.BrowserView;
import org.robolectric.RobolectricTestRunner;

/** The HbbTV module on the orb engine, as the TV input drives it. */
@RunWith(RobolectricTestRunner.class)
public class HbbTvManagerTest {
    private TestTvHost host;
    private HbbTvManager manager;

    @Before
    public void setUp() {
        host = new TestTvHost();
        manager = host.newManager();
        // Both calls are needed before a view exists, and the release test repeats the same pair
        // to bring the engine back.
        manager.initHbbTvResource();
        manager.initBrowser();
    }

    private BrowserView view() {
        return (BrowserView) manager.getHbbTvView();
    }

    private static KeyEvent down(int keyCode) {
        return new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
    }

    // Release drops the engine; init again gives a fresh view with the last channel
    @Test
    public void release_dropsEngine_reinitGivesFreshViewWithLastChannel() throws Exception {
        // After construction and init, getInstance returns this same manager.
        assertSame(manager, HbbTvManager.getInstance());
        BrowserView first = view();
        manager.setTuneChannelUri(host.channelUri(0));
        manager.loadUrlApplication("http://app.example/a.html");
        manager.releaseHbbTvResource();
        // Release stops the app on the old view, drops the view and stops taking keys. It also
        // tells DTVKit that no app is running.
        assertFalse(first.getAppRunning());
        assertNull(manager.getHbbTvView());
        assertFalse(manager.handleKeyDown(KeyEvent.KEYCODE_PROG_RED, down(KeyEvent.KEYCODE_PROG_RED)));
        assertTrue(host.dtvkit.getRequests().contains("Hbbtv.HBBSetAppRunningStatus [false]"));

        manager.initHbbTvResource();
        manager.initBrowser();
        BrowserView second = view();
        // Re-init builds a new view rather than reusing the released one. Once the background
        // lookup finishes, that view is given the channel tuned before release.
        assertNotSame(first, second);
        waitFor(() -> second.getChannel() != null);
        assertEquals("One", second.getChannel().getString("name"));
    }

    // The tuned channel reaches the app, read off the UI thread (AsyncUtils)
    @Test
    public void setTuneChannelUri_givesAppTheChannel_orNoneWhenNotTuned() throws Exception {
        manager.setTuneChannelUri(host.channelUri(1));
        // The channel lookup runs off the main thread, so the view has no channel yet right after
        // the call.
        assertNull(view().getChannel());
        waitFor(() -> view().getChannel() != null);
        JSONObject channel = view().getChannel();
        // The ccid is built from the provider row id, and idType 16 is what ChanTypeMap gives the
        // DVB-T2 row. The onid, tsid and sid are the Two HD row's 9018, 16516 and 17540.
        assertEquals("ccid:" + host.channelIds[1], channel.getString("ccid"));
        assertEquals(16, channel.getInt("idType"));
        assertEquals(9018, channel.getInt("onid"));
        assertEquals(16516, channel.getInt("tsid"));
        assertEquals(17540, channel.getInt("sid"));

        // When DTVKit reports no broadcast service tuned, tuning gives the app no channel, which
        // replaces the channel it had before.
        host.dtvkit.setData("Hbbtv.HBBIsBroadcastServiceTuned", false);
        manager.setTuneChannelUri(host.channelUri(0));
        waitFor(() -> view().getChannel() == null);
        assertNull(view().getChannel());
    }

    // Keys reach the running app in browser codes (KeyMap); the teletext key opens teletext
    @Test
    public void keys_reachRunningAppInBrowserCodes_teletextKeyOpensTeletext() {
        // Keys are not consumed while no app runs.
        assertFalse(manager.handleKeyDown(KeyEvent.KEYCODE_PROG_RED, down(KeyEvent.KEYCODE_PROG_RED)));
        manager.loadUrlApplication("http://app.example/red.html");
        assertTrue(manager.handleKeyDown(KeyEvent.KEYCODE_PROG_RED, down(KeyEvent.KEYCODE_PROG_RED)));
        // 403 and 53 are the browser codes KeyMap gives for the red key and for digit 5. Key up
        // events go through the same mapping.
        assertEquals(403, view().getLastKeyCode());
        assertTrue(manager.handleKeyUp(KeyEvent.KEYCODE_5,
                new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_5)));
        assertEquals(53, view().getLastKeyCode());
        // KEYCODE_A has no browser code, so it is not consumed even with an app running.
        assertFalse(manager.handleKeyDown(KeyEvent.KEYCODE_A, down(KeyEvent.KEYCODE_A)));

        manager.terminateApplication();
        // Only the key down opens teletext
        assertTrue(manager.handleKeyUp(KeyEvent.KEYCODE_TV_TELETEXT,
                new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_TV_TELETEXT)));
        // The teletext key up is consumed but opens nothing.
        assertFalse(view().getTeletextRunning());
        assertTrue(manager.handleKeyDown(KeyEvent.KEYCODE_TV_TELETEXT, down(KeyEvent.KEYCODE_TV_TELETEXT)));
        assertTrue(view().getTeletextRunning());
        manager.closeTeletextApplication();
        assertFalse(view().getTeletextRunning());
    }

    // Loading, ending and reloading apps, and the MHEG handover through DTVKit
    @Test
    public void appControl_loadTerminateReload_andHandOverToMheg() {
        assertFalse(manager.isHbbTvApplicationRunning());
        manager.loadUrlApplication("http://app.example/a.html", true);
        assertTrue(manager.isHbbTvApplicationRunning());
        manager.terminateApplication();
        assertFalse(manager.isHbbTvApplicationRunning());
        // Reload starts the last loaded URL again, here a.html.
        manager.reloadApplication();
        assertTrue(manager.isHbbTvApplicationRunning());
        assertEquals("http://app.example/a.html", view().getUrl());

        manager.setHbbTvApplication(false);
        assertFalse(manager.isHbbTvApplicationRunning());
        List<String> requests = host.dtvkit.getRequests();
        assertEquals(List.of("Mheg.stop []", "Mheg.start [\"dvb:\\/\\/current\"]"),
                requests.subList(requests.size() - 2, requests.size()));
        manager.setHbbTvApplication(true);
        assertTrue(manager.isHbbTvApplicationRunning());
    }

    // The broadcast owns the resource until the running app suspends its presentation
    @Test
    public void broadcastOwnsResource_untilRunningAppSuspendsPresentation() throws Exception {
        manager.loadUrlApplication("http://app.example/video.html");
        // A running app alone does not take the resource from the broadcast. Only its request to
        // suspend presentation does, and ending the app gives the resource back.
        assertTrue(manager.checkIsBroadcastOwnResource());
        view().appRequest("Broadcast.setPresentationSuspended", new JSONObject().put("suspended", true));
        assertFalse(manager.checkIsBroadcastOwnResource());
        manager.terminateApplication();
        assertTrue(manager.checkIsBroadcastOwnResource());
        assertFalse(manager.isResourceOwnedByBr());
    }

    // The TV's track choice and do-not-track reach the app
    @Test
    public void trackChoiceAndDoNotTrack_reachTheApp() {
        // The track id reaches the app unchanged as its selected audio component, and the
        // do-not-track value arrives as the same string.
        manager.notifyTrackSelectedToHbbtv(TvTrackInfo.TYPE_AUDIO, "2");
        assertEquals("2", view().getSelectedComponent(TvTrackInfo.TYPE_AUDIO));
        manager.sendPrefDataToService("1");
        assertEquals("1", view().getDoNotTrack());
    }

    // Broadband tracks are reported, then selected (CollectionUtils joins the stream lists;
    // subtitle ids skip teletext without one)
    @Test
    public void broadbandTracks_reportedToSessionThenSelected() throws Exception {
        // DTVKit is given one video stream and two audio streams with the second selected. It also
        // gets two subtitle streams: a teletext one with teletext_type 1, which has no track id,
        // and a DVB one with subtitle_type 16.
        host.dtvkit.setData("Player.getListOfVideoStreams",
                new JSONArray("[{\"index\":0,\"selected\":true}]"));
        host.dtvkit.setData("Player.getListOfAudioStreams", new JSONArray("[{\"index\":1,\"selected\":false,"
                + "\"language\":\"eng\"},{\"index\":2,\"selected\":true,\"language\":\"deu\"}]"));
        host.dtvkit.setData("Player.getListOfSubtitleStreams", new JSONArray("[{\"index\":4,\"selected\":true,"
                + "\"teletext\":true,\"teletext_type\":1},{\"index\":3,\"selected\":true,\"teletext\":false,"
                + "\"subtitle_type\":16,\"language\":\"eng\"}]"));
        // The id OrbChannelInfo builds for stream 3 with subtitle_type 16: not teletext, no
        // hard-of-hearing flag, not HD.
        String subtitleId = "id=3&type=4&teletext=0&hearing=0&flag=none&hd=0";

        manager.getBroadbandTracksAndNotify();
        List<String> ids = new ArrayList<>();
        for (TvTrackInfo track : host.session.tracks) {
            ids.add(track.getType() + ":" + track.getId());
        }
        // Each entry is the TvTrackInfo type number and the track id, with 1 for video, 0 for
        // audio and 2 for subtitle. Video comes first, then audio, then subtitles, and the
        // teletext stream is left out.
        assertEquals(List.of("1:0", "0:1", "0:2", "2:" + subtitleId), ids);
        assertEquals("deu", host.session.tracks.get(2).getLanguage());
        assertTrue(host.session.tracks.get(2).getExtra().getBoolean("selected"));
        // One selection is reported per type, for the streams marked selected: video 0, audio 2
        // and the DVB subtitle.
        assertEquals(List.of("1:0", "0:2", "2:" + subtitleId), host.session.selected);

        // Selecting audio 1 tells the app and appends a fourth record to the session's selection
        // list.
        manager.selectBroadbandTracksAndNotify(TvTrackInfo.TYPE_AUDIO, "1");
        assertEquals("1", view().getSelectedComponent(TvTrackInfo.TYPE_AUDIO));
        assertEquals("0:1", host.session.selected.get(3));
    }

    // The app's video rectangle is set on the player and reported to the session
    @Test
    public void appVideoRectangle_setOnPlayerAndReportedToSession() throws Exception {
        int[] window = new int[4];
        // The callback receives the app's rectangle as the app gave it.
        manager.setHbbTvWindowSizeChangeCallback((x, y, width, height) -> {
            window[0] = x;
            window[1] = y;
            window[2] = width;
            window[3] = height;
        });
        view().appRequest("Broadcast.setVideoRectangle",
                new JSONObject("{\"x\":10,\"y\":20,\"width\":640,\"height\":360}"));
        assertEquals("[10, 20, 640, 360]", java.util.Arrays.toString(window));
        // The player gets a leading 0 and then each app value multiplied by 1.5: 10, 20, 640 and
        // 360 become 15, 30, 960 and 540.
        assertTrue(host.dtvkit.getRequests().contains("Player.setRectangle [0,15,30,960,540]"));
    }
}
