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
import org.robolectric.shadows.ShadowApplication;

/** E10: the receiver HbbTvManager registers while set up, on its three actions. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastReceiverImplTest {

    private static void send(TestTvHost host, Intent intent) {
        host.context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long registered(TestTvHost host) {
        return shadowOf((Application) host.context).getRegisteredReceivers().stream()
                .filter(w -> w.getBroadcastReceiver() instanceof BroadcastReceiverImpl).count();
    }

    @Test
    public void loadUrlApp_connectivity_configuration_whileSetUpOnly() {
        TestTvHost host = new TestTvHost();
        HbbTvManager manager = host.newManager();
        manager.initHbbTvResource();
        manager.initBrowser();
        BrowserView view = (BrowserView) manager.getHbbTvView();
        assertEquals(1, registered(host));

        // No app running: the last app is reloaded (none yet), the URL is not taken
        Intent load = new Intent(BroadcastReceiverImpl.ACTION_LOAD_URL_APP).putExtra("url", "http://b.example/");
        send(host, load);
        assertFalse(view.getAppRunning());
        // A running app is replaced by the URL's app
        manager.loadUrlApplication("http://a.example/");
        send(host, load);
        assertEquals("http://b.example/", view.getUrl());

        // Network up: the app is reloaded
        manager.terminateApplication();
        send(host, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(view.getAppRunning());
        // The preferred UI language goes to the engine (no effect on orb)
        send(host, new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        assertTrue(view.getAppRunning());

        manager.releaseHbbTvResource();
        assertEquals(0, registered(host));
        // Fired directly after release: the manager has no engine and does nothing
        new BroadcastReceiverImpl().onReceive(host.context, load);
        new BroadcastReceiverImpl().onReceive(host.context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertFalse(manager.isHbbTvApplicationRunning());
    }
}
