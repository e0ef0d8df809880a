/*
 * Binder stub that the browser service calls with one view's events. Each method wraps its work in
 * runIfInitialized, which runs it on the UI thread, either at once or posted, and skips it when
 * viewBase.host is null at that moment. The work then calls the view's ViewClient, ChromeClient or
 * one of the view's helpers. A request's id goes into a response object built with this client,
 * which carries the answer back. The video surface methods keep the view's map of targets by video
 * id and its cache of released targets.
 */
package com.norsavex.core.sdk;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.InputEvent;
import android.webkit.ConsoleMessage;

import com.norsavex.core.shared.ChunkedTransactionData;
import com.norsavex.core.shared.IViewBaseHostClient;
import com.norsavex.core.shared.TvContentRatingUtils;

import java.security.Principal;

import javax.security.auth.x500.X500Principal;

/**
 * Receives the service's generic view events for one view. Each event is re-posted to the UI
 * thread and handed to the view's ViewClient / ChromeClient or helpers; a request carries a
 * response object that answers the service under the request's id. Events that come while the
 * view has no host (during createHost or after dispose) are dropped.
 */
class ViewBaseHostClient extends IViewBaseHostClient.Stub {
    private static final String LOG_TAG = "tvsdk_ViewBaseHostClient";

    /**
     * Shared with the response objects, which reach the view's host through it.
     */
    final ViewBase viewBase;

    ViewBaseHostClient(ViewBase viewBase) {
        this.viewBase = viewBase;
    }

    private void runIfInitialized(Runnable event) {
        // The host check runs on the UI thread when the event runs, not when the binder call
        // arrives, so a view disposed in between drops the event.
        ThreadUtils.runOnUiThread(() -> {
            if (viewBase.host != null) {
                event.run();
            } else {
                Log.w(LOG_TAG, "Event for a view without host dropped");
            }
        });
    }

    @Override
    public void onPageStarted(String url) {
        // Page load events pass straight to the ViewClient, with the view as the first argument.
        runIfInitialized(() -> viewBase.viewClient.onPageStarted(viewBase, url));
    }

    @Override
    public void onPageFinished(String url) {
        runIfInitialized(() -> viewBase.viewClient.onPageFinished(viewBase, url));
    }

    @Override
    public void onUrlChanged(String url) {
        runIfInitialized(() -> viewBase.viewClient.onUrlChanged(viewBase, url));
    }

    @Override
    public void onLoadProgressChanged(float progress) {
        runIfInitialized(() -> viewBase.viewClient.onLoadProgressChanged(viewBase, progress));
    }

    @Override
    public void onTitleSet(String title) {
        runIfInitialized(() -> viewBase.viewClient.onTitleSet(viewBase, title));
    }

    @Override
    public void onReceivedError(int errorCode, String errorText, String failingUrl) {
        runIfInitialized(() -> viewBase.viewClient.onReceivedError(viewBase, errorCode, errorText, failingUrl));
    }

    @Override
    public void onReceivedHttpAuthRequest(long requestId, String host, String realm, boolean firstAttempt) {
        // firstAttempt goes into the response, not into the ViewClient call.
        runIfInitialized(() -> viewBase.viewClient.onReceivedHttpAuthRequest(viewBase,
                new HttpAuthResponse(this, requestId, firstAttempt), host, realm));
    }

    /**
     * The certificate comes DER-encoded; one that cannot be read leaves the error without it.
     */
    @Override
    public void onReceivedSslError(long requestId, int error, byte[] certificate, String url) {
        runIfInitialized(() -> viewBase.viewClient.onReceivedSslError(viewBase, new SslErrorResponse(this, requestId),
                new SslError(error, SslCertificate.fromBytes(certificate), url)));
    }

    /**
     * The ratings come as flattened TvContentRating strings.
     */
    @Override
    public void onParentalControlQuery(long requestId, String url, String queryId, String[] ratings) {
        // The answer to the query goes back through a ParentalControlCallback that holds
        // requestId.
        runIfInitialized(() -> viewBase.viewClient.onParentalControlQuery(viewBase,
                new ParentalControlQuery(url, queryId, TvContentRatingUtils.mapToTvContentRating(ratings),
                        new ParentalControlCallback(this, requestId))));
    }

    /**
     * The accepted issuers come as X.500 names (null for any), the server as scheme://host:port.
     */
    @Override
    public void onReceivedClientCertRequest(long requestId, String[] keyTypes, String[] principals, String url) {
        runIfInitialized(() -> {
            // A null principals array stays a null issuer array. Otherwise each name becomes an
            // X500Principal, so ["CN=Root"] gives one principal.
            Principal[] issuers = null;
            if (principals != null) {
                issuers = new Principal[principals.length];
                for (int i = 0; i < principals.length; i++) {
                    issuers[i] = new X500Principal(principals[i]);
                }
            }
            ClientCertRequest request = new ClientCertRequest(new ClientCertResponse(this, requestId), keyTypes,
                    issuers, Uri.parse(url));
            // Cast to the shared package's ClientCertRequest type for the ViewClient call.
            viewBase.viewClient.onReceivedClientCertRequest(viewBase,
                    (com.norsavex.core.shared.ClientCertRequest) request);
        });
    }

