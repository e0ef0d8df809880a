package com.norsavex.host;

import android.util.Log;

import com.norsavex.core.shared.ICookieManagerHost;
import com.norsavex.core.shared.IViewBaseHost;
import com.norsavex.core.shared.IWebSession;
import com.norsavex.core.shared.IWebViewHost;
import com.norsavex.core.shared.WebSessionParams;

/**
 * Stand-in for the TV-browser service (a renderer, not rebuilt): the session it opens for a
 * WebView. It raises no event while it is created (the view takes its host only after
 * createWebSession returns). A private-browsing session has a cookie store of its own; any other
 * shares the store of its browser context.
 */
public class WebSessionHost extends IWebSession.Stub {
    private static final String TAG = "WebSessionHost";

    public final WebSessionParams params;
    public final ViewHost viewHost;
    public final WebViewHost webViewHost;
    public final CookieManagerHost cookieManagerHost;
    public boolean disposed;

    public WebSessionHost(BrowserHostService service, WebSessionParams params) {
        this.params = params;
        viewHost = new ViewHost(service, params.viewBaseHostClient, params.inputMethodManagerProxy);
        webViewHost = new WebViewHost(params.webViewHostClient);
        cookieManagerHost = params.privateBrowsing
                ? new CookieManagerHost() : service.cookieManagerHost(params.browserContext);
    }

    @Override
    public ICookieManagerHost getCookieManagerHost() {
        return cookieManagerHost;
    }

    @Override
    public IWebViewHost getWebViewHost() {
        return webViewHost;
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
