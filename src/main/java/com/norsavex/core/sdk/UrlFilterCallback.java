/*
 * Passes the app's filtering result for a URL request back to the host, sending requestId, the
 * stored url and the received value to filterUrlRequest. The UI-thread and initialization checks
 * run inside the try, but only RemoteException is caught, so their exceptions still propagate.
 */
package com.norsavex.core.sdk;

import android.os.RemoteException;
import android.webkit.ValueCallback;

class UrlFilterCallback implements ValueCallback<String> {
    final long requestId;
    final String url;
    final ViewBaseHostClient hostClient;

    UrlFilterCallback(ViewBaseHostClient hostClient, long requestId, String url) {
        this.hostClient = hostClient;
        this.requestId = requestId;
        this.url = url;
    }

    @Override
    public void onReceiveValue(String value) {
        try {
            ThreadUtils.checkUiThread();
            hostClient.viewBase.throwIfNotInitialized();
            hostClient.viewBase.host.filterUrlRequest(requestId, url, value);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }

    }
}