    @Override
    public void onRendererProcessGone() {
        runIfInitialized(() -> viewBase.viewClient.onRendererProcessGone(viewBase));
    }

    @Override
    public void onUnhandledInputEvent(InputEvent event) {
        runIfInitialized(() -> viewBase.viewClient.onUnhandledInputEvent(viewBase, event));
    }

    @Override
    public void onBeforeUrlRequest(long requestId, String url) {
        // Unlike the other ViewClient calls, this one is not given the view, and the callback
        // keeps the url along with requestId.
        runIfInitialized(() -> viewBase.viewClient.onBeforeUrlRequest(url,
                new UrlFilterCallback(this, requestId, url)));
    }

    @Override
    public void onDownloadCancelled(String downloadUrl) {
        runIfInitialized(() -> viewBase.viewClient.onDownloadCancelled(downloadUrl));
    }

    @Override
    public void onCursorTypeChanged(int cursorType) {
        // Cursor events update the view itself rather than a client.
        runIfInitialized(() -> viewBase.onCursorTypeChanged(cursorType));
    }

    @Override
    public void onVirtualCursorPositionChanged(int x, int y) {
        runIfInitialized(() -> viewBase.updateVirtualCursorPosition(x, y));
    }

    @Override
    public void onVirtualCursorInversionChanged(boolean invertX, boolean invertY) {
        runIfInitialized(() -> viewBase.setCursorInversion(invertX, invertY));
    }

    /**
     * The window closes only if the chrome client agrees.
     */
    @Override
    public void onCloseWindow() {
        runIfInitialized(() -> {
            if (viewBase.chromeClient.shouldCloseWindow(viewBase)) {
                viewBase.chromeClient.onCloseWindow(viewBase);
            }
        });
    }

    /**
     * messageLevel is the ordinal of ConsoleMessage.MessageLevel.
     */
    @Override
    public void onConsoleMessage(String message, String sourceId, int lineNumber, int messageLevel) {
        // messageLevel indexes MessageLevel.values(), so it must lie between 0 and the number of
        // levels minus one. Any other value throws ArrayIndexOutOfBoundsException inside the
        // posted task.
        runIfInitialized(() -> viewBase.chromeClient.onConsoleMessage(new ConsoleMessage(message, sourceId,
                lineNumber, ConsoleMessage.MessageLevel.values()[messageLevel])));
    }

    @Override
    public void onPermissionRequest(long requestId, String origin, boolean video, boolean audio) {
        // The response object is built with the origin and both flags as well as requestId.
        runIfInitialized(() -> viewBase.chromeClient.onPermissionRequest(viewBase,
                new PermissionRequestResponse(this, origin, video, audio, requestId)));
    }

    @Override
    public void onRequestPersistentStorageQuotaPermission(long requestId, String origin, long requestedQuota) {
        // Only the response gets the id, and the chrome client is not passed the view.
        runIfInitialized(() -> viewBase.chromeClient.onRequestPersistentStorageQuotaPermission(origin,
                requestedQuota, new PersistentStorageQuotaRequestResponse(this, requestId)));
    }

    @Override
    public void onRequestFocus() {
        runIfInitialized(() -> viewBase.chromeClient.onRequestFocus(viewBase));
    }

    @Override
    public void onFocusedAreaVisibilityChanged(Rect safeArea, Rect totalArea) {
        runIfInitialized(() -> viewBase.chromeClient.onFocusedAreaVisibilityChanged(viewBase, safeArea, totalArea));
    }

    @Override
    public void onFullscreenModeChanged(boolean enter) {
        runIfInitialized(() -> {
            // One event drives both directions: true means entering fullscreen and false means
            // leaving it.
            if (enter) {
                viewBase.chromeClient.enterFullscreenMode(viewBase);
            } else {
                viewBase.chromeClient.exitFullscreenMode(viewBase);
            }
        });
    }

    @Override
    public void onReceivedIcon(Bitmap icon) {
        runIfInitialized(() -> viewBase.chromeClient.onReceivedIcon(viewBase, icon));
    }

    /**
     * A dialog that the chrome client does not handle is cancelled, so the page does not wait.
     */
    @Override
    public void onJsAlert(long requestId, String url, String message) {
        runIfInitialized(() -> {
            // Each dialog gets a result object bound to its requestId. When the chrome client
            // returns false to decline, cancel answers for it.
            JsResult result = new JsAlertResult(this, requestId);
            if (!viewBase.chromeClient.onJsAlert(viewBase, url, message, result)) {
                result.cancel();
            }
        });
    }

