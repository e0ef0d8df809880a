/*
 * Implements ViewBase by opening a remote smart TV session from Browser's client session factory
 * and handing its view-base host back to the base class. createHost snapshots the window name,
 * platform profiles and user agent suffix into SmartTvSessionParams, so their setters refuse calls
 * once initialised. Host events arrive on an AIDL stub, are reposted to the UI thread and, except
 * for the two platform-app events, are dropped when session is already null before reaching
 * smartTvClient. Application control calls go through viewHost, with RemoteException handed to
 * Browser. Broadcast video rectangle updates reach a RectChangedCallback through a TunerDelegate
 * activated on the session's tuner delegate host.
 */
package com.norsavex.core.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.util.Log;

import com.norsavex.core.shared.IInputMethodManagerProxy;
import com.norsavex.core.shared.ISmartTvSession;
import com.norsavex.core.shared.ISmartTvViewHost;
import com.norsavex.core.shared.ISmartTvViewHostClient;
import com.norsavex.core.shared.ITunerDelegateHost;
import com.norsavex.core.shared.IViewBaseHost;
import com.norsavex.core.shared.IViewBaseHostClient;
import com.norsavex.core.shared.SmartTvSessionParams;

import java.util.Map;

public class SmartTvView extends ViewBase {
    private static final String logTag = "tvsdk_SmartTvView";
    private static final String emptyString = "";

    /**
     * Used unless setSupportedProfiles replaces it before initialisation; the array reference is
     * shared, not copied.
     */
    public static final int[] DEFAULT_PLATFORM_PROFILES = { 100 };
    public static final String DEFAULT_USER_AGENT_SUFFIX = emptyString;

    /**
     * Non-null only between a successful createHost and disposeHost; callbacks test it on the UI
     * thread to ignore events after disposal.
     */
    private ISmartTvSession session;
    /**
     * Taken from the session in createHost and cleared in disposeHost; every application control
     * method calls through it.
     */
    private ISmartTvViewHost viewHost;
    private String windowName = emptyString;
    private int[] platformProfiles = DEFAULT_PLATFORM_PROFILES;
    private String userAgentSuffix = DEFAULT_USER_AGENT_SUFFIX;
    private CookieManager cookieManager;
    private SmartTvClient smartTvClient;
    private RectChangedCallback rectChangedCallback;

