/*
 * Embeds a remote browser UI session in a ViewBase. When ViewBase asks for a host, createHost
 * fills BrowserUiSessionParams and asks the initialized Browser's session factory for a browser UI
 * session. It then returns that session's view host and keeps its UI host and cookie hosts for
 * later calls. Events from the remote UI arrive through uiViewHostClient and reach the
 * BrowserUiClient on the UI thread only while a session exists. disposeHost releases the cookie
 * hosts and the session, after which incoming events are dropped.
 */
package com.norsavex.core.sdk;

import android.content.Context;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.norsavex.core.shared.BrowserUiSessionParams;
import com.norsavex.core.shared.IBrowserUiSession;
import com.norsavex.core.shared.IBrowserUiViewHost;
import com.norsavex.core.shared.IBrowserUiViewHostClient;
import com.norsavex.core.shared.IInputMethodManagerProxy;
import com.norsavex.core.shared.IViewBaseHost;
import com.norsavex.core.shared.IViewBaseHostClient;

/**
 * BrowserUiView is one of the view classes implemented in Browser SDK.
 */
@Deprecated
public class BrowserUiView extends ViewBase {

    public static final String DEFAULT_START_URL = "about:blank";

    /**
     * Read only by createHost, so a change matters only before the session exists.
     */
    private String startUrl = DEFAULT_START_URL;
    /**
     * Starts as a client that only has the interface's empty defaults, so event forwarding never
     * needs a null check.
     */
    private BrowserUiClient uiClient = new BrowserUiClient() {};
    private IBrowserUiSession session;
    private IBrowserUiViewHost uiViewHost;
    private CookieManager cookieManager;
    private CookieManager privateBrowsingCookieManager;

    public BrowserUiView(Context context) {
        this(context, null);
    }

    public BrowserUiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrowserUiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Uses flag 0 and no ResultReceiver, so the soft keyboard for this view's window is hidden
     * without reporting a result.
     */
    private void hideKeyboard() {
        getInputMethodManager().hideSoftInputFromWindow(getWindowToken(), 0, null);
    }

    private InputMethodManager getInputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    IViewBaseHost createHost(int width, int height, boolean privateBrowsing, String browserContext,
                             IViewBaseHostClient viewBaseHostClient,
                             IInputMethodManagerProxy inputMethodManagerProxy) {
        ThreadUtils.checkUiThread();

        // A view holds at most one session, so a second createHost without disposeHost in between
        // is rejected.
        if (session != null) {
            throw new IllegalStateException("BrowserUiView already initialized");
        }
        // Only the default, non-private context is accepted. browserContext must be non-null here,
        // because isEmpty is called on it.
        if (privateBrowsing || !browserContext.isEmpty()) {
            throw new IllegalArgumentException("Unsupported browser context configuration");
        }

        // Created before the session so their hosts can be attached as soon as it exists; the
        // private-browsing manager gets its own host.
        cookieManager = new CookieManager();
        privateBrowsingCookieManager = new CookieManager();

        try {
            BrowserUiSessionParams params = new BrowserUiSessionParams();
            params.contentWidth = width;
            params.contentHeight = height;
            params.viewBaseHostClient = viewBaseHostClient;
            params.inputMethodManagerProxy = inputMethodManagerProxy;
            params.faviconsEnabled = getFaviconsEnabled();
            params.browserUiViewHostClient = uiViewHostClient;
            params.startUrl = startUrl;
            // getClientSessionFactory throws IllegalStateException unless Browser is INITIALIZED,
            // so Browser must finish initializing before this view gets a host.
            session = Browser
                    .getInstance()
                    .getClientSessionFactory()
                    .createBrowserUiSession(params);

            // A null session from the factory becomes a RuntimeException, and no view host is
            // returned.
            if (session == null) {
                throw new RuntimeException("Unable to initialize BrowserUiView");
            }

            cookieManager.setHost(session.getCookieManagerHost());
            privateBrowsingCookieManager.setHost(session.getPrivateBrowsingCookieManagerHost());

            // Kept for the URL-loading and renderer-PID methods, while the view base host is
            // returned to ViewBase.
            uiViewHost = session.getBrowserUiViewHost();
            return session.getViewBaseHost();
        } catch (RemoteException ex) {
            Browser.getInstance().handleRemoteExceptionAndThrow(ex);
            // Unreachable, because handleRemoteExceptionAndThrow always throws; the return only
            // satisfies the compiler.
            return null;
        }
    }

    @Override
    void disposeHost() {
        ThreadUtils.checkUiThread();

        cookieManager.releaseHost();
        privateBrowsingCookieManager.releaseHost();
        uiViewHost = null;
        try {
            // A failure here is reported through onBrowserProcessGone without rethrowing, so
            // session is still cleared and teardown finishes.
            session.dispose();
        } catch (RemoteException ex) {
            Browser.getInstance().onBrowserProcessGone(ex);
        }
        session = null;
    }