    @Override
    public void onJsConfirm(long requestId, String url, String message) {
        runIfInitialized(() -> {
            JsResult result = new JsConfirmResult(this, requestId);
            if (!viewBase.chromeClient.onJsConfirm(viewBase, url, message, result)) {
                result.cancel();
            }
        });
    }

    @Override
    public void onJsPrompt(long requestId, String url, String message, String defaultValue) {
        runIfInitialized(() -> {
            // Same rule as for alerts and confirms.
            JsPromptResult result = new JsPromptResponse(this, requestId);
            if (!viewBase.chromeClient.onJsPrompt(viewBase, url, message, defaultValue, result)) {
                result.cancel();
            }
        });
    }

    /**
     * The call runs once the last piece of its params has arrived.
     */
    @Override
    public void javascriptInterfaceCallMethod(String moduleName, String objectName, String methodName,
                                              int resultTransactionId, ChunkedTransactionData params) {
        runIfInitialized(() -> {
            // A null bundle from receive means pieces of the params are still missing, so nothing
            // runs yet.
            Bundle bundle = viewBase.transactionHelper.receive(params);
            if (bundle != null) {
                viewBase.javascriptInterfaceHandler.callMethod(moduleName, objectName, methodName, bundle,
                        resultTransactionId);
            }
        });
    }

    @Override
    public void javascriptInterfaceInvokeMethodQuietly(String moduleName, String objectName, String methodName,
                                                       ChunkedTransactionData params) {
        runIfInitialized(() -> {
            // Same chunk handling as callMethod, but no result transaction id is passed.
            Bundle bundle = viewBase.transactionHelper.receive(params);
            if (bundle != null) {
                viewBase.javascriptInterfaceHandler.invokeMethodQuietly(moduleName, objectName, methodName, bundle);
            }
        });
    }

    @Override
    public void showSelectPopup(long requestId, String[] items, int[] itemTypes, int[] selection,
                                boolean multiSelect, boolean isRTL) {
        // The popup keeps requestId along with the item lists and the current selection.
        runIfInitialized(() -> viewBase.selectPopup.show(requestId, items, itemTypes, selection, multiSelect, isRTL));
    }

    @Override
    public void hideSelectPopup() {
        runIfInitialized(() -> viewBase.selectPopup.dismiss());
    }

    /**
     * Shown only while the view has its autofill UI enabled.
     */
    @Override
    public void showAutofillSuggestions(long requestId, float x, float y, float width, float height, boolean isRTL,
                                        String[] suggestions, int[] identifiers) {
        runIfInitialized(() -> {
            // The count handed to autofillUi is the length of the suggestions array.
            if (viewBase.getAutoFillUiEnabled()) {
                viewBase.autofillUi.showSuggestions(requestId, x, y, width, height, isRTL, suggestions.length,
                        suggestions, identifiers);
            }
        });
    }

    @Override
    public void hideAutofillSuggestions() {
        // Hiding does not depend on the autofill setting, so suggestions shown earlier can still
        // be hidden.
        runIfInitialized(() -> viewBase.autofillUi.hide());
    }

    /**
     * Picks the kind of target the view and browser settings ask for (a cached one of that kind
     * first); its surface reaches the service through VideoSurfaceCallback.
     */
    @Override
    public void createVideoSurface(long videoId, boolean secure) {
        runIfInitialized(() -> {
            // Surface control comes before texture view, which comes before surface view. Only the
            // texture view check depends on whether the video is secure.
            VideoSurfaceCallback callback = new VideoSurfaceCallback(this, videoId);
            RenderingTarget target;
            if (viewBase.isSurfaceControlForVideoEnabled()) {
                target = viewBase.createSurfaceControlTarget(callback);
            } else if (viewBase.isTextureViewForVideoEnabled(secure)) {
                target = viewBase.createTextureViewTarget(callback);
            } else {
                target = viewBase.createSurfaceViewTarget(callback);
            }
            // Keyed by videoId, which releaseVideoSurface uses to find the target again.
            viewBase.renderingTargetsById.put(videoId, target);
        });
    }

    /**
     * The target is kept for reuse for the browser's dispose delay, then released unless a new
     * video took it.
     */
    @Override
    public void releaseVideoSurface(long videoId) {
        runIfInitialized(() -> {
            RenderingTarget target = viewBase.renderingTargetsById.remove(videoId);
            // An unknown id, or one already released, is ignored.
            if (target == null) {
                return;
            }
            // Detached from its callback first, so the old video's id gets no surface events while
            // the target waits in the cache.
            target.setClient(null);
            viewBase.cachedRenderingTargets.add(target);
            // With a delay of 3000 ms, if a new video took the target from cachedRenderingTargets
            // within those 3 s, remove returns false and the target lives on; otherwise it is
            // released then. A delay of 0 still defers the release to a later message.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (viewBase.cachedRenderingTargets.remove(target)) {
                    target.release();
                }
            }, viewBase.renderingTargetDisposeDelay);
        });
    }
}
