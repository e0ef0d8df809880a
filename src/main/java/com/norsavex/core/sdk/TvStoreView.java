/*
 * Presents remote app and portal content by opening a session through the browser's client session
 * factory when the base view asks for a host, then keeping that session, its view host and a
 * cookie manager until disposeHost clears them. Start requests from the app go to the view host
 * over remote calls. Events from the session come back through a callback stub, are reposted to
 * the UI thread and reach the current client only while a session exists. Key events are remapped
 * before they reach the base view, and the portal URL is read only when a session is created.
 */
package com.norsavex.core.sdk;

import android.content.Context;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.norsavex.core.shared.IInputMethodManagerProxy;
import com.norsavex.core.shared.ITvStoreSession;
import com.norsavex.core.shared.ITvStoreViewHost;
import com.norsavex.core.shared.ITvStoreViewHostClient;
import com.norsavex.core.shared.IViewBaseHost;
import com.norsavex.core.shared.IViewBaseHostClient;
import com.norsavex.core.shared.TvStoreSessionParams;

/**
 * A special view to launch and show TvStore apps and the apps portal.
 * <p>
 * Views (instances of <code>ViewBase</code> class) are used to
 * show content on the surface managed by SDK.
 */
public class TvStoreView extends ViewBase {

    /**
     * These callbacks may arrive off the UI thread, so each one is reposted; a callback that runs
     * after disposeHost cleared the session, or before createHost set it, is dropped instead of
     * reaching the client.
     */
    private final ITvStoreViewHostClient viewHostClient = new ITvStoreViewHostClient.Stub() {

        @Override
        public void onAppStartError(final String error) {
            ThreadUtils.runOnUiThread(() -> {
                if (session != null)
                    client.onAppStartError(error);
            });
        }

        @Override
        public void onAppClosed() {
            ThreadUtils.runOnUiThread(() -> {
                if (session != null)
                    client.onAppClosed();
            });
        }

        @Override
        public void onPortalClosed() {
            ThreadUtils.runOnUiThread(() -> {
                if (session != null)
                    client.onPortalClosed();
            });
        }
    };

    private CookieManager cookieManager;
    /**
     * Null unless overridden; it is copied into the session params only inside createHost, so
     * changing it later does not affect a session that already exists.
     */
    private String portalUrl;

    private ITvStoreSession session;
    private ITvStoreViewHost viewHost;
    /**
     * Starts false, so the first play/pause press maps to PLAY.
     */
    private boolean playing;
    /**
     * The empty default lets the callbacks call the client without a null check; setTvStoreClient
     * rejects null to keep that true.
     */
    private TvStoreClient client = new TvStoreClient() {
    };

    public TvStoreView(Context context) {
        this(context, null);
    }

    public TvStoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvStoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @hide
     */
    @Override
    IViewBaseHost createHost(int width, int height, boolean isIncognito, String persistentPrefsContext, IViewBaseHostClient viewBaseHostClient,
                             IInputMethodManagerProxy inputMethodManagerProxy) {
        ThreadUtils.checkUiThread();

        // One session per view: a second createHost call while a session is held throws instead of
        // opening another.
        if (session != null)
            throw new IllegalStateException("TvStoreView already initialized");
        // Only a non-incognito context with an empty persistent prefs context is accepted.
        if (isIncognito || !persistentPrefsContext.isEmpty())
            throw new IllegalArgumentException("Unsupported browser context configuration");

        cookieManager = new CookieManager();

        try {
            TvStoreSessionParams sessionParams = new TvStoreSessionParams();
            sessionParams.contentWidth = width;
            sessionParams.contentHeight = height;
            sessionParams.viewBaseHostClient = viewBaseHostClient;
            sessionParams.inputMethodManagerProxy = inputMethodManagerProxy;
            sessionParams.faviconsEnabled = getFaviconsEnabled();
            sessionParams.tvStoreViewHostClient = viewHostClient;
            sessionParams.portalUrl = portalUrl;

            session = Browser.getInstance().getClientSessionFactory().createTvStoreSession(sessionParams);
            // A null session is turned into an exception, so viewHost and the cookie host are set
            // only when a session exists.
            if (session == null)
                throw new RuntimeException("Unable to initialize TvStoreView");
            cookieManager.setHost(session.getCookieManagerHost());
            viewHost = session.getTvStoreViewHost();
            return session.getViewBaseHost();
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }

        // Reached only if handleRemoteExceptionAndThrow returns without throwing.
        return null;
    }

