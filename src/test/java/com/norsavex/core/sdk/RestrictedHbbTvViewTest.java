/*
 * Checks RestrictedHbbTvView. setUp fixes the build manufacturer, model and incremental version
 * and an OEM model system property, installs a restricted client that logs application starts and
 * SSL errors, and initialises the view so its session parameters can be read. One test loads a
 * restricted application and has the page call HbbTvExtension.createNativeApplication, expecting
 * the named package's launcher activity to start with the given data URI. The other sends an SSL
 * error and checks that the client's proceed reaches the host.
 */
package com.norsavex.core.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.http.SslError;
import android.os.Bundle;

import com.norsavex.host.BrowserHostService;
import com.norsavex.host.HbbTvSessionHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RestrictedHbbTvViewTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private RestrictedHbbTvView view;
    private HbbTvSessionHost session;

    @Before
    public void setUp() {
        BrowserHostService service = StandInBrowser.connect();
        activity = StandInBrowser.activity();
        view = new RestrictedHbbTvView(activity);
        // These are set after the view is built but before init, and still appear in the user
        // agent suffix, so the suffix is built at init or later.
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("TV1");
        ShadowBuild.setVersionIncremental("1.2.3");
        // The underscore in this value appears as a hyphen in the suffix.
        ShadowSystemProperties.override("ro.nrdp.oemmodel", "X_Y");
        view.setRestrictedHbbTvClient(new RestrictedHbbTvClient() {
            @Override
            public void onApplicationStarted(int appId, int orgId, String appUrl, boolean isBroadcastRelated,
                    boolean isStartedAutomatically, boolean isTrusted, boolean isActive) {
                events.add("started " + appUrl);
            }

            @Override
            public void onReceivedSslError(SslErrorHandler handler, SslError error) {
                events.add("ssl " + error.getUrl());
                // The host logs proceed as answer 1 for the error.
                handler.proceed();
            }
        });
        view.init();
        session = (HbbTvSessionHost) service.sessions.get(0);
    }

    @After
    public void tearDown() {
        view.dispose();
        StandInBrowser.disconnect();
    }

    @Test
    public void loadsItsApplicationAndLaunchesNativeApplications() throws Exception {
        // The session parameters of this view have aitBound false.
        assertFalse(session.params.aitBound);
        // Without an override the suffix names the device: vendor, model with OEM model, version.
        assertEquals("Acme; TV1-X-Y; 1.2.3", session.params.userAgentSuffix);
        view.loadRestrictedUrlApplication("https://app.test/");
        assertEquals("https://app.test/", session.hbbTvViewHost.appUrl);
        // The restricted load leaves allowAutoTransit false, unlike HbbTvView.loadUrlApplication.
        assertFalse(session.hbbTvViewHost.allowAutoTransit);
        // Sent without idling; the start reaches the client on the idle after the native call.
        session.hbbTvViewHost.client.onApplicationStarted(1, 2, "https://app.test/", false, false, false, true);

        // The application calls HbbTvExtension.createNativeApplication: the package's launcher starts.
        ComponentName launcher = new ComponentName("tv.player", "tv.player.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registers an activity for the package with a MAIN and LAUNCHER filter so the launch can
        // resolve it.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        Bundle args = new Bundle();
        // Arguments follow the count-and-index layout: "0" holds the package name, "1" the data
        // URI.
        args.putInt("count", 2);
        args.putString("0", "tv.player");
        args.putString("1", "content://tv.player/item/1");
        // The object is called with an empty first name and HbbTvExtension as the second; 1 is the
        // request id.
        session.viewHost.callJavascriptMethod("", "HbbTvExtension", "createNativeApplication", args, 1);
        StandInBrowser.idle();

        // The started intent targets the launcher component and carries the URI as its data.
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(launcher, started.getComponent());
        assertEquals("content://tv.player/item/1", started.getDataString());
        assertEquals(Arrays.asList("started https://app.test/"), events);
    }

    @Test
    public void sslErrorsAreDecidedByTheRestrictedClient() throws Exception {
        // 3 is the request id of the error, and it leads the response the host logs.
        session.viewHost.client.onReceivedSslError(3, SslError.SSL_UNTRUSTED, StandInBrowser.certificate(),
                "https://app.test/");
        StandInBrowser.idle();
        assertEquals(Arrays.asList("ssl https://app.test/"), events);
        // The response pairs request id 3 with 1, the value logged for proceed.
        assertEquals("handleSslErrorResponse 3 1", session.viewHost.calls.get(session.viewHost.calls.size() - 1));
    }
}
