/*
 * Callbacks an app overrides to follow the lifecycle of applications in a SmartTvView, each one
 * named by its id and its parent's id, and to handle requests to launch applications outside the
 * view. Every method has an empty default, so an implementation overrides only the events it
 * needs.
 */
package com.norsavex.core.sdk;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import java.util.Map;

/**
 * Events of a SmartTvView. Called on the UI thread; by default they are ignored.
 */
public interface SmartTvClient {
    default void onApplicationStarted(int id, int parentId, String url) {
    }

    /**
     * Besides the error code and message, a failed start carries an HTTP status.
     */
    default void onApplicationStartFailed(int id, int parentId, String url, int errorCode,
            String errorMessage, int httpStatus) {
    }

    default void onApplicationStopped(int id, int parentId) {
    }

    default void onApplicationActivated(int id, int parentId, boolean focused) {
    }

    default void onApplicationDeactivated(int id, int parentId) {
    }

    default void onError(String message) {
    }

    /**
     * An application asks to start a native application.
     */
    default void onExternalNativeApplicationStartRequest(String action, String packageName,
            String className, Uri data, Bundle extras) {
    }

    /**
     * An application asks to start a web application; the content size is never 0 (1280x720 when
     * none was given).
     */
    default void onExternalWebApplicationStartRequest(String id, int type, String label, Bitmap icon,
            Uri data, int contentWidth, int contentHeight, boolean virtualKeyboard, Map prefs) {
    }

    default void onPlatformAppLoaded() {
    }

    default void onPlatformAppCompletedSuccessfully() {
    }
}
