package com.norsavex.host;

import com.norsavex.core.shared.ITvStoreViewHost;
import com.norsavex.core.shared.ITvStoreViewHostClient;

/**
 * Stand-in for the TV-browser service (a renderer, not rebuilt): the TV store view host. It
 * loads nothing; it keeps which application or portal the SDK started. Tests raise the service's
 * store events through {@link #client}.
 */
public class TvStoreViewHost extends ITvStoreViewHost.Stub {
    public final ITvStoreViewHostClient client;
    /** The portal URL the session was opened with (null: the service's own). */
    public final String portalUrl;
    public String startedAppId;
    public boolean portalStarted;

    public TvStoreViewHost(ITvStoreViewHostClient client, String portalUrl) {
        this.client = client;
        this.portalUrl = portalUrl;
    }

    @Override
    public void startApp(String appId) {
        startedAppId = appId;
        portalStarted = false;
    }

    @Override
    public void startPortal() {
        startedAppId = null;
        portalStarted = true;
    }
}
