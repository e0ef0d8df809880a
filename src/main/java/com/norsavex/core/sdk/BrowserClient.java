package com.norsavex.core.sdk;

/**
 * Notified of Browser events; added with Browser.setBrowserClient or addBrowserClient.
 */
public interface BrowserClient {
    /**
     * The browser process terminated unexpectedly. Called on the UI thread.
     */
    void onBrowserProcessGone();
}
