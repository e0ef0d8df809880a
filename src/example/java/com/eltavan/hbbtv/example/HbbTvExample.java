/*
 * Drives the HbbTV module end to end under Robolectric, acting as a TV input would. It first seeds
 * DtvkitGlueClient replies and the TV provider with two channels and two programmes on the first
 * channel. It then builds an HbbTvManager with the default engine, tunes, and idles the main
 * looper until the BrowserView holds the channel, before loading an app, sending a key, making app
 * requests and reading broadband tracks. A LOAD_URL_APP broadcast goes through the receiver the
 * manager registered before release. Last, it binds BrowserHostService, selects the vewd engine by
 * system property and repeats init, tune and load on a second manager.
 */
package com.eltavan.hbbtv.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.tv.TvContract;
import android.media.tv.TvInputService;
import android.media.tv.TvTrackInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;

import com.android.providers.tv.TvProvider;
import com.eltavan.hbbtv.BroadcastReceiverImpl;
import com.eltavan.hbbtv.HbbTvManager;
import com.eltavan.hbbtv.HbbTvPropSettingManager;
import com.norsavex.core.shared.Program;
import com.norsavex.host.BrowserHostService;
import com.norsavex.host.HbbTvSessionHost;

import java.util.List;

import org.droidlogic.dtvkit.DtvkitGlueClient;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.orbtv.orblibrary.BrowserView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * The HbbTV module as a DTVKit TV input would run it, under Robolectric (the Android host here).
 * It does the host's part only: its session, a few channels, programmes and streams in the
 * stand-ins, then the calls a TV input makes through HbbTvManager, printing what came back.
 * Run: mvn test -Dtest=HbbTvExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class HbbTvExample {
    /**
     * Written into every channel row and given to both managers, so the rows and the sessions name
     * the same input.
     */
    private static final String INPUT_ID = "com.example.tv/.DtvInput";

    /** The TV input's session; it prints what the module reports to it. */
    static class ExampleSession extends TvInputService.Session {
        ExampleSession(Context context) {
            super(context);
        }

        @Override
        public void notifyTracksChanged(List<TvTrackInfo> tracks) {
            super.notifyTracksChanged(tracks);
            // Runs once per reported track in the order the module lists them; OrbClient sends
            // video first, then audio, then subtitles.
            for (TvTrackInfo track : tracks) {
                System.out.println("  session track: type " + track.getType() + " id " + track.getId()
                        + " language " + track.getLanguage());
            }
        }

        @Override
        public void notifyTrackSelected(int type, String trackId) {
            super.notifyTrackSelected(type, trackId);
            System.out.println("  session track selected: type " + type + " id " + trackId);
        }

        /**
         * The remaining callbacks do nothing, and onSetSurface and onTune report success, because
         * this session only prints what the module tells it.
         */
        @Override
        public void onRelease() {
        }

        @Override
        public boolean onSetSurface(Surface surface) {
            return true;
        }

        @Override
        public void onSetStreamVolume(float volume) {
        }

        @Override
        public boolean onTune(Uri channelUri) {
            return true;
        }

        @Override
        public void onSetCaptionEnabled(boolean enabled) {
        }
    }

    @Test
    public void run() throws Exception {
        // Robolectric's application context; the manager, the provider inserts and the receiver
        // registration all go through it.
        Context context = RuntimeEnvironment.getApplication();

        // The device: a DVB-T tuner with one channel's streams, and the TV provider's tables
        DtvkitGlueClient dtvkit = DtvkitGlueClient.getInstance();
        dtvkit.setData("Dvb.GetDvbSource", 2);
        // OrbClient.getTunedChannel returns null unless a broadcast service is tuned; the view
        // would then never get a channel, and the loop below would run all 500 rounds.
        dtvkit.setData("Hbbtv.HBBIsBroadcastServiceTuned", true);
        // One video stream (index 0, selected), two audio streams (index 1 selected in eng, index
        // 2 in fra) and one subtitle stream (index 3); OrbClient.toTracks turns each into a track
        // whose id is the index, or for subtitles the id createSubtitleTrackId builds.
        dtvkit.setData("Player.getListOfVideoStreams", new JSONArray("[{index:0,selected:true}]"));
        dtvkit.setData("Player.getListOfAudioStreams", new JSONArray(
                "[{index:1,selected:true,language:'eng'},{index:2,selected:false,language:'fra'}]"));
        dtvkit.setData("Player.getListOfSubtitleStreams", new JSONArray(
                "[{index:3,selected:false,teletext:false,subtitle_type:16,language:'eng'}]"));
        // Registers TvProvider under the TvContract authority, so the inserts below and the
        // module's queries reach a working provider.
        Robolectric.setupContentProvider(TvProvider.class, TvContract.AUTHORITY);
        // Channel "One" is the one tuned later; the last segment of its row URI is the channel id
        // that addProgram uses.
        Uri one = addChannel(context, TvContract.Channels.TYPE_DVB_T, "One", 9018, 4164, 4165);
        addChannel(context, TvContract.Channels.TYPE_DVB_T2, "Two HD", 9018, 16516, 17540);
        // 1800_000 ms is 30 minutes: "News" runs from half an hour before now to half an hour
        // after, and "Film" follows it until two hours after now, so the present and following
        // programmes are News and Film.
        long now = System.currentTimeMillis();
        addProgram(context, one, "News", now - 1800_000, now + 1800_000);
        addProgram(context, one, "Film", now + 1800_000, now + 7200_000);

        // The TV input's calls
        HbbTvManager manager = new HbbTvManager(context, new ExampleSession(context), INPUT_ID);
        // Registers BroadcastReceiverImpl; the LOAD_URL_APP broadcast further down reaches the
        // module only because of this call.
        manager.initHbbTvResource();
        manager.initBrowser();
        View view = manager.getHbbTvView();
        System.out.println("HbbTV view: " + view.getClass().getSimpleName());
        // Fired by the Broadcast.setVideoRectangle request below, which prints "window: 640,0
        // 640x360".
        manager.setHbbTvWindowSizeChangeCallback((x, y, w, h) ->
                System.out.println("  window: " + x + "," + y + " " + w + "x" + h));

        // OrbClient resolves the channel in a background task and delivers it through the main
        // looper, so the view has no channel yet when this returns.
        manager.setTuneChannelUri(one);
        BrowserView browser = (BrowserView) view;
        // Each round idles the main looper, so the task's onPostExecute can run, then sleeps 10 ms
        // for the background lookup; 500 rounds cap the wait at about five seconds.
        for (int i = 0; i < 500 && browser.getChannel() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("tuned channel given to the app: " + browser.getChannel());

        manager.loadUrlApplication("http://app.example/index.html");
        System.out.println("app running: " + manager.isHbbTvApplicationRunning() + " at " + browser.getUrl());
        // OrbBrowserView maps the key through KeyMap and consumes it only if it maps to a non-zero
        // browser code and dispatchTvBrowserKey accepts it.
        System.out.println("red key consumed: " + manager.handleKeyDown(KeyEvent.KEYCODE_PROG_RED,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PROG_RED)));

        // What the app asks the TV for (no page runs here, so the example asks in its place)
        System.out.println("app's channel list: " + browser.appRequest("Broadcast.getChannelList", null));
        // Answered for the tuned channel "One", so News is the present programme and Film the
        // following one.
        System.out.println("app's programmes: " + browser.appRequest("Programme.getPresentFollowing", null));
        browser.appRequest("Broadcast.setVideoRectangle",
                new JSONObject("{x:640,y:0,width:640,height:360}"));

        System.out.println("broadband tracks:");
        // Printed by ExampleSession: first the track list, then one line for each selected video,
        // audio and subtitle track.
        manager.getBroadbandTracksAndNotify();

        context.sendBroadcast(new Intent(BroadcastReceiverImpl.ACTION_LOAD_URL_APP)
                .putExtra("url", "http://app.example/other.html"));
        // The broadcast is delivered on the main looper, so the URL is read only after idling it.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("after LOAD_URL_APP: " + browser.getUrl());

        manager.releaseHbbTvResource();
        // Release drops the engine, so the view here prints as null.
        System.out.println("released, view: " + manager.getHbbTvView());
        System.out.println("DTVKit requests: " + dtvkit.getRequests());

        // The vewd engine, over the browser-service stand-in (binding it is the Android system's part)
        BrowserHostService service = Robolectric.setupService(BrowserHostService.class);
        service.virtualCursorBitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        service.virtualCursorHotspot = new Point(0, 0);
        // Robolectric hands this binder to any bindService call for the BrowserHostService
        // component.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, BrowserHostService.class), service.onBind(null));
        // HbbTvManager reads the engine property when it creates an engine, so the override must
        // come before the constructor.
        ShadowSystemProperties.override(HbbTvPropSettingManager.HBBTV_ENGINE, "vewd");
        HbbTvManager vewd = new HbbTvManager(context, new ExampleSession(context), INPUT_ID);
        vewd.initHbbTvResource();
        vewd.initBrowser();
        vewd.setTuneChannelUri(one);
        // Lets pending main-looper work run; AmlHbbTvView drops loadUrlApplication until its view
        // is initialized.
        shadowOf(Looper.getMainLooper()).idle();
        vewd.loadUrlApplication("http://app.example/index.html");
        // The first session the service created, read to see the URL and service id the browser
        // received.
        HbbTvSessionHost browserSession = (HbbTvSessionHost) service.sessions.get(0);
        System.out.println("vewd engine: " + vewd.getHbbTvView().getClass().getSimpleName() + ", app "
                + browserSession.hbbTvViewHost.appUrl + " on service " + browserSession.hbbTvViewHost.sid);
        vewd.releaseHbbTvResource();
    }

    private static Uri addChannel(Context context, String type, String name, int onid, int tsid, int sid) {
        ContentValues values = new ContentValues();
        values.put(TvContract.Channels.COLUMN_INPUT_ID, INPUT_ID);
        values.put(TvContract.Channels.COLUMN_TYPE, type);
        values.put(TvContract.Channels.COLUMN_DISPLAY_NAME, name);
        values.put(TvContract.Channels.COLUMN_ORIGINAL_NETWORK_ID, onid);
        values.put(TvContract.Channels.COLUMN_TRANSPORT_STREAM_ID, tsid);
        values.put(TvContract.Channels.COLUMN_SERVICE_ID, sid);
        return context.getContentResolver().insert(TvContract.Channels.CONTENT_URI, values);
    }

    private static void addProgram(Context context, Uri channel, String name, long start, long end) {
        // The provider's channel URI ends in the numeric row id, which becomes the programme's
        // channel id.
        Program program = new Program.Builder().withChannelId(Long.parseLong(channel.getLastPathSegment()))
                .withName(name).withStartTimeUtcMs(start).withEndTimeUtcMs(end).build();
        context.getContentResolver().insert(TvContract.Programs.CONTENT_URI, program.toContentValues());
    }
}
