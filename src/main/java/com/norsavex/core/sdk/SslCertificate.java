/*
 * Wraps an X.509 certificate that arrives as bytes in the platform SslCertificate type, so callers
 * get its issuer, subject and validity accessors. The constructor is private, so fromBytes is the
 * only way to build one.
 */
package com.norsavex.core.sdk;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * A server certificate that the browser reports, with the platform SslCertificate's accessors.
 */
public class SslCertificate extends android.net.http.SslCertificate {
    private static final String LOG_TAG = "tvsdk_SslCertificate";

    private SslCertificate(X509Certificate certificate) {
        super(certificate);
    }

    /**
     * Decodes a DER (or PEM) X.509 certificate. Returns null for null bytes or bytes that are no
     * certificate.
     */
    public static SslCertificate fromBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            // The cast holds because an X.509 factory yields X509Certificate objects. Bytes that
            // cannot be decoded raise CertificateException, which is logged and never thrown to
            // the caller.
            return new SslCertificate((X509Certificate) factory.generateCertificate(new ByteArrayInputStream(bytes)));
        } catch (CertificateException e) {
            Log.e(LOG_TAG, "Failed to decode certificate", e);
            return null;
        }
    }
}
