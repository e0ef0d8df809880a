package com.norsavex.core.sdk;

/**
 * BrowserUiClient is one of components of Browser SDK,
 * which serves as a mechanism for managing browser navigation views.
 */
@Deprecated
public interface BrowserUiClient {
    /**
     * This is a callback for processing cases when user leaved browser
     */
    default void onExit() {
    }

    /**
     * This is a callback which is called in user request about speech into microphone
     */
    default void onVoiceSearch() {
    }

    /**
     * This is a callback for processing cases when browser UI ready to work
     */
    default void onUiReady() {
    }
}
