/*
 * Wraps a remote broadcast resource host in an object used only on the UI thread. init or
 * initWithResourceOwned opens a session once and registers the candidate resource ids. The other
 * operations need that session, and dispose ends it, which allows a new init. Host callbacks
 * arrive through a binder stub and are posted to the UI thread. They are dropped if no session is
 * open, and otherwise go to the current client, whose default ignores grants and confirms releases
 * at once.
 */
package com.norsavex.core.sdk;

import android.os.RemoteException;

import com.norsavex.core.shared.DeviceTypeUtils;
import com.norsavex.core.shared.IBroadcastResourceHost;
import com.norsavex.core.shared.IBroadcastResourceHostClient;
import com.norsavex.core.shared.IBroadcastResourceSession;
import com.norsavex.core.shared.SyncResultReceiver;

public class BroadcastResource {
    /**
     * Holder ids passed to register: -1 when no resource is held, 0 when the caller already owns
     * it.
     */
    private static final int NO_RESOURCE_ID = -1;
    private static final int OWNED_RESOURCE_ID = 0;


    BroadcastResourceClient client;
    IBroadcastResourceSession session;
    private IBroadcastResourceHost host;

    private final IBroadcastResourceHostClient hostClient = new IBroadcastResourceHostClient.Stub() {
        @Override
        public void onResourceGranted(int resourceId) {
            ThreadUtils.runOnUiThread(() -> {
                // The session is checked when the posted task runs, not when the callback arrives,
                // so grants that come after dispose are ignored.
                if (session != null) {
                    client.onResourceGranted();
                }
            });
        }

        @Override
        public void onResourceReleaseRequested(SyncResultReceiver receiver) {
            ThreadUtils.runOnUiThread(() -> {
                if (session != null) {
                    // Confirming checks that the session is still open, which throws after
                    // dispose, and then replies with result code 0.
                    BroadcastResourceReleaseRequest.Callback callback = new BroadcastResourceReleaseRequest.Callback() {
                        @Override
                        public void confirm() {
                            ThreadUtils.checkUiThread();
                            ensureInitialized();
                            receiver.send(0, null);
                        }
                    };

                    client.onResourceReleaseRequested(new BroadcastResourceReleaseRequest(callback));
                }
            });
        }
    };

    public BroadcastResource() {
        ThreadUtils.checkUiThread();

        client = new BroadcastResourceClient() {
            @Override
            public void onResourceGranted() {
            }

            @Override
            public void onResourceReleaseRequested(BroadcastResourceReleaseRequest req) {
                req.confirm();
            }
        };
    }

    final void ensureInitialized() {
        if (session == null)
            throw new IllegalStateException("BroadcastResource not initialized");
    }

    private void initialize(int currentResourceHolderId, int[] resourceIds) {
        ThreadUtils.checkUiThread();

        if (session != null)
            throw new IllegalStateException("BroadcastResource already initialized");

        try {
            // hostClient is handed to the factory so that the host's callbacks reach the stub
            // above.
            session = Browser.getInstance().getClientSessionFactory().createBroadcastResourceSession(hostClient);
            if (session == null)
                throw new RuntimeException("Unable to initialize BroadcastResource");

            host = session.getBroadcastResourceHost();
            // The session stays set if register fails, so calling init again throws the already
            // initialized error.
            host.register(currentResourceHolderId, resourceIds);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * The candidate list is {0} when isDeviceT31 is true and empty otherwise.
     */
    private static int[] getResourceCandidates() {
        if (DeviceTypeUtils.isDeviceT31()) {
            return new int[]{0};
        } else {
            return new int[0];
        }
    }

    /**
     * The field is read when each callback is delivered, so the client can be replaced before or
     * after init.
     */
    public void setBroadcastResourceClient(BroadcastResourceClient broadcastResourceClient) {
        ThreadUtils.checkUiThread();

        this.client = broadcastResourceClient;
    }

    public void init() {
        initialize(NO_RESOURCE_ID, getResourceCandidates());
    }

    public void initWithResourceOwned() {
        initialize(OWNED_RESOURCE_ID, getResourceCandidates());
    }

    public void dispose() {
        ThreadUtils.checkUiThread();
        ensureInitialized();

        try {
            // The host is unregistered before the session is disposed. If unregister throws, both
            // fields keep their values.
            host.unregister();
            host = null;

            session.dispose();
            session = null;
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Each of the three request methods below needs an open session and forwards to the host with
     * no local state.
     */
    public void setResourceNeeded() {
        ThreadUtils.checkUiThread();
        ensureInitialized();

        try {
            host.setResourceNeeded();
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    public void setResourceNotNeeded() {
        ThreadUtils.checkUiThread();
        ensureInitialized();

        try {
            host.setResourceNotNeeded();
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    public void forceRequestBroadcastResource() {
        ThreadUtils.checkUiThread();
        ensureInitialized();

        try {
            host.forceRequestBroadcastResource();
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }
}
