package com.norsavex.core.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.norsavex.core.shared.SyncResultReceiver;
import com.norsavex.host.BroadcastResourceSessionHost;
import com.norsavex.host.BrowserHostService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BroadcastResourceTest {

    @After
    public void tearDown() {
        StandInBrowser.disconnect();
    }

    @Test
    public void registersAndAnswersReleaseRequests() throws Exception {
        BrowserHostService service = StandInBrowser.connect();
        BroadcastResource resource = new BroadcastResource();
        // Registers holding resource 0, with an empty resource-id list.
        resource.initWithResourceOwned();
        BroadcastResourceSessionHost session = (BroadcastResourceSessionHost) service.sessions.get(0);
        BroadcastResourceSessionHost.Host host = session.host;
        assertTrue(host.registered);
        assertEquals(0, host.currentResourceHolderId);
        assertArrayEquals(new int[0], host.resourceIds);
        resource.setResourceNeeded();
        resource.forceRequestBroadcastResource();
        assertTrue(host.needed);
        // One forced request was counted.
        assertEquals(1, host.forcedRequests);

        // The default client confirms a release at once; another one confirms when it chooses.
        boolean[] confirmed = new boolean[2];
        // Null handler; onReceiveResult flips the flag when the release is confirmed.
        SyncResultReceiver released = new SyncResultReceiver(null) {
            @Override
            protected void onReceiveResult(int code, Bundle data) {
                confirmed[0] = true;
            }
        };
        // No client is set yet, so the default one confirms.
        session.client.onResourceReleaseRequested(released);
        StandInBrowser.idle();
        assertTrue(confirmed[0]);
        List<String> events = new ArrayList<>();
        BroadcastResourceReleaseRequest[] pending = new BroadcastResourceReleaseRequest[1];
        resource.setBroadcastResourceClient(new BroadcastResourceClient() {
            @Override
            public void onResourceGranted() {
                events.add("granted");
            }

            @Override
            public void onResourceReleaseRequested(BroadcastResourceReleaseRequest request) {
                events.add("release");
                pending[0] = request;
            }
        });
        SyncResultReceiver later = new SyncResultReceiver(null) {
            @Override
            protected void onReceiveResult(int code, Bundle data) {
                confirmed[1] = true;
            }
        };
        session.client.onResourceGranted(0);
        session.client.onResourceReleaseRequested(later);
        StandInBrowser.idle();
        // With a client set, the request is handed to it instead of confirmed; the receiver fires
        // only when confirm is called on the stored request.
        assertFalse(confirmed[1]);
        pending[0].confirm();
        assertTrue(confirmed[1]);
        assertEquals(Arrays.asList("granted", "release"), events);

        resource.setResourceNotNeeded();
        resource.dispose();
        // Not needed and disposed: unregistered, need cleared, session disposed.
        assertFalse(host.registered || host.needed);
        assertTrue(session.disposed);

        // On a T31 device the resource is a candidate; init registers it without holding it.
        ShadowBuild.setModel("AFTKA001");
        ShadowBuild.setBoard("m7632");
        // Plain init, unlike initWithResourceOwned, registers resource 0 with holder -1.
        new BroadcastResource().init();
        host = ((BroadcastResourceSessionHost) service.sessions.get(1)).host;
        assertEquals(-1, host.currentResourceHolderId);
        assertArrayEquals(new int[] {0}, host.resourceIds);
    }
}
