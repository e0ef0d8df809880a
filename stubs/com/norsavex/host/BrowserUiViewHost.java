package com.norsavex.host;

import com.norsavex.core.shared.IBrowserUiViewHost;
import com.norsavex.core.shared.IBrowserUiViewHostClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the TV-browser service (a renderer, not rebuilt): the browser UI view host. It
 * loads nothing; it keeps the URL of the current tab and those opened in new tabs, and answers the
 * renderer PIDs from fields a test sets. Tests raise the UI's events through {@link #client}.
 */
public class BrowserUiViewHost extends IBrowserUiViewHost.Stub {
    public final IBrowserUiViewHostClient client;
    /** The current tab's URL, first the session's start URL. */
    public String currentTabUrl;
    public final List<String> newTabUrls = new ArrayList<>();
    /** Set by a test: the PIDs of the UI renderer and of the active tab's renderer. */
    public int uiRendererPid, activeTabRendererPid;

    public BrowserUiViewHost(IBrowserUiViewHostClient client, String startUrl) {
        this.client = client;
        currentTabUrl = startUrl;
    }

    @Override
    public void loadUrlInCurrentTab(String url) {
        currentTabUrl = url;
    }

    @Override
    public void loadUrlInNewTab(String url) {
        newTabUrls.add(url);
    }

    @Override
    public int getUiRendererPID() {
        return uiRendererPid;
    }

    @Override
    public int getActiveTabRendererPID() {
        return activeTabRendererPid;
    }
}
