/*
 * Answers an HTTP authentication challenge with credentials or a cancel; isFirstAttempt tells a
 * retry apart from the first challenge.
 */
package com.norsavex.core.sdk;

/**
 * Answers ViewClient.onReceivedHttpAuthRequest. Use on the UI thread while the view is
 * initialized.
 */
public interface HttpAuthHandler {
    void proceed(String username, String password);

    void cancel();

    /**
     * False when earlier credentials for this request were rejected.
     */
    boolean isFirstAttempt();
}
