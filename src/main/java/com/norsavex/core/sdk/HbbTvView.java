package com.norsavex.core.sdk;

import android.content.Context;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.norsavex.core.shared.ApplicationLaunchError;
import com.norsavex.core.shared.BrowserInfo;
import com.norsavex.core.shared.ContextHandle;
import com.norsavex.core.shared.DvbLocator;
import com.norsavex.core.shared.HandsetCapabilities;
import com.norsavex.core.shared.HbbTvApplication;
import com.norsavex.core.shared.HbbTvSessionParams;
import com.norsavex.core.shared.IHbbTvSession;
import com.norsavex.core.shared.IHbbTvViewHost;
import com.norsavex.core.shared.IHbbTvViewHostClient;
import com.norsavex.core.shared.IInputMethodManagerProxy;
import com.norsavex.core.shared.ITunerDelegateHost;
import com.norsavex.core.shared.IViewBaseHost;
import com.norsavex.core.shared.IViewBaseHostClient;
import com.norsavex.core.shared.KeyDescription;
import com.norsavex.core.shared.TvContentRatingUtils;

/**
 * Acts as a container View for HbbTV applications and provides API to control them.
 * Broadcast related applications are supported if a {@link TunerDelegate} is set.
 */
public class HbbTvView extends ViewBase {

    /**
     * Creates an HbbTV view with the default UI settings.
     *
     * @param context An application context.
     */
    public HbbTvView(Context context) {
        this(context, null);
    }

