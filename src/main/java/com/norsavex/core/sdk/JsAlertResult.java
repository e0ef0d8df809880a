/*
 * Reports how a JavaScript alert was closed to the host under requestId via
 * handleJsDialogResponse. confirm sends true and cancel sends false, with no text in either case.
 * Both methods check the UI thread and initialization first, and remote failures go to
 * Browser.handleRemoteExceptionAndThrow.
 */
package com.norsavex.core.sdk;

import android.os.RemoteException;

/**
 * Tells the browser how the user closed a javascript alert dialog.
 */
class JsAlertResult implements JsResult {
    final long requestId;
    final ViewBaseHostClient hostClient;

    JsAlertResult(ViewBaseHostClient hostClient, long requestId) {
        this.hostClient = hostClient;
        this.requestId = requestId;
    }

    @Override
    public void confirm() {
        ThreadUtils.checkUiThread();
        hostClient.viewBase.throwIfNotInitialized();

        try {
            // The null third argument is the text slot that the prompt response fills with the
            // user's input.
            hostClient.viewBase.host.handleJsDialogResponse(requestId, true, null);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }

    }

    @Override
    public void cancel() {
        ThreadUtils.checkUiThread();
        hostClient.viewBase.throwIfNotInitialized();

        try {
            hostClient.viewBase.host.handleJsDialogResponse(requestId, false, null);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }

    }
}
