/*
 * An Android FrameLayout that shows a browser running behind a remote IViewBaseHost. Configuration
 * setters such as the z-order, surface overrides, favicons and user script are accepted only
 * before init. init gets the host from the subclass's createHost, builds the input, accessibility,
 * JavaScript and autofill helpers, picks a TextureView or SurfaceView rendering target, and sends
 * the initial size before activating the host. dispose tears these down and nulls host. A null
 * host means not initialized, and input dispatch, measure and layout then fall back to FrameLayout
 * behaviour. Layout and input callbacks report remote failures to onBrowserProcessGone, while API
 * calls such as setPref use handleRemoteExceptionAndThrow.
 */
package com.norsavex.core.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.norsavex.core.shared.ChunkedTransactionHelper;
import com.norsavex.core.shared.IAccessibilityNodeProviderHost;
import com.norsavex.core.shared.IInputMethodManagerProxy;
import com.norsavex.core.shared.IViewBaseHost;
import com.norsavex.core.shared.IViewBaseHostClient;
import com.norsavex.core.shared.MediaComponentsPreferences;
import com.norsavex.core.shared.MediaObjectInfo;
import com.norsavex.core.shared.MediaObjectTrack;
import com.norsavex.core.shared.SyncResultReceiver;
import com.norsavex.core.shared.TraceAdapter;
import com.norsavex.core.shared.annotation.UnstableApi;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Base class for the browser view.
 */
public abstract class ViewBase extends FrameLayout {
    /**
     * This is the content size used by the init overloads that take no dimensions. It goes to
     * createHost and createVirtualCursor and does not depend on the view's on-screen size.
     */
    public static final int DEFAULT_CONTENT_WIDTH = 1280;
    public static final int DEFAULT_CONTENT_HEIGHT = 720;

    private static final String LOG_TAG = "tvsdk_ViewBase";

    /**
     * Obtains a pooled AccessibilityNodeInfo for this view only to read its window id, and
     * recycles it before returning.
     */
    private int readAccessibilityWindowId() {
        AccessibilityNodeInfo nodeInfo = AccessibilityNodeInfo.obtain(this);
        int windowId = nodeInfo.getWindowId();
        nodeInfo.recycle();
        return windowId;
    }

    /**
     * The id is read by reflection on View. Any reflection failure is logged and yields View.NO_ID
     * instead of throwing.
     */
    private int readAccessibilityViewId() {
        try {
            return (int) View.class.getMethod("getAccessibilityViewId").invoke(this);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e(LOG_TAG, "Failed to get accessibility view id", e);
            return View.NO_ID;
        }
    }

    /**
     * Supplies the remote accessibility node provider for this view's current window and view ids.
     * It returns null while the view has no host, or when the remote call fails after the failure
     * is reported to onBrowserProcessGone.
     */
    private final AccessibilityNodeProviderProxy.Client accessibilityNodeProviderClient = new AccessibilityNodeProviderProxy.Client() {
        @Override
        public IAccessibilityNodeProviderHost getAccessibilityNodeProviderHost() {
            if (host != null) {
                try {
                    return host.getAccessibilityNodeProviderHost(readAccessibilityWindowId(), readAccessibilityViewId());
                } catch (RemoteException e) {
                    Browser.getInstance().onBrowserProcessGone(e);
                    return null;
                }
            }
            return null;
        }

        @Override
        public ViewGroup getView() {
            return ViewBase.this;
        }
    };

    /**
     * Constructed with this view and passed to createHost as the client argument on every init.
     */
    private final IViewBaseHostClient hostClient = new ViewBaseHostClient(this);

    /**
     * Width and height hold the last size sent to the host. onLayout compares against them so that
     * updateSize goes out only when the size changes.
     */
    private int height;
    /**
     * These are scratch rectangles reused by onMeasure. clipRect keeps the last clip sent to the
     * host and is empty when no clip is in effect.
     */
    private final Rect windowVisibleFrame = new Rect();
    private final Rect globalVisibleRect = new Rect();
    private final Rect clipRect = new Rect();
    /**
     * When true, focus changes are mirrored to the host through setClientFocus.
     */
    private boolean focusTrackingEnabled;
    private int width;
    /**
     * Reusable buffer for getLocationOnScreen, copied into contentOffset.
     */
    private final int[] location = new int[2];
    /**
     * The remote browser host. It is null before init, after dispose, or when createHost returned
     * null, and the initialization checks test only this field.
     */
    IViewBaseHost host;


    VirtualCursor virtualCursor;
    private VirtualCursor.Client virtualCursorClient;
    ViewBaseAutofillUi autofillUi;
    ViewBaseSelectPopup selectPopup;

    // Top-left position of this view in screen coordinates.
    private Point contentOffset = new Point();
    private boolean zOrderOnTop;
    /**
     * The last window visible display frame seen by the global layout listener; a change triggers
     * requestLayout.
     */
    private Rect windowFrame;
    private ViewTreeObserver.OnGlobalLayoutListener windowFrameListener;
    /**
     * Holds a script set before init. init sends it to the host and clears it only if that remote
     * call succeeds.
     */
    private String userScript;


    private InputConnectionProxyFactory inputConnectionProxyFactory;

