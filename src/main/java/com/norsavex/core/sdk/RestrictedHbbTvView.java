/*
 * Hosts an HbbTvView child inside a FrameLayout, hands it input, visibility and accessibility
 * first, and narrows its API to loading one URL application. Three private adapters are installed
 * on the child during init. They forward every view, chrome and HbbTV event to whatever
 * RestrictedHbbTvClient the client field holds at that moment, so a client swapped later takes
 * effect without reinstalling anything. The view must be initialised on the UI thread before use.
 * init configures the child and adds an HbbTvExtension Javascript binding that passes
 * native-application launch requests to NativeAppLoader, which is resumed and disposed alongside
 * the child.
 */
package com.norsavex.core.sdk;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityNodeProvider;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.norsavex.core.shared.MediaComponentsPreferences;
import com.norsavex.core.shared.annotation.StableFvpApi;

/**
 * {@link RestrictedHbbTvView} provides browsing engine and user interaction with a restricted HbbTV application.
 *
 * <p> When a UI thread is released, this view must be paused in `Activity.onPause` / `Fragment.onPause` and resumed in `Activity.onResume` / `Fragment.onResume`.
 *
 * <p> When this view is first created, it must be initialized by {@link #init()} method. If the view becomes detached, release the resources using {@link #dispose()} method.
 *
 * <p> User is responsible for deciding when to load the URL application. They should use {@link #loadRestrictedUrlApplication(String)} method for that purpose.
 *
 * <p> To handle HbbTV events, you must register a {@link RestrictedHbbTvClient} using {@link #setRestrictedHbbTvClient(RestrictedHbbTvClient)} method.
 *
 * @see ViewBase
 * @see ViewClient
 * @see ChromeClient
 * @see RestrictedHbbTvClient
 */
@StableFvpApi
public class RestrictedHbbTvView extends FrameLayout {
  /**
   * Passed by the no-argument init() as the content size handed to HbbTvView.init.
   */
  public static final int DEFAULT_CONTENT_WIDTH = 1280;
  public static final int DEFAULT_CONTENT_HEIGHT = 720;

  /**
   * Shared by all instances and overrides no method, so each event falls to the interface's
   * default methods. Because client is never null, the adapters below forward without a null
   * check.
   */
  private static final RestrictedHbbTvClient defaultClient = new RestrictedHbbTvClient() {};

  /**
   * Created once in the constructor and never replaced; every browsing call and input event ends
   * up here.
   */
  private HbbTvView hbbTvView;
  /**
   * Created in the constructor; receives launch requests from the HbbTvExtension binding, is
   * resumed by resume() and released by dispose().
   */
  private NativeAppLoader nativeAppLoader;

  private RestrictedHbbTvClient client = defaultClient;
  /**
   * Stays null until init fills it with the vendor suffix, so a value given to
   * setUserAgentSuffixOverride before init wins. A value set after init reaches the child only on
   * the next init call.
   */
  private String userAgentSuffix;

  /**
   * Reads the client field on every callback, so events always reach the most recently set client.
   */
  private final ViewClient viewClient = new ViewClient() {
    @Override
    public void onPageStarted(ViewBase view, String url) {
      client.onPageStarted(url);
    }

    @Override
    public void onPageFinished(ViewBase view, String url) {
      client.onPageFinished(url);
    }

    @Override
    public void onReceivedError(
            ViewBase view, int errorCode, String description, String failingUrl) {
      // The description argument is dropped; the client receives only the error code and failing
      // URL.
      client.onReceivedError(errorCode, failingUrl);
    }

    @Override
    public void onReceivedSslError(ViewBase view, SslErrorHandler handler, android.net.http.SslError error) {
      client.onReceivedSslError(handler, error);
    }

    @Override
    public void onParentalControlQuery(ViewBase view, ParentalControlQuery data) {
      client.onParentalControlQuery(data);
    }

    @Override
    public void onReceivedClientCertRequest(ViewBase view, com.norsavex.core.shared.ClientCertRequest request) {
      client.onReceivedClientCertRequest(request);
    }

    @Override
    public void onRendererProcessGone(ViewBase view) {
      client.onRendererProcessGone();
    }
  };

  /**
   * Only console messages and focused-area changes are passed on; other chrome events keep
   * ChromeClient's own behaviour.
   */
  private final ChromeClient chromeClient = new ChromeClient() {
    @Override
    public void onConsoleMessage(android.webkit.ConsoleMessage message) {
      client.onConsoleMessage(message);
    }

    @Override
    public void onFocusedAreaVisibilityChanged(
        ViewBase view, Rect visibleFocusedArea, Rect focusedArea) {
      client.onFocusedAreaVisibilityChanged(visibleFocusedArea, focusedArea);
    }
  };

