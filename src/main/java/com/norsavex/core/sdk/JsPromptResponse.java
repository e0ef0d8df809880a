/*
 * Answers a JavaScript prompt dialog to the host under requestId. confirm forwards the entered
 * text together with true through handleJsDialogResponse, while cancel sends false and null text,
 * so nothing typed reaches the host on cancel. Both methods check the UI thread and initialization
 * before the remote call.
 */
package com.norsavex.core.sdk;

import android.os.RemoteException;

/**
 * Tells the browser what action user choose in javascript prompt dialog.
 */
class JsPromptResponse implements JsPromptResult {
    final long requestId;
    final ViewBaseHostClient hostClient;

    JsPromptResponse(ViewBaseHostClient hostClient, long requestId) {
        this.hostClient = hostClient;
        this.requestId = requestId;
    }

    @Override
    public void confirm(String result) {
        ThreadUtils.checkUiThread();
        hostClient.viewBase.throwIfNotInitialized();

        try {
            // The text is passed as given, so a null result is forwarded unchanged.
            hostClient.viewBase.host.handleJsDialogResponse(requestId, true, result);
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