    private IInputMethodManagerProxy inputMethodManagerProxy;
    private AccessibilityNodeProvider accessibilityNodeProvider;

    /**
     * Rendering targets keyed by id, plus a pool that findCachedRenderingTarget takes from.
     * dispose releases every entry of both collections and clears them.
     */
    final HashMap<Long, RenderingTarget> renderingTargetsById = new HashMap<>();
    final HashSet<RenderingTarget> cachedRenderingTargets = new HashSet<>();
    private RenderingTarget.Client renderingTargetClient;
    private RenderingTarget renderingTarget;
    JavascriptInterfaceHandler javascriptInterfaceHandler;
    final ChunkedTransactionHelper transactionHelper = new ChunkedTransactionHelper();
    Integer boxedValue;
    private FrameLayout container;
    ViewClient viewClient;
    ChromeClient chromeClient;
    private boolean autoFillUiEnabled;
    int renderingTargetDisposeDelay;
    /**
     * Tri-state overrides: null defers to the browser-wide setting from Browser.getBrowserInfo,
     * and a non-null value wins. Their setters reject changes after init.
     */
    private Boolean useTextureViewOverride;
    private Boolean useTextureViewForVideoOverride;
    private Boolean useSurfaceControlForVideoOverride;
    private boolean faviconsEnabled;

    /**
     * Installs no-op ViewClient and ChromeClient instances so the two client fields are never
     * null, since their setters reject null too. It also makes the view focusable, including in
     * touch mode, and enables the autofill UI by default.
     */
    public ViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ThreadUtils.checkUiThread();
        viewClient = new ViewClient() {
        };
        chromeClient = new ChromeClient() {
        };

