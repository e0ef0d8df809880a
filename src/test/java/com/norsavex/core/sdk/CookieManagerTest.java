package com.norsavex.core.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norsavex.host.BrowserHostService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CookieManagerTest {

    @After
    public void tearDown() {
        StandInBrowser.disconnect();
    }

    @Test
    public void cookiesAreKeptPerBrowserContext() {
        BrowserHostService service = StandInBrowser.connect();
        CookieManager kids = Browser.getInstance().getCookieManager("kids");
        List<Boolean> answers = new ArrayList<>();
        kids.setCookie("https://a.test/page", "id=7; Max-Age=600", answers::add);
        kids.setCookie("https://a.test/", "session=1", answers::add);
        // Runs the queued setCookie replies, so both cookies are stored and two answers are in the
        // list before anything is read.
        StandInBrowser.idle();

        // A view in the same context shares the cookies; the default context and a private view do not.
        WebView view = new WebView(StandInBrowser.activity());
        view.init(false, "kids");
        WebView privateView = new WebView(StandInBrowser.activity());
        privateView.init(true, "");
        // Cookies set on two paths of the same host both come back for a third path, joined with
        // "; ".
        assertEquals("id=7; session=1", view.getCookieManager().getCookie("https://a.test/other"));
        assertNull(Browser.getInstance().getCookieManager(null).getCookie("https://a.test/"));
        assertNull(privateView.getCookieManager().getCookie("https://a.test/"));

        view.getCookieManager().removeSessionCookies(answers::add);
        StandInBrowser.idle();
        kids.flush();
        // flush takes no callback, and the host for the kids context counts exactly one flush.
        assertEquals(1, service.cookieManagerHost("kids").flushCount);
        kids.removeAllCookies(answers::add);
        StandInBrowser.idle();
        assertNull(kids.getCookie("https://a.test/"));
        // Four answers: the two setCookie calls, removeSessionCookies and removeAllCookies, each
        // true.
        assertEquals(Arrays.asList(true, true, true, true), answers);
        view.dispose();
        privateView.dispose();
    }
}
