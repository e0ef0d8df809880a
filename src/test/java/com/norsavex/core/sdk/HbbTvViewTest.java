package com.norsavex.core.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.media.tv.TvContentRating;
import android.view.KeyEvent;

import com.norsavex.core.shared.DvbLocator;
import com.norsavex.core.shared.HandsetCapabilities;
import com.norsavex.core.shared.HbbTvPlatformProfile;
import com.norsavex.host.BrowserHostService;
import com.norsavex.host.HbbTvSessionHost;
import com.norsavex.host.HbbTvViewHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HbbTvViewTest {
    private HbbTvView view;
    private HbbTvSessionHost session;
    private HbbTvViewHost host;

    @Before
    public void setUp() {
        BrowserHostService service = StandInBrowser.connect();
        view = new HbbTvView(StandInBrowser.activity());
        view.setSupportedProfiles(new int[] {HbbTvPlatformProfile.PLATFORM_PROFILE_HBBTV_2_0_1});
        view.init();
        // The session is read only after init, and is expected to be the first one the service
        // has.
        session = (HbbTvSessionHost) service.sessions.get(0);
        host = session.hbbTvViewHost;
    }

    @After
    public void tearDown() {
        view.dispose();
        StandInBrowser.disconnect();
    }

    @Test
    public void drivesTheApplicationAndTracksItsState() throws Exception {
        // The profile set before init travels to the service in the session parameters.
        assertEquals(HbbTvPlatformProfile.PLATFORM_PROFILE_HBBTV_2_0_1, session.params.platformProfiles[0]);
        // These calls reach the host synchronously: the asserts below read the host fields without
        // idling.
        view.parseAit(1, 2, 3, "ccid:3", new byte[] {0x74});
        view.channelChanged(1, 2, 3, "ccid:3");
        view.setBroadbandStatus(1);
        view.setCicamStatus(true);
        view.enableTimeShiftMode();
        view.loadUrlApplication("https://app.test/");
        assertEquals(Arrays.asList(1, 2, 3, "ccid:3", 0x74),
                Arrays.asList(host.aitOnId, host.aitTsId, host.aitServiceId, host.aitCcid, (int) host.aitData[0]));
        assertEquals("ccid:3", host.ccid);
        assertEquals("https://app.test/", host.appUrl);
        // loadUrlApplication leaves allowAutoTransit true on the host, whereas
        // RestrictedHbbTvView's restricted load leaves it false.
        assertTrue(host.allowAutoTransit && host.cicamAvailable && host.timeShift);
        assertEquals(1, host.broadbandStatus);

        // The service reports the application; the view's queries answer from those reports.
        host.client.onApplicationStarted(7, 9, "https://app.test/", true, false, true, true);
        host.client.onVideoBroadcastActivated(1, 7, 9, "https://app.test/", true);
        host.client.onApplicationVisibilityChanged(7, 9, "https://app.test/", true, true);
        StandInBrowser.idle();
        assertTrue(view.isApplicationRunning());
        // Application 7 was started as broadcast-related and reported visible, so it counts as the
        // running, visible controlling broadcast application and not as broadcast-independent.
        assertTrue(view.isControllingBroadcastApplicationRunningAndVisible());
        assertFalse(view.isBroadcastIndependentApplicationRunning());
        assertTrue(view.getMainApplicationInfo().isVisible());

        // Stream events are logged with their arguments separated by spaces, the DASH payload
        // bytes shown as text, as the final assert expects.
        view.raiseDsmccStreamEvent(5, "go", "d", "t", "trigger");
        view.raiseDashStreamEvent(6, "dash", "t", "s", "e1", 1.0, 2.0, "x".getBytes());
        view.setDvbLoadTimeout(20);
        assertEquals(20, view.getDvbLoadTimeout());
        // startHandset returns what the host reports as supported, so the flag is set first; the
        // same capabilities object is expected to reach the host.
        host.handsetSupported = true;
        HandsetCapabilities handset = new HandsetCapabilities();
        assertTrue(view.startHandset(handset) && host.handsetCapabilities == handset && host.handsetStarted);
        // The context handle reads its window id from the host, so setting it there is enough.
        host.windowId = 42;
        assertEquals(42, view.getContextHandle().getWindowId());
        // dispatchKeyEvent returns true for a key code that the host lists as consumed.
        host.consumedKeyCodes.add(KeyEvent.KEYCODE_PROG_RED);
        assertTrue(view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PROG_RED)));

        view.stopHandset();
        view.disableTimeShiftMode();
        view.terminateApplication();
        host.client.onApplicationStopped(7, 9, "https://app.test/", true, false);
        view.invalidateAit();
        host.client.onAitInvalidated();
        // Both the terminate request and the service's stopped report, as well as the AIT
        // invalidation and its report, are sent before this idle; after it the view reports no
        // running application.
        StandInBrowser.idle();
        assertTrue(host.terminated && host.aitInvalidated);
        // stopHandset and disableTimeShiftMode have cleared the host flags set earlier in the
        // test.
        assertFalse(view.isApplicationRunning() || host.handsetStarted || host.timeShift);

        // A DVB-I service: its XML AIT is loaded and an AIT application started, then ended for the
        // autostart one.
        view.loadAndParseDvbiXmlAit(1, 2, 4, "ccid:4", "https://ait.test/4.xml");
        view.loadAitApplication(8, 9);
        view.terminateApplicationAndLaunchAutostart();
        // The later AIT call overwrites the host's earlier fields: service id 4 replaces 3.
        assertEquals(Arrays.asList(4, "https://ait.test/4.xml", 8, 9),
                Arrays.asList(host.aitServiceId, host.aitUrl, host.appId, host.orgId));
        // Only these three view calls are logged in host.calls; every other call in this test is
        // checked through host fields instead.
        assertEquals(Arrays.asList("raiseDsmccStreamEvent 5 go d t trigger",
                "raiseDashStreamEvent 6 dash t s e1 1.0 2.0 x", "terminateApplicationAndLaunchAutostart"), host.calls);
    }

    @Test
    public void requestCallbacksSendTheClientsAnswers() throws Exception {
        // The default client allows loads, leaves identifiers to the engine, fails files, reports
        // other carousels and aborts timed-out loads.
        host.client.onAppUrlLoadRequest("https://a.test/", 0);
        host.client.onAitAppLoadRequest(1, 2, "https://b.test/", true, 0, true, null, null);
        host.client.onApplicationRequestAccessToDistinctiveIdentifier(1, 2, "https://b.test", 3);
        host.client.onCicamFileRequested(1, 2, "ci", "/f", "o", true, 4);
        host.client.onDsmccFileRequested(1, 2, null, "/f", "", "o", true, 5);
        // Null locators are passed here; the default client answers without needing them.
        host.client.onDsmccCarouselIdentificationRequested(null, null, 6);
        host.client.onApplicationLoadTimedOut(1, 2, "https://b.test/", true, 7, 8);
        StandInBrowser.idle();
        // Each answer names the callback method; requests that pass an id as their last argument
        // show it after the name, and the timed-out answer carries both trailing numbers, 7 and 8.
        assertEquals(Arrays.asList("appUrlLoadRequestCallbackAllow", "aitAppLoadRequestCallbackAllow",
                "requestToAccessDistinctiveIdentifierHandleInternally 3", "cicamFileRequestCallbackFailure 4",
                "dsmccFileRequestCallbackFailure 5", "dsmccCarouselIdentificationCallbackOtherCarousel 6",
                "applicationLoadTimedOutCallbackAbort 7 8"), host.calls);
        // Cleared so the next assertion sees only the custom client's answers.
        host.calls.clear();

        // A client answering by the request: deny reasons map to (keepRunning, denyUser), an AIT
        // request takes one answer only and an unknown reason is refused before it is sent.
        view.setHbbTvClient(new HbbTvClient() {
            @Override
            public void onAppUrlLoadRequest(String url, int origin, AppUrlLoadRequestCallback callback) {
                // Origin 0 answers deny and any other origin answers denyUser, which the host logs
                // as two different answers.
                if (origin == 0) callback.deny();
                else callback.denyUser();
            }

            @Override
            public void onAitAppLoadRequest(int appId, int orgId, String appUrl, boolean bcRelated, int origin,
                    boolean autostart, TvContentRating[] ratings, String baseUrl, AitAppLoadRequestCallback callback) {
                // App ids 0 to 3 are passed as the deny reason: reason 0 gives false false, 1 and
                // 2 give true false, 3 gives true true.
                if (appId < 4) {
                    callback.deny(appId);
                    return;
                }
                try {
                    // Reason 4 is out of range, so deny throws and nothing is logged for it; the
                    // callback is still unanswered, which is why the allow below goes through.
                    callback.deny(4);
                    fail();
                } catch (IllegalArgumentException expected) {
                }
                callback.allowAndOverrideSecurityPolicy(true);
                try {
                    // Once answered, the callback throws IllegalStateException on a second answer,
                    // and only the first is logged.
                    callback.allowAsTivuPrivileged();
                    fail();
                } catch (IllegalStateException expected) {
                }
            }

            @Override
            public void onApplicationRequestAccessToDistinctiveIdentifier(int appId, int orgId, String origin,
                    HbbTvRequestAccessToDistinctiveIdentifierCallback callback) {
                // App 1 is allowed; any other app is denied, which the host logs as a deny with
                // reason 0.
                if (appId == 1) callback.allow();
                else callback.deny();
            }

            @Override
            public void onCicamFileRequested(int appId, int orgId, String domain, String path, String origin,
                    boolean inside, HbbTvFileCallback callback) {
                // File content is logged as text after the request id; any path other than /f is
                // answered as not found.
                if (path.equals("/f")) callback.notifySuccess("data".getBytes());
                else callback.notifyNotFound();
            }

            @Override
            public void onDsmccFileRequested(int appId, int orgId, DvbLocator locator, String path, String query,
                    String origin, boolean inside, HbbTvFileCallback callback) {
                // The locator's service id, 3 in the request below, is prefixed to the path,
                // giving 3/f.
                callback.notifySuccess((locator.getServiceId() + path).getBytes());
            }

            @Override
            public void onDsmccCarouselIdentificationRequested(DvbLocator a, DvbLocator b,
                    DsmccCarouselIdentificationCallback callback) {
                callback.notifySameCarousel();
            }

            @Override
            public void onApplicationLoadTimedOut(int appId, int orgId, String url, boolean bcRelated,
                    HbbTvApplicationLoadTimedOutCallback callback) {
                // continueWaiting echoes both trailing numbers of the timed-out request, 15 and
                // 16.
                callback.continueWaiting();
            }
        });
        host.client.onAppUrlLoadRequest("https://a.test/", 0);
        host.client.onAppUrlLoadRequest("https://a.test/", 1);
        // Ids 0 to 4 yield four deny answers and, for id 4, the allow with the overridden security
        // policy.
        for (int appId = 0; appId <= 4; appId++) {
            host.client.onAitAppLoadRequest(appId, 2, "https://b.test/", true, 0, false, null, null);
        }
        host.client.onApplicationRequestAccessToDistinctiveIdentifier(1, 2, "https://b.test", 10);
        host.client.onApplicationRequestAccessToDistinctiveIdentifier(2, 2, "https://b.test", 11);
        host.client.onCicamFileRequested(1, 2, "ci", "/f", "o", true, 12);
        host.client.onCicamFileRequested(1, 2, "ci", "/g", "o", true, 13);
        // Request 17 is answered after 13 and before 14, so answers follow send order rather than
        // id order.
        host.client.onDsmccFileRequested(1, 2, new DvbLocator(1, 2, 3, 0), "/f", "", "o", true, 17);
        host.client.onDsmccCarouselIdentificationRequested(null, null, 14);
        host.client.onApplicationLoadTimedOut(1, 2, "https://b.test/", true, 15, 16);
        StandInBrowser.idle();
        assertEquals(Arrays.asList("appUrlLoadRequestCallbackDeny", "appUrlLoadRequestCallbackDenyUser",
                "aitAppLoadRequestCallbackDeny false false", "aitAppLoadRequestCallbackDeny true false",
                "aitAppLoadRequestCallbackDeny true false", "aitAppLoadRequestCallbackDeny true true",
                "aitAppLoadRequestCallbackAllowAndOverrideSecPolicy true",
                "requestToAccessDistinctiveIdentifierAllow 10", "requestToAccessDistinctiveIdentifierDenyWithReason 11 0",
                "cicamFileRequestCallbackSuccess 12 data", "cicamFileRequestCallbackNotFound 13",
                "dsmccFileRequestCallbackSuccess 17 3/f",
                "dsmccCarouselIdentificationCallbackSameCarousel 14",
                "applicationLoadTimedOutCallbackContinueWaiting 15 16"), host.calls);
    }
}
