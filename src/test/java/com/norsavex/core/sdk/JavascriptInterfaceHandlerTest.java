/*
 * Checks how WebView exposes Java objects to the page. setUp sets a user script, initialises the
 * view and registers Remote under the names tv and remote, after which the view host holds a
 * descriptor bundle keyed "tv.remote". The first test reads that descriptor and the script, script
 * results and events sent to the host. The second plays the page, calling methods through
 * host.callJavascriptMethod with numbered request ids and reading each answer bundle from
 * host.javascriptResults after idling.
 */
package com.norsavex.core.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.norsavex.host.BrowserHostService;
import com.norsavex.host.ViewHost;
import com.norsavex.host.WebSessionHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

@RunWith(RobolectricTestRunner.class)
public class JavascriptInterfaceHandlerTest {
    private WebView view;
    private ViewHost host;
    private final Remote remote = new Remote();

    /** An object the page can call: add answers at once, later when its future completes. */
    public static class Remote {
        @JavascriptInterface
        public static final String CHANGED = "changed";

        /**
         * Not annotated, so it is not listed; the test completes it to release the pending answer
         * of later.
         */
        final CompletableFuture<String> future = new CompletableFuture<>();

        /**
         * A method returning a plain value is described as sync.
         */
        @JavascriptInterface
        public int add(int a, int b) {
            return a + b;
        }

        /**
         * Returning a CompletableFuture makes the method async: its answer is sent only once the
         * future completes.
         */
        @JavascriptInterface
        public CompletableFuture<String> later() {
            return future;
        }
    }

    @Before
    public void setUp() {
        BrowserHostService service = StandInBrowser.connect();
        view = new WebView(StandInBrowser.activity());
        view.setUserScript("var injected = 1;");
        view.init();
        host = ((WebSessionHost) service.sessions.get(0)).viewHost;
        // Registered after init; the first test reads the resulting descriptor without idling.
        view.addJavascriptInterface(remote, "tv", "remote");
    }

    @After
    public void tearDown() {
        view.dispose();
        StandInBrowser.disconnect();
    }

    /**
     * Builds arguments the way the host passes them: a "count" entry plus one entry per position
     * under the keys "0", "1" and so on.
     */
    private static Bundle args(int... values) {
        Bundle bundle = new Bundle();
        bundle.putInt("count", values.length);
        for (int i = 0; i < values.length; i++) {
            bundle.putInt(Integer.toString(i), values[i]);
        }
        return bundle;
    }

    @Test
    public void scriptsAndInterfacesReachThePage() {
        List<String> results = new ArrayList<>();
        host.scriptResults.put("1 + 1", "2");
        view.evaluateJavascript("1 + 1", results::add);
        StandInBrowser.idle();
        Bundle data = new Bundle();
        data.putString("channel", "7");
        view.raiseJavascriptInterfaceEvent("tv", "remote", Remote.CHANGED, data);

        assertEquals("var injected = 1;", host.userScript);
        assertEquals(Arrays.asList("2"), results);
        Bundle info = host.javascriptInterfaces.get("tv.remote");
        // Method names and types are parallel arrays: add is sync, later is async.
        assertArrayEquals(new String[] {"add", "later"}, info.getStringArray("methodNames"));
        assertArrayEquals(new String[] {"sync", "async"}, info.getStringArray("methodTypes"));
        assertArrayEquals(new String[] {"changed"}, info.getStringArray("eventNames"));
        assertEquals("raiseJavascriptInterfaceEvent tv remote changed Bundle[{channel=7}]",
                host.calls.get(host.calls.size() - 1));
        // Removal also reaches the host without idling.
        view.removeJavascriptInterface("tv", "remote");
        assertFalse(host.javascriptInterfaces.containsKey("tv.remote"));
    }

    @Test
    public void pageCallsAreAnsweredSyncAsyncAndForUnknownMethods() throws Exception {
        // A public method that is not annotated is refused like an unknown one
        host.callJavascriptMethod("tv", "remote", "toString", args(), 4);
        // The last argument is the request id under which the answer is stored; add(2, 3) answers
        // 5 under id 1.
        host.callJavascriptMethod("tv", "remote", "add", args(2, 3), 1);
        host.callJavascriptMethod("tv", "remote", "later", args(), 2);
        host.callJavascriptMethod("tv", "remote", "missing", args(), 3);
        StandInBrowser.idle();

        assertEquals(5, host.javascriptResults.get(1).getInt("value"));
        // The async call has no answer yet, because its future is still pending.
        assertFalse(host.javascriptResults.containsKey(2));
        // An unknown method gets an empty answer bundle rather than none.
        assertTrue(host.javascriptResults.get(3).isEmpty());
        assertTrue(host.javascriptResults.get(4).isEmpty());
        // Completing the future sends the answer, delivered on the next idle.
        remote.future.complete("done");
        StandInBrowser.idle();
        assertEquals("done", host.javascriptResults.get(2).getString("value"));
    }
}
