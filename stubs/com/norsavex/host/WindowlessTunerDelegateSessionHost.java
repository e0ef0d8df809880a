package com.norsavex.host;

import android.util.Log;

import com.norsavex.core.shared.ITunerDelegateHost;
import com.norsavex.core.shared.IWindowlessTunerDelegateSession;
import com.norsavex.core.shared.WindowlessTunerDelegateSessionParams;

/**
 * Stand-in for the TV-browser service (a renderer, not rebuilt): the session of a tuner delegate
 * that has no view (the primary tuner delegate). It holds the delegate's host for tests.
 */
public class WindowlessTunerDelegateSessionHost extends IWindowlessTunerDelegateSession.Stub {
    private static final String TAG = "WindowlessTunerDelegateSessionHost";

    public final TunerDelegateHost tunerDelegateHost;
    public boolean disposed;

    public WindowlessTunerDelegateSessionHost(WindowlessTunerDelegateSessionParams params) {
        tunerDelegateHost = new TunerDelegateHost(params.tunerDelegateClient);
    }

    @Override
    public ITunerDelegateHost getTunerDelegateHost() {
        return tunerDelegateHost;
    }

    @Override
    public void dispose() {
        Log.d(TAG, "dispose");
        disposed = true;
    }
}
