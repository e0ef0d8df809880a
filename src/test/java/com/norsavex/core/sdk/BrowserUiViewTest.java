package com.norsavex.core.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norsavex.host.BrowserHostService;
import com.norsavex.host.BrowserUiSessionHost;
import com.norsavex.host.BrowserUiViewHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowserUiViewTest {

    @After
    public void tearDown() {
        StandInBrowser.disconnect();
    }

    @Test
    public void loadsTabsAndReportsTheUi() throws Exception {
        BrowserHostService service = StandInBrowser.connect();
        BrowserUiView view = new BrowserUiView(StandInBrowser.activity());
        // Set before init, so the host's current tab starts on it.
        view.setStartUrl("https://start.test/");
        view.init();
        BrowserUiSessionHost session = (BrowserUiSessionHost) service.sessions.get(0);
        BrowserUiViewHost host = session.browserUiViewHost;
        List<String> events = new ArrayList<>();
        view.setBrowserUiClient(new BrowserUiClient() {
            @Override
            public void onUiReady() {
                events.add("ready");
            }

            @Override
            public void onExit() {
                events.add("exit");
            }
        });

        assertEquals("https://start.test/", host.currentTabUrl);
        view.loadUrlInCurrentTab("https://a.test/");
        view.loadUrlInNewTab("https://b.test/");
        // A current-tab load replaces currentTabUrl; a new-tab load is only appended to
        // newTabUrls.
        assertEquals("https://a.test/", host.currentTabUrl);
        assertEquals(Arrays.asList("https://b.test/"), host.newTabUrls);
        host.uiRendererPid = 101;
        host.activeTabRendererPid = 102;
        // Values set on the host after init are the ones returned.
        assertEquals(Arrays.asList(101, 102), Arrays.asList(view.getUiRendererPID(), view.getActiveTabRendererPID()));
        // Private browsing keeps its cookies apart from the default context.
        view.getPrivateBrowsingCookieManager().setCookie("https://a.test/", "id=7", null);
        assertEquals("id=7", view.getPrivateBrowsingCookieManager().getCookie("https://a.test/"));
        // The default manager has no cookie for the URL and returns null.
        assertNull(view.getCookieManager().getCookie("https://a.test/"));

        host.client.onUiReady();
        host.client.onExit();
        StandInBrowser.idle();
        // Both callbacks arrive after idle, in call order.
        assertEquals(Arrays.asList("ready", "exit"), events);
        view.dispose();
        assertTrue(session.disposed);
    }
}
