/*
 * Navigation keeps a browser-style back and forward list: loadUrl and postUrl drop every entry
 * after the current index, append the URL, advance the index and reset scrollY to 0, while
 * goBackOrForward moves the index only when canGoBackOrForward finds the target inside the list.
 * So after loading A, B and C and going back two steps, loading D leaves history [A, D] at index
 * 1. clearHistory keeps only the current entry, and getCertificate returns the chain's first
 * entry.
 */
package com.norsavex.host;

import com.norsavex.core.shared.IWebViewHost;
import com.norsavex.core.shared.IWebViewHostClient;
import com.norsavex.core.shared.ParcelableArrayOfByteArrays;
import com.norsavex.core.shared.WebContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the TV-browser service (a renderer, not rebuilt): the web-view part of a web
 * session. It loads nothing: it keeps the history the SDK's navigation calls build, the zoom,
 * vertical scroll offset and cursor they set, and answers from that state or from fields a test
 * sets (title, certificate). One-shot calls are recorded in {@link #calls}; tests raise the
 * web-view events through {@link #client}.
 */
public class WebViewHost extends IWebViewHost.Stub {
    public final IWebViewHostClient client;
    public final List<String> calls = new ArrayList<>();

    /** Visited URLs and the index of the current one (-1 before the first load). */
    public final List<String> history = new ArrayList<>();
    public int historyIndex = -1;
    public Map<String, String> lastHeaders;
    public byte[] lastPostData;
    /** Set by a test: the page title and the certificate chain of the current page. */
    public String title;
    public byte[][] certificateChain;
    public double pageZoom;
    public int scrollY;
    public boolean flinging;
    public int cursorX, cursorY;

    public WebViewHost(IWebViewHostClient client) {
        this.client = client;
    }

    private void navigate(String url) {
        while (history.size() > historyIndex + 1) {
            history.remove(history.size() - 1);
        }
        history.add(url);
        historyIndex++;
        scrollY = 0;
    }

    @Override
    public void onCreateWindowCancelled(WebContext webContext) {
        calls.add(BrowserHostService.describe("onCreateWindowCancelled", webContext));
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getUrl() {
        return historyIndex < 0 ? null : history.get(historyIndex);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        lastHeaders = additionalHttpHeaders;
        navigate(url);
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        lastPostData = postData;
        navigate(url);
    }

    @Override
    public void reload() {
        calls.add("reload");
    }

    @Override
    public void stopLoading() {
        calls.add("stopLoading");
    }

    @Override
    public void setVirtualCursorPosition(int x, int y) {
        cursorX = x;
        cursorY = y;
    }

    @Override
    public void clickVirtualCursor(int button, int x, int y) {
        calls.add(BrowserHostService.describe("clickVirtualCursor", button, x, y));
    }

    @Override
    public boolean canGoBackOrForward(int steps) {
        int index = historyIndex + steps;
        return historyIndex >= 0 && index >= 0 && index < history.size();
    }

    @Override
    public void goBackOrForward(int steps) {
        if (canGoBackOrForward(steps)) {
            historyIndex += steps;
        }
    }

    @Override
    public void clearHistory() {
        if (historyIndex >= 0) {
            String current = history.get(historyIndex);
            history.clear();
            history.add(current);
            historyIndex = 0;
        }
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {
        calls.add(BrowserHostService.describe("clearCache", includeDiskFiles));
    }

    @Override
    public void clearSslPreferences() {
        calls.add("clearSslPreferences");
    }

    @Override
    public byte[] getCertificate() {
        return certificateChain == null || certificateChain.length == 0 ? null : certificateChain[0];
    }

    @Override
    public ParcelableArrayOfByteArrays getCertificateChain() {
        return new ParcelableArrayOfByteArrays(certificateChain);
    }

    @Override
    public double getPageZoom() {
        return pageZoom;
    }

    @Override
    public void setPageZoom(double value) {
        pageZoom = value;
    }

    @Override
    public void setDefaultPageZoom(double value) {
        calls.add(BrowserHostService.describe("setDefaultPageZoom", value));
    }

    @Override
    public boolean isScrollOffsetAtTop() {
        return scrollY <= 0;
    }

    @Override
    public void scrollBy(int dx, int dy) {
        scrollY += dy;
    }

    @Override
    public void scrollByAtPosition(int dx, int dy, int x, int y) {
        scrollBy(dx, dy);
    }

    @Override
    public void startFlingScroll(float velocityX, float velocityY, boolean easeOut) {
        calls.add(BrowserHostService.describe("startFlingScroll", velocityX, velocityY, easeOut));
        flinging = true;
    }

    @Override
    public void startFlingScrollAtPosition(int positionX, int positionY, float velocityX, float velocityY,
                                           boolean easeOut) {
        calls.add(BrowserHostService.describe("startFlingScrollAtPosition", positionX, positionY, velocityX,
                velocityY, easeOut));
        flinging = true;
    }

    @Override
    public void stopFlingScroll() {
        flinging = false;
    }

    @Override
    public void exitFullscreen() {
        calls.add("exitFullscreen");
    }

    @Override
    public void setProcessAsImportant(boolean value) {
        calls.add(BrowserHostService.describe("setProcessAsImportant", value));
    }
}
