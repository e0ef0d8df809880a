package com.norsavex.core.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Process;
import android.os.ResultReceiver;

import com.norsavex.core.shared.BrowserInfo;
import com.norsavex.host.BrowserHostService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    /**
     * Callback outcomes in order: the string initialized or the exception itself.
     */
    private final List<Object> results = new ArrayList<>();

    private final Browser.InitializationCallback callback = new Browser.InitializationCallback() {
        @Override
        public void onInitialized() {
            results.add("initialized");
        }

        @Override
        public void onError(Exception exception) {
            results.add(exception);
        }
    };

    @After
    public void tearDown() {
        Browser.getInstance().setBrowserClient(null);
        StandInBrowser.disconnect();
    }

    private static Bundle bundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    @Test
    public void connectsAnswersFromTheServiceAndDisposes() {
        BrowserHostService service = StandInBrowser.start();
        service.browserInfo.putBoolean(BrowserInfo.KEY_USE_TEXTURE_VIEW, true);
        service.browserInfo.putBoolean(BrowserInfo.KEY_HBBTV_CALL_REROUTING, true);
        service.browserInfo.putBoolean(BrowserInfo.KEY_BROADCAST_RECT_REROUTING, false);
        service.browserInfo.putInt(BrowserInfo.KEY_RENDERING_TARGET_DISPOSE_DELAY, 250);
        service.defaultUserAgent = "StandIn/1.0";
        service.jsonWebTokenUrl = "https://jwt.test/token";
        service.sdidReply = bundle("sdid", "S-1");
        service.daidReply = bundle("daid", "D-2");
        service.mdsUserAgentReply = bundle("ua", "Mds/3");

        StandInBrowser.initialize(callback);

        assertEquals(Arrays.asList("initialized"), results);
        Browser browser = Browser.getInstance();
        // The service records the pid the client connected with, which is this process.
        assertEquals(Process.myPid(), service.clientPid);
        // Flags the service leaves out read as off.
        BrowserInfo info = browser.getBrowserInfo();
        // Order: texture view on; texture for video and surface control left out, so false; call
        // rerouting true; rect rerouting false; delay 250.
        assertEquals(Arrays.asList(true, false, false, true, false, 250), Arrays.asList(info.isUseTextureViewEnabled(),
                info.isUseTextureViewForVideoEnabled(), info.isUseSurfaceControlForVideoEnabled(),
                info.isHbbtvCallReroutingEnabled(), info.isBroadcastRectReroutingEnabled(),
                info.getRenderingTargetDisposeDelay()));
        assertEquals("StandIn/1.0", browser.getDefaultUserAgent());
        assertEquals("https://jwt.test/token", browser.getJsonWebTokenUrl());
        ResultReceiver receiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                results.add(resultData.toString());
            }
        };
        browser.requestSdid(receiver);
        browser.requestDaid(receiver);
        browser.requestMdsUserAgent("oem", new int[] {2, 3}, receiver);
        browser.stopAllGlobalMedia();
        browser.clearBrowserContext("kids");
        // The replies are already in results before any idle.
        assertEquals(Arrays.asList("initialized", "Bundle[{sdid=S-1}]", "Bundle[{daid=D-2}]", "Bundle[{ua=Mds/3}]"),
                results);

        browser.dispose();
        StandInBrowser.idle();
        assertFalse(browser.isInitialized());
        // The log holds requestMdsUserAgent with its arguments but neither sdid nor daid request,
        // and ends with disconnect carrying this pid.
        assertEquals(Arrays.asList("requestMdsUserAgent oem [2, 3]", "stopAllGlobalMedia", "clearBrowserContext kids",
                "disconnect " + Process.myPid()), service.calls);

        // A disposed Browser connects again.
        StandInBrowser.initialize(callback);
        // The same instance is initialized again.
        assertTrue(browser.isInitialized());
    }

    @Test
    public void serviceOfAnotherVersionIsRefused() {
        BrowserHostService service = StandInBrowser.start();
        // A version string other than the one the client expects: onError gets an exception with
        // the mismatch message, and the service keeps no client.
        service.version = "4.22/arm";

        StandInBrowser.initialize(callback);

        assertTrue(((Exception) results.get(0)).getMessage().startsWith("Peer version mismatch!"));
        assertFalse(Browser.getInstance().isInitialized());
        assertNull(service.client);
    }

    @Test
    public void remoteExceptionEndsInProcessGone() {
        BrowserHostService service = StandInBrowser.connect();
        // A client whose single callback records gone.
        Browser.getInstance().addBrowserClient(() -> results.add("gone"));
        service.processGone = true;

        // The call throws at once; the client's notice is checked after idle.
        assertThrows(BrowserProcessGoneException.class, () -> Browser.getInstance().getDefaultUserAgent());
        StandInBrowser.idle();

        assertEquals(Arrays.asList("gone"), results);
        assertFalse(Browser.getInstance().isInitialized());
    }
}
