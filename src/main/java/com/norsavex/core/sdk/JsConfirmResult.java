/*
 * Sends the user's choice in a JavaScript confirm dialog to the host under requestId. confirm
 * passes true and cancel passes false to handleJsDialogResponse, neither with text. Each method
 * requires the UI thread and an initialized view, and a RemoteException goes to
 * Browser.handleRemoteExceptionAndThrow.
 */
package com.norsavex.core.sdk;

import android.os.RemoteException;

/**
 * Tells the browser what action user choose in javascript confirm dialog.
 */
class JsConfirmResult implements JsResult {
    final long requestId;
    final ViewBaseHostClient hostClient;

    JsConfirmResult(ViewBaseHostClient hostClient, long requestId) {
        this.hostClient = hostClient;
        this.requestId = requestId;
    }

    @Override
    public void confirm() {
        ThreadUtils.checkUiThread();
        hostClient.viewBase.throwIfNotInitialized();

        try {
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
            // Confirm and cancel differ only in this boolean.
            hostClient.viewBase.host.handleJsDialogResponse(requestId, false, null);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }

    }
}
