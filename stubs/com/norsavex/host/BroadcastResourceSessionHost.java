package com.norsavex.host;

import android.util.Log;

import com.norsavex.core.shared.IBroadcastResourceHost;
import com.norsavex.core.shared.IBroadcastResourceHostClient;
import com.norsavex.core.shared.IBroadcastResourceSession;

/**
 * Stand-in for the TV-browser service (a renderer, not rebuilt): a broadcast resource session. It
 * arbitrates nothing; its host keeps the registration and what the SDK asked for. Tests grant the
 * resource or request its release through {@link #client}.
 */
public class BroadcastResourceSessionHost extends IBroadcastResourceSession.Stub {
    private static final String TAG = "BroadcastResourceSessionHost";

    public final IBroadcastResourceHostClient client;
    public final Host host = new Host();
    public boolean disposed;

    public BroadcastResourceSessionHost(IBroadcastResourceHostClient client) {
        this.client = client;
    }

    @Override
    public IBroadcastResourceHost getBroadcastResourceHost() {
        return host;
    }

    @Override
    public void dispose() {
        Log.d(TAG, "dispose");
        disposed = true;
    }

    public static class Host extends IBroadcastResourceHost.Stub {
        public boolean registered, needed;
        public int currentResourceHolderId;
        public int[] resourceIds;
        public int forcedRequests;

        @Override
        public void register(int currentResourceHolderId, int[] resourceIds) {
            registered = true;
            this.currentResourceHolderId = currentResourceHolderId;
            this.resourceIds = resourceIds;
        }

        @Override
        public void unregister() {
            registered = false;
        }

        @Override
        public void setResourceNeeded() {
            needed = true;
        }

        @Override
        public void setResourceNotNeeded() {
            needed = false;
        }

        @Override
        public void forceRequestBroadcastResource() {
            forcedRequests++;
        }
    }
}
