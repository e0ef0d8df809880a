package com.norsavex.core.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.media.tv.TvTrackInfo;
import android.os.ParcelFileDescriptor;

import com.norsavex.core.shared.BrowserInfo;
import com.norsavex.core.shared.Channel;
import com.norsavex.host.BrowserHostService;
import com.norsavex.host.HbbTvSessionHost;
import com.norsavex.host.TunerDelegateHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TunerDelegateClientTest {
    /**
     * A to D differ by their first and last values and their name; the diff test relies on
     * equality by these values.
     */
    private static final Channel A = new Channel(1, "TYPE_DVB_T", "A", 1, 1, 1);
    private static final Channel B = new Channel(2, "TYPE_DVB_T", "B", 1, 1, 2);
    private static final Channel C = new Channel(3, "TYPE_DVB_T", "C", 1, 1, 3);
    private static final Channel D = new Channel(4, "TYPE_DVB_T", "D", 1, 1, 4);
    /**
     * Requests the stub tuner received, in arrival order; the first test compares this list with
     * its expected order at the end.
     */
    private final List<String> requests = new ArrayList<>();
    private TunerDelegateClient client;
    private HbbTvView view;
    private TunerDelegateHost host;

    /** A tuner that carries out the service's requests and reports the outcome back. */
    private final TunerDelegate tuner = new TunerDelegate() {
        @Override
        public void setClient(TunerDelegateClient tunerClient) {
            // client stays null until the view hands it over here, which must happen before any
            // test calls it.
            client = tunerClient;
        }

        @Override
        public boolean supportsPidFilters() {
            return true;
        }

        @Override
        public void setChannel(String ccid, int quietMode) {
            // The requested ccid is ignored, so any channel change ends on B.
            client.onChannelChanged(B);
        }

        @Override
        public void selectTrack(int type, String trackId) {
            requests.add("selectTrack " + trackId);
            // The selection is echoed back, so the host records the track the tuner now plays.
            client.onTrackSelected(type, trackId);
        }

        @Override
        public void setVideoWindow(Rect rect) {
            requests.add("setVideoWindow " + rect.width());
        }

        @Override
        public void startPidFilter(int pid) {
            requests.add("startPidFilter " + pid);
        }

        @Override
        public void onNewPidFilterDataFd(ParcelFileDescriptor fd) {
            requests.add("pidFilterDataFd " + (fd != null));
        }

        @Override
        public void enableTimeline(String selector) {
            client.onTimelineEnabled(TunerDelegateClient.TIMELINE_OPERATION_STATUS_OK, selector);
        }

        @Override
        public void getSupportedCaSystems() {
            // The ids arrive as a List of Integer; the host ends up with an int array in the same
            // order.
            client.onCaSystemIdsUpdate(new ArrayList<>(Arrays.asList(0x0B00, 0x1800)));
        }

        @Override
        public void sendSasMessage(long id, byte[] message) {
            // The SAS message is echoed unchanged, so the host's event log shows the id and bytes
            // it sent.
            client.onSasMessage(id, message);
        }
    };

    @Before
    public void setUp() {
        BrowserHostService service = StandInBrowser.start();
        // The flag is put before connecting, as start allows, so the service already holds it when
        // Browser binds.
        service.browserInfo.putBoolean(BrowserInfo.KEY_HBBTV_CALL_REROUTING, true);
        StandInBrowser.connect(service);
        view = new HbbTvView(StandInBrowser.activity());
        // The delegate must be set before init, since init opens the session whose host the test
        // reads next.
        view.setTunerDelegate(tuner);
        view.init();
        // The first view of the test opens the only session, at index 0.
        host = ((HbbTvSessionHost) service.sessions.get(0)).tunerDelegateHost;
    }

    @After
    public void tearDown() {
        view.dispose();
        StandInBrowser.disconnect();
    }

    @Test
    public void servesTheServicesTunerRequests() throws Exception {
        assertTrue(host.activated && host.supportsPidFilters && client.isListeningToChannelEvents());
        assertEquals(3, host.enabledFeatures);
        host.client.setChannel("ccid:2", 0);
        // The idle delivers setChannel to the tuner, which reports B back at once.
        StandInBrowser.idle();
        client.onChannelChangeError(C, 4);
        // host.channel comes from the tuner's answer; the failed channel C and state 4 come only
        // from onChannelChangeError.
        assertEquals(Arrays.asList(B, C, 4), Arrays.asList(host.channel, host.failedChannel, host.channelErrorState));

        // Only a track other than the selected one is asked of the tuner.
        Map<Integer, String> selected = new HashMap<>();
        selected.put(TvTrackInfo.TYPE_AUDIO, "a1");
        // A null value means no subtitle is selected; it does not appear in selectedTrackIds.
        selected.put(TvTrackInfo.TYPE_SUBTITLE, null);
        client.onTracksChanged(Arrays.asList(new TvTrackInfo.Builder(TvTrackInfo.TYPE_AUDIO, "a1").build(),
                new TvTrackInfo.Builder(TvTrackInfo.TYPE_AUDIO, "a2").build()), selected);
        host.client.selectTrack(TvTrackInfo.TYPE_AUDIO, "a1");
        host.client.selectTrack(TvTrackInfo.TYPE_AUDIO, "a2");
        StandInBrowser.idle();
        // Both audio tracks reach the host, including the one already selected.
        assertEquals(2, host.tracks.size());
        assertEquals(Arrays.asList("a1"), host.selectedTrackIds);
        // Asking for a1 again sends nothing to the tuner; a2 is selected, echoed back, and becomes
        // the only entry here.
        assertEquals(Collections.singletonMap(TvTrackInfo.TYPE_AUDIO, "a2"), host.selectedTracks);

        client.onTunerStateChanged(2, 5);
        client.onVideoAvailable();
        assertTrue(host.videoAvailable);
        client.onVideoUnavailable(3);
        // onVideoUnavailable also turns videoAvailable back to false after the earlier
        // onVideoAvailable.
        assertEquals(Arrays.asList(2, 5, 3, false),
                Arrays.asList(host.tunerState, host.tunerError, host.videoUnavailableReason, host.videoAvailable));
        // No idle follows, so this request waits in the queue and reaches the tuner at the next
        // idle, ahead of the descriptor and filter requests.
        host.client.setVideoWindow(new Rect(0, 0, 640, 360));

        // PID filter data goes to the descriptor the service handed over.
        File data = File.createTempFile("pid", ".ts");
        data.deleteOnExit();
        // The descriptor is passed on to the tuner too, which logs "pidFilterDataFd true".
        host.client.setPidFilterDataFd(ParcelFileDescriptor.open(data, ParcelFileDescriptor.MODE_READ_WRITE));
        // The PID is logged in decimal, so 0x12 shows up as 18 in requests.
        host.client.startPidFilter(0x12);
        StandInBrowser.idle();
        client.onPidFilterData(ByteBuffer.wrap("ts".getBytes()));
        // The bytes handed to onPidFilterData were written to the file the service opened, and are
        // read back from it.
        assertEquals("ts", new String(Files.readAllBytes(data.toPath())));

        host.client.enableTimeline("urn:pts");
        host.client.getSupportedCaSystems();
        host.client.sendSasMessage(7, "hi".getBytes());
        StandInBrowser.idle();
        client.onSasSessionOpen(7);
        client.onSasSessionClose(7);
        assertArrayEquals(new int[] {0x0B00, 0x1800}, host.caSystemIds);
        // Timeline and SAS answers follow the order in which the requests were sent, and the
        // session open and close events come after them.
        assertEquals(Arrays.asList("onTimelineEnabled 0 urn:pts", "onSasMessage 7 hi", "onSasSessionOpen 7",
                "onSasSessionClose 7"), host.events);
        assertEquals(Arrays.asList("selectTrack a2", "setVideoWindow 640", "pidFilterDataFd true", "startPidFilter 18"),
                requests);
    }

    @Test
    public void channelListChangesAreSentAsDiffs() {
        client.onChannelListChanged(Arrays.asList(A, B, C));
        // On the first list every channel is new, so all indices are sent and none are removed.
        assertEquals(Arrays.asList(0, 1, 2), host.newChannelsIndices);
        assertNull(host.removedChannelsIndices);

        // Removed indices point into the old list, new ones into the new list.
        client.onChannelListChanged(Arrays.asList(B, C, D));
        // Old [A, B, C] against new [B, C, D]: A leaves at old index 0, and D enters at new index
        // 2.
        assertEquals(Arrays.asList(0), host.removedChannelsIndices);
        assertEquals(Arrays.asList(2), host.newChannelsIndices);
        assertEquals(Arrays.asList(B, C, D), host.channels);

        // A list equal by value sends nothing, a renamed channel is replaced, an empty list removes all.
        host.removedChannelsIndices = null;
        Channel sameB = new Channel(2, "TYPE_DVB_T", "B", 1, 1, 2);
        Channel renamedD = new Channel(4, "TYPE_DVB_T", "D2", 1, 1, 4);
        client.onChannelListChanged(Arrays.asList(sameB, C, D));
        // sameB equals B by value, so nothing changed and nothing was sent.
        assertNull(host.removedChannelsIndices);
        client.onChannelListChanged(Arrays.asList(sameB, C, renamedD));
        // The new name makes the old D differ, so old index 2 is removed and renamedD is added at
        // the same index.
        assertEquals(Arrays.asList(2), host.removedChannelsIndices);
        assertEquals(Arrays.asList(B, C, renamedD), host.channels);
        client.onChannelListChanged(Collections.emptyList());
        // All three old indices are removed, and with nothing added the new indices are null.
        assertEquals(Arrays.asList(0, 1, 2), host.removedChannelsIndices);
        assertNull(host.newChannelsIndices);
        assertEquals(Collections.emptyList(), host.channels);
        // A list changed in place and passed again is compared with what was sent before.
        ArrayList<Channel> list = new ArrayList<>(Arrays.asList(A));
        client.onChannelListChanged(list);
        list.add(B);
        client.onChannelListChanged(list);
        // The client compares against its own copy of the list sent before, so adding B to the
        // same list object gives new index 1.
        assertEquals(Arrays.asList(1), host.newChannelsIndices);
        // A null list is rejected rather than treated as an empty one.
        assertThrows(IllegalArgumentException.class, () -> client.onChannelListChanged(null));
    }
}
