package com.norsavex.host;

import android.util.Log;

import com.norsavex.core.shared.HbbTvSessionParams;
import com.norsavex.core.shared.ICookieManagerHost;
import com.norsavex.core.shared.IHbbTvSession;
import com.norsavex.core.shared.IHbbTvViewHost;
import com.norsavex.core.shared.ITunerDelegateHost;
import com.norsavex.core.shared.IViewBaseHost;

/**
 * Stand-in for the TV-browser service (a renderer, not rebuilt): the session it opens for an
 * HbbTvView. It draws nothing and holds the session's hosts in public fields for tests.
 */
public class HbbTvSessionHost extends IHbbTvSession.Stub {
    private static final String TAG = "HbbTvSessionHost";

    public final BrowserHostService service;
    public final HbbTvSessionParams params;
    public final ViewHost viewHost;
    public final HbbTvViewHost hbbTvViewHost;
    public final TunerDelegateHost tunerDelegateHost;
    public boolean disposed;

    public HbbTvSessionHost(BrowserHostService service, HbbTvSessionParams params) {
        this.service = service;
        this.params = params;
        viewHost = new ViewHost(service, params.viewBaseHostClient, params.inputMethodManagerProxy);
        hbbTvViewHost = new HbbTvViewHost(params.hbbTvViewHostClient);
        tunerDelegateHost = new TunerDelegateHost(params.tunerDelegateClient);
    }

    @Override
    public ICookieManagerHost getCookieManagerHost() {
        return service.cookieManagerHost(null);
    }

    @Override
    public IHbbTvViewHost getHbbTvViewHost() {
        return hbbTvViewHost;
    }

    @Override
    public ITunerDelegateHost getTunerDelegateHost() {
        return tunerDelegateHost;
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
