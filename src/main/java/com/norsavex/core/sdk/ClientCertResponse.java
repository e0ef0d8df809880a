/*
 * Sends the app's answer to a client-certificate request back to the host under requestId.
 * onNotifyResult requires the UI thread and an initialized view. It re-encodes the private key as
 * PKCS#8 through a KeyFactory for the key's own algorithm, then passes the algorithm name, the key
 * bytes and the certificate chain in one remote call.
 */
package com.norsavex.core.sdk;

import android.os.RemoteException;

import com.norsavex.core.shared.ParcelableArrayOfByteArrays;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

class ClientCertResponse implements com.norsavex.core.shared.ClientCertRequest.Callback {
    final long requestId;
    final ViewBaseHostClient hostClient;

    ClientCertResponse(ViewBaseHostClient hostClient, long requestId) {
        this.hostClient = hostClient;
        this.requestId = requestId;
    }

    @Override
    public void onNotifyResult(PrivateKey privateKey, byte[][] certificateChain) {
        ThreadUtils.checkUiThread();
        hostClient.viewBase.throwIfNotInitialized();

        // Both values stay null when privateKey is null, so the host then receives a null format
        // and null key bytes along with the chain.
        String encodingFormat = null;

        byte[] encodedKeyBytes = null;

        if (privateKey != null) {
            try {
                encodingFormat = privateKey.getAlgorithm();
                KeyFactory keyFactory = KeyFactory.getInstance(privateKey.getAlgorithm());
                PKCS8EncodedKeySpec pkcs8EncodedKeySpec = keyFactory.getKeySpec(privateKey, PKCS8EncodedKeySpec.class);
                encodedKeyBytes = pkcs8EncodedKeySpec.getEncoded();
            } catch (InvalidKeySpecException | NoSuchAlgorithmException e) {
                // If no KeyFactory exists for the algorithm, or the key cannot be exported as
                // PKCS#8, this throws before the host is contacted.
                throw new RuntimeException(e);
            }
        }

        try {
            hostClient.viewBase.host.handleClientCertificateResponse(requestId, encodingFormat, encodedKeyBytes, new ParcelableArrayOfByteArrays(certificateChain));
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }

    }
}
