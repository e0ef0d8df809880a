package com.eltavan.hbbtv.vewd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.tv.TvContract;
import android.media.tv.TvTrackInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;

import com.eltavan.hbbtv.HbbTvManager;
import com.eltavan.hbbtv.HbbTvPropSettingManager;
import com.eltavan.hbbtv.TestTvHost;
import com.norsavex.core.sdk.StandInBrowser;
import com.norsavex.core.shared.BrowserInfo;
import com.norsavex.core.shared.HbbTvApplication;
import com.norsavex.core.shared.IHbbTvViewHostClient;
import com.norsavex.core.shared.MediaObjectInfo;
import com.norsavex.core.shared.MediaObjectTrack;
import com.norsavex.host.BrowserHostService;
import com.norsavex.host.HbbTvSessionHost;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemProperties;

/** The HbbTV module on the vewd engine, driven through HbbTvManager against the browser-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AmlHbbTvViewTest {
    /**
     * Test-side TV environment: the context, channel URIs and ids, the dtvkit request log, and the
     * TV session that tracks are reported to.
     */
    private TestTvHost host;
    private BrowserHostService service;
    /**
     * Built by host in setUp; tests that release and init again reuse this manager, so state it
     * keeps carries into the next engine.
     */
    private HbbTvManager manager;

    @Before
    public void setUp() {
        // Set before newManager so the manager picks this engine; the tests then cast its view to
        // AmlHbbTvView.
        ShadowSystemProperties.override(HbbTvPropSettingManager.HBBTV_ENGINE, "vewd");
        host = new TestTvHost();
        service = StandInBrowser.start();
        // Set on the service's info before initBrowser, so the client sees call rerouting on when
        // it connects.
        service.browserInfo.putBoolean(BrowserInfo.KEY_HBBTV_CALL_REROUTING, true);
        manager = host.newManager();
        // initHbbTvResource, then initBrowser, then idle is the order every test uses; until idle
        // delivers the browser's answer, no session is kept.
        manager.initHbbTvResource();
        manager.initBrowser();
        StandInBrowser.idle();
        // Init's media-components preferences, with no DTVKit settings
        session().viewHost.calls.clear();
    }

    @After
    public void tearDown() {
        manager.releaseHbbTvResource();
        StandInBrowser.disconnect();
    }

    private HbbTvSessionHost session() {
        // The newest session; disposed ones stay in the list, which is why the lifecycle test
        // counts them.
        return (HbbTvSessionHost) service.sessions.get(service.sessions.size() - 1);
    }

    private void appStarted(boolean broadcastRelated) throws Exception {
        // Simulates the browser reporting an app start. The broadcastRelated flag decides whether
        // network loss ends the app, which the app-control test relies on.
        session().hbbTvViewHost.client.onApplicationStarted(1, 2, "http://app.example/a.html",
                broadcastRelated, false, false, true);
        StandInBrowser.idle();
    }

    // Release disposes the browser session; init again gives a fresh view with the last channel
    @Test
    public void lifecycle_releaseDisposesSession_reinitReplaysChannel() {
        // Right after setUp the view is initialized and the tuner delegate was activated during
        // init.
        AmlHbbTvView first = (AmlHbbTvView) manager.getHbbTvView();
        assertTrue(first.isInitialized());
        assertTrue(session().tunerDelegateHost.activated);
        // Tuning before the release gives the manager a last channel to replay into the next
        // engine.
        manager.setTuneChannelUri(host.channelUri(0));
        HbbTvSessionHost firstSession = session();
        manager.releaseHbbTvResource();
        assertTrue(firstSession.disposed);
        // After the release there is no view until the next init.
        assertNull(manager.getHbbTvView());

        manager.initHbbTvResource();
        manager.initBrowser();
        StandInBrowser.idle();
        AmlHbbTvView second = (AmlHbbTvView) manager.getHbbTvView();
        assertNotSame(first, second);
        assertTrue(second.isInitialized());
        // No tune was made on the new engine, yet its view host holds channel 0's sid from host,
        // so the last channel was replayed.
        assertEquals(4165, session().hbbTvViewHost.sid);
        // One disposed session and one live session.
        assertEquals(2, service.sessions.size());

        // A release before the browser answers leaves no session behind
        manager.releaseHbbTvResource();
        manager.initHbbTvResource();
        manager.initBrowser();
        manager.releaseHbbTvResource();
        // Even after idle lets the pending work through, the count stays at two.
        StandInBrowser.idle();
        assertEquals(2, service.sessions.size());
    }

    // A tuned channel reaches the app and the tuner delegate; an unknown one changes nothing
    @Test
    public void tune_givesAppAndTunerDelegateTheChannel() {
        manager.setTuneChannelUri(host.channelUri(1));
        // Channel 1's three ids and its ccid reach the app view host; the ccid is the channel id
        // prefixed with "ccid:".
        assertEquals(9018, session().hbbTvViewHost.onId);
        assertEquals(16516, session().hbbTvViewHost.tsId);
        assertEquals(17540, session().hbbTvViewHost.sid);
        assertEquals("ccid:" + host.channelIds[1], session().hbbTvViewHost.ccid);
        assertEquals(host.channelIds[1], session().tunerDelegateHost.channel.getId());
        // A tune passes no tracks to the tuner delegate.
        assertTrue(session().tunerDelegateHost.tracks.isEmpty());

        // Channel 999 is not one of host's channels, so the earlier sid stays and is neither
        // cleared nor replaced.
        manager.setTuneChannelUri(TvContract.buildChannelUri(999));
        assertEquals(17540, session().hbbTvViewHost.sid);
    }

    // A key is consumed only when the app takes it
    @Test
    public void keys_consumedOnlyWhenTheAppTakesThem() {
        // Only key codes in consumedKeyCodes are taken by the app host, and handleKeyDown and
        // handleKeyUp return its answer.
        session().hbbTvViewHost.consumedKeyCodes.add(KeyEvent.KEYCODE_PROG_RED);
        assertTrue(manager.handleKeyDown(KeyEvent.KEYCODE_PROG_RED,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PROG_RED)));
        assertTrue(manager.handleKeyUp(KeyEvent.KEYCODE_PROG_RED,
                new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_PROG_RED)));
        // The key code given wins over the event's
        assertTrue(manager.handleKeyDown(KeyEvent.KEYCODE_PROG_RED,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_R)));
        // KEYCODE_A was never added, so the app declines it and the manager reports it unhandled.
        assertFalse(manager.handleKeyDown(KeyEvent.KEYCODE_A,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    }

    // The system's connectivity broadcast, with or without an active network
    private void network(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) host.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's shadow sets the active network, either a connected ethernet link or none,
        // before the broadcast, so the receiver reads that state when it handles the intent.
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED) : null);
        host.context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StandInBrowser.idle();
    }

    // Loading, ending and reloading apps, the network's effect on them, and the handover to MHEG
    @Test
    public void appControl_loadTerminateReload_andHandOverToMheg() throws Exception {
        manager.loadUrlApplication("http://app.example/a.html");
        // The one-argument load allows auto transit; the two-argument form passes its flag
        // through.
        assertTrue(session().hbbTvViewHost.allowAutoTransit);
        manager.loadUrlApplication("http://app.example/b.html", false);
        assertEquals("http://app.example/b.html", session().hbbTvViewHost.appUrl);
        assertFalse(session().hbbTvViewHost.allowAutoTransit);
        // Loading a URL alone does not count as running; only the browser's start callback does.
        assertFalse(manager.isHbbTvApplicationRunning());
        appStarted(true);
        assertTrue(manager.isHbbTvApplicationRunning());

        // Without network only a broadband app ends; with it back the autostart app is launched
        network(false);
        // The running app was started as broadcast-related, so losing the network leaves it
        // running.
        assertFalse(session().hbbTvViewHost.terminated);
        // A broadband start replaces it, and the next network loss terminates it.
        appStarted(false);
        network(false);
        assertTrue(session().hbbTvViewHost.terminated);
        network(true);
        // Reconnecting sends a single call, which ends the current app and launches the autostart
        // one.
        assertEquals(List.of("terminateApplicationAndLaunchAutostart"), session().hbbTvViewHost.calls);

        manager.loadUrlApplication("http://app.example/a.html");
        // Turning HbbTV off terminates the app and hands over to MHEG: a stop and then a start on
        // the current service are the last two dtvkit requests.
        manager.setHbbTvApplication(false);
        assertTrue(session().hbbTvViewHost.terminated);
        List<String> requests = host.dtvkit.getRequests();
        assertEquals(List.of("Mheg.stop []", "Mheg.start [\"dvb:\\/\\/current\"]"),
                requests.subList(requests.size() - 2, requests.size()));
        manager.setHbbTvApplication(true);
        // Re-enabling leaves the log at two entries, the reconnect's call and one more.
        assertEquals(2, session().hbbTvViewHost.calls.size());
    }

    // The broadcast owns the resource after a tune, broadband once the app stops the broadcast
    @Test
    public void resourceOwner_broadcastOnTune_broadbandWhenAppStopsBroadcast() throws Exception {
        manager.setTuneChannelUri(host.channelUri(0));
        // After a tune the broadcast holds the resource; the two queries always answer oppositely,
        // here and after the switch.
        assertFalse(manager.isResourceOwnedByBr());
        assertTrue(manager.checkIsBroadcastOwnResource());
        // The browser stopping the broadcast through the tuner delegate moves the resource to
        // broadband, and dtvkit is told with true.
        session().tunerDelegateHost.client.stop();
        StandInBrowser.idle();
        assertTrue(manager.isResourceOwnedByBr());
        assertFalse(manager.checkIsBroadcastOwnResource());
        assertTrue(host.dtvkit.getRequests().contains("Hbbtv.HBBSetResourceOwnedByBr [true]"));
    }

    // A track chosen on the TV reaches the browser's tuner delegate
    @Test
    public void trackSelectedOnTv_reachesTunerDelegateHost() {
        manager.setTuneChannelUri(host.channelUri(0));
        manager.notifyTrackSelectedToHbbtv(TvTrackInfo.TYPE_AUDIO, "a2");
        // The id is stored under the type it was chosen with in the delegate's selectedTracks map.
        assertEquals("a2", session().tunerDelegateHost.selectedTracks.get(TvTrackInfo.TYPE_AUDIO));
    }

    private void giveMediaObject() {
        // One media object with id 7. The second argument is the track kind (0 video, 1 audio, 2
        // subtitle), and the fifth marks a1 and s2 as selected.
        session().viewHost.mediaObjects = new MediaObjectInfo[] {new MediaObjectInfo(7, new MediaObjectTrack[] {
                new MediaObjectTrack("v1", 0, "und", "", true, false, 0, ""),
                new MediaObjectTrack("a1", 1, "eng", "AAC", true, false, 0, ""),
                new MediaObjectTrack("a2", 1, "deu", "AAC", false, false, 0, ""),
                new MediaObjectTrack("s1", 2, "eng", "", false, false, 0, ""),
                new MediaObjectTrack("s2", 2, "fra", "", true, false, 0, "")})};
        // The manager reads the media objects from the view host and reports their tracks to
        // host.session once idle delivers the reply.
        manager.getBroadbandTracksAndNotify();
        StandInBrowser.idle();
    }

    // Broadband tracks are reported to the session, then one is selected
    @Test
    public void broadbandTracks_reportedToSessionThenSelected() {
        giveMediaObject();
        List<String> ids = new ArrayList<>();
        for (TvTrackInfo track : host.session.tracks) {
            ids.add(track.getId());
        }
        // Tracks keep the order given. selected holds "type:id" entries in TvTrackInfo types, so
        // a1 is audio (0) and s2 is subtitle (2).
        assertEquals(List.of("v1", "a1", "a2", "s1", "s2"), ids);
        assertEquals(List.of("0:a1", "2:s2"), host.session.selected);

        manager.selectBroadbandTracksAndNotify(TvTrackInfo.TYPE_AUDIO, "a2");
        StandInBrowser.idle();
        // Switching audio first deselects a1 and then selects a2, both on media object 7 with kind
        // 1.
        assertEquals(List.of("switchMediaObjectTrack 7 a1 1 false", "switchMediaObjectTrack 7 a2 1 true"),
                session().viewHost.calls);
        // The new choice is the third entry, after the two from the first report.
        assertEquals("0:a2", host.session.selected.get(2));
    }

    // Subtitle switch: the selected one is deselected; an unknown id selects nothing
    @Test
    public void subtitleSelection_deselectsPrevious_unknownIdSelectsNothing() {
        giveMediaObject();
        manager.selectBroadbandTracksAndNotify(TvTrackInfo.TYPE_SUBTITLE, "s1");
        StandInBrowser.idle();
        assertEquals(List.of("switchMediaObjectTrack 7 s2 2 false", "switchMediaObjectTrack 7 s1 2 true"),
                session().viewHost.calls);
        // The session's track list is updated too: s2 at index 4 loses its selected flag and s1 at
        // index 3 gains it.
        assertFalse(host.session.tracks.get(4).getExtra().getBoolean("selected"));
        assertTrue(host.session.tracks.get(3).getExtra().getBoolean("selected"));

        manager.selectBroadbandTracksAndNotify(TvTrackInfo.TYPE_SUBTITLE, "s9");
        StandInBrowser.idle();
        // An unknown id still deselects the current subtitle, s1, but no select call follows, so
        // the log grows by only one; the session is still told about s9.
        assertEquals("switchMediaObjectTrack 7 s1 2 false", session().viewHost.calls.get(2));
        assertEquals(3, session().viewHost.calls.size());
        assertEquals("2:s9", host.session.selected.get(3));
    }

    // The app start/stop and video-window callbacks, also on the engine of the next init
    @Test
    public void callbacks_appStartedStopped_videoWindow() throws Exception {
        List<String> events = new ArrayList<>();
        manager.notifyHbbTvApplicationStartCallback(new HbbTvManager.HbbTvApplicationStartCallBack() {
            @Override
            public void onHbbTvApplicationStarted() {
                events.add("started");
            }

            @Override
            public void onHbbTvApplicationStopped() {
                events.add("stopped");
            }
        });
        // The window callback receives x, y, width and height.
        manager.setHbbTvWindowSizeChangeCallback((x, y, w, h) -> events.add(x + "," + y + " " + w + "x" + h));
        // Both reach the engine of the next init too
        manager.releaseHbbTvResource();
        manager.initHbbTvResource();
        manager.initBrowser();
        StandInBrowser.idle();
        appStarted(true);
        session().hbbTvViewHost.client.onApplicationStopped(1, 2, "http://app.example/a.html", true, false);
        // Rect takes left, top, right and bottom, so the callback gets 10,20 with 330-10=320 by
        // 200-20=180.
        session().tunerDelegateHost.client.setVideoWindow(new Rect(10, 20, 330, 200));
        StandInBrowser.idle();
        // Each callback arrives once and in firing order, on the engine made after the release.
        assertEquals(List.of("started", "stopped", "10,20 320x180"), events);
    }

    // Preferences reach the browser (the UI language from a configuration change); the
    // distinctive-identifier answer follows the opt-out
    @Test
    public void preferences_reachBrowser_distinctiveIdFollowsOptOut() throws Exception {
        manager.releaseHbbTvResource();
        manager.initHbbTvResource();
        manager.initBrowser();
        // Set before the browser answers: sent on init
        manager.setHbbTVCountryID("GBR");
        StandInBrowser.idle();
        // The do-not-track value is passed through as the string given.
        manager.sendPrefDataToService("1");
        // BroadcastReceiverImpl hands on the system language (en-US under Robolectric)
        host.context.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        StandInBrowser.idle();
        assertEquals("GBR", session().viewHost.prefs.get("country_code"));
        assertEquals("1", session().viewHost.prefs.get("do_not_track"));
        // The system language reaches the browser as a three-letter code.
        assertEquals("eng", session().viewHost.prefs.get("ui_language"));

        host.dtvkit.setData("Player.getAudioDescriptionOn", true);
        host.dtvkit.setData("Player.getSubtitleGlobalOnOff", false);
        host.dtvkit.setData("Player.getDefaultAudioLanguage", new JSONObject("{\"code\":\"eng\"}"));
        manager.setAudioDescriptions();
        // setAudioDescriptions reads three values from dtvkit and sends one call. Compared with
        // the empty init entry, the language list now holds eng and the flag after it turns true.
        assertEquals(List.of("setMediaComponentsPreferences true [] false false [] false 0 0",
                "setMediaComponentsPreferences true [eng] true false [] false 0 0"), session().viewHost.calls);
        // The audio-description query goes to dtvkit with argument 0.
        assertTrue(host.dtvkit.getRequests().contains("Player.getAudioDescriptionOn [0]"));

        session().hbbTvViewHost.client.onApplicationRequestAccessToDistinctiveIdentifier(1, 2, "o", 5);
        manager.updateDeviceUniqueNumber(true, "123");
        session().hbbTvViewHost.client.onApplicationRequestAccessToDistinctiveIdentifier(1, 2, "o", 6);
        manager.updateDeviceUniqueNumber(false, "123");
        session().hbbTvViewHost.client.onApplicationRequestAccessToDistinctiveIdentifier(1, 2, "o", 7);
        StandInBrowser.idle();
        // Each request follows the last updateDeviceUniqueNumber: with none yet it is handled
        // internally, true denies with reason 0, and false allows. Each reply carries the
        // request's own id (5, 6, 7).
        assertEquals(List.of("requestToAccessDistinctiveIdentifierHandleInternally 5",
                "requestToAccessDistinctiveIdentifierDenyWithReason 6 0",
                "requestToAccessDistinctiveIdentifierAllow 7"), session().hbbTvViewHost.calls);
    }

    // Closing teletext ends the AIT's teletext app for the autostart app, and no other app
    @Test
    public void closeTeletext_endsOnlyTheRunningTeletextApp() throws Exception {
        IHbbTvViewHostClient client = session().hbbTvViewHost.client;
        // Two AIT entries; only app 3 carries the teletext usage.
        client.onAitUpdated(new HbbTvApplication[] {
                new HbbTvApplication("Start", 1, 2, new String[] {"http://app.example/a.html"}, 1, 0),
                new HbbTvApplication("Text", 3, 2, new String[] {"http://app.example/t.html"}, 2,
                        HbbTvApplication.USAGE_DIGITAL_TELETEXT_APP)});
        // With app 3 running, closing teletext ends it and launches the autostart app in a single
        // call.
        client.onApplicationStarted(3, 2, "http://app.example/t.html", true, false, false, true);
        StandInBrowser.idle();
        manager.closeTeletextApplication();
        assertEquals(List.of("terminateApplicationAndLaunchAutostart"), session().hbbTvViewHost.calls);

        // Neither with no app running nor with the autostart app
        client.onApplicationStopped(3, 2, "http://app.example/t.html", true, true);
        StandInBrowser.idle();
        manager.closeTeletextApplication();
        appStarted(true);
        manager.closeTeletextApplication();
        // With app 3 stopped nothing runs, and app 1 is not teletext, so neither close adds a
        // call.
        assertEquals(1, session().hbbTvViewHost.calls.size());
    }

    // DTVKit's audio-description preferences asked for before the browser answers reach it on init
    @Test
    public void audioDescriptions_setBeforeBrowserAnswers_appliedOnInit() throws Exception {
        host.dtvkit.setData("Player.getAudioDescriptionOn", true);
        host.dtvkit.setData("Player.getSubtitleGlobalOnOff", false);
        host.dtvkit.setData("Player.getDefaultAudioLanguage", new JSONObject("{\"code\":\"deu\"}"));
        manager.releaseHbbTvResource();
        manager.initHbbTvResource();
        manager.initBrowser();
        // Called after initBrowser but before idle. The init call already carries deu, and no
        // empty entry comes before it.
        manager.setAudioDescriptions();
        StandInBrowser.idle();
        assertEquals(List.of("setMediaComponentsPreferences true [deu] true false [] false 0 0"),
                session().viewHost.calls);
    }

    // What the session set reaches the engine made after a release
    @Test
    public void settings_replayedIntoEngineAfterRelease() throws Exception {
        // Set on the first engine only; the new session gets them without the test setting them
        // again.
        manager.updateDeviceUniqueNumber(true, "123");
        manager.sendPrefDataToService("1");
        manager.setHbbTVCountryID("GBR");
        manager.setPreferredUILanguage("deu");
        manager.releaseHbbTvResource();
        manager.initHbbTvResource();
        manager.initBrowser();
        StandInBrowser.idle();
        session().hbbTvViewHost.client.onApplicationRequestAccessToDistinctiveIdentifier(1, 2, "o", 5);
        StandInBrowser.idle();
        assertEquals("1", session().viewHost.prefs.get("do_not_track"));
        assertEquals("GBR", session().viewHost.prefs.get("country_code"));
        assertEquals("deu", session().viewHost.prefs.get("ui_language"));
        // The stored true from updateDeviceUniqueNumber carries over, so request 5 is denied.
        assertEquals(List.of("requestToAccessDistinctiveIdentifierDenyWithReason 5 0"),
                session().hbbTvViewHost.calls);
    }

    // CA systems and SAS replies from DTVKit reach the tuner delegate
    @Test
    public void ciCam_caSystemsAndSasRepliesFromDtvkit_reachTunerDelegateHost() throws Exception {
        // The reply's result array of objects with id gives caSystemIds just the ids, in order.
        host.dtvkit.setData("CIPlus.getCICAMCaSystems", new JSONObject("{\"result\":[{\"id\":2},{\"id\":3}]}"));
        session().tunerDelegateHost.client.getSupportedCaSystems();
        // Every later event for session 5 carries the long id asserted below, not 5.
        session().tunerDelegateHost.client.openSasSession(5);
        // No reply from DTVKit: a session error
        session().tunerDelegateHost.client.sendSasMessage(5, new byte[] {1, 2});
        StandInBrowser.idle();
        // With a reply set, the next send delivers the reply's message to the delegate, and the
        // dtvkit request carries the byte count and the bytes encoded as a string.
        host.dtvkit.setData("CIPlus.sasSendMsg", new JSONObject("{\"len\":2,\"msg\":\"aGk=\"}"));
        session().tunerDelegateHost.client.sendSasMessage(5, new byte[] {1, 2});
        session().tunerDelegateHost.client.closeSasSession(5);
        StandInBrowser.idle();
        assertArrayEquals(new int[] {2, 3}, session().tunerDelegateHost.caSystemIds);
        long id = 74328296021098497L;
        // Events in call order: open, error for the unanswered send, message, close.
        assertEquals(List.of("onSasSessionOpen " + id, "onSasSessionError " + id, "onSasMessage " + id + " hi",
                "onSasSessionClose " + id),
                session().tunerDelegateHost.events);
        assertTrue(host.dtvkit.getRequests().contains("CIPlus.sasSendMsg [2,\"AQI=\"]"));
    }
}
