/*
 * Lets the app either keep waiting for a slow application load or abort it.
 */
package com.norsavex.core.sdk;

/**
 * Answers HbbTvClient.onApplicationLoadTimedOut. Use on the UI thread while the view is
 * initialized.
 */
public interface HbbTvApplicationLoadTimedOutCallback {
    void continueWaiting();

    void abort();
}
