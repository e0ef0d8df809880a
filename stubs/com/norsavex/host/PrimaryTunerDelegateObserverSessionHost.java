package com.norsavex.host;

import android.util.Log;

import com.norsavex.core.shared.IPrimaryTunerDelegateObserverHost;
import com.norsavex.core.shared.IPrimaryTunerDelegateObserverHostClient;
import com.norsavex.core.shared.IPrimaryTunerDelegateObserverSession;

/**
 * Stand-in for the TV-browser service (a renderer, not rebuilt): a session observing whether a
 * primary tuner delegate is set. Its host keeps whether the SDK observes; tests report the
 * delegate's presence through {@link #client}.
 */
public class PrimaryTunerDelegateObserverSessionHost extends IPrimaryTunerDelegateObserverSession.Stub {
    private static final String TAG = "PrimaryTunerDelegateObserverSessionHost";

    public final IPrimaryTunerDelegateObserverHostClient client;
    public final Host host = new Host();
    public boolean disposed;

    public PrimaryTunerDelegateObserverSessionHost(IPrimaryTunerDelegateObserverHostClient client) {
        this.client = client;
    }

    @Override
    public IPrimaryTunerDelegateObserverHost getPrimaryTunerDelegateObserverHost() {
        return host;
    }

    @Override
    public void dispose() {
        Log.d(TAG, "dispose");
        disposed = true;
    }

    public static class Host extends IPrimaryTunerDelegateObserverHost.Stub {
        public boolean observing;

        @Override
        public void startObserving() {
            observing = true;
        }

        @Override
        public void stopObserving() {
            observing = false;
        }
    }
}