    /**
     * Each callback arrives off the UI thread, so it reposts, and the session check runs on the UI
     * thread where disposeHost also runs; an event queued just before disposal is dropped.
     */
    private final ISmartTvViewHostClient hostClient = new ISmartTvViewHostClient.Stub() {
        @Override
        public void onApplicationStarted(
                final int id, final int parentId, final String url) {
            ThreadUtils.runOnUiThread(() -> {
                if (session != null) {
                    smartTvClient.onApplicationStarted(id, parentId, url);
                }
            });
        }

        @Override
        public void onApplicationStartFailed(
                final int id, final int parentId, final String url, final int errorCode,
                final String errorMessage, final int httpStatus) {
            ThreadUtils.runOnUiThread(() -> {
                if (session != null) {
                    smartTvClient.onApplicationStartFailed(
                            id, parentId, url, errorCode, errorMessage, httpStatus);
                }
            });
        }

        @Override
        public void onApplicationStopped(final int id, final int parentId) {
            ThreadUtils.runOnUiThread(() -> {
                if (session != null) {
                    smartTvClient.onApplicationStopped(id, parentId);
                }
            });
        }

        @Override
        public void onApplicationActivated(
                final int id, final int parentId, final boolean focused) {
            ThreadUtils.runOnUiThread(() -> {
                if (session != null) {
                    smartTvClient.onApplicationActivated(id, parentId, focused);
                }
            });
        }

        @Override
        public void onApplicationDeactivated(final int id, final int parentId) {
            ThreadUtils.runOnUiThread(() -> {
                if (session != null) {
                    smartTvClient.onApplicationDeactivated(id, parentId);
                }
            });
        }

        @Override
        public void onError(final String message) {
            ThreadUtils.runOnUiThread(() -> {
                if (session != null) {
                    smartTvClient.onError(message);
                }
            });
        }

        @Override
        public void onExternalNativeApplicationStartRequest(
                final String action, final String packageName, final String className,
                final Uri data, final Bundle extras) {
            ThreadUtils.runOnUiThread(() -> {
                if (session != null) {
                    smartTvClient.onExternalNativeApplicationStartRequest(
                            action, packageName, className, data, extras);
                }
            });
        }

        @Override
        public void onExternalWebApplicationStartRequest(
                final String id, final int type, final String label,
                final Bitmap icon, final Uri data, final int contentWidth, final int contentHeight,
                final boolean virtualKeyboard, final Map prefs) {
            ThreadUtils.runOnUiThread(() -> {
                if (session != null) {
                    int width = contentWidth;
                    int height = contentHeight;
                    // Fall back to the default content size when none is given.
                    if (width <= 0 || height <= 0) {
                        width = DEFAULT_CONTENT_WIDTH;
                        height = DEFAULT_CONTENT_HEIGHT;
                    }
                    smartTvClient.onExternalWebApplicationStartRequest(
                            id, type, label, icon, data, width, height,
                            virtualKeyboard, prefs);
                }
            });
        }

        @Override
        public void onExternalNativeApplicationUninstallRequest(final String packageName) {
            // Logged on the calling thread, before the session check, so the request is recorded
            // even when it is later dropped.
            Log.i(logTag, "Received the request to uninstall " + packageName);
            ThreadUtils.runOnUiThread(() -> {
                if (session != null) {
                    Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
                    // The standard package: URI scheme names the app for ACTION_UNINSTALL_PACKAGE,
                    // which starts the system uninstall flow from this view's context.
                    intent.setData(Uri.parse("package:" + packageName));
                    getContext().startActivity(intent);
                }
            });
        }

        @Override
        public void onPlatformAppLoaded() {
            // Unlike the other callbacks, these two forward without checking session.
            ThreadUtils.runOnUiThread(() -> smartTvClient.onPlatformAppLoaded());
        }

        @Override
        public void onPlatformAppCompletedSuccessfully() {
            ThreadUtils.runOnUiThread(() -> smartTvClient.onPlatformAppCompletedSuccessfully());
        }
    };

    /**
     * setVideoWindow passes the new rectangle on, and release reports null, so a listener can
     * treat null as no broadcast video.
     */
    private TunerDelegate tunerDelegate = new TunerDelegate() {
        @Override
        public void setVideoWindow(Rect rect) {
            rectChangedCallback.onRectChanged(rect);
        }
        @Override
        public void videoBroadcastObjectReleased() {
            rectChangedCallback.onRectChanged(null);
        }
    };

    /**
     * Its stub goes into the session parameters; it is disposed first in disposeHost.
     */
    private TunerDelegateClient tunerDelegateClient = new TunerDelegateClient();

    public interface RectChangedCallback {
        void onRectChanged(Rect rect);
    };

    public SmartTvView(Context context) {
        this(context, null);
    }

