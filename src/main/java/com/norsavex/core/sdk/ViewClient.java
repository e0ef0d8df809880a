package com.norsavex.core.sdk;

import android.graphics.Point;
import android.net.http.SslError;
import android.view.InputEvent;
import android.webkit.ValueCallback;

import com.norsavex.core.shared.WebResourceRequest;
import com.norsavex.core.shared.WebResourceResponse;
import com.norsavex.core.shared.annotation.UnstableApi;

/**
 * Class holding event callbacks for views.
 */
public interface ViewClient {

    /**
     * Called when a page starts loading in the view.
     *
     * @param view The view.
     * @param url The URL.
     */
    default void onPageStarted(ViewBase view, String url) {
    }

    /**
     * Called when a page has fully loaded.
     *
     * @param view The view.
     * @param url The URL.
     */
    default void onPageFinished(ViewBase view, String url) {
    }

    /**
     * Called when URL changed without page load.
     *
     * @param view The view.
     * @param url The URL.
     */
    default void onUrlChanged(ViewBase view, String url) {
    }

    /**
     * Called whenever the view updates progress of page load.
     *
     * @param view        The view.
     * @param newProgress Load progress.
     */
    default void onLoadProgressChanged(ViewBase view, float newProgress) {
    }

    /**
     * Called whenever the title of the page is changed.
     *
     * @param view  the view.
     * @param title a title.
     */
    @UnstableApi
    default void onTitleSet(ViewBase view, String title) {
    }

    /**
     * Called whenever an error occurred when loading the specified page.
     *
     * @param view        The view.
     * @param errorCode   Error code.
     * @param errorText   Error text.
     * @param failingUrl  URL, that failed to load.
     */
    default void onReceivedError(ViewBase view, int errorCode, String errorText, String failingUrl) {
    }

    /**
     * Called when view receives an error HTTP status code (4XX or 5XX) when requesting a resource.
     *
     * @param view             The view.
     * @param request          Resource request generated when receiving error response.
     * @param errorResponse    Local copy of error response.
     */
    default void onReceivedHttpError(ViewBase view, WebResourceRequest request, WebResourceResponse errorResponse) {
    }

    /**
     * Called when view receives an HTTP authentication request.
     * Default behaviour is to cancel the request.
     *
     * @param view        The view.
     * @param handler     Handler object to handle the response.
     * @param host        Authentication requested host name.
     * @param realm       Authentication realm.
     */
    default void onReceivedHttpAuthRequest(ViewBase view, HttpAuthHandler handler, String host, String realm) {
        // Without an override, every authentication request is refused and no credentials are
        // sent.
        handler.cancel();
    }

    /**
     * Called when an SSL error occurs.
     * Default behaviour is to cancel the request.
     *
     * @param view    The view.
     * @param handler Handler object to handle the response.
     * @param error   SSL error.
     */
    default void onReceivedSslError(ViewBase view, SslErrorHandler handler, SslError error) {
        // Without an override, a page with any SSL error does not load.
        handler.cancel();
    }

    /**
     * Called when parental control query should be reported.
     * Default behaviour is to allow.
     *
     * @param view The view.
     * @param query Parental control query.
     */
    default void onParentalControlQuery(ViewBase view, ParentalControlQuery query) {
        // Unlike the handlers above, the default here allows the query.
        query.allow();
    }

    /**
     * Called when TLS client certificate is requested by the server.
     * Default behaviour is to respond with no certificate.
     *
     * @param view               The view.
     * @param clientCertRequest  certificate request from the server.
     */
    default void onReceivedClientCertRequest(ViewBase view, ClientCertRequest clientCertRequest) {
        clientCertRequest.cancel();
    }

    /**
     * Called when TLS client certificate is requested by the server.
     * Default behaviour is to respond with no certificate.
     *
     * @param view               The view.
     * @param clientCertRequest  certificate request from the server.
     */
    default void onReceivedClientCertRequest(ViewBase view, com.norsavex.core.shared.ClientCertRequest clientCertRequest) {
        // Shared-type requests that are the SDK ClientCertRequest are forwarded to the SDK
        // overload, so overriding that overload is enough. Any other request is cancelled.
        if (clientCertRequest instanceof ClientCertRequest) {
            onReceivedClientCertRequest(view, (ClientCertRequest)clientCertRequest);
        } else {
            clientCertRequest.cancel();
        }
    }


    /**
     * Called when web page crashes or killed because of other reason.
     *
     * @param view The view.
     */
    default void onRendererProcessGone(ViewBase view) {
    }

    /**
     * Notifies client about pointer, keyboard and touch screen events that
     * were available for core to process but didn't.
     *
     * @param view             The view.
     * @param unhandledInputEvent Input event that was ignored by core.
     */
    default void onUnhandledInputEvent(ViewBase view, InputEvent unhandledInputEvent) {
    }

    /**
     * Called to notify application before every resource or main page request.
     * By default the URL is passed back unchanged.
     *
     * @param url      URL of main page or resource that will be requested.
     * @param callback callback to notify rewritten URL back to the core.
     */
    default void onBeforeUrlRequest(String url, ValueCallback<String> callback) {
        // An override should call callback with the original or the rewritten URL.
        callback.onReceiveValue(url);
    }

    /**
     * Notifies client that a download has been cancelled.
     *
     * @param downloadUrl          url of a file that's being downloaded.
     */
    default void onDownloadCancelled(String downloadUrl) {
    }

    /**
     * Notifies client when page's security level changed.
     *
     * @param securityLevel New security level.
     */
    default void onVisibleSSLStateChanged(int securityLevel) {
    }

    /**
     * Notifies client that a context menu was triggered.
     *
     * @param position point on screen where the context menu should be shown.
     * @param url url associated with the point.
     */
    @UnstableApi
    default void onHandleContextMenu(Point position, String url) {
    }

    /**
     * Called when mouse cursor type changes.
     *
     * @param cursor cursor type.
     */
    @UnstableApi
    default void onCursorTypeChanged(int cursor) {
    }
}
