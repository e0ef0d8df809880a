/*
 * Defines the callbacks through which the SDK reports HbbTV application lifecycle, AIT, DSMCC,
 * DASH stream-event and operator-app events to the embedding client. Every method has a default
 * body, so a client overrides only what it needs. Notification methods default to doing nothing,
 * while most methods that receive a callback answer it with a fixed default: URL and AIT loads are
 * allowed, file requests fail, carousel identification reports another carousel, load timeouts
 * abort and distinctive-identifier requests are handled internally. The detailed not-started
 * overloads forward to their no-argument forms, so a client can override at either level.
 */
package com.norsavex.core.sdk;

import android.media.tv.TvContentRating;

import com.norsavex.core.shared.ApplicationLaunchError;
import com.norsavex.core.shared.DvbLocator;
import com.norsavex.core.shared.HbbTvApplication;

public interface HbbTvClient {
    /**
     * Values passed as the appOrigin argument of the load request callbacks.
     */
    int APPLICATION_ORIGIN_UNSPECIFIED = 0;
    int APPLICATION_ORIGIN_COMPANION_SCREEN = 1;
    int APPLICATION_ORIGIN_OOIF = 2;

    default void onAitUpdated(HbbTvApplication[] hbbTvApplications) {}
    default void onAitParsingCompleted() {}
    default void onAitParsingError() {}
    default void onAitInvalidated() {}

    /**
     * Reports, per original network, transport stream and service id, whether an MHEG-5
     * application is present; the default ignores it.
     */
    default void onMheg5ApplicationStatusChanged(int originalNetworkId,
                                                 int transportStreamId,
                                                 int serviceId,
                                                 boolean mheg5ApplicationPresent) {}
    default void onAitApplicationNotStarted() {}
    /**
     * The default forwards to the no-argument overload and drops the error code and application
     * details, so a client that overrides only the no-argument form still receives these events.
     */
    default void onAitApplicationNotStarted(@ApplicationLaunchError int error,
                                            int appId,
                                            int orgId,
                                            String appUrl,
                                            boolean isBroadcastRelated) {
        onAitApplicationNotStarted();
    }

    default void onApplicationNotStarted() {}
    /**
     * Follows the same forwarding pattern as the AIT variant: the detailed overload falls back to
     * onApplicationNotStarted().
     */
    default void onApplicationNotStarted(@ApplicationLaunchError int error,
                                            int appId,
                                            int orgId,
                                            String appUrl,
                                            boolean isBroadcastRelated) {
        onApplicationNotStarted();
    }

    default void onApplicationStarted(int appId,
                                      int orgId,
                                      String appUrl,
                                      boolean isBroadcastRelated,
                                      boolean isStartedAutomatically,
                                      boolean isTrusted,
                                      boolean isActive) {}
    default void onApplicationStopped(int appId,
                                      int orgId,
                                      String appUrl,
                                      boolean isBroadcastRelated,
                                      boolean willLoadNewApp) {}

    /**
     * Allows every application URL load unless overridden; an override takes over answering
     * through the callback.
     */
    default void onAppUrlLoadRequest(String appUrl, int appOrigin,
                                     AppUrlLoadRequestCallback callback) {
        callback.allow();
    }
    default void onAitAppLoadRequest(int appId,
                                     int orgId,
                                     String appUrl,
                                     boolean isBroadcastRelated,
                                     int appOrigin,
                                     boolean autostartLaunching,
                                     TvContentRating[] ratings,
                                     String baseUrl,
                                     AitAppLoadRequestCallback callback) {
        // Loading is allowed unless the client overrides this callback
        callback.allow();
    }

    default void onApplicationVisibilityChanged(int appId, int orgId,
                                                String appUrl,
                                                boolean isBroadcastRelated,
                                                boolean visible) {}
    default void onApplicationStatusChanged(int appId,
                                            int orgId, String appUrl, boolean isBroadcastRelated) {}
    default void onApplicationKeysetChanged(int appId,
                                            int orgId, String appUrl,
                                            boolean isBroadcastRelated,
                                            int keyset, int[] otherKeys) {}
    default void onApplicationActiveStateChanged(int appId,
                                                 int orgId, String appUrl,
                                                 boolean isBroadcastRelated,
                                                 boolean isActive) {}
    /**
     * By default the SDK is told to handle the access request itself instead of the client
     * deciding.
     */
    default void onApplicationRequestAccessToDistinctiveIdentifier(int appId,
                                                                   int orgId,
                                                                   String origin,
                                                                   HbbTvRequestAccessToDistinctiveIdentifierCallback callback) {
        callback.handleInternally();
    }