    public SmartTvView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTvView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // An anonymous client with no overrides, so callbacks can call it without a null check;
        // setSmartTvClient rejects null to keep this true.
        smartTvClient = new SmartTvClient() {};
    }

    @Override
    IViewBaseHost createHost(
            final int contentWidth, final int contentHeight,
            final boolean privateBrowsing, final String profileName,
            final IViewBaseHostClient viewBaseHostClient,
            final IInputMethodManagerProxy inputMethodManagerProxy) {
        ThreadUtils.checkUiThread();

        // A second initialisation is rejected until disposeHost clears session.
        if (session != null) {
            throw new IllegalStateException("SmartTvView already initialized");
        }
        // Only a non-private context with an empty profile name is accepted.
        if (privateBrowsing || !profileName.isEmpty()) {
            throw new IllegalArgumentException("Unsupported browser context configuration");
        }

        cookieManager = new CookieManager();

        try {
            SmartTvSessionParams params = new SmartTvSessionParams();
            params.contentWidth = contentWidth;
            params.contentHeight = contentHeight;
            params.viewBaseHostClient = viewBaseHostClient;
            params.inputMethodManagerProxy = inputMethodManagerProxy;
            // Fields are copied here once, so later setter calls would not reach the session; the
            // setters guard against that.
            params.faviconsEnabled = getFaviconsEnabled();
            params.smartTvViewHostClient = hostClient;
            params.tunerDelegateClient = tunerDelegateClient.getDelegateStub();
            params.windowName = windowName;
            params.platformProfiles = platformProfiles;
            params.userAgentSuffix = userAgentSuffix;

            session = Browser.getInstance().getClientSessionFactory().
                    createSmartTvSession(params);
            // session stays null after this throw, so the already-initialised check will not block
            // a later attempt.
            if (session == null) {
                throw new RuntimeException("Unable to initialize SmartTvView");
            }

            // The cookie manager gets its host only after the session exists; before that it was
            // created but unbound.
            cookieManager.setHost(session.getCookieManagerHost());
            viewHost = session.getSmartTvViewHost();

            return session.getViewBaseHost();
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
            // Reached only if the handler returns instead of throwing.
            return null;
        }
    }

    @Override
    void disposeHost() {
        ThreadUtils.checkUiThread();

        // Teardown order: tuner client, view host, cookie host, then the session. session is
        // cleared even if dispose fails, and that failure is reported through onBrowserProcessGone
        // rather than rethrown.
        tunerDelegateClient.dispose();
        viewHost = null;
        cookieManager.releaseHost();
        try {
            session.dispose();
        } catch (RemoteException e) {
            Browser.getInstance().onBrowserProcessGone(e);
        }
        session = null;
    }

    @Override
    public CookieManager getCookieManager() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();
        return cookieManager;
    }

    public void setSmartTvClient(SmartTvClient smartTvClient) {
        ThreadUtils.checkUiThread();
        throwIfNull(smartTvClient);
        this.smartTvClient = smartTvClient;
    }

    public void setSupportedProfiles(int[] platformProfiles) {
        ThreadUtils.checkUiThread();
        // Must run before initialisation, because createHost copies the value into the session
        // parameters.
        throwIfAlreadyInitialized();
        this.platformProfiles = platformProfiles;
    }

    public void setUserAgentSuffix(final String userAgentSuffix) {
        ThreadUtils.checkUiThread();
        throwIfAlreadyInitialized();
        this.userAgentSuffix = userAgentSuffix;
    }

    public void setWindowName(final String windowName) {
        ThreadUtils.checkUiThread();
        throwIfAlreadyInitialized();
        this.windowName = windowName;
    }

    private Bundle buildStartParameters(final Intent intent) {
        Bundle startParameters = new Bundle();
        if (intent.getExtras() != null) {
            startParameters.putAll(intent.getExtras());
        }
        startParameters.putString("action", intent.getAction());
        startParameters.putString("data", intent.getDataString());
        return startParameters;
    }

    public void setCurrentStartParameters(final Intent intent) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();
        try {
            viewHost.setCurrentStartParameters(buildStartParameters(intent));
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    public void createApplication(final int parentId, final String url) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();
        // The single-name form passes an empty application name.
        createApplication(parentId, emptyString, url);
    }

    public void createApplication(final int parentId, final String name, final String url) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();
        try {
            viewHost.createApplication(parentId, name, url);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    public void destroyApplication(final int id) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();
        try {
            viewHost.destroyApplication(id);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    public void activateApplication(final int id, final boolean focused) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();
        try {
            viewHost.activateApplication(id, focused);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    public void deactivateApplication(final int id) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();
        try {
            viewHost.deactivateApplication(id);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    public void setOnBroadcastVideoRectChangedListener(RectChangedCallback callback) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();
        // Stored before activation, since the delegate may report a rectangle as soon as it is
        // active. Each call re-registers the delegate with the session's current tuner delegate
        // host.
        rectChangedCallback = callback;

        try {
            ITunerDelegateHost tunerDelegateHost = session.getTunerDelegateHost();
            tunerDelegateClient.setDelegate(tunerDelegate);
            tunerDelegateClient.activate(tunerDelegateHost, 2, 0);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

}