    /**
     * Creates an HbbTV view with the default UI settings.
     *
     * @param context An application context.
     * @param attrs An attribute set.
     */
    public HbbTvView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Creates an HbbTV view with the default UI settings.
     *
     * @param context An application context.
     * @param attrs An attribute set.
     * @param defStyle Defines style for the view.
     */
    public HbbTvView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Starts with a no-op client so event dispatch never has to null-check it. setHbbTvClient
        // keeps this guarantee by rejecting null.
        hbbTvClient = new HbbTvClient(){};
    }

    /**
     * A single shared empty array is the default for every instance, meaning no profiles are
     * supported.
     */
    public static final int[]   DEFAULT_PLATFORM_PROFILES   = new int[0];
    /**
     * A bit mask default with the low eleven bits set (2047 = 0x7FF).
     */
    public static final int     DEFAULT_SUPPORTED_KEYSET    = 2047;
    public static final String  DEFAULT_USER_AGENT_SUFFIX   = "";

    /**
     * Binder callbacks from the browser process arrive off the UI thread, so every handler posts
     * its work to the UI thread. The session check runs inside the posted task, not before
     * posting, because the view may be disposed between arrival and execution; a task that runs
     * after disposal then drops the event.
     */
    private final IHbbTvViewHostClient hostClient = new IHbbTvViewHostClient.Stub() {
        @Override
        public void onAitUpdated(final HbbTvApplication[] aitUpdate) {
            ThreadUtils.runOnUiThread(() -> {
                if (session != null)
                    hbbTvClient.onAitUpdated(aitUpdate);
            });
        }

        @Override
        public void onAitParsingCompleted() {
            ThreadUtils.runOnUiThread(() -> {
                // A successful parse and a parsing error are recorded through different tracker
                // calls.
                applicationsTracker.markAitParsed();
                if (session != null)
                    hbbTvClient.onAitParsingCompleted();
            });
        }

        @Override
        public void onAitParsingError() {
            ThreadUtils.runOnUiThread(() -> {
                // Records that parsing finished, using a different tracker call than a successful
                // parse.
                applicationsTracker.markAitParsingCompleted();
                if (session != null)
                    hbbTvClient.onAitParsingError();
            });
        }

        @Override
        public void onAitInvalidated() {
            ThreadUtils.runOnUiThread(() -> {
                // The tracker is invalidated even when no session is attached, so the next session
                // does not start with stale AIT state.
                applicationsTracker.markInvalidated();
                if (session != null)
                    hbbTvClient.onAitInvalidated();
            });
        }

        @Override
        public void onMheg5ApplicationStatusChanged(final int originalNetworkId, final int transportStreamId,
                final int serviceId, final boolean mheg5ApplicationPresent) {
            ThreadUtils.runOnUiThread(() -> {
                if (session != null)
                    hbbTvClient.onMheg5ApplicationStatusChanged(originalNetworkId, transportStreamId, serviceId,
                            mheg5ApplicationPresent);
            });
        }

        @Override
        public void onAitApplicationNotStarted(@ApplicationLaunchError final int error, final int appId,
                final int orgId, final String appUrl, final boolean isBroadcastRelated) {
            ThreadUtils.runOnUiThread(() -> {
                if (session != null)
                    hbbTvClient.onAitApplicationNotStarted(error, appId, orgId, appUrl, isBroadcastRelated);
            });
        }

        @Override
        public void onApplicationNotStarted(@ApplicationLaunchError final int error, final int appId,
                final int orgId, final String appUrl, final boolean isBroadcastRelated) {
            ThreadUtils.runOnUiThread(() -> {
                if (session != null)
                    hbbTvClient.onApplicationNotStarted(error, appId, orgId, appUrl, isBroadcastRelated);
            });
        }

        @Override
        public void onApplicationStarted(final int appId, final int orgId,
                final String appUrl, final boolean isBroadcastRelated, final boolean isStartedAutomatically,
                final boolean isTrusted, final boolean isActive) {
            ThreadUtils.runOnUiThread(() -> {
                // The tracker is updated before the client is told, and even when the session is
                // gone, so a client that calls isApplicationRunning or getMainApplicationInfo from
                // inside this callback already sees the new state.
                applicationsTracker.applicationStarted(appId, orgId, appUrl, isBroadcastRelated,
                    isStartedAutomatically, isTrusted, isActive);
                if (session != null)
                    hbbTvClient.onApplicationStarted(appId, orgId, appUrl, isBroadcastRelated,
                        isStartedAutomatically, isTrusted, isActive);
            });
        }

        @Override
        public void onApplicationStopped(final int appId, final int orgId,
                final String appUrl, final boolean isBroadcastRelated,
                final boolean willLoadNewApp) {
            ThreadUtils.runOnUiThread(() -> {
                applicationsTracker.applicationStopped(appId, orgId, appUrl, isBroadcastRelated,
                    willLoadNewApp);
                if (session != null)
                    hbbTvClient.onApplicationStopped(appId, orgId, appUrl, isBroadcastRelated,
                        willLoadNewApp);
            });
        }

        @Override
        public void onAppUrlLoadRequest(final String appUrl, final int appOrigin) {
            // The callback is built on the binder thread but may be used only on the UI thread
            // while the view is initialized. It reads viewHost when invoked, not when created.
            // Unlike the AIT load callback, it does not limit the number of answers.
            final AppUrlLoadRequestCallback callback = new AppUrlLoadRequestCallback() {
                @Override
                public void allow() {
                    ThreadUtils.checkUiThread();
                    throwIfNotInitialized();

                    try {
                        viewHost.appUrlLoadRequestCallbackAllow();
                    } catch (RemoteException e) {
                        Browser.getInstance().handleRemoteExceptionAndThrow(e);
                    }
                }

                @Override
                public void deny() {
                    ThreadUtils.checkUiThread();
                    throwIfNotInitialized();

                    try {
                        viewHost.appUrlLoadRequestCallbackDeny();
                    } catch (RemoteException e) {
                        Browser.getInstance().handleRemoteExceptionAndThrow(e);
                    }
                }

                @Override
                public void denyUser() {
                    ThreadUtils.checkUiThread();
                    throwIfNotInitialized();

                    try {
                        viewHost.appUrlLoadRequestCallbackDenyUser();
                    } catch (RemoteException e) {
                        Browser.getInstance().handleRemoteExceptionAndThrow(e);
                    }
                }
            };
            ThreadUtils.runOnUiThread(() -> {
                if (session != null)
                    hbbTvClient.onAppUrlLoadRequest(appUrl, appOrigin, callback);
            });
        }

        @Override
        public void onAitAppLoadRequest(final int appId, final int orgId,
                final String appUrl, final boolean isBroadcastRelated, final int appOrigin,
                final boolean autostartLaunching, final String[] ratings, final String baseUrl) {
            // Only one of allow, allowAndOverrideSecurityPolicy, allowAsTivuPrivileged or deny may
            // succeed per request. A second one throws IllegalStateException.
            final AitAppLoadRequestCallback callback = new AitAppLoadRequestCallback() {
                // Guards against a second answer to the same AIT load request. It is set only
                // after the remote call returns, so a call rejected by the thread, initialization
                // or duplicate check leaves the request still open for one valid answer.
                private boolean responded;

                private void ensureNotResponded() {
                    if (!responded)
                        return;
                    throw new IllegalStateException("Only one response is allowed");
                }

                @Override
                public void allow() {
                    ThreadUtils.checkUiThread();
                    throwIfNotInitialized();
                    ensureNotResponded();

                    try {
                        viewHost.aitAppLoadRequestCallbackAllow();
                    } catch (RemoteException e) {
                        Browser.getInstance().handleRemoteExceptionAndThrow(e);
                    }
                    responded = true;
                }

                @Override
                public void allowAndOverrideSecurityPolicy(boolean isTrusted) {
                    ThreadUtils.checkUiThread();
                    throwIfNotInitialized();
                    ensureNotResponded();

                    try {
                        viewHost.aitAppLoadRequestCallbackAllowAndOverrideSecPolicy(isTrusted);
                    } catch (RemoteException e) {
                        Browser.getInstance().handleRemoteExceptionAndThrow(e);
                    }
                    responded = true;
                }

                @Override
                public void allowAsTivuPrivileged() {
                    ThreadUtils.checkUiThread();
                    throwIfNotInitialized();
                    ensureNotResponded();

                    try {
                        viewHost.aitAppLoadRequestCallbackAllowAsTivuPrivileged();
                    } catch (RemoteException e) {
                        Browser.getInstance().handleRemoteExceptionAndThrow(e);
                    }
                    responded = true;
                }

                @Override
                public void deny(int reason) {
                    ThreadUtils.checkUiThread();
                    throwIfNotInitialized();
                    ensureNotResponded();

                    boolean keepRunning = false, denyUser = false;
                    // Maps the public reason to the two host flags: 0 gives (keepRunning=false,
                    // denyUser=false), 1 and 2 give (true, false), and 3 gives (true, true). Any
                    // other value throws before the remote call and before responded is set, so
                    // the caller can still answer.
                    switch (reason) {
                        case 0:
                            break;

                        case 1:
                            // falls through
                        case 2:
                            keepRunning = true;
                            break;

                        case 3:
                            keepRunning = denyUser = true;
                            break;

                        default:
                            throw new IllegalArgumentException("Invalid reason argument in AitAppLoadRequestCallback::deny(int reason) call.");
                    }

                    try {
                        viewHost.aitAppLoadRequestCallbackDeny(keepRunning, denyUser);
                    } catch (RemoteException e) {
                        Browser.getInstance().handleRemoteExceptionAndThrow(e);
                    }
                    responded = true;
                }
            };
            ThreadUtils.runOnUiThread(() -> {
                // Ratings are converted on the UI thread, and only when the event is actually
                // delivered to the client.
                if (session != null)
                    hbbTvClient.onAitAppLoadRequest(appId, orgId, appUrl, isBroadcastRelated, appOrigin,
                            autostartLaunching, TvContentRatingUtils.mapToTvContentRating(ratings),
                            baseUrl, callback);
            });
        }

        @Override
        public void onApplicationVisibilityChanged(final int appId, final int orgId,
                final String appUrl, final boolean isBroadcastRelated,
                final boolean visible) {
            ThreadUtils.runOnUiThread(() -> {
                // Visibility is tracked independently of delivery, so
                // isControllingBroadcastApplicationRunningAndVisible reflects it even when the
                // event is dropped.
                applicationsTracker.updateApplicationVisibility(appId, orgId, appUrl,
                    isBroadcastRelated, visible);
                if (session != null)
                    hbbTvClient.onApplicationVisibilityChanged(appId, orgId, appUrl,
                        isBroadcastRelated, visible);
            });
        }

        @Override
        public void onApplicationStatusChanged(final int appId, final int orgId,
                final String appUrl, final boolean isBroadcastRelated) {
            ThreadUtils.runOnUiThread(() -> {
                applicationsTracker.updateApplicationStatus(appId, orgId, appUrl, isBroadcastRelated);
                if (session != null)
                    hbbTvClient.onApplicationStatusChanged(appId, orgId, appUrl, isBroadcastRelated);
            });
        }

        @Override
        public void onApplicationKeysetChanged(final int appId, final int orgId,
                final String appUrl, final boolean isBroadcastRelated,
                final int keyset, final int[] otherKeys) {
            ThreadUtils.runOnUiThread(() -> {
                applicationsTracker.updateApplicationKeyset(appId, orgId, appUrl,
                    isBroadcastRelated, keyset, otherKeys);
                if (session != null)
                    hbbTvClient.onApplicationKeysetChanged(appId, orgId, appUrl,
                        isBroadcastRelated, keyset, otherKeys);
            });
        }

        @Override
        public void onApplicationActiveStateChanged(final int appId, final int orgId,
                final String appUrl, final boolean isBroadcastRelated,
                final boolean isActive) {
            ThreadUtils.runOnUiThread(() -> {
                applicationsTracker.updateApplicationActiveState(appId, orgId, appUrl,
                    isBroadcastRelated, isActive);
                if (session != null)
                    hbbTvClient.onApplicationActiveStateChanged(appId, orgId, appUrl,
                        isBroadcastRelated, isActive);
            });
        }

        @Override
        public void onApplicationRequestAccessToDistinctiveIdentifier(final int appId,
                final int orgId, String origin, final int requestId) {
            // requestId ties the client's answer to this particular request in the host. These
            // methods do not check the thread or initialization state before calling the host.
            final HbbTvRequestAccessToDistinctiveIdentifierCallback callback = new HbbTvRequestAccessToDistinctiveIdentifierCallback() {
                @Override
                public void allow() {
                    try {
                        viewHost.requestToAccessDistinctiveIdentifierAllow(requestId);
                    } catch (RemoteException e) {
                        Browser.getInstance().handleRemoteExceptionAndThrow(e);
                    }
                }

                @Override
                public void denyWithReason(final int reason) {
                    try {
                        viewHost.requestToAccessDistinctiveIdentifierDenyWithReason(requestId, reason);
                    } catch (RemoteException e) {
                        Browser.getInstance().handleRemoteExceptionAndThrow(e);
                    }
                }

                @Override
                public void deny() {
                    // A plain deny is denyWithReason with reason 0.
                    denyWithReason(0);
                }

                @Override
                public void handleInternally() {
                    try {
                        viewHost.requestToAccessDistinctiveIdentifierHandleInternally(requestId);
                    } catch (RemoteException e) {
                        Browser.getInstance().handleRemoteExceptionAndThrow(e);
                    }
                }
            };
            ThreadUtils.runOnUiThread(() -> {
                if (session != null)
                    hbbTvClient.onApplicationRequestAccessToDistinctiveIdentifier(appId, orgId, origin, callback);
            });
        }

        @Override
        public void onCicamFileRequested(final int appId, final int orgId, final String domain,
                final String path, final String origin, final boolean isInsideBoundary, final long requestId) {
            // requestId ties whichever notify call the client makes to this particular file
            // request.
            final HbbTvFileCallback callback = new HbbTvFileCallback() {
                @Override
                public void notifySuccess(final byte[] fileContent) {
                    ThreadUtils.checkUiThread();
                    throwIfNotInitialized();

                    try {
                        viewHost.cicamFileRequestCallbackSuccess(requestId, fileContent);
                    } catch (RemoteException e) {
                        Browser.getInstance().handleRemoteExceptionAndThrow(e);
                    }
                }

                @Override
                public void notifyNotFound() {
                    ThreadUtils.checkUiThread();
                    throwIfNotInitialized();

                    try {
                        viewHost.cicamFileRequestCallbackNotFound(requestId);
                    } catch (RemoteException e) {
                        Browser.getInstance().handleRemoteExceptionAndThrow(e);
                    }
                }

                @Override
                public void notifyFailure() {
                    ThreadUtils.checkUiThread();
                    throwIfNotInitialized();

                    try {
                        viewHost.cicamFileRequestCallbackFailure(requestId);
                    } catch (RemoteException e) {
                        Browser.getInstance().handleRemoteExceptionAndThrow(e);
                    }
                }
            };
            ThreadUtils.runOnUiThread(() -> {
                if (session != null)
                    hbbTvClient.onCicamFileRequested(appId, orgId, domain, path, origin, isInsideBoundary, callback);
            });
        }

        @Override
        public void onDsmccSetApplicationProfile(final int applicationProfile) {
            ThreadUtils.runOnUiThread(() -> {
                if (session != null)
                    hbbTvClient.onDsmccSetApplicationProfile(applicationProfile);
            });
        }

        @Override
        public void onDsmccSetPlatformProfile(final int major, final int minor, final int micro) {
            ThreadUtils.runOnUiThread(() -> {
                if (session != null)
                    hbbTvClient.onDsmccSetPlatformProfile(major, minor, micro);
            });
        }

        @Override
        public void onDsmccSetFsaCacheLimit(final int fsaCacheLimit) {
            ThreadUtils.runOnUiThread(() -> {
                if (session != null)
                    hbbTvClient.onDsmccSetFsaCacheLimit(fsaCacheLimit);
            });
        }

        @Override
        public void onDsmccFileRequested(final int appId, final int orgId, final DvbLocator
                dvbLocator, final String path, final String queryString, final String origin, final boolean
                isInsideBoundary, final long requestId) {
            // Same pattern as the CICAM file callback, but the answer is routed to the DSM-CC file
            // request identified by requestId.
            final HbbTvFileCallback callback = new HbbTvFileCallback() {
                @Override
                public void notifySuccess(final byte[] fileContent) {
                    ThreadUtils.checkUiThread();
                    throwIfNotInitialized();

                    try {
                        viewHost.dsmccFileRequestCallbackSuccess(requestId, fileContent);
                    } catch (RemoteException e) {
                        Browser.getInstance().handleRemoteExceptionAndThrow(e);
                    }
                }

                @Override
                public void notifyNotFound() {
                    ThreadUtils.checkUiThread();
                    throwIfNotInitialized();

                    try {
                        viewHost.dsmccFileRequestCallbackNotFound(requestId);
                    } catch (RemoteException e) {
                        Browser.getInstance().handleRemoteExceptionAndThrow(e);
                    }
                }

                @Override
                public void notifyFailure() {
                    ThreadUtils.checkUiThread();
                    throwIfNotInitialized();

                    try {
                        viewHost.dsmccFileRequestCallbackFailure(requestId);
                    } catch (RemoteException e) {
                        Browser.getInstance().handleRemoteExceptionAndThrow(e);
                    }
                }
            };
            ThreadUtils.runOnUiThread(() -> {
                if (session != null)
                    hbbTvClient.onDsmccFileRequested(appId, orgId, dvbLocator, path, queryString, origin,
                            isInsideBoundary, callback);
            });
        }

        @Override
        public void onDsmccCarouselIdentificationRequested(
                final DvbLocator baseLocator, final DvbLocator newLocator, final long requestId) {
            // requestId ties the same-carousel or other-carousel answer to this identification
            // request.
            final DsmccCarouselIdentificationCallback callback = new DsmccCarouselIdentificationCallback() {
                @Override
                public void notifySameCarousel() {
                    ThreadUtils.checkUiThread();
                    throwIfNotInitialized();

                    try {
                        viewHost.dsmccCarouselIdentificationCallbackSameCarousel(requestId);
                    } catch (RemoteException e) {
                        Browser.getInstance().handleRemoteExceptionAndThrow(e);
                    }
                }

                @Override
                public void notifyOtherCarousel() {
                    ThreadUtils.checkUiThread();
                    throwIfNotInitialized();

                    try {
                        viewHost.dsmccCarouselIdentificationCallbackOtherCarousel(requestId);
                    } catch (RemoteException e) {
                        Browser.getInstance().handleRemoteExceptionAndThrow(e);
                    }
                }
            };
            ThreadUtils.runOnUiThread(() -> {
                if (session != null)
                    hbbTvClient.onDsmccCarouselIdentificationRequested(baseLocator, newLocator,
                            callback);
            });
        }

        @Override
        public void onDsmcccSubscribeStreamEvent(boolean isXmlRegistration, String path,
                                                 String eventName, int eventId, int originalNetworkId,
                                                 int transportStreamId, int serviceId, int componentTag,
                                                 int videoId, int listenerId) {
            ThreadUtils.runOnUiThread(() -> {
                if (session != null)
                    hbbTvClient.onDsmcccSubscribeStreamEvent(isXmlRegistration, path, eventName,
                        eventId, originalNetworkId, transportStreamId, serviceId,
                        componentTag, videoId, listenerId);
            });
        }

        @Override
        public void onDsmccUnsubscribeStreamEvent(int originalNetworkId, int transportStreamId,
                                                  int serviceId, int componentTag, String path,
                                                  String eventName, int listenerId) {
            ThreadUtils.runOnUiThread(() -> {
                if (session != null)
                    hbbTvClient.onDsmccUnsubscribeStreamEvent(originalNetworkId,
                        transportStreamId, serviceId, componentTag, path,
                        eventName, listenerId);
            });
        }

        @Override
        public void onDsmccUnsubscribeAllStreamEvents(int videoId) {
            ThreadUtils.runOnUiThread(() -> {
                if (session != null)
                    hbbTvClient.onDsmccUnsubscribeAllStreamEvents(videoId);
            });
        }

        @Override
        public void onDashSubscribeStreamEvent(String eventName, int originalNetworkId,
                                               int transportStreamId, int serviceId, int videoId, int listenerId) {
            ThreadUtils.runOnUiThread(() -> {
                if (session != null)
                    hbbTvClient.onDashSubscribeStreamEvent(eventName, originalNetworkId,
                        transportStreamId, serviceId, videoId, listenerId);
            });
        }

        @Override
        public void onDashUnsubscribeStreamEvent(String eventName, int originalNetworkId,
                                                 int transportStreamId, int serviceId, int listenerId) {
            ThreadUtils.runOnUiThread(() -> {
                if (session != null)
                    hbbTvClient.onDashUnsubscribeStreamEvent(eventName, originalNetworkId,
                        transportStreamId, serviceId, listenerId);
            });
        }

        @Override
        public void onApplicationLoadTimedOut(final int appId, final int orgId,
                final String appUrl, final boolean isBroadcastRelated,
                final long windowId, final long viewId) {
            // windowId and viewId identify the timed-out load, so the answer reaches the right
            // window even if another load has started since.
            final HbbTvApplicationLoadTimedOutCallback callback = new HbbTvApplicationLoadTimedOutCallback() {
                @Override
                public void continueWaiting() {
                    ThreadUtils.checkUiThread();
                    throwIfNotInitialized();

                    try {
                        viewHost.applicationLoadTimedOutCallbackContinueWaiting(windowId, viewId);
                    } catch (RemoteException e) {
                        Browser.getInstance().handleRemoteExceptionAndThrow(e);
                    }
                }

                @Override
                public void abort() {
                    ThreadUtils.checkUiThread();
                    throwIfNotInitialized();

                    try {
                        viewHost.applicationLoadTimedOutCallbackAbort(windowId, viewId);
                    } catch (RemoteException e) {
                        Browser.getInstance().handleRemoteExceptionAndThrow(e);
                    }
                }
            };
            ThreadUtils.runOnUiThread(() -> {
                if (session != null)
                    hbbTvClient.onApplicationLoadTimedOut(appId, orgId, appUrl,
                        isBroadcastRelated, callback);
            });
        }

        /**
         * Sets up the harness web view.
         *
         * @param url Empty to dispose the harness web view, non-empty to load it there.
         */
        @Override
        public void onSetHarnessTestCode(final String url) {
            ThreadUtils.runOnUiThread(() -> {
                if (session == null)
                    return;

                // An empty url disposes the harness view; any other value loads it. url must be
                // non-null, since isEmpty is called on it directly.
                if (url.isEmpty()) {
                    if (harnessWebView != null) {
                        harnessWebView.dispose();
                        harnessWebView = null;
                    }
                    return;
                }

                // The harness view is created lazily on the first non-empty url and reused for
                // every later one until an empty url or disposal.
                if (harnessWebView == null) {
                    harnessWebView = new WebView(getContext());
                    harnessWebView.init();
                }

                harnessWebView.loadUrl(url);
            });
        }

        @Override
        public void onVideoBroadcastActivated(final int videoBroadcastId, final int appId, final int orgId,
                final String appUrl, final boolean isBroadcastRelated) {
            ThreadUtils.runOnUiThread(() -> {
                // The tracker records broadcast activation before the client is notified, matching
                // the order used for the other application events.
                applicationsTracker.videoBroadcastActivated(videoBroadcastId, appId, orgId, appUrl,
                        isBroadcastRelated);
                if (session != null)
                    hbbTvClient.onVideoBroadcastActivated(videoBroadcastId, appId, orgId, appUrl,
                            isBroadcastRelated);
            });
        }

        @Override
        public void onVideoBroadcastDeactivated(final int videoBroadcastId, final int appId,
                final int orgId, final String appUrl) {
            ThreadUtils.runOnUiThread(() -> {
                applicationsTracker.videoBroadcastDeactivated(videoBroadcastId, appId, orgId, appUrl);
                if (session != null)
                    hbbTvClient.onVideoBroadcastDeactivated(videoBroadcastId, appId, orgId, appUrl);
            });
        }

        @Override
        public void onHandsetStarted(final boolean success) {
            ThreadUtils.runOnUiThread(() -> {
                if (session != null)
                    hbbTvClient.onHandsetStarted(success);
            });
        }
    };

    HbbTvClient hbbTvClient;
    private final TunerDelegateClient tunerDelegateClient = new TunerDelegateClient();
    final HbbTvApplicationsTracker applicationsTracker = new HbbTvApplicationsTracker();
    private int[] platformProfiles = DEFAULT_PLATFORM_PROFILES;
    private int supportedKeyset = DEFAULT_SUPPORTED_KEYSET;
    private KeyDescription[] keyDescriptions;
    private String userAgentSuffix = DEFAULT_USER_AGENT_SUFFIX;
    /**
     * These three flags are sent to the session only at initialization.
     */
    private boolean aitBound = true;
    private boolean isHbbtvOnlyReceiver = true;
    private boolean isInternalBroadcastAutoselectorEnabled = true;

    WebView harnessWebView;
    private CookieManager cookieManager;

    // Null until initialized and again after disposal.
    IHbbTvSession session;

    /**
     * Null before initialization and after disposal. Every public call reaches it only after
     * throwIfNotInitialized.
     */
    IHbbTvViewHost viewHost;
    private ContextHandle contextHandle;

    @Override
    IViewBaseHost createHost(int contentWidth, int contentHeight, boolean privateBrowsing,
                             final String browserContext, IViewBaseHostClient viewBaseHostClient,
                             IInputMethodManagerProxy inputMethodManagerProxy) {
        ThreadUtils.checkUiThread();

        // The state checks run before any object is created, so a rejected call leaves no cookie
        // manager or session behind.
        if (session != null)
            throw new IllegalStateException("HbbTvView already initialized");

        // Only the default, non-private browser context is accepted for an HbbTV view.
        if (privateBrowsing || !browserContext.isEmpty())
            throw new IllegalArgumentException("Unsupported browser context configuration");

        cookieManager = new CookieManager();

        try {
            // The session parameters are a snapshot of the pre-initialization settings. This is
            // why each of those setters calls throwIfAlreadyInitialized: a change made after this
            // point would never reach the session.
            HbbTvSessionParams params = new HbbTvSessionParams();
            params.contentWidth = contentWidth;
            params.contentHeight = contentHeight;
            params.viewBaseHostClient = viewBaseHostClient;
            params.inputMethodManagerProxy = inputMethodManagerProxy;
            params.faviconsEnabled = getFaviconsEnabled();
            // The tuner delegate stub is always passed in, even when no TunerDelegate has been
            // set.
            params.tunerDelegateClient = tunerDelegateClient.getDelegateStub();
            params.hbbTvViewHostClient = hostClient;
            params.platformProfiles = platformProfiles;
            params.supportedKeyset = supportedKeyset;
            params.keyDescriptions = keyDescriptions;
            params.userAgentSuffix = userAgentSuffix;
            params.aitBound = aitBound;
            params.isHbbtvOnlyReceiver = isHbbtvOnlyReceiver;
            params.isInternalBroadcastAutoselectorEnabled =
                isInternalBroadcastAutoselectorEnabled;

            session = Browser.getInstance().getClientSessionFactory()
                    .createHbbTvSession(params);
            // A null session is turned into an exception here, after the cookie manager has
            // already been created but before it has a host.
            if (session == null)
                throw new RuntimeException("Unable to initialize HbbTvView");
            // Binds the cookie manager to the session's host. disposeHost releases it again.
            cookieManager.setHost(session.getCookieManagerHost());
            viewHost = session.getHbbTvViewHost();

            final ITunerDelegateHost delegateHost = session.getTunerDelegateHost();

            final Browser browser = Browser.getInstance();
            final BrowserInfo browserInfo = browser.getBrowserInfo();
            // Call rerouting takes precedence over rect rerouting. If neither is enabled, the
            // tuner delegate client is never activated for this session.
            if (browserInfo.isHbbtvCallReroutingEnabled())
                tunerDelegateClient.activate(delegateHost, 3, 0);
            else if (browserInfo.isBroadcastRectReroutingEnabled())
                tunerDelegateClient.activate(delegateHost, 1, 0);
            return session.getViewBaseHost();
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
        // Reached only if handleRemoteExceptionAndThrow returns without throwing.
        return null;
    }

    @Override
    void disposeHost() {
        ThreadUtils.checkUiThread();

        // viewHost is cleared first, so dispatchKeyEvent stops forwarding keys to the host from
        // here on. Callback objects already handed to the client also read this field when they
        // are invoked.
        viewHost = null;
        applicationsTracker.invalidate();
        tunerDelegateClient.dispose();
        // Assumes createHost has run; cookieManager is only assigned there.
        cookieManager.releaseHost();

        if (harnessWebView != null) {
            harnessWebView.dispose();
            harnessWebView = null;
        }

        // Drops the cached handle so a later session fetches a fresh window id.
        contextHandle = null;

        // The session is cleared even when dispose fails; on RemoteException the process-gone
        // handler runs too.
        try {
            session.dispose();
        }
        catch (final RemoteException e) {
            Browser.getInstance().onBrowserProcessGone(e);
        }
        session = null;
    }

    /**
     * Sets a callback instance for the client.
     *
     * @param hbbTvClient Receives callbacks about HbbTV events.
     */
    public void setHbbTvClient(HbbTvClient hbbTvClient) {
        ThreadUtils.checkUiThread();
        // Rejecting null keeps the guarantee from the constructor that callbacks always have a
        // target.
        throwIfNull(hbbTvClient);

        this.hbbTvClient = hbbTvClient;
    }

    /**
     * Enables support for broadcast-related applications by setting a {@link TunerDelegate} delegate.
     *
     * @param delegate      An instance of {@link TunerDelegate}.
     * @see TunerDelegate
     */
    public void setTunerDelegate(TunerDelegate delegate) {
        ThreadUtils.checkUiThread();
        // The delegate must be set before initialization, because createHost decides then whether
        // to activate it.
        throwIfAlreadyInitialized();

        tunerDelegateClient.setDelegate(delegate);
    }

    /**
     * Sets the OIPF and CSS features profiles to be supported by the client.
     *
     * By default, no profiles are supported.
     *
     * @param profiles      An array of supported profiles.
     */
    public void setSupportedProfiles(int[] profiles) {
        ThreadUtils.checkUiThread();
        throwIfAlreadyInitialized();

        // The array is stored by reference and copied into the session parameters only at
        // initialization, so changes made to it before then are seen.
        platformProfiles = profiles;
    }

    /**
     * Sets the key set to be supported by the client.
     *
     * Defaults to {@link #DEFAULT_SUPPORTED_KEYSET}.
     *
     * @param keyset A bit mask of supported keys.
     */
    public void setSupportedKeyset(int keyset) {
        ThreadUtils.checkUiThread();
        throwIfAlreadyInitialized();

        supportedKeyset = keyset;
    }

    /**
     * Sets the human readable key descriptions
     *
     * @param descriptions A list of key descriptions, each for
     * particular key code.
     * @see KeyDescription
     */
    public void setKeyDescriptions(KeyDescription[] descriptions) {
        ThreadUtils.checkUiThread();
        throwIfAlreadyInitialized();

        keyDescriptions = descriptions;
    }

    /**
     * Sets a user agent suffix to be added to the browser's user agent string.
     *
     * @param suffix User agent suffix.
     */
    public void setUserAgentSuffix(String suffix) {
        ThreadUtils.checkUiThread();
        throwIfAlreadyInitialized();

        userAgentSuffix = suffix;
    }

    /**
     * Enables or disables binding of applications signalled in AIT to the channel.
     *
     * @param bound Pass {@code true} to enable AIT channel-bound signalled applications. Passing {@code false}
     *              disables it.
     */
    public void setAitBound(boolean bound) {
        ThreadUtils.checkUiThread();
        throwIfAlreadyInitialized();

        aitBound = bound;
    }

    /**
     * Sets whether the receiver is an HbbTV-only receiver.
     *
     * @param state {@code true} for an HbbTV-only receiver.
     */
    public void setIsHbbtvOnlyReceiver(boolean state) {
        ThreadUtils.checkUiThread();
        throwIfAlreadyInitialized();

        isHbbtvOnlyReceiver = state;
    }

    /**
     * Parses AIT data and (re)loads broadcast-bound (channel-bound) AIT apps.
     *
     * @param onId      Original network ID of the service to which the AIT data belongs.
     * @param tsId      TS ID of the service.
     * @param serviceId Service ID of the service.
     * @param ccid      CCID of the service.
     * @param aitData   AIT data.
     */
    public void parseAit(int onId, int tsId, int serviceId, String ccid, byte[] aitData) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            viewHost.parseAit(onId, tsId, serviceId, ccid, aitData);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Loads from the URL and parses DVB-I AIT XML data and (re)loads broadcast-bound (channel-bound) AIT apps.
     *
     * @param onId      Original network ID of the service to which the AIT data belongs.
     * @param tsId      TS ID of the service.
     * @param serviceId Service ID of the service.
     * @param ccid      CCID of the service.
     * @param url       DVB-I AIT XML data URL.
     */
    public void loadAndParseDvbiXmlAit(int onId, int tsId, int serviceId, String ccid, String url) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            viewHost.loadAndParseDvbiXmlAit(onId, tsId, serviceId, ccid, url);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Invalidates AIT data.
     * To be called when the currently tuned service has no AIT data present.
     */
    public void invalidateAit() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            viewHost.invalidateAit();
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Loads and launches an HbbTV application from the specified URL, allowing automatic transit.
     *
     * @param url The URL of the HbbTV application to launch.
     * @see #loadUrlApplication(String, boolean)
     */
    public void loadUrlApplication(String url) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            // The single-argument form always allows automatic transit.
            viewHost.loadUrlApplication(url, true);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Loads and launches an HbbTV application from the specified URL.
     *
     * @param url The URL of the HbbTV application to launch.
     * @param allowAutoTransit Whether the application may automatically transit.
     */
    public void loadUrlApplication(String url, boolean allowAutoTransit) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            viewHost.loadUrlApplication(url, allowAutoTransit);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Loads and launches an HbbTV application identified by appId and orgId in the current AIT.
     *
     * @param appId             Identifier of the application.
     * @param orgId             Identifier of the organization controlling the application.
     */
    public void loadAitApplication(int appId, int orgId) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            viewHost.loadAitApplication(appId, orgId);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Terminates the running application.
     */
    public void terminateApplication() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            viewHost.terminateApplication();
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Terminates the running application and launches the autostart application defined by the current AIT.
     */
    public void terminateApplicationAndLaunchAutostart() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            viewHost.terminateApplicationAndLaunchAutostart();
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Retrieves the information about the main application, as tracked from application events.
     *
     * @return      Information about the main application.
     */
    public HbbTvApplicationInfo getMainApplicationInfo() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        // Answers from locally tracked application events, without a call to the browser process.
        return applicationsTracker.getCurrentApplicationInfo();
    }

    /**
     * Provides information whether any application is currently running or not.
     *
     * @return      true if there is at least one application running.
     * @see #isControllingBroadcastApplicationRunning
     * @see #isBroadcastIndependentApplicationRunning
     */
    public boolean isApplicationRunning() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        return applicationsTracker.hasCurrentApplication();
    }

    /**
     * Provides information whether a broadcast-related application controlling the broadcast
     * is currently running or not.
     *
     * @return      true if the aforementioned condition is met.
     * @see #isApplicationRunning
     * @see #isBroadcastIndependentApplicationRunning
     * @see #isControllingBroadcastApplicationRunningAndVisible
     */
    public boolean isControllingBroadcastApplicationRunning() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        return applicationsTracker.hasActiveBroadcastRelatedApplication();
    }

    /**
     * The same as {@link #isControllingBroadcastApplicationRunning()} but with additional requirement that the
     * application is visible.
     *
     * @return      true if the aforementioned condition is met.
     * @see #isApplicationRunning
     * @see #isBroadcastIndependentApplicationRunning
     * @see #isControllingBroadcastApplicationRunning
     */
    public boolean isControllingBroadcastApplicationRunningAndVisible() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        return applicationsTracker.hasVisibleBroadcastRelatedApplication();
    }

    /**
     * Provides information whether any broadcast-independent application is currently running or not.
     *
     * @return      true if the aforementioned condition is met.
     * @see #isApplicationRunning
     * @see #isControllingBroadcastApplicationRunning
     */
    public boolean isBroadcastIndependentApplicationRunning() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        return applicationsTracker.hasNonBroadcastRelatedApplication();
    }

    /**
     * Raises a DSM-CC stream event for HbbTV applications.
     *
     * @param subscribeId   Id of the listener the event is delivered to.
     * @param eventName     An application event name.
     * @param eventData     Data associated with the event.
     * @param eventText     A text associated with the event.
     * @param status        An event status value.
     */
    public void raiseDsmccStreamEvent(int subscribeId, String eventName, String eventData, String eventText,
                                      String status) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            viewHost.raiseDsmccStreamEvent(subscribeId, eventName, eventData, eventText, status);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Raises a DASH stream event for HbbTV applications.
     *
     * @param listenerId        Id of the listener the event is delivered to.
     * @param eventName         An application event name.
     * @param eventText         A text associated with the event.
     * @param eventStatus       An event status value.
     * @param eventId           An event identifier.
     * @param eventStartTime    Start time of the event.
     * @param eventEndTime      End time of the event.
     * @param eventData         Data associated with the event.
     */
    public void raiseDashStreamEvent(int listenerId, String eventName, String eventText, String eventStatus,
                                     String eventId, double eventStartTime, double eventEndTime,
                                     byte[] eventData) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            viewHost.raiseDashStreamEvent(listenerId, eventName, eventText, eventStatus, eventId, eventStartTime,
                    eventEndTime, eventData);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Notifies that current channel has changed.
     *
     * @param originalNetworkId Original network ID.
     * @param transportStreamId Transport Stream ID.
     * @param serviceId         Service ID.
     * @param ccid              Current CCID value.
     */
    public void channelChanged(int originalNetworkId, int transportStreamId, int serviceId, String ccid) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            viewHost.channelChanged(originalNetworkId, transportStreamId, serviceId, ccid);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Notifies HbbTV application about changed broadband connection status.
     *
     * @param status A new broadband connection status.
     */
    public void setBroadbandStatus(int status) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            viewHost.setBroadbandStatus(status);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Notifies HbbTV application about changed CICAM status.
     *
     * @param available A status of CI. True means CICAM is available, false means it isn't.
     */
    public void setCicamStatus(boolean available) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            viewHost.setCicamStatus(available);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Enables the time-shift mode.
     */
    public void enableTimeShiftMode() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            viewHost.enableTimeShiftMode();
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Disables the time-shift mode.
     */
    public void disableTimeShiftMode() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            viewHost.disableTimeShiftMode();
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Clears the FSA disk cache.
     */
    public void clearFsaDiskCache() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            viewHost.clearFsaDiskCache();
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Returns cookie manager instance.
     *
     * @return      Cookie manager instance.
     * @see         CookieManager
     */
    @Override
    public CookieManager getCookieManager() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        return cookieManager;
    }

    /**
     * Returns the HTTP loading timeout for HbbTV application in seconds.
     *
     * @return The timeout value in seconds.
     * @see #setHttpLoadTimeout(int)
     */
    public int getHttpLoadTimeout() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();
        try {
            return viewHost.getHttpLoadTimeout();
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
        // Reached only if handleRemoteExceptionAndThrow returns without throwing.
        return 0;
    }

    /**
     * Sets (or changes) the HTTP loading timeout for HbbTV application.
     *
     * @param seconds Timeout for HTTP loading in seconds.
     */
    public void setHttpLoadTimeout(int seconds) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();
        try {
            viewHost.setHttpLoadTimeout(seconds);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Returns the DVB loading timeout for HbbTV application in seconds.
     *
     * @return The timeout value in seconds.
     * @see #setDvbLoadTimeout(int)
     */
    public int getDvbLoadTimeout() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();
        try {
            return viewHost.getDvbLoadTimeout();
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
        // Reached only if handleRemoteExceptionAndThrow returns without throwing.
        return 0;
    }

    /**
     * Sets (or changes) the DVB loading timeout for HbbTV application.
     *
     * @param seconds Timeout for DVB loading in seconds.
     */
    public void setDvbLoadTimeout(int seconds) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();
        try {
            viewHost.setDvbLoadTimeout(seconds);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Returns the CICAM loading timeout for HbbTV application in seconds.
     *
     * @return The timeout value in seconds.
     * @see #setCicamLoadTimeout(int)
     */
    public int getCicamLoadTimeout() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();
        try {
            return viewHost.getCicamLoadTimeout();
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
        // Reached only if handleRemoteExceptionAndThrow returns without throwing.
        return 0;
    }

    /**
     * Sets (or changes) the CICAM loading timeout for HbbTV application.
     *
     * @param seconds Timeout for CICAM loading in seconds.
     */
    public void setCicamLoadTimeout(int seconds) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();
        try {
            viewHost.setCicamLoadTimeout(seconds);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Starts the handset.
     *
     * @param capabilities Capabilities of the handset.
     * @return <code>true</code> if the handset was started, <code>false</code> otherwise.
     */
    public boolean startHandset(HandsetCapabilities capabilities) {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            return viewHost.startHandset(capabilities);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
            // Returned only if handleRemoteExceptionAndThrow does not throw.
            return false;
        }
    }

    /**
     * Stops the handset.
     */
    public void stopHandset() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            viewHost.stopHandset();
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Enables or disables the internal broadcast autoselector.
     * Only takes effect if called before initialization.
     *
     * @param enable if set to true, the broadcast autoselector is enabled, disabled otherwise.
     */
    public void enableInternalBroadcastAutoselector(boolean enable) {
        // This setter has no thread or initialization check. The value is read only when
        // createHost builds the session parameters, so a change after initialization has no effect
        // on the running session.
        isInternalBroadcastAutoselectorEnabled = enable;
    }

    /**
     * Notifies HbbTV Application that the video broadcast is blocked.
     */
    @Deprecated
    public void notifyVideoBroadcastBlocked() {

        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            viewHost.notifyVideoBroadcastBlocked();
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Notifies HbbTV Application that the video broadcast is no longer blocked.
     */
    @Deprecated
    public void notifyVideoBroadcastUnblocked() {

        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            viewHost.notifyVideoBroadcastUnblocked();
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * @exclude
     */
    public ContextHandle getContextHandle() {
        ThreadUtils.checkUiThread();
        throwIfNotInitialized();

        try {
            // The handle is created once per session and cached. disposeHost clears the cache.
            if (contextHandle == null) {
                contextHandle = new ContextHandle(viewHost.getHbbTvWindowId());
            }
        } catch (final RemoteException e) {
            // On failure, a handle with window id 0 is cached before the handler runs. If the
            // handler returns without throwing, that handle is returned now and on every later
            // call until disposal.
            contextHandle = new ContextHandle(0);
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
        return contextHandle;
    }

    @Override
    public boolean dispatchKeyEvent (KeyEvent event) {
        ThreadUtils.checkUiThread();

        // Used as the character for base dispatch whenever no host is attached.
        int unicodeCharacter = event.getUnicodeChar();
        try {
            // The field is read once into a local. It is null before initialization and after
            // disposal, and in that case the key goes straight to the base view with the event's
            // own Unicode character.
            final IHbbTvViewHost viewHost = this.viewHost;
            if (viewHost != null) {
                unicodeCharacter = viewHost.preHandleKeyEvent(event);
                // A result of -1 from the host means the key was consumed, so it is not passed to
                // the base view. Any other value replaces the event's own Unicode character for
                // base dispatch.
                if ( unicodeCharacter == -1 ) {
                    return true;
                }
            }
        } catch (final RemoteException e) {
            // If the browser process is unreachable, the key is reported as unhandled and is not
            // passed to the base view either.
            Browser.getInstance().onBrowserProcessGone(e);
            return false;
        }
        return super.dispatchKeyEventWithUnicode(event, unicodeCharacter);
    }
}
