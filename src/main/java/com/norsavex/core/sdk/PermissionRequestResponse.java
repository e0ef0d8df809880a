/*
 * Adds a way to answer a media permission request: the origin and the video and audio flags go to
 * the PermissionRequest constructor, and grant or deny calls handlePermissionRequestResponse for
 * requestId with true or false. Both methods need the UI thread and an initialized view, and
 * remote errors go to Browser.handleRemoteExceptionAndThrow.
 */
package com.norsavex.core.sdk;

import android.os.RemoteException;

class PermissionRequestResponse extends PermissionRequest {
    final long requestId;
    final ViewBaseHostClient hostClient;

    PermissionRequestResponse(ViewBaseHostClient hostClient, String origin, boolean video, boolean audio, long requestId) {
        super(origin, video, audio);
        this.hostClient = hostClient;
        this.requestId = requestId;
    }

    @Override
    public void grant() {
        ThreadUtils.checkUiThread();
        hostClient.viewBase.throwIfNotInitialized();

        try {
            // A single boolean answers both requested media kinds together.
            hostClient.viewBase.host.handlePermissionRequestResponse(requestId, true);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }

    }

    @Override
    public void deny() {
        ThreadUtils.checkUiThread();
        hostClient.viewBase.throwIfNotInitialized();

        try {
            hostClient.viewBase.host.handlePermissionRequestResponse(requestId, false);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }

    }
}
