package com.norsavex.host;

import android.util.Log;

import com.norsavex.core.shared.BrowserUiSessionParams;
import com.norsavex.core.shared.IBrowserUiSession;
import com.norsavex.core.shared.IBrowserUiViewHost;
import com.norsavex.core.shared.ICookieManagerHost;
import com.norsavex.core.shared.IViewBaseHost;

/**
 * Stand-in for the TV-browser service (a renderer, not rebuilt): the session it opens for a
 * BrowserUiView. It draws nothing and holds the session's hosts in public fields for tests; its
 * private-browsing cookies live only as long as the session.
 */
public class BrowserUiSessionHost extends IBrowserUiSession.Stub {
    private static final String TAG = "BrowserUiSessionHost";

    public final BrowserHostService service;
    public final ViewHost viewHost;
    public final BrowserUiViewHost browserUiViewHost;
    public final CookieManagerHost privateBrowsingCookieManagerHost = new CookieManagerHost();
    public boolean disposed;

    public BrowserUiSessionHost(BrowserHostService service, BrowserUiSessionParams params) {
        this.service = service;
        viewHost = new ViewHost(service, params.viewBaseHostClient, params.inputMethodManagerProxy);
        browserUiViewHost = new BrowserUiViewHost(params.browserUiViewHostClient, params.startUrl);
    }

    @Override
    public ICookieManagerHost getCookieManagerHost() {
        return service.cookieManagerHost(null);
    }

    @Override
    public ICookieManagerHost getPrivateBrowsingCookieManagerHost() {
        return privateBrowsingCookieManagerHost;
    }

    @Override
    public IBrowserUiViewHost getBrowserUiViewHost() {
        return browserUiViewHost;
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
