/*
 * Callbacks a host application implements to answer page requests about windows, dialogs,
 * permissions, fullscreen, focus and the on-screen keyboard. Every method has a default, so an
 * implementation overrides only what it needs.
 */
package com.norsavex.core.sdk;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.norsavex.core.shared.WebContext;

/**
 * ChromeClient is one of components of Browser SDK,
 * which serves as a mechanism for managing browser user interface layer.
 */
public interface ChromeClient {

    /**
     * Notify the host application that the current page would like to close the view.
     */
    default boolean shouldCloseWindow(ViewBase view) {
        // By default the page is allowed to close the view.
        return true;
    }

    /**
     * This callback gives host application a chance to handle the close of a JAVASCRIPT Window.
     */
    default void onCloseWindow(ViewBase view) {
    }

    /**
     * Report a JS console message to the host application.
     */
    default void onConsoleMessage(android.webkit.ConsoleMessage consoleMessage) {
    }

    /**
     * Create new window or tab.
     */
    default boolean onCreateWindow(ViewBase parent, boolean isDialog, boolean isUserGesture, WebContext webContext) {
        // Returns false by default, and no window is created.
        return false;
    }

    /**
     * Notify the host application that web content is requesting permission to access the specified resources.
     * Denied unless the application overrides this.
     */
    default void onPermissionRequest(ViewBase view, PermissionRequest request) {
        // The request is answered with deny straight away, so it never stays pending when the
        // callback is not overridden.
        request.deny();
    }

    /**
     * Inform the host application that the given view has gained focus.
     */
    default void onRequestFocus(ViewBase view) {
    }

    /**
     * Notifies that the visibility of the focused area has changed.
     */
    default void onFocusedAreaVisibilityChanged(ViewBase view, Rect safeArea, Rect totalArea) {
    }

    /**
     * Entering fullscreen mode is initiated.
     */
    default void enterFullscreenMode(ViewBase view) {
    }

    /**
     * Exiting fullscreen mode is initiated.
     */
    default void exitFullscreenMode(ViewBase view) {
    }

    /**
     * Request persistent storage quota from host application.
     */
    default void onRequestPersistentStorageQuotaPermission(String origin, long requestedQuota,
                                                           PersistentStorageQuotaRequestHandler handler) {
        // Quota requests are refused through the handler in the same way.
        handler.deny();
    }

    /**
     * Check for available OSK
     * @return true when OSK is blocked, false when it could be displayed
     */
    default boolean shouldSuppressOnScreenKeyboard(ViewBase view) {
        // Returning false lets the keyboard be shown; an implementation must return true to block
        // it.
        return false;
    }

    /**
     * Callback with current page icon
     */
    default void onReceivedIcon(ViewBase view, Bitmap icon) {
    }

    /**
     * Report a JS alert message to the host application.
     */
    default boolean onJsAlert(ViewBase view, String url, String message, JsResult result) {
        // The three JS dialog hooks return false by default and never touch the result object.
        return false;
    }

    /**
     * Report a JS confirm dialog to the host application.
     */
    default boolean onJsConfirm(ViewBase view, String url, String message, JsResult result) {
        return false;
    }

    /**
     * Request JS prompt dialog.
     */
    default boolean onJsPrompt(ViewBase view, String url, String message, String defaultValue,
                               JsPromptResult result) {
        return false;
    }

}
