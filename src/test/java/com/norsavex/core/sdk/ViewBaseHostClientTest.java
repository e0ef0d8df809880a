package com.norsavex.core.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.tv.TvContentRating;
import android.net.http.SslError;
import android.os.IBinder;
import android.os.Looper;
import android.security.IKeyChainAliasCallback;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.norsavex.host.BrowserHostService;
import com.norsavex.host.ViewHost;
import com.norsavex.host.WebSessionHost;
import com.norsavex.host.WebViewHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.security.KeyPairGenerator;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewBaseHostClientTest {
    /**
     * Callbacks the installed clients saw, in order, compared with expected lists by each test.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private WebView view;
    private ViewHost host;
    private WebViewHost webViewHost;

    @Before
    public void setUp() {
        BrowserHostService service = StandInBrowser.connect();
        activity = StandInBrowser.activity();
        view = new WebView(activity);
        // The view gets a window and a fixed size, which the select popup dialog and the cursor
        // image need.
        activity.setContentView(view, new ViewGroup.LayoutParams(300, 200));
        view.init();
        // The idle lets the posted work of init finish, so the session exists before it is read
        // below.
        StandInBrowser.idle();
        host = ((WebSessionHost) service.sessions.get(0)).viewHost;
        webViewHost = ((WebSessionHost) service.sessions.get(0)).webViewHost;
    }

    @After
    public void tearDown() {
        // The page events test disposes the view itself, so a second dispose is avoided.
        if (view.isInitialized()) {
            view.dispose();
        }
        StandInBrowser.disconnect();
    }

    @Test
    public void pageEventsReachTheViewAndChromeClients() throws Exception {
        view.setViewClient(new ViewClient() {
            @Override
            public void onPageStarted(ViewBase v, String url) {
                events.add("started " + url);
            }

            @Override
            public void onPageFinished(ViewBase v, String url) {
                events.add("finished " + url);
            }

            @Override
            public void onUrlChanged(ViewBase v, String url) {
                events.add("url " + url);
            }

            @Override
            public void onLoadProgressChanged(ViewBase v, float progress) {
                events.add("progress " + progress);
            }

            @Override
            public void onTitleSet(ViewBase v, String title) {
                events.add("title " + title);
            }

            @Override
            public void onReceivedError(ViewBase v, int errorCode, String errorText, String failingUrl) {
                events.add("error " + errorCode + " " + errorText + " " + failingUrl);
            }

            @Override
            public void onRendererProcessGone(ViewBase v) {
                events.add("renderer gone");
            }

            @Override
            public void onUnhandledInputEvent(ViewBase v, InputEvent event) {
                events.add("unhandled " + ((KeyEvent) event).getKeyCode());
            }

            @Override
            public void onDownloadCancelled(String downloadUrl) {
                events.add("download cancelled " + downloadUrl);
            }
        });
        view.setChromeClient(new ChromeClient() {
            @Override
            public void onConsoleMessage(ConsoleMessage message) {
                events.add("console " + message.messageLevel() + " " + message.message() + " "
                        + message.sourceId() + ":" + message.lineNumber());
            }

            @Override
            public void onRequestFocus(ViewBase v) {
                events.add("focus");
            }

            @Override
            public void onFocusedAreaVisibilityChanged(ViewBase v, Rect safeArea, Rect totalArea) {
                events.add("focused area " + safeArea.toShortString() + " " + totalArea.toShortString());
            }

            @Override
            public void enterFullscreenMode(ViewBase v) {
                events.add("fullscreen");
            }

            @Override
            public void exitFullscreenMode(ViewBase v) {
                events.add("fullscreen exit");
            }

            @Override
            public void onCloseWindow(ViewBase v) {
                events.add("close");
            }

            @Override
            public void onReceivedIcon(ViewBase v, Bitmap icon) {
                events.add("icon " + icon.getWidth());
            }
        });

        host.client.onPageStarted("https://a.test/");
        host.client.onLoadProgressChanged(0.5f);
        host.client.onTitleSet("A");
        host.client.onPageFinished("https://a.test/");
        host.client.onUrlChanged("https://a.test/#b");
        host.client.onReceivedError(-105, "NAME_NOT_RESOLVED", "https://b.test/");
        // The level is sent as the ordinal of the MessageLevel enum and reaches the client as
        // WARNING again.
        host.client.onConsoleMessage("hello", "app.js", 3, ConsoleMessage.MessageLevel.WARNING.ordinal());
        host.client.onRequestFocus();
        host.client.onFocusedAreaVisibilityChanged(new Rect(0, 0, 10, 10), new Rect(0, 0, 20, 20));
        // One boolean call maps to two callbacks: true enters fullscreen and false exits it.
        host.client.onFullscreenModeChanged(true);
        host.client.onFullscreenModeChanged(false);
        host.client.onReceivedIcon(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        host.client.onUnhandledInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        host.client.onDownloadCancelled("https://a.test/f.zip");
        host.client.onCloseWindow();
        host.client.onRendererProcessGone();
        // All the calls above are delivered at this idle, in the order they were made.
        StandInBrowser.idle();
        view.dispose();
        // A call after dispose must not throw; no idle follows, so the expected list holds only
        // the calls made before dispose.
        host.client.onPageStarted("https://late.test/");

        assertEquals(Arrays.asList("started https://a.test/", "progress 0.5", "title A", "finished https://a.test/",
                "url https://a.test/#b", "error -105 NAME_NOT_RESOLVED https://b.test/", "console WARNING hello app.js:3",
                "focus", "focused area [0,0][10,10] [0,0][20,20]", "fullscreen", "fullscreen exit", "icon 4",
                "unhandled " + KeyEvent.KEYCODE_MENU, "download cancelled https://a.test/f.zip", "close",
                "renderer gone"), events);
    }

    @Test
    public void jsDialogsAreAnswered() throws Exception {
        view.setChromeClient(new ChromeClient() {
            @Override
            public boolean onJsAlert(ViewBase v, String url, String message, JsResult result) {
                // Confirming the alert is recorded as "1 true null": accepted, with no text.
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsPrompt(ViewBase v, String url, String message, String defaultValue,
                                      JsPromptResult result) {
                // The prompt is confirmed with the default text plus "!", which reaches the host
                // as "bob!".
                result.confirm(defaultValue + "!");
                return true;
            }
        });

        host.client.onJsAlert(1, "https://a.test/", "hi");
        host.client.onJsConfirm(2, "https://a.test/", "sure?");
        host.client.onJsPrompt(3, "https://a.test/", "name?", "bob");

        // The confirm dialog, which the client does not handle, is cancelled.
        assertEquals(Arrays.asList("handleJsDialogResponse 1 true null", "handleJsDialogResponse 2 false null",
                "handleJsDialogResponse 3 true bob!"), host.calls);
    }

    @Test
    public void httpAuthSslErrorsAndClientCertificatesAreAnswered() throws Exception {
        byte[] der = StandInBrowser.certificate();
        X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(der));
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        view.setViewClient(new ViewClient() {
            @Override
            public void onReceivedHttpAuthRequest(ViewBase v, HttpAuthHandler handler, String host, String realm) {
                // Request 1 says it is a first attempt and gets credentials; request 2 does not,
                // so it is cancelled and recorded with null user and password.
                if (handler.isFirstAttempt()) {
                    handler.proceed("user", "secret");
                } else {
                    handler.cancel();
                }
            }

            @Override
            public void onReceivedSslError(ViewBase v, SslErrorHandler handler, SslError error) {
                // The certificate's common name is read back from the DER bytes given with the
                // error, so it shows "a.test".
                events.add(error.getCertificate().getIssuedTo().getCName() + " " + error.getPrimaryError());
                handler.proceed();
            }

            @Override
            public void onReceivedClientCertRequest(ViewBase v, ClientCertRequest request) {
                events.add(request.getUri() + " " + Arrays.toString(request.getKeyTypes()) + " "
                        + request.getPrincipals()[0].getName());
                // A fresh EC key and the one parsed certificate are given; compare the cancel case
                // below, which is recorded as "null false 0".
                request.proceed(generator.generateKeyPair().getPrivate(), new X509Certificate[] {certificate});
            }
        });

        host.client.onReceivedHttpAuthRequest(1, "a.test", "members", true);
        host.client.onReceivedHttpAuthRequest(2, "a.test", "members", false);
        host.client.onReceivedSslError(3, SslError.SSL_EXPIRED, der, "https://a.test/");
        // Key types, principal names and the host and port reach the ClientCertRequest as they
        // were sent.
        host.client.onReceivedClientCertRequest(4, new String[] {"EC"}, new String[] {"CN=a.test"},
                "https://a.test:443");

        assertEquals(Arrays.asList("a.test " + SslError.SSL_EXPIRED, "https://a.test:443 [EC] CN=a.test"), events);
        assertEquals(Arrays.asList("handleHttpAuthResponse 1 user secret", "handleHttpAuthResponse 2 null null",
                "handleSslErrorResponse 3 1", "handleClientCertificateResponse 4 EC true 1"), host.calls);

        // The platform certificate chooser: the user cancels it.
        view.setViewClient(new ViewClient() {
            @Override
            public void onReceivedClientCertRequest(ViewBase v, ClientCertRequest request) {
                // The request is handed to the platform chooser, which starts an activity from the
                // test's activity.
                new AndroidSslClientCertificateHandler(request).handle(activity);
            }
        });
        host.client.onReceivedClientCertRequest(5, null, null, "https://a.test:443");
        // The started activity carries the callback binder under "response"; answering alias(null)
        // is how a cancelled choice is reported.
        IBinder response = shadowOf(activity).getNextStartedActivity().getExtras().getBinder("response");
        IKeyChainAliasCallback.Stub.asInterface(response).alias(null);
        // The answer from the chooser is posted, so it reaches the host only after this idle; it
        // is the fifth call recorded.
        StandInBrowser.idle();
        assertEquals("handleClientCertificateResponse 5 null false 0", host.calls.get(4));
    }

    @Test
    public void permissionStorageQuotaParentalControlAndUrlFilterAreAnswered() throws Exception {
        view.setChromeClient(new ChromeClient() {
            @Override
            public void onPermissionRequest(ViewBase v, PermissionRequest request) {
                events.add(request.getOrigin() + " video " + request.isVideo() + " audio " + request.isAudio());
                // The override only records the request and then leaves the answer to the default.
                ChromeClient.super.onPermissionRequest(v, request);
            }
        });
        TvContentRating rating = TvContentRating.createRating("com.android.tv", "US_TV", "US_TV_PG");
        view.setViewClient(new ViewClient() {
            @Override
            public void onParentalControlQuery(ViewBase v, ParentalControlQuery query) {
                events.add(query.getUrl() + " " + query.getQueryId() + " " + query.getRatings()[0].flattenToString());
                // Denying the query is recorded with the query's request id, 2, not its query id
                // "q1".
                query.deny();
            }

            @Override
            public void onBeforeUrlRequest(String url, ValueCallback<String> callback) {
                // The filter's answer goes back with the original URL, so the host records both
                // the URL asked for and its https form.
                callback.onReceiveValue(url.replace("http:", "https:"));
            }
        });

        host.client.onPermissionRequest(1, "https://a.test", true, false);
        host.client.onParentalControlQuery(2, "https://a.test/show", "q1", new String[] {rating.flattenToString()});
        host.client.onBeforeUrlRequest(3, "http://a.test/");
        host.client.onRequestPersistentStorageQuotaPermission(4, "https://a.test", 1024);

        // The default ChromeClient denies the permission and the storage quota.
        assertEquals(Arrays.asList("https://a.test video true audio false",
                "https://a.test/show q1 " + rating.flattenToString()), events);
        assertEquals(Arrays.asList("handlePermissionRequestResponse 1 false", "denyParentalControlQuery 2",
                "filterUrlRequest 3 http://a.test/ https://a.test/", "denyPersistentStorageQuotaRequest 4"),
                host.calls);
    }

    @Test
    public void autofillSuggestionsShowAndHide() throws Exception {
        // The first value, 9, is the id the view later uses for this popup's answer, as in
        // "cancelAutofill 9".
        host.client.showAutofillSuggestions(9, 10, 20, 60, 30, false, new String[] {"alice", "bob"},
                new int[] {11, 12});
        assertEquals(View.VISIBLE, view.autofillUi.getVisibility());

        // Back closes the suggestions and cancels the autofill.
        assertTrue(view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, view.autofillUi.getVisibility());
        host.client.showAutofillSuggestions(10, 10, 20, 60, 30, false, new String[] {"carol"}, new int[] {13});
        // Hiding from the service closes the suggestions without any answer, so popup 10 never
        // appears in host.calls.
        host.client.hideAutofillSuggestions();
        assertEquals(View.GONE, view.autofillUi.getVisibility());

        // Down selects the first suggestion and Enter accepts it by its id.
        host.client.showAutofillSuggestions(11, 10, 20, 60, 30, false, new String[] {"dave", "erin"},
                new int[] {21, 22});
        // Both down and up are sent for DPAD_DOWN, which moves the selection onto the first
        // suggestion.
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            view.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_DPAD_DOWN));
        }
        // Enter accepts the selected suggestion, and the host gets its id 21, not its index 0.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(View.GONE, view.autofillUi.getVisibility());
        assertEquals(Arrays.asList("cancelAutofill 9", "acceptAutofillSuggestion 11 21"), host.calls);
    }

    @Test
    public void selectPopupSendsTheChoiceOrIsDismissed() throws Exception {
        host.client.showSelectPopup(10, new String[] {"red", "green", "blue"}, new int[] {0, 0, 0}, new int[] {1},
                false, false);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = (ListView) shadowOf(dialog).getView();
        // Clicking position 2 sends [2] for popup 10 and closes the dialog.
        list.performItemClick(list, 2, 2);
        assertFalse(dialog.isShowing());

        host.client.showSelectPopup(11, new String[] {"a", "b"}, new int[] {0, 0}, new int[0], true, false);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A popup closed by the service sends no answer, so popup 11 is missing from host.calls.
        host.client.hideSelectPopup();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("handleSelectPopupResponse 10 [2]"), host.calls);
    }

    @Test
    public void virtualCursorFollowsTheService() throws Exception {
        view.setViewClient(new ViewClient() {
            @Override
            public void onCursorTypeChanged(int cursor) {
                events.add("cursor " + cursor);
            }
        });
        // The position goes straight to the WebViewHost as cursorX and cursorY 30 and 40.
        view.setVirtualCursorPosition(30, 40);
        view.clickVirtualCursor(1, 30, 40);
        host.client.onCursorTypeChanged(2);
        // The service moves the cursor image to 50, 60; the image's margins are that position
        // minus the hotspot (1, 1) set in StandInBrowser.start.
        host.client.onVirtualCursorPositionChanged(50, 60);

        ImageView cursor = null;
        // The cursor image is taken to be the view's ImageView child; if there were several, the
        // last one found would be used.
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof ImageView) {
                cursor = (ImageView) view.getChildAt(i);
            }
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cursor.getLayoutParams();
        assertEquals(Arrays.asList(30, 40, 49, 59), Arrays.asList(webViewHost.cursorX, webViewHost.cursorY,
                params.leftMargin, params.topMargin));
        assertEquals(Arrays.asList("clickVirtualCursor 1 30 40"), webViewHost.calls);
        assertEquals(Arrays.asList("cursor 2"), events);
    }

    @Test
    public void virtualCursorReportsItsMovementAndMirrorsANewImage() {
        FrameLayout parent = new FrameLayout(activity);
        // The listener logs position and step as "x,y dx,dy"; the cursor has a 32 by 32 image with
        // hotspot (4, 4) inside 1920 by 1080.
        VirtualCursor cursor = new VirtualCursor(parent,
                (x, y, dx, dy) -> events.add(x + "," + y + " " + dx + "," + dy),
                Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888), new Point(4, 4), 1920, 1080);
        cursor.setPosition(100, 100);
        // Frames are paused with a 16 ms delay, so the 20 ms idle below runs exactly one frame and
        // the movement stays the same on every run.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        cursor.onButtonDown(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        cursor.onButtonUp();
        // Pressing logs the starting point with no step; the one frame moves 1 pixel right, to
        // 101,100. Later events are not checked.
        assertEquals(Arrays.asList("100,100 0,0", "101,100 1,0"), events.subList(0, 2));

        // Mirrored on x, a 64 wide image flips about its own center, 32.
        cursor.setCursorInversion(true, false);
        cursor.setBitmap(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888), 8, 8);
        ImageView image = (ImageView) parent.getChildAt(0);
        // The image is laid out at 64 by 64 so that its matrix is worked out for that size.
        image.layout(0, 0, 64, 64);
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        // Mirroring maps x to 64 - x, so the translation is 64: x = 0 lands at 64, and x = 64
        // lands at 0.
        assertEquals(64, values[Matrix.MTRANS_X], 0);
    }
}
