/*
 * Immutable holder of one browser window id; it has no equals, so two handles with the same id are
 * distinct objects.
 */
package com.norsavex.core.shared;

/**
 * Names the browser window of an HbbTV view (HbbTvView.getContextHandle). Window id 0 means no
 * window is known.
 */
public class ContextHandle {
    private final long windowId;

    public ContextHandle(long windowId) {
        this.windowId = windowId;
    }

    public long getWindowId() {
        return windowId;
    }
}