    /**
     * File requests are refused by default; a client that serves these files overrides this method
     * and reports the outcome through the callback.
     */
    default void onCicamFileRequested(int appId,
                                      int orgId,
                                      String domain,
                                      String path,
                                      String origin,
                                      boolean isInsideBoundary,
                                      HbbTvFileCallback callback) {
        callback.notifyFailure();
    }

    // DSMCC
    default void onDsmccSetApplicationProfile(int applicationProfile) {}

    /**
     * The platform profile arrives split into major, minor and micro numbers.
     */
    default void onDsmccSetPlatformProfile(int major,
                                           int minor,
                                           int micro) {}

    default void onDsmccSetFsaCacheLimit(int fsaCacheLimit) {}

    /**
     * Like the other file request, this fails unless overridden. The path and query string arrive
     * separately, together with the DVB locator.
     */
    default void onDsmccFileRequested(int appId,
                                      int orgId,
                                      DvbLocator dvbLocator,
                                      String path,
                                      String queryString,
                                      String origin,
                                      boolean isInsideBoundary,
                                      HbbTvFileCallback callback) {
        callback.notifyFailure();
    }

    /**
     * Defaults to reporting that newLocator belongs to a different carousel from baseLocator.
     */
    default void onDsmccCarouselIdentificationRequested(DvbLocator baseLocator,
                                                         DvbLocator newLocator,
                                                         DsmccCarouselIdentificationCallback callback) {
        callback.notifyOtherCarousel();
    }

    /**
     * Each subscription carries a listenerId, and the unsubscribe calls take a listenerId as well;
     * the default ignores the subscription.
     */
    default void onDsmcccSubscribeStreamEvent(boolean isXmlRegistration,
                                              String path,
                                              String eventName,
                                              int eventId,
                                              int originalNetworkId,
                                              int transportStreamId,
                                              int serviceId,
                                              int componentTag,
                                              int videoId,
                                              int listenerId) {}

    default void onDsmccUnsubscribeStreamEvent(int originalNetworkId,
                                               int transportStreamId,
                                               int serviceId,
                                               int componentTag,
                                               String path,
                                               String eventName,
                                               int listenerId) {}

    /**
     * Takes only a videoId, the same kind of value passed on subscription, rather than an
     * individual listener.
     */
    default void onDsmccUnsubscribeAllStreamEvents(int videoId) {}

    // DASH
    default void onDashSubscribeStreamEvent(String eventName,
                                            int originalNetworkId,
                                            int transportStreamId,
                                            int serviceId,
                                            int videoId,
                                            int listenerId) {}

    /**
     * Unlike the subscribe call, this has no videoId; the event is identified by name, network,
     * transport stream and service ids, and listenerId.
     */
    default void onDashUnsubscribeStreamEvent(String eventName,
                                              int originalNetworkId,
                                              int transportStreamId,
                                              int serviceId,
                                              int listenerId) {}

    /**
     * The default aborts a timed-out load; overriding this lets a client answer the callback
     * differently.
     */
    default void onApplicationLoadTimedOut(int appId, int orgId,
                                           String appUrl,
                                           boolean isBroadcastRelated,
                                           HbbTvApplicationLoadTimedOutCallback callback) {
        callback.abort();
    }

    /**
     * Activation and deactivation carry the same videoBroadcastId and application triple, so a
     * client can track which broadcasts each application holds.
     */
    default void onVideoBroadcastActivated(int videoBroadcastId, int appId, int orgId,
                                           String appUrl, boolean isBroadcastRelated) {}

    default void onVideoBroadcastDeactivated(int videoBroadcastId, int appId, int orgId,
                                             String appUrl) {}

    //operator app
    default void onRunningOpAppQuery(int hbbtvAppOrgId, RequestedOpAppIdentifierCallback callback) { }

    /**
     * Reports only whether the handset start succeeded; the default ignores it.
     */
    default void onHandsetStarted(boolean success) {}
}
