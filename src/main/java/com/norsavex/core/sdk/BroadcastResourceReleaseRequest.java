package com.norsavex.core.sdk;

/**
 * Passed to the onResourceReleaseRequested() callback to confirm the release request.
 */
public class BroadcastResourceReleaseRequest {
    private final Callback callback;

    interface Callback {
        void confirm();
    }

    BroadcastResourceReleaseRequest(Callback callback) {
        ThreadUtils.checkUiThread();

        this.callback = callback;
    }

    // Called in BroadcastResourceClient callback to mark request confirmed.
    public void confirm() {
        // Confirming must happen on the UI thread. It answers the host's release request through
        // the callback.
        ThreadUtils.checkUiThread();

        callback.confirm();
    }
}
