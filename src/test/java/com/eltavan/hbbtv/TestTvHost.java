/*
 * Builds the fixture the HbbTV tests run against. It resets the DTVKit singleton and seeds its
 * answers, registers the TV provider under TvContract's authority in Robolectric, and fills it
 * with channels and programmes whose row ids are kept in channelIds. Tests build managers and
 * channel info from its context, session and INPUT_ID, and use waitFor to let work posted to the
 * main looper finish. Because DTVKit is a singleton, each new host wipes the requests and data
 * left by the one before.
 */
package com.eltavan.hbbtv;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.media.tv.TvContract;
import android.media.tv.TvInputService;
import android.media.tv.TvTrackInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Surface;

import com.android.providers.tv.TvProvider;
import com.norsavex.core.shared.Program;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.droidlogic.dtvkit.DtvkitGlueClient;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The TV input's part for the tests: a session that records the tracks it is told of, the TV
 * provider stand-in with four channels (two DVB-T/T2 and one DVB-C of INPUT_ID, one DVB-T of
 * another input) and three programmes on the first (past, present, following), and DTVKit
 * tuned to a DVB-T source.
 */
public class TestTvHost {
    public static final String INPUT_ID = "com.example.tv/.DtvInput";

    public final Context context = RuntimeEnvironment.getApplication();
    public final RecordingSession session = new RecordingSession(context);
    /**
     * This is the same instance the module gets from getInstance, so data set here is what the
     * module reads.
     */
    public final DtvkitGlueClient dtvkit = DtvkitGlueClient.getInstance();
    /**
     * Row ids of the four channels in insertion order; channelUri(i) builds the URI of entry i.
     */
    public final long[] channelIds = new long[4];

    public TestTvHost() {
        dtvkit.clear();
        // Source 2 makes the DVB-T and DVB-T2 channels of INPUT_ID the ones the channel map keeps.
        dtvkit.setData("Dvb.GetDvbSource", 2);
        dtvkit.setData("Hbbtv.HBBIsBroadcastServiceTuned", true);
        // Registered before any insert, because addChannel and addProgram write through the
        // content resolver to this authority.
        Robolectric.setupContentProvider(TvProvider.class, TvContract.AUTHORITY);
        channelIds[0] = addChannel(INPUT_ID, TvContract.Channels.TYPE_DVB_T, "One", 9018, 4164, 4165);
        channelIds[1] = addChannel(INPUT_ID, TvContract.Channels.TYPE_DVB_T2, "Two HD", 9018, 16516, 17540);
        channelIds[2] = addChannel(INPUT_ID, TvContract.Channels.TYPE_DVB_C, "Cable", 1, 2, 3);
        // Same type as channel 0 but under another input id, so only filtering on INPUT_ID keeps
        // it out of channel lists.
        channelIds[3] = addChannel("other/.Input", TvContract.Channels.TYPE_DVB_T, "Other", 4, 5, 6);
        // Times are relative to the clock at construction: Weather ended an hour ago, News spans
        // now and Film starts in an hour. Present and following are therefore News and Film.
        long now = System.currentTimeMillis();
        long hour = 3600_000L;
        addProgram(channelIds[0], "Weather", now - 2 * hour, now - hour);
        addProgram(channelIds[0], "News", now - hour, now + hour);
        addProgram(channelIds[0], "Film", now + hour, now + 2 * hour);
    }

    public HbbTvManager newManager() {
        return new HbbTvManager(context, session, INPUT_ID);
    }

    public Uri channelUri(int index) {
        return TvContract.buildChannelUri(channelIds[index]);
    }

    private long addChannel(String input, String type, String name, int onid, int tsid, int sid) {
        ContentValues values = new ContentValues();
        values.put(TvContract.Channels.COLUMN_INPUT_ID, input);
        values.put(TvContract.Channels.COLUMN_TYPE, type);
        values.put(TvContract.Channels.COLUMN_DISPLAY_NAME, name);
        values.put(TvContract.Channels.COLUMN_ORIGINAL_NETWORK_ID, onid);
        values.put(TvContract.Channels.COLUMN_TRANSPORT_STREAM_ID, tsid);
        values.put(TvContract.Channels.COLUMN_SERVICE_ID, sid);
        Uri uri = context.getContentResolver().insert(TvContract.Channels.CONTENT_URI, values);
        // The inserted row's id is the last segment of the URI the insert returns.
        return Long.parseLong(uri.getLastPathSegment());
    }

    public void addProgram(long channelId, String name, long start, long end) {
        // Public so that tests can add programmes on any channel with their own times.
        Program program = new Program.Builder().withChannelId(channelId).withName(name)
                .withStartTimeUtcMs(start).withEndTimeUtcMs(end).build();
        context.getContentResolver().insert(TvContract.Programs.CONTENT_URI, program.toContentValues());
    }

    /** Runs the main looper until done holds (work posted from other threads), at most 5 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 times with 10 ms sleeps, about 5 s. It returns quietly on timeout, so
        // the caller's next assertion is what fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs anything still queued, even when done already held on entry.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A session that records what the module reports to the TV input framework. */
    public static class RecordingSession extends TvInputService.Session {
        /**
         * Replaced as a whole on every notifyTracksChanged, so it holds only the last reported
         * list.
         */
        public final List<TvTrackInfo> tracks = new ArrayList<>();
        /**
         * Only ever appended to, as "type:trackId", so tests can index it by the order of
         * selection.
         */
        public final List<String> selected = new ArrayList<>();

        RecordingSession(Context context) {
            super(context);
        }

        @Override
        public void notifyTracksChanged(List<TvTrackInfo> tracks) {
            super.notifyTracksChanged(tracks);
            this.tracks.clear();
            this.tracks.addAll(tracks);
        }

        @Override
        public void notifyTrackSelected(int type, String trackId) {
            super.notifyTrackSelected(type, trackId);
            selected.add(type + ":" + trackId);
        }

        /**
         * These overrides are required by the abstract Session and do nothing; onSetSurface and
         * onTune report success.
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
}
