/*
 * Three outcomes for a file request: the content, file not found, or another failure.
 */
package com.norsavex.core.sdk;

/**
 * Answers a DSM-CC or CICAM file request. Use on the UI thread while the view is initialized.
 */
public interface HbbTvFileCallback {
    void notifySuccess(byte[] fileContent);

    void notifyNotFound();

    void notifyFailure();
}
