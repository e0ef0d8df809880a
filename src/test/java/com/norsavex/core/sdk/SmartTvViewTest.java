package com.norsavex.core.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;

import com.norsavex.host.BrowserHostService;
import com.norsavex.host.SmartTvSessionHost;
import com.norsavex.host.SmartTvViewHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SmartTvViewTest {

    @After
    public void tearDown() {
        StandInBrowser.disconnect();
    }

    @Test
    public void startsApplicationsAndReportsTheirEvents() throws Exception {
        BrowserHostService service = StandInBrowser.connect();
        SmartTvView view = new SmartTvView(StandInBrowser.activity());
        view.setWindowName("main");
        view.init();
        SmartTvSessionHost session = (SmartTvSessionHost) service.sessions.get(0);
        SmartTvViewHost host = session.smartTvViewHost;
        List<String> events = new ArrayList<>();
        view.setSmartTvClient(new SmartTvClient() {
            @Override
            public void onApplicationStarted(int id, int parentId, String url) {
                events.add("started " + id + " " + url);
            }

            @Override
            public void onExternalWebApplicationStartRequest(String id, int type, String label, Bitmap icon,
                    Uri data, int width, int height, boolean virtualKeyboard, Map prefs) {
                events.add("web " + id + " " + width + "x" + height);
            }
        });

        // The intent's action, data string and extras are flattened into one bundle, the extra
        // kept under its own key.
        view.setCurrentStartParameters(new Intent("tv.OPEN", Uri.parse("app://x")).putExtra("channel", 5));
        view.createApplication(0, "https://app.test/");
        // Activating 4 and then deactivating it leaves only 3, with its flag, in the host's map.
        view.activateApplication(3, true);
        view.activateApplication(4, false);
        view.deactivateApplication(4);
        Bundle start = host.startParameters;
        assertEquals("main", session.params.windowName);
        assertEquals(Arrays.asList("tv.OPEN", "app://x", 5),
                Arrays.asList(start.getString("action"), start.getString("data"), start.getInt("channel")));
        // The created application is recorded as id, an empty middle field and the URL.
        assertEquals(Arrays.asList("0  https://app.test/"), host.createdApplications);
        assertEquals(Collections.singletonMap(3, true), host.activeApplications);

        // Without a content size the web application gets the default one.
        host.client.onApplicationStarted(3, 0, "https://app.test/");
        // Zero width and height reach the client as 1280 by 720.
        host.client.onExternalWebApplicationStartRequest("w", 1, "W", null, null, 0, 0, false, null);
        StandInBrowser.idle();
        assertEquals(Arrays.asList("started 3 https://app.test/", "web w 1280x720"), events);

        // The broadcast video rectangle comes through the session's tuner delegate.
        List<Rect> rects = new ArrayList<>();
        view.setOnBroadcastVideoRectChangedListener(rects::add);
        // Setting the listener enables feature value 2 on the session's tuner delegate.
        assertEquals(2, session.tunerDelegateHost.enabledFeatures);
        session.tunerDelegateHost.client.setVideoWindow(new Rect(0, 0, 640, 360));
        // The release report reaches the listener as a null rectangle.
        session.tunerDelegateHost.client.videoBroadcastObjectReleased();
        StandInBrowser.idle();
        assertEquals(Arrays.asList(new Rect(0, 0, 640, 360), null), rects);

        // destroyApplication is recorded before dispose, and dispose then ends the session.
        view.destroyApplication(3);
        view.dispose();
        assertEquals(Arrays.asList(3), host.destroyedApplications);
        assertTrue(session.disposed);
    }
}
