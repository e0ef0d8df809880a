/*
 * Callbacks an app overrides to hear of app start errors and of an app or the portal closing.
 */
package com.norsavex.core.sdk;

/**
 * Events of a TvStoreView. Called on the UI thread; by default they are ignored.
 */
public interface TvStoreClient {
    default void onAppStartError(String error) {
    }

    default void onAppClosed() {
    }

    default void onPortalClosed() {
    }
}
