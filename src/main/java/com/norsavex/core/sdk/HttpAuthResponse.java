/*
 * Carries the app's decision on an HTTP authentication challenge back to the host, keyed by
 * requestId. proceed sends the credentials and cancel sends null for both. Each call needs the UI
 * thread and an initialized view before the remote call, and isFirstAttempt only reports the flag
 * fixed at construction.
 */
package com.norsavex.core.sdk;

import android.os.RemoteException;

class HttpAuthResponse implements HttpAuthHandler {
    final long requestId;
    final boolean firstAttempt;
    final ViewBaseHostClient hostClient;

    HttpAuthResponse(ViewBaseHostClient hostClient, long requestId, boolean firstAttempt) {
        this.hostClient = hostClient;
        this.requestId = requestId;
        this.firstAttempt = firstAttempt;
    }

    @Override
    public void proceed(String username, String password) {
        ThreadUtils.checkUiThread();
        hostClient.viewBase.throwIfNotInitialized();

        try {
            hostClient.viewBase.host.handleHttpAuthResponse(requestId, username, password);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }

    }

    @Override
    public void cancel() {
        ThreadUtils.checkUiThread();
        hostClient.viewBase.throwIfNotInitialized();

        try {
            // A null username and password is how a cancellation reaches the host, which is what
            // sets it apart from proceed.
            hostClient.viewBase.host.handleHttpAuthResponse(requestId, null, null);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }

    }

    @Override
    public boolean isFirstAttempt() {
        return firstAttempt;
    }
}
