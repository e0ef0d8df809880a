package com.norsavex.host;

import android.util.Log;

import com.norsavex.core.shared.ICookieManagerHost;
import com.norsavex.core.shared.ITvStoreSession;
import com.norsavex.core.shared.ITvStoreViewHost;
import com.norsavex.core.shared.IViewBaseHost;
import com.norsavex.core.shared.TvStoreSessionParams;

/**
 * Stand-in for the TV-browser service (a renderer, not rebuilt): the session it opens for a
 * TvStoreView. It draws nothing and holds the session's hosts in public fields for tests.
 */
public class TvStoreSessionHost extends ITvStoreSession.Stub {
    private static final String TAG = "TvStoreSessionHost";

    public final BrowserHostService service;
    public final ViewHost viewHost;
    public final TvStoreViewHost tvStoreViewHost;
    public boolean disposed;

    public TvStoreSessionHost(BrowserHostService service, TvStoreSessionParams params) {
        this.service = service;
        viewHost = new ViewHost(service, params.viewBaseHostClient, params.inputMethodManagerProxy);
        tvStoreViewHost = new TvStoreViewHost(params.tvStoreViewHostClient, params.portalUrl);
    }

    @Override
    public ICookieManagerHost getCookieManagerHost() {
        return service.cookieManagerHost(null);
    }

    @Override
    public ITvStoreViewHost getTvStoreViewHost() {
        return tvStoreViewHost;
    }

    @Override
    public IViewBaseHost getViewBaseHost() {
        return viewHost;
    }

    @Override
    public void dispose() {
        Log.d(TAG, "dispose");
        disposed = true;
    }
}
