package com.norsavex.core.sdk;

import android.content.Context;
import android.graphics.Point;
import android.os.RemoteException;
import android.util.AttributeSet;

import com.norsavex.core.shared.IInputMethodManagerProxy;
import com.norsavex.core.shared.IViewBaseHost;
import com.norsavex.core.shared.IViewBaseHostClient;
import com.norsavex.core.shared.IWebSession;
import com.norsavex.core.shared.IWebViewHost;
import com.norsavex.core.shared.IWebViewHostClient;
import com.norsavex.core.shared.ParcelableArrayOfByteArrays;
import com.norsavex.core.shared.WebContext;
import com.norsavex.core.shared.WebResourceRequest;
import com.norsavex.core.shared.WebResourceResponse;
import com.norsavex.core.shared.WebSessionParams;
import com.norsavex.core.shared.annotation.UnstableApi;

import java.util.Map;

/**
 * WebView class that displays web content, targeted mostly for large screens.
 *
 * Some of its functions are meant to be called only on an Android UI thread. SDK will check if
 * the calling thread is UI thread.
 *
 * You should not call any other function before init().
 */
public class WebView extends ViewBase {
    /**
     * Log tag of the form "tvsdk_" plus the simple class name, so "tvsdk_WebView" for this class.
     */
    private static final String logTag = "tvsdk_" + WebView.class.getSimpleName();
    private CookieManager cookieManager;
    private IWebSession webSession;
    private IWebViewHost webViewHost;
    private WebContext pendingWebContext;
    /**
     * Defaults to true. It is read only in createHost, so it must be set before the session is
     * created.
     */
    private boolean addDeviceModelSuffixToUaString = true;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Uses a default content size of 1280x720.
     */
    public final void init(WebContext webContext) {
        ThreadUtils.checkUiThread();

        // createHost takes the web context from this field rather than from a parameter, so it is
        // stored before init runs.
        this.pendingWebContext = webContext;
        init(DEFAULT_CONTENT_WIDTH, DEFAULT_CONTENT_HEIGHT, this.pendingWebContext);
    }

    /**
     * The web context goes into the session params of the next createHost call. The field is
     * cleared once a session exists.
     */
    public final void init(int contentWidth, int contentHeight, WebContext webContext) {
        ThreadUtils.checkUiThread();

        this.pendingWebContext = webContext;
        init(contentWidth, contentHeight);
    }

    /**
     * Builds the remote web session from the current settings. Calling this again while a session
     * exists throws IllegalStateException, so one WebView holds at most one session.
     */
    @Override
    IViewBaseHost createHost(int contentWidth, int contentHeight, boolean privateBrowsing, String browserContext,
                             IViewBaseHostClient viewBaseHostClient, IInputMethodManagerProxy inputMethodManagerProxy) {

        ThreadUtils.checkUiThread();

        if (webSession != null) {
            throw new IllegalStateException("WebView already initialized");
        }
        // The cookie manager is created before the remote call, so it exists even if session
        // creation fails. It only gets a host once a session is returned.
        cookieManager = new CookieManager();
        try {
            WebSessionParams params = new WebSessionParams();
            params.contentWidth = contentWidth;
            params.contentHeight = contentHeight;
            params.faviconsEnabled = getFaviconsEnabled();
            params.viewBaseHostClient = viewBaseHostClient;
            params.inputMethodManagerProxy = inputMethodManagerProxy;
            params.privateBrowsing = privateBrowsing;
            params.browserContext = browserContext;
            params.webViewHostClient = webViewHostClient;
            params.addDeviceModelSuffixToUaString = this.addDeviceModelSuffixToUaString;
            params.webContext = pendingWebContext;

            // The whole WebSessionParams is handed over in one call. Fields must all be filled
            // before this line to take effect.
            webSession = Browser.getInstance().getClientSessionFactory().createWebSession(params);

            // A null session is turned into a RuntimeException. pendingWebContext then stays set,
            // and webSession stays null, so a later createHost is not blocked by the
            // already-initialized check.
            if (webSession == null) {
                throw new RuntimeException("Unable to initialize WebView");
            }
            // Cleared only after a session exists, so the context is passed to exactly one
            // successful session.
            pendingWebContext = null;

            cookieManager.setHost(webSession.getCookieManagerHost());

            // webViewHost is set only here and cleared in disposeHost. Methods that skip
            // throwIfNotInitialized depend on this window.
            webViewHost = webSession.getWebViewHost();
            return webSession.getViewBaseHost();
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
            // Reached only if the exception handler returns instead of throwing.
            return null;
        }
    }

