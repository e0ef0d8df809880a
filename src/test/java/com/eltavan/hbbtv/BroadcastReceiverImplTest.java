/*
 * Drives the broadcast receiver the manager registers during setup by sending intents through the
 * application context, then checks what happens to the app. The receiver is registered exactly
 * once after init and removed by release. Firing it directly after release leaves the app stopped.
 */
package com.eltavan.hbbtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.orbtv.orblibrary.BrowserView;
import org.robolectric.RobolectricTestRunner;

/**
 * The receiver HbbTvManager registers while set up, on its three actions. The configuration
 * change and a lost network act only on the vewd engine: AmlHbbTvViewTest checks them there.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastReceiverImplTest {

    private static void send(TestTvHost host, Intent intent) {
        host.context.sendBroadcast(intent);
        // Broadcast delivery is queued on the main looper, so idling it makes the receiver run
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long registered(TestTvHost host) {
        // Counts only receivers of this class among all those registered on the application, so
        // other receivers cannot change the expected 0 or 1.
        return shadowOf((Application) host.context).getRegisteredReceivers().stream()
                .filter(w -> w.getBroadcastReceiver() instanceof BroadcastReceiverImpl).count();
    }

    @Test
    public void loadUrlApp_networkBack_whileSetUpOnly() {
        TestTvHost host = new TestTvHost();
        HbbTvManager manager = host.newManager();
        manager.initHbbTvResource();
        manager.initBrowser();
        BrowserView view = (BrowserView) manager.getHbbTvView();
        assertEquals(1, registered(host));

        // No app running: the last app is reloaded, the URL is not taken
        manager.loadUrlApplication("http://a.example/");
        manager.terminateApplication();
        Intent load = new Intent(BroadcastReceiverImpl.ACTION_LOAD_URL_APP).putExtra("url", "http://b.example/");
        // No app is running here, so the intent reloads a.example and ignores its url extra.
        // Sending the same intent while the app runs switches it to b.example.
        send(host, load);
        assertTrue(view.getAppRunning());
        assertEquals("http://a.example/", view.getUrl());
        // A running app is replaced by the URL's app
        send(host, load);
        assertEquals("http://b.example/", view.getUrl());

        // Network up: the app is reloaded
        manager.terminateApplication();
        send(host, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(view.getAppRunning());

        manager.releaseHbbTvResource();
        assertEquals(0, registered(host));
        // Fired directly after release: the manager has no engine and does nothing
        new BroadcastReceiverImpl().onReceive(host.context, load);
        new BroadcastReceiverImpl().onReceive(host.context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertFalse(manager.isHbbTvApplicationRunning());
    }
}
