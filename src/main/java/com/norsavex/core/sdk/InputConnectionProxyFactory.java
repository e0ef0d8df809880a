/*
 * Bridges the platform input method to the browser process. onCreateInputConnection asks the view
 * host for an IInputConnectionHost and wraps it in a proxy whose methods each make at most one
 * remote call. Every RemoteException is reported through
 * Browser.getInstance().onBrowserProcessGone and becomes a neutral return value, so the input
 * method sees a refused request, not an exception. The host is fetched again on every call, so
 * each new connection goes to whichever element the browser now has as its editable target.
 */
package com.norsavex.core.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;

import com.norsavex.core.shared.IInputConnectionHost;
import com.norsavex.core.shared.IViewBaseHost;

/**
 * Creates the InputConnection of a view: every text operation of the input method goes to the
 * browser's IInputConnectionHost for the focused editable element.
 */
public class InputConnectionProxyFactory {
    /**
     * The view host in the browser process; asked for a connection host on each
     * onCreateInputConnection call.
     */
    private final IViewBaseHost host;

    InputConnectionProxyFactory(IViewBaseHost host) {
        this.host = host;
    }

    /**
     * Returns null when the browser has no editable element to connect to.
     */
    public InputConnection onCreateInputConnection(Context context, EditorInfo outAttrs) {
        // Checks for the UI thread, where the platform creates input connections.
        ThreadUtils.checkUiThread();
        IInputConnectionHost connectionHost;
        try {
            // A remote call that fails when the browser process has died.
            connectionHost = host.getInputConnectionHost();
        } catch (RemoteException e) {
            // Reports the lost process, then returns null just as when no element is editable, so
            // no connection opens.
            Browser.getInstance().onBrowserProcessGone(e);
            return null;
        }
        // Null means nothing editable; outAttrs is then left as the caller passed it.
        if (connectionHost == null) {
            return null;
        }
        // Plain text, so the input method shows its keyboard.
        outAttrs.inputType = InputType.TYPE_CLASS_TEXT;
        // The proxy keeps this host for as long as it lives.
        return new InputConnectionProxy(connectionHost);
    }

    /**
     * Like Callable, but it throws only RemoteException, so lambdas over the host's remote methods
     * fit forward without wrapping.
     */
    private interface HostCall<T> {
        T call() throws RemoteException;
    }

    /**
     * Forwards to the host. Calls that the host has no counterpart for report failure (false or
     * null), as an InputConnection does when it cannot handle a request.
     */
    private static final class InputConnectionProxy implements InputConnection {
        private final IInputConnectionHost connectionHost;

        InputConnectionProxy(IInputConnectionHost connectionHost) {
            this.connectionHost = connectionHost;
        }

        /**
         * Runs one host call. On RemoteException it reports the lost process and returns failed,
         * so each override passes the value an InputConnection uses to say it could not act: null
         * for text, 0 for caps mode, false for edits. Other exceptions pass through to the input
         * method.
         */
        private static <T> T forward(HostCall<T> call, T failed) {
            try {
                return call.call();
            } catch (RemoteException e) {
                Browser.getInstance().onBrowserProcessGone(e);
                return failed;
            }
        }

        @Override
        public CharSequence getTextBeforeCursor(int n, int flags) {
            return forward(() -> connectionHost.getTextBeforeCursor(n, flags), null);
        }

        @Override
        public CharSequence getTextAfterCursor(int n, int flags) {
            return forward(() -> connectionHost.getTextAfterCursor(n, flags), null);
        }

        @Override
        public CharSequence getSelectedText(int flags) {
            return forward(() -> connectionHost.getSelectedText(flags), null);
        }

        @Override
        public int getCursorCapsMode(int reqModes) {
            // 0 means no capitalization mode applies, so after a failure the keyboard does not
            // auto-capitalize.
            return forward(() -> connectionHost.getCursorCapsMode(reqModes), 0);
        }

        @Override
        public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
            return forward(() -> connectionHost.getExtractedText(request, flags), null);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            return forward(() -> connectionHost.deleteSurroundingText(beforeLength, afterLength), false);
        }

        @Override
        public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
            // Lengths count code points here, where deleteSurroundingText counts chars; the host
            // gets the same distinction.
            return forward(() -> connectionHost.deleteSurroundingTextInCodePoints(beforeLength, afterLength), false);
        }

        @Override
        public boolean setComposingText(CharSequence text, int newCursorPosition) {
            return forward(() -> connectionHost.setComposingText(text, newCursorPosition), false);
        }

        @Override
        public boolean setComposingRegion(int start, int end) {
            return forward(() -> connectionHost.setComposingRegion(start, end), false);
        }

        @Override
        public boolean finishComposingText() {
            return forward(connectionHost::finishComposingText, false);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            return forward(() -> connectionHost.commitText(text, newCursorPosition), false);
        }

        /**
         * There is no host counterpart, so false tells the input method the completion was not
         * applied.
         */
        @Override
        public boolean commitCompletion(CompletionInfo text) {
            return false;
        }

        /**
         * Not forwarded; false reports the correction as not handled.
         */
        @Override
        public boolean commitCorrection(CorrectionInfo correctionInfo) {
            return false;
        }

        @Override
        public boolean setSelection(int start, int end) {
            return forward(() -> connectionHost.setSelection(start, end), false);
        }

        @Override
        public boolean performEditorAction(int editorAction) {
            return forward(() -> connectionHost.performEditorAction(editorAction), false);
        }

        @Override
        public boolean performContextMenuAction(int id) {
            return forward(() -> connectionHost.performContextMenuAction(id), false);
        }

        @Override
        public boolean beginBatchEdit() {
            // Begin and end are forwarded separately, so the host sees the same nesting the input
            // method makes.
            return forward(connectionHost::beginBatchEdit, false);
        }

        @Override
        public boolean endBatchEdit() {
            return forward(connectionHost::endBatchEdit, false);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            return forward(() -> connectionHost.sendKeyEvent(event), false);
        }

        /**
         * Not forwarded; always false.
         */
        @Override
        public boolean clearMetaKeyStates(int states) {
            return false;
        }

        /**
         * Not forwarded; false tells the input method the mode was not taken up.
         */
        @Override
        public boolean reportFullscreenMode(boolean enabled) {
            return false;
        }

        /**
         * Private commands are not passed on; false rejects them all.
         */
        @Override
        public boolean performPrivateCommand(String action, Bundle data) {
            return false;
        }

        @Override
        public boolean requestCursorUpdates(int cursorUpdateMode) {
            // Forwarded, so whether cursor updates are sent depends on the host's answer.
            return forward(() -> connectionHost.requestCursorUpdates(cursorUpdateMode), false);
        }

        /**
         * Null: the input method calls in on the UI thread.
         */
        @Override
        public Handler getHandler() {
            return null;
        }

        /**
         * Like the platform's connections, closing ends any composition in progress.
         */
        @Override
        public void closeConnection() {
            // The result is dropped, but a failure still reports the lost process through forward.
            forward(connectionHost::finishComposingText, false);
        }

        @Override
        public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
            // Rich content such as images is never accepted; false declines it.
            return false;
        }
    }
}
