/*
 * Holds the callback that gets the answer to one client-certificate request; cancel and subclasses
 * both answer through the protected field.
 */
package com.norsavex.core.shared;

import java.security.PrivateKey;

/**
 * A server's request for a TLS client certificate. The answer goes to the Callback once:
 * cancel() answers with no key and no chain; subclasses answer with a key and a chain.
 */
public class ClientCertRequest {
    public interface Callback {
        void onNotifyResult(PrivateKey privateKey, byte[][] certificateChain);
    }

    protected final Callback callback;

    public ClientCertRequest(Callback callback) {
        this.callback = callback;
    }

    public void cancel() {
        // A null key together with a null chain means no certificate is offered.
        callback.onNotifyResult(null, null);
    }
}
