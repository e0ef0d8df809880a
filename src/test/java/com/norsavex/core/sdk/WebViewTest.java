/*
 * Drives a WebView through the WebViewHost of the session it opens. Navigation and page state are
 * checked through the URL, history, title, certificate, zoom and scroll values the view reads back
 * from the host, while fire-and-forget calls are checked in host.calls. The test then fires
 * onCreateWindow from the host side twice, first with the default ChromeClient and then with one
 * that opens a new WebView, which adds a second session to the service.
 */
package com.norsavex.core.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.norsavex.core.shared.WebContext;
import com.norsavex.host.BrowserHostService;
import com.norsavex.host.WebSessionHost;
import com.norsavex.host.WebViewHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    @After
    public void tearDown() {
        StandInBrowser.disconnect();
    }

    @Test
    public void navigatesAndReadsThePageState() throws Exception {
        BrowserHostService service = StandInBrowser.connect();
        WebView view = new WebView(StandInBrowser.activity());
        view.init();
        // init creates the first session of the service, and its webViewHost records what this
        // view sends.
        WebViewHost host = ((WebSessionHost) service.sessions.get(0)).webViewHost;

        view.loadUrl("https://a.test/");
        view.loadUrl("https://b.test/", Collections.singletonMap("X-Id", "1"));
        // postUrl is the third load, so history is a, b, c, and the body bytes reach the host as
        // given.
        view.postUrl("https://c.test/form", "q=1".getBytes());
        assertEquals("https://c.test/form", view.getUrl());
        assertEquals("q=1", new String(host.lastPostData));
        assertTrue(view.canGoBack());
        // c is the newest entry, so there is nothing to go forward to.
        assertFalse(view.canGoForward());
        // −2 steps from c lands on a, and goForward then moves one step to b.
        view.goBackOrForward(-2);
        assertEquals("https://a.test/", view.getUrl());
        view.goForward();
        assertEquals("https://b.test/", view.getUrl());
        assertEquals(Collections.singletonMap("X-Id", "1"), host.lastHeaders);
        view.clearHistory();
        // clearHistory leaves no back entries.
        assertFalse(view.canGoBack());
        view.reload();
        view.stopLoading();

        host.title = "Page B";
        // getCertificate and getCertificateChain build their certificates from these bytes, which
        // StandInBrowser supplies.
        host.certificateChain = new byte[][] {StandInBrowser.certificate()};
        assertEquals("Page B", view.getTitle());
        assertEquals("a.test", view.getCertificate().getIssuedTo().getCName());
        assertArrayEquals(new String[] {"a.test"}, Arrays.stream(view.getCertificateChain())
                .map(c -> c.getIssuedTo().getCName()).toArray());

        view.setPageZoom(1.5);
        assertEquals(1.5, view.getPageZoom(), 0);
        // Scrolling down 40 leaves the top, and scrolling −40 at a point brings the offset back to
        // the top.
        view.internalScrollBy(0, 40);
        assertFalse(view.isScrollOffsetAtTop());
        view.internalScrollByAtPosition(0, -40, 10, 10);
        assertTrue(view.isScrollOffsetAtTop());
        view.internalStartFlingScroll(1f, 2f, true);
        view.internalStopFlingScroll();
        assertFalse(host.flinging);
        view.exitFullscreen();

        // The page opens a window: the default ChromeClient refuses it, another shows it in a new view.
        WebContext refused = new WebContext(5);
        // The default ChromeClient refuses the window, so the host records a cancellation naming
        // this context.
        host.client.onCreateWindow(false, true, refused);
        WebView[] popup = new WebView[1];
        view.setChromeClient(new ChromeClient() {
            @Override
            public boolean onCreateWindow(ViewBase parent, boolean isDialog, boolean isUserGesture, WebContext context) {
                popup[0] = new WebView(parent.getContext());
                // The popup is initialized with the context the page supplied, so its new session
                // (index 1) carries that same WebContext.
                popup[0].init(context);
                return true;
            }
        });
        WebContext opened = new WebContext(6);
        host.client.onCreateWindow(false, true, opened);
        assertSame(opened, ((WebSessionHost) service.sessions.get(1)).params.webContext);
        // Only these calls appear in the list, and in this order. The refused window is logged
        // through WebContext's string form.
        assertEquals(Arrays.asList("reload", "stopLoading", "startFlingScroll 1.0 2.0 true", "exitFullscreen",
                "onCreateWindowCancelled " + refused), host.calls);
        popup[0].dispose();
        view.dispose();
    }
}
