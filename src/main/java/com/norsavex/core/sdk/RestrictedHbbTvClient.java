package com.norsavex.core.sdk;

import android.graphics.Rect;
import android.net.http.SslError;

import com.norsavex.core.shared.annotation.StableFvpApi;

/**
 * Restricted HbbTvClient callback handler.
 */

@StableFvpApi
public interface RestrictedHbbTvClient {

    /**
     * Called on page start.
     *
     * @param url page URL
     */
    default void onPageStarted(String url) {}

    /**
     * Called on page finish.
     *
     * @param url page URL
     */
    default void onPageFinished(String url) {}

    /**
     * Called on page load error.
     *
     * @param errorCode error code
     * @param failingUrl URL
     */
    default void onReceivedError(int errorCode, String failingUrl) {}

    /**
     * Called on page with SSL error. Cancels by default.
     *
     * @param handler error handler
     * @param error error received
     */
    default void onReceivedSslError(
        SslErrorHandler handler,
        SslError error
    ) {
        // The default refuses to proceed on any certificate error. An override takes over this
        // decision and answers the handler itself.
        handler.cancel();
    }

    /**
     * Called on a parental control query. Allows by default.
     * <p>
     * See {@link ParentalControlQuery#allow} and
     * {@link ParentalControlQuery#deny}.
     *
     * @param query parental control query
     */
    default void onParentalControlQuery(ParentalControlQuery query) {
        // The default allows every query whatever its ratings. An override that applies the
        // ratings calls allow or deny on the UI thread, which ParentalControlQuery checks for.
        query.allow();
    }

    /**
     * Called if the client certificate request is received. Cancels by default.
     *
     * @param request {@link com.norsavex.core.shared.ClientCertRequest} instance
     */
    default void onReceivedClientCertRequest(com.norsavex.core.shared.ClientCertRequest request) {
        // The default answers every request by cancelling it, so no client certificate is supplied
        // unless an override provides one.
        request.cancel();
    }

    /**
     * Called on renderer process gone.
     */
    default void onRendererProcessGone() {}

    /**
     * Called on console log message.
     *
     * @param consoleMessage log message instance
     */
    default void onConsoleMessage(android.webkit.ConsoleMessage consoleMessage) {}

    /**
     * Called on focused area visibility change.
     *
     * @param visibleRect visible part of focused area
     * @param focusedRect focused area geometry
     */
    default void onFocusedAreaVisibilityChanged(Rect visibleRect, Rect focusedRect) {}

    /**
     * Called if AIT signaled no application.
     */
    default void onAitApplicationNotStarted() {}

    /**
     * Called if no application started.
     */
    default void onApplicationNotStarted() {}

    /**
     * Called when an application starts.
     *
     * @param appId The id of the application
     * @param orgId The id of the application's organization
     * @param appUrl The url of the application
     * @param isBroadcastRelated True if the application is broadcast related
     * @param isStartedAutomatically True if the application was started automatically
     * @param isTrusted True if the application is trusted
     * @param isActive True if the application is active
     */
    default void onApplicationStarted(
        int appId,
        int orgId,
        String appUrl,
        boolean isBroadcastRelated,
        boolean isStartedAutomatically,
        boolean isTrusted,
        boolean isActive
    ) {}

    /**
     * Called when the application stops.
     *
     * @param appId The id of the application
     * @param orgId The id of the application's organization
     * @param appUrl The url of the application
     * @param isBroadcastRelated True if the application is broadcast related
     * @param willLoadNewApp True if another app will be loaded
     */
    default void onApplicationStopped(
        int appId,
        int orgId,
        String appUrl,
        boolean isBroadcastRelated,
        boolean willLoadNewApp
    ) {}

    /**
     * Called when the visibility of an application changes.
     *
     * @param appId The id of the application
     * @param orgId The id of the application's organization
     * @param appUrl The url of the application
     * @param isBroadcastRelated True if the application is broadcast related
     * @param visible True if the application is visible
     */
    default void onApplicationVisibilityChanged(
        int appId,
        int orgId,
        String appUrl,
        boolean isBroadcastRelated,
        boolean visible
    ) {}

    /**
     * Called when the keyset requested by an application changes.
     *
     * @param appId The id of the application
     * @param orgId The id of the application's organization
     * @param appUrl The url of the application
     * @param isBroadcastRelated True if the application is broadcast related
     * @param keyset A combination of the KeySet flags
     * @param otherKeys other keys requested by the application
     */
    default void onApplicationKeysetChanged(
        int appId,
        int orgId,
        String appUrl,
        boolean isBroadcastRelated,
        int keyset,
        int[] otherKeys
    ) {}

    /**
     * Called if an application's load timed out. Aborts by default.
     *
     * @param appId The id of the application
     * @param orgId The id of the application's organization
     * @param appUrl application url
     * @param isBroadcastRelated True if the application is broadcast related
     * @param callback supplied callback instance to continue or abort
     */
    default void onApplicationLoadTimedOut(
        int appId,
        int orgId,
        String appUrl,
        boolean isBroadcastRelated,
        HbbTvApplicationLoadTimedOutCallback callback
    ) {
        // The default aborts the application whose load timed out; an override chooses between
        // continuing and aborting through the callback.
        callback.abort();
    }

}