  /**
   * Forwards application lifecycle events with all identifiers unchanged, including the
   * load-timed-out callback object the client must answer.
   */
  private final HbbTvClient hbbTvClient = new HbbTvClient() {
    @Override
    public void onAitApplicationNotStarted() {
      client.onAitApplicationNotStarted();
    }

    @Override
    public void onApplicationNotStarted() {
      client.onApplicationNotStarted();
    }

    @Override
    public void onApplicationStarted(int appId, int orgId, String appUrl, boolean isBroadcastRelated,
        boolean isStartedAutomatically, boolean isTrusted, boolean isActive) {
      client.onApplicationStarted(appId, orgId, appUrl, isBroadcastRelated, isStartedAutomatically,
          isTrusted, isActive);
    }

    @Override
    public void onApplicationStopped(int appId, int orgId, String appUrl, boolean isBroadcastRelated,
        boolean willLoadNewApp) {
      client.onApplicationStopped(appId, orgId, appUrl, isBroadcastRelated, willLoadNewApp);
    }

    @Override
    public void onApplicationVisibilityChanged(
        int appId, int orgId, String appUrl, boolean isBroadcastRelated, boolean visible) {
      client.onApplicationVisibilityChanged(appId, orgId, appUrl, isBroadcastRelated, visible);
    }

    @Override
    public void onApplicationKeysetChanged(int appId, int orgId, String appUrl,
        boolean isBroadcastRelated, int keyset, int[] otherKeys) {
      client.onApplicationKeysetChanged(appId, orgId, appUrl, isBroadcastRelated, keyset, otherKeys);
    }

    @Override
    public void onApplicationLoadTimedOut(int appId, int orgId, String appUrl,
        boolean isBroadcastRelated, HbbTvApplicationLoadTimedOutCallback callback) {
      client.onApplicationLoadTimedOut(appId, orgId, appUrl, isBroadcastRelated, callback);
    }
  };

  public RestrictedHbbTvView(Context context) {
    this(context, null);
  }

  public RestrictedHbbTvView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RestrictedHbbTvView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // The same attributes and style go to the child, so XML attributes apply to the browsing view
    // as well as the frame.
    hbbTvView = new HbbTvView(context, attrs, defStyleAttr);
    nativeAppLoader = new NativeAppLoader(getContext());

    addView(hbbTvView);