    /**
     * @hide
     */
    @Override
    void disposeHost() {
        ThreadUtils.checkUiThread();

        // The view host is cleared and cookies are unbound before the session is disposed. A
        // failed dispose is passed to onBrowserProcessGone rather than rethrown, and session is
        // still nulled, so late callbacks are dropped and createHost can run again.
        viewHost = null;
        cookieManager.releaseHost();
        try {
            session.dispose();
        } catch (RemoteException e) {
            Browser.getInstance().onBrowserProcessGone(e);
        }
        session = null;
    }

    /**
     * Overrides the portal URL.
     * Must be called before this view is initialized.
     *
     * @param portalUrl portal URL to use.
     */
    public void overridePortalUrl(String portalUrl) {
        ThreadUtils.checkUiThread();

        throwIfAlreadyInitialized();

        // Takes effect only at the next createHost, where it goes into the session params.
        this.portalUrl = portalUrl;
    }

    /**
     * Starts application inside TvStoreView.
     *
     * @param appId application to start.
     */
    public void startApp(String appId) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            // viewHost was set by createHost from the same session.
            viewHost.startApp(appId);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Starts apps portal page.
     */
    public void startPortal() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            viewHost.startPortal();
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Registers listener for view-specific events.
     *
     * @param tvStoreClient client to use, must not be null.
     */
    public void setTvStoreClient(TvStoreClient tvStoreClient) {
        ThreadUtils.checkUiThread();
        throwIfNull(tvStoreClient);

        // The posted callbacks read this field when they run, so a callback already queued is
        // delivered to the new client.
        this.client = tvStoreClient;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        ThreadUtils.checkUiThread();

        // Remote keys are remapped before dispatch. Back and Escape become Delete, and D-pad
        // center becomes Enter. F1 to F4 are passed on as the red, green, yellow and blue keys.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
                event = changeKeyEventCode(event, KeyEvent.KEYCODE_DEL);
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                event = changeKeyEventCode(event, KeyEvent.KEYCODE_ENTER);
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                // The state flips only on ACTION_DOWN, so the UP event of a press gets the same
                // code as its DOWN. Starting from false, the first press sends DOWN and UP as
                // PLAY, and the next press sends both as PAUSE.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    playing = !playing;
                }

                event = changeKeyEventCode(event, playing ? KeyEvent.KEYCODE_MEDIA_PLAY : KeyEvent.KEYCODE_MEDIA_PAUSE);
                break;
            case KeyEvent.KEYCODE_F1:
                event = changeKeyEventCode(event, KeyEvent.KEYCODE_PROG_RED);
                break;
            case KeyEvent.KEYCODE_F2:
                event = changeKeyEventCode(event, KeyEvent.KEYCODE_PROG_GREEN);
                break;
            case KeyEvent.KEYCODE_F3:
                event = changeKeyEventCode(event, KeyEvent.KEYCODE_PROG_YELLOW);
                break;
            case KeyEvent.KEYCODE_F4:
                event = changeKeyEventCode(event, KeyEvent.KEYCODE_PROG_BLUE);
                break;
            default:
                break;
        }

        // The base view receives the remapped event, or the original one for keys not listed
        // above.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Returns the cookie manager used by this view hierarchy.
     *
     * @return cookie manager instance.
     */
    @Override
    public CookieManager getCookieManager() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        return cookieManager;
    }
}