        setFocusable(true);
        setFocusableInTouchMode(true);
        setAutoFillUiEnabled(true);
    }

    /**
     * Takes the first cached target whose runtime class equals type exactly, so subclasses do not
     * match. It removes that target from the cache and rebinds it to the new client; null means a
     * fresh target must be built.
     */
    private RenderingTarget findCachedRenderingTarget(Class type, RenderingTarget.Client client) {
        Iterator<RenderingTarget> it = cachedRenderingTargets.iterator();
        while (it.hasNext()) {
            RenderingTarget renderingTarget;
            if ((renderingTarget = it.next()).getClass() == type) {
                Log.d(LOG_TAG, "Using cached video surface");
                it.remove();
                renderingTarget.setClient(client);
                return renderingTarget;
            }
        }
        return null;
    }

    /**
     * Reuses a cached TextureView target if one exists, otherwise creates one inside container,
     * which exists only after init.
     */
    final RenderingTarget createTextureViewTarget(RenderingTarget.Client client) {
        RenderingTarget renderingTarget = findCachedRenderingTarget(TextureViewRenderingTarget.class, client);
        if (renderingTarget == null) {
            renderingTarget = new TextureViewRenderingTarget(container, client);
        }
        return renderingTarget;
    }

    /**
     * A fresh target is attached to the main rendering target's view, cast to SurfaceView.
     * isSurfaceControlForVideoEnabled is false whenever TextureView rendering is on, which is the
     * case where init builds a TextureView main target instead.
     */
    RenderingTarget createSurfaceControlTarget(RenderingTarget.Client client) {
        RenderingTarget scrt = findCachedRenderingTarget(SurfaceControlRenderingTarget.class, client);
        if (scrt == null) {
            scrt = new SurfaceControlRenderingTarget((SurfaceView) renderingTarget.getView(), client);
        }
        return scrt;
    }

    /**
     * New video surface views go into container with ZORDER_NONE, whereas init creates the main
     * target on this view with an explicit z-order.
     */
    final RenderingTarget createSurfaceViewTarget(RenderingTarget.Client client) {
        RenderingTarget surfaceViewTarget = findCachedRenderingTarget(SurfaceViewRenderingTarget.class, client);
        if (surfaceViewTarget == null) {
            surfaceViewTarget = new SurfaceViewRenderingTarget(container, client, SurfaceViewRenderingTarget.ZORDER_NONE, true);
        }
        return surfaceViewTarget;
    }

    private boolean isTextureViewEnabled() {
        if (useTextureViewOverride == null) {
            return Browser.getInstance().getBrowserInfo().isUseTextureViewEnabled();
        } else {
            return useTextureViewOverride;
        }
    }

    /**
     * A secure video surface request always rules out TextureView, whatever the override or
     * browser setting says.
     */
    boolean isTextureViewForVideoEnabled(boolean secureVideoSurfaceRequested) {
        if (secureVideoSurfaceRequested) {
            return false;
        }
        if (useTextureViewForVideoOverride == null) {
            return Browser.getInstance().getBrowserInfo().isUseTextureViewForVideoEnabled();
        } else {
            return useTextureViewForVideoOverride;
        }
    }

    /**
     * The checks run in this order: platform support, then the main surface mode (TextureView
     * excludes it), then the override or the browser default. For example, with support present,
     * TextureView off, the override null and the browser setting true, the result is true.
     */
    final boolean isSurfaceControlForVideoEnabled() {
        if (!SurfaceControlRenderingTarget.isSupported()) {
            return false;
        }
        if (isTextureViewEnabled()) {
            return false;
        }
        if (useSurfaceControlForVideoOverride == null) {
            return Browser.getInstance().getBrowserInfo().isUseSurfaceControlForVideoEnabled();
        } else {
            return useSurfaceControlForVideoOverride;
        }
    }

    /**
     * Refreshes contentOffset from the view's screen position. Each updateSize call follows this,
     * so the host gets screen coordinates.
     */
    private void updateLocationOnScreen() {
        ThreadUtils.checkUiThread();
        getLocationOnScreen(location);
        contentOffset.x = location[0];
        contentOffset.y = location[1];
    }

    /**
     * Null-tolerant equality: two nulls are equal, and null against non-null is not.
     */
    private static boolean rectsEqual(Rect r1, Rect r2) {
        return r1 != null ? r1.equals(r2) : null == r2;
    }

    private int getRenderingTargetDisposeDelay() {
        return Browser.getInstance().getBrowserInfo().getRenderingTargetDisposeDelay();
    }

    public boolean isInitialized() {
        ThreadUtils.checkUiThread();
        return host != null;
    }

    /**
     * A null handle, or a handle whose proxy is null, installs a local InputMethodManagerProxy.
     * That proxy reports this view only while a host exists and asks chromeClient whether to
     * suppress the on-screen keyboard. When the view is already initialized, the new proxy is
     * pushed to the host at once; before init, init passes it to createHost.
     */
    public final void setInputMethodManagerProxy(InputMethodManagerProxy.RemoteHandle handle) {
        ThreadUtils.checkUiThread();
        inputMethodManagerProxy = handle == null ? null : handle.getProxy();
        if (inputMethodManagerProxy == null) {
            inputMethodManagerProxy = new InputMethodManagerProxy(new InputMethodManagerProxy.InputManagerProxyDelegate() {
                @Override
                public View getView() {
                    return host == null ? null : ViewBase.this;
                }

                @Override
                public boolean shouldSuppressOnScreenKeyboard(View view) {
                    return chromeClient.shouldSuppressOnScreenKeyboard(ViewBase.this);
                }
            }).getStub();
        }

        if (host != null) {
            try {
                host.setInputMethodManagerProxy(inputMethodManagerProxy);
            } catch (RemoteException e) {
                Browser.getInstance().handleRemoteExceptionAndThrow(e);
            }

        }
    }

    /**
     * Uses the default 1280x720 content size, non-private mode and an empty session id.
     */
    public final void init() {
        ThreadUtils.checkUiThread();
        init(DEFAULT_CONTENT_WIDTH, DEFAULT_CONTENT_HEIGHT, false, "");
    }

    /**
     * Uses the default content size with the given mode and session id.
     */
    public final void init(boolean privateMode, String sessionId) {
        ThreadUtils.checkUiThread();
        init(DEFAULT_CONTENT_WIDTH, DEFAULT_CONTENT_HEIGHT, privateMode, sessionId);
    }

    public final void init(int contentWidth, int contentHeight) {
        ThreadUtils.checkUiThread();
        init(contentWidth, contentHeight, false, "");
    }

    /**
     * The steps run in a fixed order: validate the size, ensure an input method proxy, create the
     * host, build the helpers that need the host, flush the pending user script, build the
     * container and the main rendering target, add the autofill UI, then send the size and
     * activate. For example, init(0, 720, false, "") throws before any host is created.
     */
    public final void init(int contentWidth, int contentHeight, boolean privateMode, String sessionId) {
        ThreadUtils.checkUiThread();
        throwIfAlreadyInitialized();
        if (contentWidth <= 0) {
            throw new IllegalArgumentException("contentWidth must be greater than zero");
        } else if (contentHeight <= 0) {
            throw new IllegalArgumentException("contentHeight must be greater than zero");
        } else {
            // This guarantees createHost receives a non-null proxy even when the app never set
            // one.
            if (inputMethodManagerProxy == null) {
                setInputMethodManagerProxy((InputMethodManagerProxy.RemoteHandle) null);
            }
            TraceAdapter.beginSection("ViewBase.initHost");
            host = createHost(contentWidth, contentHeight, privateMode, sessionId, hostClient, inputMethodManagerProxy);
            TraceAdapter.endSection();
            // If the subclass could not create a host, init returns silently and the view stays
            // uninitialized, so later API calls still throw.
            if (host == null) {
                return;
            }
            TraceAdapter.beginSection("ViewBase.init");
            inputConnectionProxyFactory = new InputConnectionProxyFactory(host);
            accessibilityNodeProvider = new AccessibilityNodeProviderProxy(accessibilityNodeProviderClient);
            javascriptInterfaceHandler = new JavascriptInterfaceHandler(host);
            if (userScript != null) {
                try {
                    host.setUserScript(userScript);
                    userScript = null;
                } catch (RemoteException e) {
                    Browser.getInstance().handleRemoteExceptionAndThrow(e);
                }
            }

            // The container holds video rendering targets. It is added before the autofill UI, so
            // in FrameLayout child order the autofill UI is drawn above it.
            container = new FrameLayout(getContext());
            addView(container);
            renderingTargetDisposeDelay = getRenderingTargetDisposeDelay();
            // Every surface change of the main rendering target is forwarded to the host with its
            // format and size.
            renderingTargetClient = new RenderingTarget.Client() {
                @Override
                public void onSurfaceChanged(Surface surface, int format, int width, int height) {
                    try {
                        host.setSurface(surface, format, width, height);
                    } catch (RemoteException e) {
                        Browser.getInstance().onBrowserProcessGone(e);
                    }

                }
            };
            // With TextureView off, a zOrderOnTop value set before init selects ZORDER_ON_TOP;
            // otherwise the target uses ZORDER_MEDIA_OVERLAY.
            if (isTextureViewEnabled()) {
                renderingTarget = new TextureViewRenderingTarget(this, renderingTargetClient);
            } else {
                int zOrder = zOrderOnTop ? SurfaceViewRenderingTarget.ZORDER_ON_TOP : SurfaceViewRenderingTarget.ZORDER_MEDIA_OVERLAY;
                renderingTarget = new SurfaceViewRenderingTarget(this, renderingTargetClient, zOrder, false);
            }
            autofillUi = new ViewBaseAutofillUi(getContext(), host);
            // The autofill UI covers the whole view.
            addView(autofillUi, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            selectPopup = new ViewBaseSelectPopup(getContext(), host);
            // Captures the current size so that onLayout later sends updateSize only on a change.
            // Before the first layout pass these read as 0.
            width = getWidth();
            height = getHeight();
            updateLocationOnScreen();

            try {
                // The host's cursor bitmap and hotspot seed the virtual cursor, which is sized to
                // the content dimensions rather than the view. updateSize sends the view's bounds
                // in screen coordinates: an offset of (100, 50) with a 640x360 view gives
                // Rect(100, 50, 740, 410).
                virtualCursor = createVirtualCursor(this, virtualCursorClient, host.getVirtualCursorBitmap(), host.getVirtualCursorHotspot(), contentWidth, contentHeight);
                host.updateSize(new Rect(contentOffset.x, contentOffset.y, contentOffset.x + width, contentOffset.y + height));
                host.activate();
            } catch (RemoteException e) {
                Browser.getInstance().handleRemoteExceptionAndThrow(e);
            } finally {
                // The trace section is closed even when a remote call fails.
                TraceAdapter.endSection();
            }

            windowFrame = new Rect();
            // The listener is registered only on API 30 and later. It requests a new layout
            // whenever the window's visible display frame changes, so onMeasure recomputes the
            // clip.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                windowFrameListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        Rect newWindowFrame = new Rect();
                        getWindowVisibleDisplayFrame(newWindowFrame);
                        if (!windowFrame.equals(newWindowFrame)) {
                            windowFrame = newWindowFrame;
                            requestLayout();
                        }
                    }
                };
                getViewTreeObserver().addOnGlobalLayoutListener(windowFrameListener);
            }
        }
    }

    /**
     * Subclasses build or connect the remote host here. Returning null leaves the view
     * uninitialized.
     */
    abstract IViewBaseHost createHost(int contentWidth, int contentHeight, boolean privateBrowsing, String sessionId, IViewBaseHostClient client, IInputMethodManagerProxy inputMethodProxy);

    /**
     * Pauses the host first, passing a failure to onBrowserProcessGone, and then lets the subclass
     * release it before local state is cleared. host is nulled before the helpers are disposed, so
     * from then on isInitialized is false and throwIfNotInitialized fails. All rendering targets,
     * live and cached, are released, and the container is removed.
     */
    public final void dispose() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();
        Log.d(LOG_TAG, "dispose()");
        try {
            host.pause();
        } catch (RemoteException e) {
            Browser.getInstance().onBrowserProcessGone(e);
        }

        disposeHost();
        // Removed here, so that init and dispose in turn leave no listener behind.
        getViewTreeObserver().removeOnGlobalLayoutListener(windowFrameListener);
        inputMethodManagerProxy = null;
        accessibilityNodeProvider = null;
        host = null;
        if (javascriptInterfaceHandler != null) {
            javascriptInterfaceHandler.dispose();
        }

        virtualCursor.dispose();
        virtualCursor = null;
        selectPopup.dismiss();
        removeView(autofillUi);

        if (renderingTarget != null) {
            renderingTarget.release();
            renderingTarget = null;
        }

        for (RenderingTarget rt : renderingTargetsById.values()) {
            rt.release();
        }

        renderingTargetsById.clear();

        for (RenderingTarget rt : cachedRenderingTargets) {
            rt.release();
        }

        cachedRenderingTargets.clear();
        removeView(container);
        container = null;
    }

    /**
     * Behaves like dispose, except that a BrowserProcessGoneException is logged and swallowed. Any
     * other exception, including IllegalStateException on an uninitialized view, still propagates.
     */
    public void disposeQuietly() {
        try {
            dispose();
        } catch (BrowserProcessGoneException e) {
            Log.w(LOG_TAG, "Caught BrowserProcessGoneException in dispose()");
        }

    }

    /**
     * dispose calls this after pausing the host and while host is still set.
     */
    abstract void disposeHost();

    /**
     * Forwards straight to viewClient, with no thread or initialization checks.
     */
    @UnstableApi
    public void onCursorTypeChanged(int cursorType) {
        viewClient.onCursorTypeChanged(cursorType);
    }

    public ViewClient getViewClient() {
        ThreadUtils.checkUiThread();
        return viewClient;
    }

    /**
     * The client setters use this so that viewClient and chromeClient never become null.
     */
    protected void throwIfNull(Object object) {
        if (object == null) {
            throw new NullPointerException();
        }
    }

    public void setViewClient(ViewClient viewClient) {
        ThreadUtils.checkUiThread();
        throwIfNull(viewClient);
        this.viewClient = viewClient;
    }

    public ChromeClient getChromeClient() {
        ThreadUtils.checkUiThread();
        return chromeClient;
    }

    public void setChromeClient(ChromeClient chromeClient) {
        ThreadUtils.checkUiThread();
        this.throwIfNull(chromeClient);
        this.chromeClient = chromeClient;
    }

    /**
     * Takes effect only at the next init, which passes it to createVirtualCursor; an existing
     * cursor keeps its old client.
     */
    protected void setVirtualCursorClient(VirtualCursor.Client virtualCursorClient) {
        this.virtualCursorClient = virtualCursorClient;
    }

    protected VirtualCursor getVirtualCursor() {
        throwIfNotInitialized();
        return virtualCursor;
    }

    @UnstableApi
    public void setCursorBitmap(Bitmap bitmap, int x, int y) {
        getVirtualCursor().setBitmap(bitmap, x, y);
    }

    /**
     * This and updateVirtualCursorPosition use virtualCursor directly, so they need the view to be
     * initialized, since virtualCursor is null before init and after dispose.
     */
    protected void setCursorInversion(Boolean invertX, Boolean invertY) {
        virtualCursor.setCursorInversion(invertX, invertY);
    }

    protected void updateVirtualCursorPosition(int x, int y) {
        virtualCursor.setPosition(x, y);
    }


    public void pause() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();
        try {
            host.pause();
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }

    }

    public void resume() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();
        try {
            host.resume();
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }

    }

    public void pauseJavascript() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();
    }

    public void resumeJavascript() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();
    }

    public void setFrozen(boolean freeze) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();
        try {
            host.setFrozen(freeze);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }

    }

    /**
     * Read only when init or setExternalSurface creates a SurfaceView target, hence allowed only
     * before init.
     */
    public void setZOrderOnTop(boolean onTop) {
        ThreadUtils.checkUiThread();
        throwIfAlreadyInitialized();
        zOrderOnTop = onTop;
    }

    /**
     * A non-null surface replaces the view's own rendering target: that target is released first,
     * then the host draws into the given surface. Passing null when no own target exists tells the
     * host to drop the surface and rebuilds an own target with the same TextureView or SurfaceView
     * choice as init. Passing null while an own target exists does nothing.
     */
    public void setExternalSurface(Surface surface, int format, int width, int height) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();
        if (surface != null) {
            if (renderingTarget != null) {
                renderingTarget.release();
                renderingTarget = null;
            }

            Log.i(LOG_TAG, "Activating external surface " + surface);

            try {
                host.setSurface(surface, format, width, height);
            } catch (RemoteException e) {
                Browser.getInstance().handleRemoteExceptionAndThrow(e);
            }
        } else if (renderingTarget == null) {
            Log.i(LOG_TAG, "Deactivating external surface");

            try {
                host.setSurface(null, 0, 0, 0);
            } catch (RemoteException e) {
                Browser.getInstance().handleRemoteExceptionAndThrow(e);
            }

            if (isTextureViewEnabled()) {
                renderingTarget = new TextureViewRenderingTarget(this, renderingTargetClient);
            } else {
                int zOrder = zOrderOnTop ? SurfaceViewRenderingTarget.ZORDER_ON_TOP : SurfaceViewRenderingTarget.ZORDER_MEDIA_OVERLAY;
                renderingTarget = new SurfaceViewRenderingTarget(this, renderingTargetClient, zOrder, false);
            }
        }
    }

    public void setUseTextureViewOverride(Boolean useTextureView) {
        ThreadUtils.checkUiThread();
        throwIfAlreadyInitialized();
        useTextureViewOverride = useTextureView;
    }

    public void setUseTextureViewForVideoOverride(Boolean useTextureView) {
        ThreadUtils.checkUiThread();
        throwIfAlreadyInitialized();
        useTextureViewForVideoOverride = useTextureView;
    }

    public void setUseSurfaceControlForVideoOverride(Boolean useSurfaceControl) {
        ThreadUtils.checkUiThread();
        throwIfAlreadyInitialized();
        useSurfaceControlForVideoOverride = useSurfaceControl;
    }

    /**
     * Boxes the PID array into a new list. The null return is reached only if
     * handleRemoteExceptionAndThrow returns.
     */
    public List<Integer> getRendererProcessesPIDs() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            int[] pids = host.getRendererProcessesPIDs();
            List<Integer> list = new ArrayList<>();

            for (int pid : pids) {
                list.add(pid);
            }

            return list;
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
            return null;
        }
    }

    public abstract CookieManager getCookieManager();

    public String getPref(String name) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            return host.getPref(name);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
            return null;
        }
    }

    public void setPref(String name, String value) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            host.setPref(name, value);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }

    }

    /**
     * At least one of normal audio and audio descriptions must be enabled, and this is checked
     * before any remote call. The associated audio service type is sent as UNSPECIFIED and the mix
     * level as 0.
     */
    public void setMediaComponentsPreferences(boolean enableNormalAudio, String[] preferredAudioLanguages,
                                              boolean enableAudioDescriptions, boolean enableSubtitles,
                                              String[] preferredSubtitlesLanguages, boolean timeShiftSynchronized) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        if (!enableNormalAudio && !enableAudioDescriptions) {
            throw new IllegalArgumentException("Either enableNormalAudio or enableAudioDescriptions must be true");
        }

        try {
            this.host.setMediaComponentsPreferences(
                    enableNormalAudio,
                    preferredAudioLanguages,
                    enableAudioDescriptions,
                    enableSubtitles,
                    preferredSubtitlesLanguages,
                    timeShiftSynchronized,
                    MediaComponentsPreferences.AssociatedAudioServiceType.UNSPECIFIED.getValue(),
                    0);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Derives the two audio flags from membership in audioSelection and copies both language lists
     * to arrays before making one remote call.
     */
    public void setMediaComponentsPreferences(MediaComponentsPreferences mediaComponentsPreferences) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            boolean enableNormalAudio = mediaComponentsPreferences.audioSelection.contains(MediaComponentsPreferences.AudioSelection.NORMAL_AUDIO);
            boolean enableAudioDescriptions = mediaComponentsPreferences.audioSelection.contains(MediaComponentsPreferences.AudioSelection.AUDIO_DESCRIPTIONS);
            this.host.setMediaComponentsPreferences(
                    enableNormalAudio,
                    mediaComponentsPreferences.preferredAudioLanguages.toArray(new String[0]),
                    enableAudioDescriptions,
                    mediaComponentsPreferences.enableSubtitles,
                    mediaComponentsPreferences.preferredSubtitlesLanguages.toArray(new String[0]),
                    mediaComponentsPreferences.timeShiftSynchronized,
                    mediaComponentsPreferences.associatedAudioServiceType.getValue(),
                    mediaComponentsPreferences.associatedAudioMixLeveldB
            );
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * The result arrives through a SyncResultReceiver on a Handler created here, so it is
     * delivered on the calling thread's looper. The bundle's class loader is set before reading so
     * the MediaObjectInfo parcelables can be unmarshalled. A missing "result" array gives the
     * callback null, and a null callback drops the result.
     */
    public void getMediaObjectInfo(final ValueCallback<MediaObjectInfo[]> resultCallback) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            host.getMediaObjectInfo(new SyncResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    if (resultCallback == null) {
                        return;
                    }
                    resultData.setClassLoader(MediaObjectInfo.class.getClassLoader());
                    Parcelable[] mediaObjectInfo = resultData.getParcelableArray("result");
                    MediaObjectInfo[] result = null;
                    if (mediaObjectInfo != null) {
                        result = new MediaObjectInfo[mediaObjectInfo.length];
                        for (int i = 0; i < mediaObjectInfo.length; i++) {
                            result[i] = (MediaObjectInfo) mediaObjectInfo[i];
                        }
                    }
                    resultCallback.onReceiveValue(result);
                }
            });
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }

    }

    /**
     * Sends the track's id and type. The callback receives the "status" boolean, which is false if
     * the key is absent, since that is the Bundle.getBoolean default.
     */
    public void switchMediaObjectTrack(int mediaObjectId, MediaObjectTrack mediaObjectTrack, boolean enabled, final ValueCallback<Boolean> resultCallback) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            host.switchMediaObjectTrack(
                    mediaObjectId,
                    mediaObjectTrack.getId(),
                    mediaObjectTrack.getTrackType(),
                    enabled,
                    new SyncResultReceiver(new Handler()) {
                        @Override
                        protected void onReceiveResult(int resultCode, Bundle resultData) {
                            if (resultCallback == null) {
                                return;
                            }
                            boolean result = resultData.getBoolean("status");
                            resultCallback.onReceiveValue(result);
                        }
                    });
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    public void setAudioDescriptionsVolume(float audioDescriptionsVolume) {
        try {
            host.setAudioDescriptionsVolume(audioDescriptionsVolume);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Accepts values from 0.0 to 1.0 inclusive. For example, 1.0 is sent, while 1.01 or -0.1
     * throws IllegalArgumentException. NaN passes both comparisons and is forwarded.
     */
    public void setVolume(float volume) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();
        if (!(volume < 0.0D) && !(volume > 1.0D)) {
            try {
                host.setVolume(volume);
            } catch (RemoteException e) {
                Browser.getInstance().handleRemoteExceptionAndThrow(e);
            }

        } else {
            throw new IllegalArgumentException("Invalid volume: " + volume + " (must be between 0.0 and 1.0)");
        }
    }

    protected final boolean getFaviconsEnabled() {
        return faviconsEnabled;
    }

    public void setFaviconsEnabled(boolean faviconsEnabled) {
        ThreadUtils.checkUiThread();
        throwIfAlreadyInitialized();
        this.faviconsEnabled = faviconsEnabled;
    }

    /**
     * Enabling pushes the current focus state to the host at once so it is correct before the next
     * focus change; disabling sends nothing.
     */
    public void setFocusTrackingEnabled(boolean enabled) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();
        focusTrackingEnabled = enabled;
        if (enabled) {
            try {
                host.setClientFocus(isFocused());
            } catch (RemoteException e) {
                Browser.getInstance().handleRemoteExceptionAndThrow(e);
            }

        }
    }

    /**
     * The script is stored until init, which sends it once the host exists.
     */
    @UnstableApi
    public void setUserScript(String script) {
        ThreadUtils.checkUiThread();
        throwIfAlreadyInitialized();
        userScript = script;
    }

    /**
     * The result string comes back under "result" through a SyncResultReceiver bound to the
     * calling thread's looper. It is null if the key is missing.
     */
    public void evaluateJavascript(String script, final ValueCallback<String> resultCallback) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();
        try {
            host.evaluateJavascript(script, new SyncResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    if (resultCallback == null) {
                        return;
                    }
                    String results = resultData.getString("result");
                    resultCallback.onReceiveValue(results);
                }
            });
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * javascriptInterfaceHandler is created in init with the host. The overloads without a
     * namespace use the empty string.
     */
    public void addJavascriptInterface(Object object, String namespace, String name) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();
        javascriptInterfaceHandler.addObject(object, namespace, name);
    }

    public void addJavascriptInterface(Object object, String name) {
        addJavascriptInterface(object, "", name);
    }

    public void removeJavascriptInterface(String namespace, String name) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();
        javascriptInterfaceHandler.removeObject(namespace, name);
    }

    public void removeJavascriptInterface(String name) {
        removeJavascriptInterface("", name);
    }

    public void raiseJavascriptInterfaceEvent(String namespace, String name, String event, Bundle data) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();
        javascriptInterfaceHandler.raiseEvent(namespace, name, event, data);
    }

    public void raiseJavascriptInterfaceEvent(String name, String event, Bundle dict) {
        raiseJavascriptInterfaceEvent("", name, event, dict);
    }

    /**
     * Events whose source is in InputDevice's joystick class are declined without reaching the
     * host or the superclass. The autofill UI gets first chance. A failed
     * remote call returns false.
     */
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        ThreadUtils.checkUiThread();
        if ((event.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) > 0) {
            return false;
        } else if (host != null) {
            if (getAutoFillUiEnabled() && autofillUi.dispatchGenericMotionEvent(event)) {
                return true;
            } else {

                try {
                    return host.dispatchGenericMotionEvent(event);
                } catch (RemoteException e) {
                    Browser.getInstance().onBrowserProcessGone(e);
                    return false;
                }

            }
        } else {
            // Without a host, normal FrameLayout dispatch applies.
            return super.dispatchGenericMotionEvent(event);
        }
    }

    /**
     * Routes events the same way as dispatchGenericMotionEvent, except that a failed remote call
     * falls through to FrameLayout dispatch instead of returning false.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        ThreadUtils.checkUiThread();
        if ((event.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) > 0) {
            return false;
        } else if (host != null) {
            if (getAutoFillUiEnabled() && autofillUi.dispatchTouchEvent(event)) {
                return true;
            }

            try {
                return host.dispatchTouchEvent(event);
            } catch (RemoteException e) {
                Browser.getInstance().onBrowserProcessGone(e);
            }
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Passes the event's own Unicode character; dispatchKeyEventWithUnicode lets package callers
     * substitute another code point.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        ThreadUtils.checkUiThread();
        return this.dispatchKeyEventWithUnicode(event, event.getUnicodeChar());
    }

    /**
     * The autofill UI gets the key first, then the host. When there is no host or the remote call
     * fails, FrameLayout handles the key.
     */
    boolean dispatchKeyEventWithUnicode(KeyEvent event, int unicodeChar) {
        ThreadUtils.checkUiThread();
        if (host != null) {
            if (getAutoFillUiEnabled() && autofillUi.dispatchKeyEvent(event)) {
                return true;
            }

            try {
                return host.dispatchKeyEvent(event, unicodeChar);
            } catch (RemoteException e) {
                Browser.getInstance().onBrowserProcessGone(e);
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Before init the framework default is used. Afterwards, the factory built in init with the
     * host creates the connection.
     */
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        ThreadUtils.checkUiThread();
        return host == null ? super.onCreateInputConnection(outAttrs) : inputConnectionProxyFactory.onCreateInputConnection(getContext(), outAttrs);
    }

    public InputConnectionProxyFactory getInputConnectionProxyFactory() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();
        return inputConnectionProxyFactory;
    }

    /**
     * Returns null before init and after dispose. A provider set with setAccessibilityNodeProvider
     * is replaced by the next init.
     */
    @Override
    public AccessibilityNodeProvider getAccessibilityNodeProvider() {
        ThreadUtils.checkUiThread();
        return accessibilityNodeProvider;
    }

    public void setAccessibilityNodeProvider(AccessibilityNodeProvider accessibilityNodeProvider) {
        ThreadUtils.checkUiThread();
        this.accessibilityNodeProvider = accessibilityNodeProvider;
    }

    public void setRendererPriorityPolicy(int rendererRequestedPriority) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();
        try {
            host.setRendererPriorityPolicy(rendererRequestedPriority);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    public String getConnectionInfoDisplayString() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();
        try {
            return host.getConnectionInfoDisplayString();
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
            return null;
        }
    }

    /**
     * This flag only decides whether the autofill UI gets first chance at input events; init
     * creates and adds that UI regardless.
     */
    public void setAutoFillUiEnabled(boolean enabled) {
        autoFillUiEnabled = enabled;
    }

    public boolean getAutoFillUiEnabled() {
        return autoFillUiEnabled;
    }

    /**
     * When called off the UI thread, this re-runs itself on the UI thread and blocks for the
     * answer before touching host.
     */
    public boolean onCheckIsTextEditor() {
        if (!ThreadUtils.runningOnUiThread()) {
            return ThreadUtils.runOnUiThreadBlockingNoException(this::onCheckIsTextEditor);
        } else {
            if (host != null) {
                try {
                    return host.onCheckIsTextEditor();
                } catch (RemoteException e) {
                    Browser.getInstance().onBrowserProcessGone(e);
                }
            }

            return super.onCheckIsTextEditor();
        }
    }

    /**
     * Computes the part of this view that lies inside the window's visible display frame, in
     * view-local coordinates, and sends it to the host as a clip only when it changes. For a view
     * at (0, 600) sized 1280x720 in a frame of (0, 0, 1280, 1000), the intersection is (0, 600,
     * 1280, 1000), which offsets to (0, 0, 1280, 400). A fully contained view clears the clip by
     * sending null.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ThreadUtils.checkUiThread();
        getWindowVisibleDisplayFrame(windowVisibleFrame);
        getGlobalVisibleRect(globalVisibleRect);
        // Right and bottom are rebuilt from the full size because getGlobalVisibleRect returns
        // only the visible part, and containment has to be tested on the whole view.
        globalVisibleRect.right = globalVisibleRect.left + getWidth();
        globalVisibleRect.bottom = globalVisibleRect.top + getHeight();
        if (!windowVisibleFrame.contains(globalVisibleRect)) {
            int diffX = globalVisibleRect.left;
            int diffY = globalVisibleRect.top;
            // When there is no overlap, intersect leaves the rectangle unchanged, and it is then
            // used without the offset.
            if (globalVisibleRect.intersect(windowVisibleFrame)) {
                globalVisibleRect.offset(-diffX, -diffY);
            }

            if (!rectsEqual(clipRect, globalVisibleRect)) {
                clipRect.set(globalVisibleRect);

                if (host != null) {
                    try {
                        // An empty clip is sent to the host as null.
                        host.updateClipRect(!clipRect.isEmpty() ? clipRect : null);
                    } catch (RemoteException e) {
                        Browser.getInstance().onBrowserProcessGone(e);
                    }
                }
            }
        } else if (!clipRect.isEmpty()) {
            clipRect.setEmpty();
            if (host != null) {
                try {
                    host.updateClipRect(null);
                } catch (RemoteException e) {
                    Browser.getInstance().onBrowserProcessGone(e);
                }
            }
        }
    }

    /**
     * The screen offset is refreshed on every layout, but the host hears about it only when the
     * width or height changes, so a pure move does not send a new offset. The main rendering
     * target gets local bounds starting at (0, 0).
     */
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        ThreadUtils.checkUiThread();
        int newWidth;
        updateLocationOnScreen();
        if (host != null && ((newWidth = right - left) != width || bottom - top != height)) {
            width = newWidth;
            height = bottom - top;

            try {
                host.updateSize(new Rect(contentOffset.x, contentOffset.y, contentOffset.x + width, contentOffset.y + height));
                if (renderingTarget != null) {
                    renderingTarget.updateBounds(0, 0, width, height);
                }
            } catch (RemoteException e) {
                Browser.getInstance().onBrowserProcessGone(e);
            }

        }
    }

    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        ThreadUtils.checkUiThread();
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Focus is sent only when tracking is enabled and a host exists.
        if (focusTrackingEnabled && host != null) {
            try {
                host.setClientFocus(gainFocus);
            } catch (RemoteException e) {
                Browser.getInstance().onBrowserProcessGone(e);
            }

        }
    }

    /**
     * Visibility is applied to the main rendering target as well, before the view's own change.
     */
    public void setVisibility(int visibility) {
        ThreadUtils.checkUiThread();
        if (renderingTarget != null) {
            renderingTarget.setVisibility(visibility);
        }
        super.setVisibility(visibility);

    }

    protected void throwIfNotInitialized() throws IllegalStateException {
        if (host == null) {
            throw new IllegalStateException("View not initialized");
        }
    }

    protected void throwIfAlreadyInitialized() throws IllegalStateException {
        if (host != null) {
            throw new IllegalStateException("View already initialized");
        }
    }

    /**
     * Copies every field this constructor takes from the event, replacing only the key code.
     */
    protected KeyEvent changeKeyEventCode(KeyEvent event, int keyCode) {
        return new KeyEvent(event.getDownTime(), event.getEventTime(), event.getAction(), keyCode, event.getRepeatCount(), event.getMetaState(), event.getDeviceId(), event.getScanCode(), event.getFlags(), event.getSource());
    }

    /**
     * Subclasses can override this to supply their own cursor. init calls it with the content
     * size, not the view size.
     */
    protected VirtualCursor createVirtualCursor(FrameLayout frameLayout, VirtualCursor.Client client, Bitmap bitmap, Point point, int width, int height) {
        return new VirtualCursor(frameLayout, client, bitmap, point, width, height);
    }
}
