/*
 * Lets the app proceed past, cancel or deny a page's SSL error.
 */
package com.norsavex.core.sdk;

/**
 * Answers ViewClient.onReceivedSslError. Use on the UI thread while the view is initialized.
 */
public interface SslErrorHandler {
    void proceed();

    void cancel();

    void deny();
}