    // Focusable in both modes so key events are dispatched to this frame and can then be offered
    // to the child in dispatchKeyEvent.
    setFocusable(true);
    setFocusableInTouchMode(true);
  }

  @Override
  public boolean dispatchGenericMotionEvent(MotionEvent event) {
    // Give the wrapped view the first chance to handle the event.
    if (hbbTvView.dispatchGenericMotionEvent(event))
      return true;

    return super.dispatchGenericMotionEvent(event);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // Give the wrapped view the first chance to handle the event.
    if (hbbTvView.dispatchTouchEvent(event))
      return true;

    return super.dispatchTouchEvent(event);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Short-circuit evaluation means the frame's own dispatch runs only when the child did not
    // consume the key.
    return hbbTvView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
  }

  @Override
  public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
    // The input connection comes entirely from the child, so IME text goes straight into the web
    // content.
    return hbbTvView.onCreateInputConnection(outAttrs);
  }

  @Override
  public boolean onCheckIsTextEditor() {
      return hbbTvView.onCheckIsTextEditor() || super.onCheckIsTextEditor();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
  }

  @Override
  public void setVisibility(int visibility) {
    // The child is updated before the frame, so its visibility matches the frame even when read
    // directly.
    hbbTvView.setVisibility(visibility);
    super.setVisibility(visibility);
  }

  @Override
  public AccessibilityNodeProvider getAccessibilityNodeProvider() {
    // Exposes the child's accessibility tree in place of the frame's, so services see the web
    // content's nodes.
    return hbbTvView.getAccessibilityNodeProvider();
  }

  /**
   * Check if this view has been initialized using {@link #init()} or {@link #init(int, int)}.
   *
   * @return {@code true} if this view is initialized.
   * @see #init()
   * @see #init(int, int)
   */
  public boolean isInitialized() {
    return hbbTvView.isInitialized();
  }

  /**
   * Initialize this view with default content width 1280 and height 720.
   *
   * @see #init(int, int)
   */
  public void init() {
    init(DEFAULT_CONTENT_WIDTH, DEFAULT_CONTENT_HEIGHT);
  }

  /**
   * Initialize this view with specific content width and height.
   *
   * <p> Must be called on the UI thread.
   *
   * @param contentWidth Content width to render.
   * @param contentHeight Content height to render.
   */
  public void init(int contentWidth, int contentHeight) {
    // Checked before any state changes, so a call from another thread leaves the view untouched.
    ThreadUtils.checkUiThread();

    // Filled only when empty: an override of "X" set before init is kept, while a later init after
    // no override reuses the vendor suffix fetched the first time.
    if (userAgentSuffix == null) {
      userAgentSuffix = UserAgentUtils.getVendorUserAgentSuffix();
    }

    // All clients and settings are applied before hbbTvView.init, which itself receives only the
    // content size.
    hbbTvView.setAitBound(false);
    hbbTvView.setViewClient(viewClient);
    hbbTvView.setChromeClient(chromeClient);
    hbbTvView.setHbbTvClient(hbbTvClient);
    hbbTvView.setUserAgentSuffix(userAgentSuffix);

    hbbTvView.init(contentWidth, contentHeight);

    // Added after the child is initialised; each init call adds a new binding under the same
    // interface name.
    hbbTvView.addJavascriptInterface(new HbbTvExtensionBindingImpl(), "HbbTvExtension");
  }

  /**
   * Release all resources the view internally allocated.
   */
  public void dispose() {
    hbbTvView.dispose();
    // Both owned objects are released; after this the child and loader are not recreated by this
    // class.
    nativeAppLoader.dispose();
  }

  /**
   * Has no effect in this view.
   *
   * <p> Use {@link #pause} instead.
   */
  public void pauseJavascript() {
  }

  /**
   * Has no effect in this view.
   *
   * <p> Use {@link #resume} instead.
   */
  public void resumeJavascript() {
  }

  /**
   * Freeze or unfreeze the view.
   *
   * @param frozen True if the view should be frozen or false if it should be thawed.
   */
  public void setFrozen(boolean frozen) {
    hbbTvView.setFrozen(frozen);
  }

  /**
   * Pause all browser activities.
   *
   * <p> You should call this method on `pause` activity event.
   *
   * @see #resume
   */
  public void pause() {
    hbbTvView.pause();
  }

  /**
   * Resume all browser activities and the native application loader.
   *
   * @see #pause
   */
  public void resume() {
    hbbTvView.resume();
    // The loader is resumed here, but pause() has no matching loader call, so it is only ever
    // paused or stopped by its own logic.
    nativeAppLoader.resume();
  }

  /**
   * Set browser audio volume.
   *
   * @param volume Volume to apply.
   */
  public void setVolume(float volume) {
    hbbTvView.setVolume(volume);
  }

  /**
   * Execute javascript onto the view.
   *
   * @param javascript Javascript to execute
   * @param callback Callback to receive the result
   */
  public void evaluateJavascript(String javascript, ValueCallback<String> callback) {
    hbbTvView.evaluateJavascript(javascript, callback);
  }

  /**
   * Add Javascript interface object. Use carefully as it may pose a security risk.
   *
   * @param object Object whose methods are accessible through Javascript.
   * @param interfaceName Name of the interface used for referencing in Javascript.
   */
  public void addJavascriptInterface(Object object, String interfaceName) {
    hbbTvView.addJavascriptInterface(object, interfaceName);
  }

  /**
   * Remove Javascript interface object previously added by
   * {@link #addJavascriptInterface(Object, String)}.
   *
   * @param interfaceName Name of the interface used for referencing in Javascript.
   */
  public void removeJavascriptInterface(String interfaceName) {
    hbbTvView.removeJavascriptInterface(interfaceName);
  }

  /**
   * Set the client used to deliver various events during the view lifecycle.
   *
   * <p> Passing {@code null} restores the default client, which ignores all events.
   *
   * @param client {@link RestrictedHbbTvClient} to receive HbbTV events.
   */
  public void setRestrictedHbbTvClient(RestrictedHbbTvClient client) {
    // Checked first, so a call from another thread never swaps the client.
    ThreadUtils.checkUiThread();
    if (client != null) {
      this.client = client;
    } else {
      this.client = defaultClient;
    }
  }

  /**
   * Has no effect in this view. Use {@link #setUserAgentSuffixOverride(String)} instead.
   *
   * @param suffix Ignored.
   */
  public void setUserAgentSuffix(String suffix) {
  }

  /**
   * Set browser user agent suffix used instead of the vendor default when the view is initialized.
   *
   * @param suffix User agent suffix.
   */
  public void setUserAgentSuffixOverride(String suffix) {
    // No thread check and no effect on an already initialised child; the value is read only inside
    // init.
    userAgentSuffix = suffix;
  }

  /**
   * Load the restricted application from the given URL.
   *
   * @param url URL of the application
   * @see RestrictedHbbTvClient
   */
  public void loadRestrictedUrlApplication(String url) {
    // Forwards to the child's URL application loader with the flag fixed to false.
    hbbTvView.loadUrlApplication(url, false);
  }

  /**
   * Terminate the HbbTv application loaded in this view.
   *
   * @see RestrictedHbbTvClient
   */
  public void terminateApplication() {
    hbbTvView.terminateApplication();
  }

  /**
   * Get information about the main application.
   *
   * @return Identification of the main application.
   */
  public HbbTvApplicationInfo getMainApplicationInfo() {
    return hbbTvView.getMainApplicationInfo();
  }

  /**
   * Set the media components preferences.
   *
   * @param preferences User preferred media components.
   */
  public void setMediaComponentsPreferences(MediaComponentsPreferences preferences) {
    hbbTvView.setMediaComponentsPreferences(preferences);
  }

  /**
   * Javascript binding exposed as {@code HbbTvExtension} that launches native applications.
   *
   * <p> Calls {@link NativeAppLoader#launchApplication} to run the native application.
   */
  private class HbbTvExtensionBindingImpl implements HbbTvExtensionBinding {

    @Override
    public void createNativeApplication(String packageName, String contentUri) {
      // Package name and content URI from the page are passed through unchanged.
      nativeAppLoader.launchApplication(packageName, contentUri);
    }
  }
}