    /**
     * Tears down in order: drop the web view host, detach the cookie manager, then dispose the
     * remote session.
     */
    @Override
    void disposeHost() {
        ThreadUtils.checkUiThread();

        webViewHost = null;
        cookieManager.releaseHost();
        try {
            // On a RemoteException the browser-process-gone path is used instead of rethrowing.
            webSession.dispose();
        } catch (RemoteException e) {
            Browser.getInstance().onBrowserProcessGone(e);
        }
        webSession = null;
    }

    @Override
    public CookieManager getCookieManager() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        return cookieManager;
    }

    /**
     * Binder stub called by the remote side. Each callback is posted to the UI thread before
     * touching clients. A null webSession there means the view was disposed after the call was
     * sent, and the event is dropped.
     */
    private final IWebViewHostClient webViewHostClient = new IWebViewHostClient.Stub() {
        @Override
        public void onCreateWindow(boolean isDialog, boolean isUserGesture, WebContext webContext) {
            ThreadUtils.runOnUiThread(() -> {
                if (webSession == null)
                    return;

                // If the chrome client declines, the host is told so it can cancel the window it
                // prepared for this webContext.
                boolean windowCanBeCreated = getChromeClient().onCreateWindow(WebView.this, isDialog, isUserGesture, webContext);
                if (!windowCanBeCreated) {
                    try {
                        webViewHost.onCreateWindowCancelled(webContext);
                    } catch (RemoteException e) {
                        Browser.getInstance().handleRemoteExceptionAndThrow(e);
                    }
                }
            });
        }

        @Override
        public void onReceivedHttpError(WebResourceRequest request, WebResourceResponse errorResponse) {
            ThreadUtils.runOnUiThread(() -> {
                if (webSession != null) {
                    // Callbacks are forwarded to the view client only while a session exists.
                    getViewClient().onReceivedHttpError(WebView.this, request, errorResponse);
                }
            });
        }

        @Override
        public void onVisibleSSLStateChanged(int state) {
            ThreadUtils.runOnUiThread(() -> {
                if (webSession != null) {
                    getViewClient().onVisibleSSLStateChanged(state);
                }
            });
        }

        @Override
        public void onHandleContextMenu(int x, int y, String linkUrl) {
            ThreadUtils.runOnUiThread(() -> {
                if (webSession != null) {
                    // The raw coordinates are wrapped in a Point for the client.
                    getViewClient().onHandleContextMenu(new Point(x, y), linkUrl);
                }
            });
        }
    };


    /**
     * Returns the page title used by the WebView.
     */
    public String getTitle() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            return webViewHost.getTitle();
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
            return null;
        }
    }

    /**
     * Return the URL of the current page.
     *
     * @return The URL of the current page.
     */
    public String getUrl() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            return webViewHost.getUrl();
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
            return null;
        }
    }

    /**
     * Make this web view navigate to a page at the given URL and ensure the last discarded instance
     * is deleted. Please use {@link #loadUrl} if not sure about discarded instance
     * state.
     *
     * @param url URL of a page to load.
     */
    public void clearAndLoadUrl(String url) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            // Pauses, discards with true, loads, then resumes. The load happens between discard
            // and resume. If any step throws, resume is not called.
            webSession.getViewBaseHost().pause();
            webSession.getViewBaseHost().discard(true);
            // Null means no additional HTTP headers, the same as loadUrl(url).
            webViewHost.loadUrl(url, null);
            webSession.getViewBaseHost().resume();
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Make this web view navigate to a page at the given URL.
     *
     * @param url URL of a page to load.
     */
    public void loadUrl(String url) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            // Same as loadUrl(url, null).
            webViewHost.loadUrl(url, null);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Make this web view navigate to a page at the given URL with additional HTTP headers.
     *
     * @param url URL of a page to load.
     * @param additionalHttpHeaders Map with HTTP headers
     */
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            webViewHost.loadUrl(url, additionalHttpHeaders);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Make this web view navigate to a page at the given URL with POST method called with the
     * specified data.
     *
     * @param url URL of a page to load.
     * @param postData Data to send with the POST request.
     */
    public void postUrl(String url, byte[] postData) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            webViewHost.postUrl(url, postData);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Reload currently loaded page
     */
    public void reload() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            webViewHost.reload();
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Stop currently loading page
     */
    public void stopLoading() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            webViewHost.stopLoading();
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Set position for virtual cursor
     *@param x    X coordinate for virtual cursor.
     *@param y    Y coordinate for virtual cursor.
     */
    public void setVirtualCursorPosition(int x, int y) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            webViewHost.setVirtualCursorPosition(x, y);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Send virtual cursor click
     *@param button     Button used for the click.
     *@param x          X coordinate where click was performed.
     *@param y          Y coordinate where click was performed.
     */
    public void clickVirtualCursor(int button, int x, int y) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            webViewHost.clickVirtualCursor(button, x, y);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Check if the browser can navigate back (negative numbers) / forward (positive numbers).
     *
     * @param steps Positive number means N steps forward, negative means N steps back, based on
     *              navigation history, assumed zero means current URL
     *
     * @return true if you can step back / forward by the specified number of steps
     */
    public boolean canGoBackOrForward(int steps) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            // Negative steps go back and positive steps go forward. For example, -2 asks about two
            // entries back.
            return webViewHost.canGoBackOrForward(steps);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
            return false;
        }
    }

    /**
     * Check if the browser can navigate back.
     *
     * @return true if you can step back by one or more steps
     */
    public boolean canGoBack() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            // Same as canGoBackOrForward(-1).
            return webViewHost.canGoBackOrForward(-1);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
            return false;
        }
    }

    /**
     * Check if the browser can navigate forward.
     *
     * @return true if you can step forward by one or more steps
     */
    public boolean canGoForward() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            // Same as canGoBackOrForward(1).
            return webViewHost.canGoBackOrForward(1);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
            return false;
        }
    }

    /**
     * Navigate the browser to the given number of steps.
     *
     * @param steps Positive number means N steps forward, negative means N steps back, based on
     *              navigation history, assumed zero means current URL.
     */
    public void goBackOrForward(int steps) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            webViewHost.goBackOrForward(steps);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Navigate the browser one step back.
     */
    public void goBack() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            // Same as goBackOrForward(-1).
            webViewHost.goBackOrForward(-1);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Navigate the browser one step forward.
     */
    public void goForward() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            // Same as goBackOrForward(1).
            webViewHost.goBackOrForward(1);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Clear navigation history.
     */
    public void clearHistory() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            webViewHost.clearHistory();
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Clear browser cache (memory and optionally also on disk).
     *
     * @param includeDiskFiles	If false, only the RAM cache is cleared.
     */
    public void clearCache(boolean includeDiskFiles) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            webViewHost.clearCache(includeDiskFiles);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Clear SSL preferences, for example all SSL exceptions.
     */
    public void clearSslPreferences() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            webViewHost.clearSslPreferences();
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Returns Certificate.
     *
     * @return Certificate for current resource (main frame).
     */
    public SslCertificate getCertificate() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            // The host returns raw bytes, which SslCertificate.fromBytes turns into the returned
            // object.
            return SslCertificate.fromBytes(webViewHost.getCertificate());
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
            return null;
        }
    }

    /**
     * Returns array of certificates.
     *
     * @return Certificates for current resource (main frame), or null if there are none.
     */
    public SslCertificate[] getCertificateChain() {
        // Returns null when the payload is null, and an empty array when the payload is empty.
        // Order follows the payload.
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();
        try {
            ParcelableArrayOfByteArrays result = webViewHost.getCertificateChain();
            if (result.getPayload() == null) {
                return null;
            }
            // The result has one certificate per byte array. For example, a payload of three
            // arrays gives a chain of length three.
            SslCertificate[] chain = new SslCertificate[result.getPayload().length];
            for (int i = 0; i < chain.length; ++i) {
                chain[i] = SslCertificate.fromBytes(result.getPayload()[i]);
            }
            return chain;
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
        // Reached only if the exception handler returns instead of throwing.
        return null;
    }

    /**
     * Get the zoom level of the page.
     *
     * @return the current zoom level
     */
    public double getPageZoom() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            return webViewHost.getPageZoom();
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
        // 1.0 is returned only when the exception handler returns instead of throwing.
        return 1.0;
    }

    /**
     * Set zoom level of the page.
     *
     * @param value New zoom factor
     */
    public void setPageZoom(double value) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            webViewHost.setPageZoom(value);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Ask the WebView to discard its current content.
     * This function can be only called when the WebView is initialized.
     */
    public void discard() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            // Passes false, while clearAndLoadUrl passes true.
            webSession.getViewBaseHost().discard(false);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Set default zoom level.
     */
    @UnstableApi
    public void setDefaultPageZoom(double value) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            webViewHost.setDefaultPageZoom(value);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Check if scroll offset is at top.
     *
     * @return true if scroll offset is at top.
     */
    public boolean isScrollOffsetAtTop() {
        // No UI-thread or initialization check here. It relies on webViewHost, which is set only
        // between createHost and disposeHost.
        try {
            return webViewHost.isScrollOffsetAtTop();
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
            return false;
        }
    }

    /**
     * Scrolls by a relative offset in dx and dy.
     */
    @UnstableApi
    public void internalScrollBy(int dx, int dy) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            webViewHost.scrollBy(dx, dy);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Same as internalScrollBy, with the position the scroll applies at given in x and y.
     */
    @UnstableApi
    public void internalScrollByAtPosition(int dx, int dy, int x, int y) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            webViewHost.scrollByAtPosition(dx, dy, x, y);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Velocity is given per axis. easeOut is passed through to the host unchanged.
     */
    @UnstableApi
    public void internalStartFlingScroll(float velocityX, float velocityY, boolean easeOut) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            webViewHost.startFlingScroll(velocityX, velocityY, easeOut);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Same as internalStartFlingScroll, anchored at positionX and positionY.
     */
    @UnstableApi
    public void internalStartFlingScrollAtPosition(int positionX, int positionY, float velocityX, float velocityY, boolean easeOut) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            webViewHost.startFlingScrollAtPosition(positionX, positionY, velocityX, velocityY, easeOut);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    @UnstableApi
    public void internalStopFlingScroll() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            webViewHost.stopFlingScroll();
        } catch (RemoteException e) {

            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Exit fullscreen mode
     */
    public void exitFullscreen() {
        // No UI-thread or initialization check here, so it depends on webViewHost being set.
        try {
            webViewHost.exitFullscreen();
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Set process where this web view is initialized to important.
     *
     * @param value true if web view process should be important
     */
    @UnstableApi
    public void setProcessAsImportant(boolean value) {
        // No UI-thread or initialization check here, so it depends on webViewHost being set.
        try {
            webViewHost.setProcessAsImportant(value);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * If enabled, device model name is added to end of user agent string in {@link #init} method.
     * Must be called before web view is initialized otherwise it has no effect.
     *
     * @param addDeviceModelSuffixToUaString true to add the device model suffix
     */
    @UnstableApi
    public void setAddDeviceModelSuffixToUaString(boolean addDeviceModelSuffixToUaString) {
        // Only stored. It takes effect at the next createHost, and a running session keeps the
        // value it was created with.
        this.addDeviceModelSuffixToUaString = addDeviceModelSuffixToUaString;
    }
}
