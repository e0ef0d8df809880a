package com.norsavex.core.sdk;

/**
 * Answers a javascript prompt dialog. Use on the UI thread while the view is initialized.
 */
public interface JsPromptResult {
    void confirm(String result);

    void cancel();
}
