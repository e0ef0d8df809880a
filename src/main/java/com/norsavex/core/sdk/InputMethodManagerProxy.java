/*
 * Exposes an input-method binder stub whose calls are replayed on the UI thread against the
 * InputMethodManager of the view the delegate currently returns. Each call is posted through
 * ThreadUtils.runOnUiThread, reads the view when it runs and is dropped when the delegate has no
 * view, so the binder thread itself never touches the view. getRemoteHandle wraps the same stub in
 * a Parcelable, so it can be passed across a process boundary and rebuilt as an interface on the
 * receiving side.
 */
package com.norsavex.core.sdk;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.CursorAnchorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.InputMethodManager;

import com.norsavex.core.shared.IInputMethodManagerProxy;

/**
 * Binder proxy that forwards input method requests to the
 * {@link InputMethodManager} of the delegate's view on the UI thread.
 */
public class InputMethodManagerProxy {
    private static final String TAG = "tvsdk_InputMethodManagerProxy";

    private final InputManagerProxyDelegate delegate;
    /**
     * The stub is created once per proxy, so the stub and every RemoteHandle made from it share
     * one binder identity.
     */
    private final IInputMethodManagerProxy binder = new IInputMethodManagerProxy.Stub() {
        @Override
        public void showSoftInput(final int flags, final ResultReceiver resultReceiver) {
            ThreadUtils.runOnUiThread(() -> {
                // The view is looked up inside the posted task rather than when the binder call
                // arrives, so a view lost in between is seen as null and the request is logged and
                // skipped.
                if (getView() == null) {
                    Log.w(TAG, "showSoftInput ignored: view is null");
                    return;
                }
                // The delegate can veto the keyboard for each view; a suppressed request is never
                // handed to the InputMethodManager, and neither is its resultReceiver.
                if (delegate.shouldSuppressOnScreenKeyboard(getView())) {
                    Log.i(TAG, "showSoftInput suppressed");
                    return;
                }
                // showSoftInput returns false when the system did not accept the request, and that
                // case is only logged.
                if (!getInputMethodManager().showSoftInput(getView(), flags, resultReceiver)) {
                    Log.w(TAG, "showSoftInput failed on " + getView());
                }
            });
        }

        @Override
        public void hideSoftInputFromWindow(final int flags, final ResultReceiver resultReceiver) {
            ThreadUtils.runOnUiThread(() -> {
                if (getView() == null)
                    return;
                // Hiding uses the view's window token rather than the view itself.
                getInputMethodManager().hideSoftInputFromWindow(getView().getWindowToken(), flags, resultReceiver);
            });
        }

        @Override
        public void updateSelection(final int selStart, final int selEnd,
                                    final int candidatesStart, final int candidatesEnd) {
            ThreadUtils.runOnUiThread(() -> {
                if (getView() == null)
                    return;
                getInputMethodManager().updateSelection(getView(), selStart,
                                                        selEnd, candidatesStart, candidatesEnd);
            });
        }

        @Override
        public void updateCursorAnchorInfo(final CursorAnchorInfo cursorAnchorInfo) {
            ThreadUtils.runOnUiThread(() -> {
                if (getView() == null)
                    return;
                getInputMethodManager().updateCursorAnchorInfo(getView(), cursorAnchorInfo);
            });
        }

        @Override
        public void notifyUserAction() {
            // Intentionally a no-op
        }

        @Override
        public void restartInput() {
            ThreadUtils.runOnUiThread(() -> {
                // This null check calls the delegate directly, which is what getView() does as
                // well.
                if (delegate.getView() == null) {
                    return;
                }
                getInputMethodManager().restartInput(getView());
            });
        }

        @Override
        public void updateExtractedText(final int token, final ExtractedText text) {
            ThreadUtils.runOnUiThread(() -> {
                if (getView() == null)
                    return;
                getInputMethodManager().updateExtractedText(getView(), token, text);
            });
        }
    };

    public interface InputManagerProxyDelegate {
        View getView();
        boolean shouldSuppressOnScreenKeyboard(View v);
    }

    private View getView() {
        return delegate.getView();
    }

    /**
     * Resolves the manager from the current view's context on each use. It dereferences the view,
     * so every caller checks the view for null first.
     */
    private InputMethodManager getInputMethodManager() {
        return (InputMethodManager) getView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public InputMethodManagerProxy(InputManagerProxyDelegate delegate) {
        this.delegate = delegate;
    }

    IInputMethodManagerProxy getStub() {
        return binder;
    }

    /**
     * Each call returns a new handle around the same stub.
     */
    public RemoteHandle getRemoteHandle() {
        return new RemoteHandle(binder);
    }

    public static class RemoteHandle implements Parcelable {
        private final IInputMethodManagerProxy proxy;

        private RemoteHandle(IInputMethodManagerProxy proxy) {
            this.proxy = proxy;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the stub as a strong binder reference. createFromParcel reads it back with
            // asInterface, which gives the local stub in the same process or a binder proxy in
            // another process.
            dest.writeStrongInterface(proxy);
        }

        public static final Creator<RemoteHandle> CREATOR = new Creator<RemoteHandle>() {
            @Override
            public RemoteHandle createFromParcel(Parcel source) {
                IInputMethodManagerProxy stub = IInputMethodManagerProxy.Stub.asInterface(source.readStrongBinder());
                return new RemoteHandle(stub);
            }

            @Override
            public RemoteHandle[] newArray(int size) {
                return new RemoteHandle[size];
            }
        };

        /**
         * Returns the interface given at creation or rebuilt from the parcel.
         */
        IInputMethodManagerProxy getProxy() {
            return proxy;
        }
    }
}