    /**
     * Sets start url to load in BrowserUiView
     * @param url is url string which need to load
     */
    public void setStartUrl(String url) {
        ThreadUtils.checkUiThread();

        throwIfAlreadyInitialized();
        startUrl = url;
    }

    /**
     * Sets BrowserUiClient which will be notified on events of BrowserUiClient.
     * @param client is BrowserUiClient which will use for notifying, setBrowserUiClient doesn't accept null.
     */
    public void setBrowserUiClient(BrowserUiClient client) {
        ThreadUtils.checkUiThread();

        // Null is rejected, which keeps uiClient non-null for the forwarded events.
        throwIfNull(client);
        uiClient = client;
    }

    /**
     * BrowserUiView method switches on a virtual cursor.
     */
    public void showVirtualCursor() {
        ThreadUtils.checkUiThread();

        throwIfNotInitialized();
        getVirtualCursor().show();
    }

    /**
     * BrowserUiView method switches off a virtual cursor.
     */
    public void hideVirtualCursor() {
        ThreadUtils.checkUiThread();

        throwIfNotInitialized();
        getVirtualCursor().hide();
    }

    /**
     * Checking the state of the virtual cursor.
     * @return true if a virtual cursor has been turned on or false if a virtual cursor has been turned off
     */
    public boolean isVirtualCursorVisible() {
        ThreadUtils.checkUiThread();

        throwIfNotInitialized();
        return getVirtualCursor().isVisible();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        ThreadUtils.checkUiThread();

        // Hides the keyboard when a touch gesture ends, then dispatches the event normally and
        // returns the parent's result.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            hideKeyboard();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Called from the browser process. Each event is passed to ThreadUtils.runOnUiThread and
     * ignored if the session has already been disposed.
     */
    private final IBrowserUiViewHostClient uiViewHostClient = new IBrowserUiViewHostClient.Stub() {
        @Override
        public void onExit() {
            ThreadUtils.runOnUiThread(() -> {
                if (session != null) {
                    uiClient.onExit();
                }
            });
        }

        @Override
        public void onVoiceSearch() {
            ThreadUtils.runOnUiThread(() -> {
                if (session != null) {
                    uiClient.onVoiceSearch();
                }
            });
        }

        @Override
        public void onUiReady() {
            ThreadUtils.runOnUiThread(() -> {
                if (session != null) {
                    uiClient.onUiReady();
                }
            });
        }
    };

    /**
     * Load URL into a current tab.
     */
    public void loadUrlInCurrentTab(String url) {
        ThreadUtils.checkUiThread();

        throwIfNotInitialized();
        try {
            uiViewHost.loadUrlInCurrentTab(url);
        } catch (RemoteException ex) {
            Browser.getInstance().handleRemoteExceptionAndThrow(ex);
        }
    }

    /**
     * Load URL into a new tab.
     */
    public void loadUrlInNewTab(String url) {
        ThreadUtils.checkUiThread();

        throwIfNotInitialized();
        try {
            uiViewHost.loadUrlInNewTab(url);
        } catch (RemoteException ex) {
            Browser.getInstance().handleRemoteExceptionAndThrow(ex);
        }
    }

    /**
     * Which Renderer Process ID owns the current BrowserUIView?
     */
    public int getUiRendererPID() {
        ThreadUtils.checkUiThread();

        throwIfNotInitialized();
        try {
            return uiViewHost.getUiRendererPID();
        } catch (RemoteException ex) {
            Browser.getInstance().handleRemoteExceptionAndThrow(ex);
            // Unreachable, because handleRemoteExceptionAndThrow always throws; 0 only satisfies
            // the compiler.
            return 0;
        }
    }

    /**
     * Which Renderer Process ID owns the current view of the active tab?
     */
    public int getActiveTabRendererPID() {
        ThreadUtils.checkUiThread();

        throwIfNotInitialized();
        try {
            return uiViewHost.getActiveTabRendererPID();
        } catch (RemoteException ex) {
            Browser.getInstance().handleRemoteExceptionAndThrow(ex);
            return 0;
        }
    }

    /**
     * Returns the same manager for the whole life of the session, with its host taken from the
     * session.
     */
    @Override
    public CookieManager getCookieManager() {
        ThreadUtils.checkUiThread();

        throwIfNotInitialized();
        return cookieManager;
    }

    /**
     * Returns the CookieManager used for private browsing.
     */
    public CookieManager getPrivateBrowsingCookieManager() {
        ThreadUtils.checkUiThread();

        throwIfNotInitialized();
        return privateBrowsingCookieManager;
    }
}
