/*
 * Builds its view, SmartTV view and tuner delegate hosts once, in the constructor, from the
 * params, and each getter returns those same objects. The cookie host comes from the service with
 * a null context, and dispose only logs and sets the flag.
 */
package com.norsavex.host;

import android.util.Log;

import com.norsavex.core.shared.ICookieManagerHost;
import com.norsavex.core.shared.ISmartTvSession;
import com.norsavex.core.shared.ISmartTvViewHost;
import com.norsavex.core.shared.ITunerDelegateHost;
import com.norsavex.core.shared.IViewBaseHost;
import com.norsavex.core.shared.SmartTvSessionParams;

/**
 * Stand-in for the TV-browser service (a renderer, not rebuilt): the session it opens for a
 * SmartTvView. It draws nothing and holds the session's hosts in public fields for tests.
 */
public class SmartTvSessionHost extends ISmartTvSession.Stub {
    private static final String TAG = "SmartTvSessionHost";

    public final BrowserHostService service;
    public final SmartTvSessionParams params;
    public final ViewHost viewHost;
    public final SmartTvViewHost smartTvViewHost;
    public final TunerDelegateHost tunerDelegateHost;
    public boolean disposed;

    public SmartTvSessionHost(BrowserHostService service, SmartTvSessionParams params) {
        this.service = service;
        this.params = params;
        viewHost = new ViewHost(service, params.viewBaseHostClient, params.inputMethodManagerProxy);
        smartTvViewHost = new SmartTvViewHost(params.smartTvViewHostClient);
        tunerDelegateHost = new TunerDelegateHost(params.tunerDelegateClient);
    }

    @Override
    public ICookieManagerHost getCookieManagerHost() {
        return service.cookieManagerHost(null);
    }

    @Override
    public ISmartTvViewHost getSmartTvViewHost() {
        return smartTvViewHost;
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
