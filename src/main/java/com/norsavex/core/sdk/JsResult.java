package com.norsavex.core.sdk;

/**
 * Answers a javascript alert or confirm dialog. Use on the UI thread while the view is
 * initialized.
 */
public interface JsResult {
    void confirm();

    void cancel();
}
