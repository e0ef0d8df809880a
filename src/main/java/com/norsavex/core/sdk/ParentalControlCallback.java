/*
 * Returns the app's verdict on a parental-control query to the host for requestId, calling
 * allowParentalControlQuery or denyParentalControlQuery. Each method insists on the UI thread and
 * an initialized view, and remote failures are handed to Browser.handleRemoteExceptionAndThrow.
 */
package com.norsavex.core.sdk;

import android.os.RemoteException;

class ParentalControlCallback implements ParentalControlQuery.Callback {
    final long requestId;
    final ViewBaseHostClient hostClient;

    ParentalControlCallback(ViewBaseHostClient hostClient, long requestId) {
        this.hostClient = hostClient;
        this.requestId = requestId;
    }

    @Override
    public void allow() {
        ThreadUtils.checkUiThread();
        // This rejects the call when the owning view currently has no host.
        hostClient.viewBase.throwIfNotInitialized();

        try {
            hostClient.viewBase.host.allowParentalControlQuery(requestId);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }

    }

    @Override
    public void deny() {
        ThreadUtils.checkUiThread();
        hostClient.viewBase.throwIfNotInitialized();

        try {
            hostClient.viewBase.host.denyParentalControlQuery(requestId);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }

    }
}
