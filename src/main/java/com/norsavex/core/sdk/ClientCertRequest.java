/*
 * Carries a server's client certificate request to the app and turns the app's answer into the
 * form the inherited browser callback takes. The constructor is package-private, so only SDK code
 * creates requests. The getters expose the server's constraints, and proceed encodes the whole
 * chain before the callback gets anything.
 */
package com.norsavex.core.sdk;

import android.net.Uri;

import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

/**
 * A server's request for a TLS client certificate, with what the server accepts (key types and
 * issuers) and where it came from. Answer with proceed or cancel, on the UI thread.
 */
public class ClientCertRequest extends com.norsavex.core.shared.ClientCertRequest {
    /**
     * Null when the server accepts any key type, as passed by the SDK.
     */
    private final String[] keyTypes;
    /**
     * Null when the server accepts any issuer.
     */
    private final Principal[] principals;
    private final Uri uri;

    ClientCertRequest(Callback callback, String[] keyTypes, Principal[] principals, Uri uri) {
        super(callback);
        this.keyTypes = keyTypes;
        this.principals = principals;
        this.uri = uri;
    }

    /**
     * Accepted key types (e.g. "RSA", "EC"); null for any.
     */
    public String[] getKeyTypes() {
        return keyTypes;
    }

    /**
     * Accepted certificate issuers; null for any.
     */
    public Principal[] getPrincipals() {
        return principals;
    }

    /**
     * The server that asks, as scheme://host:port.
     */
    public Uri getUri() {
        return uri;
    }

    /**
     * Answers with the key and its chain (DER-encoded for the browser). A certificate that cannot
     * be encoded throws before anything is sent.
     */
    public void proceed(PrivateKey privateKey, X509Certificate[] chain) {
        // One DER byte array per certificate, in chain order; an empty chain gives an empty array
        // and still proceeds.
        byte[][] encodedChain = new byte[chain.length][];
        try {
            for (int i = 0; i < chain.length; i++) {
                encodedChain[i] = chain[i].getEncoded();
            }
        } catch (CertificateEncodingException e) {
            // Wraps the checked exception so callers need not catch it. Encoding ends before the
            // callback call below, so on failure the request stays unanswered and can still be
            // answered another way.
            throw new IllegalArgumentException("Certificate cannot be encoded", e);
        }
        callback.onNotifyResult(privateKey, encodedChain);
    }
}
