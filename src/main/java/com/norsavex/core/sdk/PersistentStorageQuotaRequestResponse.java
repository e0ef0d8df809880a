/*
 * Sends the app's refusal of a persistent storage quota request to the browser service through the
 * view's host, naming the request by its id.
 */
package com.norsavex.core.sdk;

import android.os.RemoteException;

class PersistentStorageQuotaRequestResponse implements PersistentStorageQuotaRequestHandler {
    final long requestId;
    final ViewBaseHostClient hostClient;

    /**
     * Only the request id is sent back with the answer.
     */
    PersistentStorageQuotaRequestResponse(ViewBaseHostClient hostClient, long requestId) {
        this.hostClient = hostClient;
        this.requestId = requestId;
    }

    @Override
    public void deny() {
        // Off the UI thread, or on a view that is not initialized, the call fails before anything
        // reaches the service.
        ThreadUtils.checkUiThread();
        hostClient.viewBase.throwIfNotInitialized();

        try {
            hostClient.viewBase.host.denyPersistentStorageQuotaRequest(requestId);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }
}
