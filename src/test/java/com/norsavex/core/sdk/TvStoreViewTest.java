package com.norsavex.core.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.norsavex.host.BrowserHostService;
import com.norsavex.host.TvStoreSessionHost;
import com.norsavex.host.TvStoreViewHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TvStoreViewTest {

    @After
    public void tearDown() {
        // Browser is one shared instance, so each test disconnects it for the next.
        StandInBrowser.disconnect();
    }

    @Test
    public void startsAppsAndThePortalAndReportsTheirEnd() throws Exception {
        BrowserHostService service = StandInBrowser.connect();
        TvStoreView view = new TvStoreView(StandInBrowser.activity());
        // The override is set before init, so the host already has it when the first app starts.
        view.overridePortalUrl("https://store.test/");
        view.init();
        TvStoreSessionHost session = (TvStoreSessionHost) service.sessions.get(0);
        TvStoreViewHost host = session.tvStoreViewHost;
        List<String> events = new ArrayList<>();
        view.setTvStoreClient(new TvStoreClient() {
            @Override
            public void onAppStartError(String error) {
                events.add("error " + error);
            }

            @Override
            public void onAppClosed() {
                events.add("app closed");
            }

            @Override
            public void onPortalClosed() {
                events.add("portal closed");
            }
        });

        view.startApp("app.1");
        assertEquals("https://store.test/", host.portalUrl);
        assertEquals("app.1", host.startedAppId);
        // Host callbacks are posted, so this one and the next two reach the client only at the
        // idle below, still in order.
        host.client.onAppClosed();
        view.startPortal();
        assertTrue(host.portalStarted);
        // Starting the portal clears the app id set by the earlier startApp.
        assertNull(host.startedAppId);
        host.client.onAppStartError("no app");
        host.client.onPortalClosed();
        StandInBrowser.idle();
        assertEquals(Arrays.asList("app closed", "error no app", "portal closed"), events);

        // Remote keys reach the store remapped: Back becomes Delete.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first input event recorded by the session's ViewHost is the remapped key.
        assertEquals(KeyEvent.KEYCODE_DEL, ((KeyEvent) session.viewHost.inputEvents.get(0)).getKeyCode());
        view.dispose();
        // dispose on the view reaches the service, which marks its session disposed.
        assertTrue(session.disposed);
    }
}
