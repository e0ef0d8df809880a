/*
 * Answers an SSL error prompt for requestId by sending a status code to the host through one
 * private helper. proceed sends 1, cancel sends 0 and deny sends 2. The helper performs the
 * UI-thread and initialization checks and hands remote failures to
 * Browser.handleRemoteExceptionAndThrow.
 */
package com.norsavex.core.sdk;

import android.os.RemoteException;

class SslErrorResponse implements SslErrorHandler {
    final long requestId;
    final ViewBaseHostClient hostClient;

    SslErrorResponse(ViewBaseHostClient hostClient, long requestId) {
        this.hostClient = hostClient;
        this.requestId = requestId;
    }

    private void respond(int sslEmulationStatus) {
        ThreadUtils.checkUiThread();
        hostClient.viewBase.throwIfNotInitialized();

        try {
            hostClient.viewBase.host.handleSslErrorResponse(requestId, sslEmulationStatus);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }

    }

    @Override
    public void proceed() {
        respond(1);
    }

    @Override
    public void cancel() {
        respond(0);
    }

    @Override
    public void deny() {
        respond(2);
    }
}
