/*
 * Values are read once in the constructor into final fields, so a BrowserInfo never changes after
 * it is built, and the getters only return them.
 */
package com.norsavex.core.shared;

import android.os.Bundle;

/**
 * Settings of the browser service, read from the Bundle it sends with
 * IBrowserHostClient.onInitialized. A missing key reads as false or 0.
 */
public class BrowserInfo {
    /**
     * Bundle keys. A Bundle that holds a value of another type under one of them also reads as the
     * default.
     */
    public static final String KEY_USE_TEXTURE_VIEW = "useTextureView";
    public static final String KEY_USE_TEXTURE_VIEW_FOR_VIDEO = "useTextureViewForVideo";
    public static final String KEY_USE_SURFACE_CONTROL_FOR_VIDEO = "useSurfaceControlForVideo";
    public static final String KEY_HBBTV_CALL_REROUTING = "hbbtvCallRerouting";
    public static final String KEY_BROADCAST_RECT_REROUTING = "broadcastRectRerouting";
    /** Milliseconds a released rendering target is kept for reuse. */
    public static final String KEY_RENDERING_TARGET_DISPOSE_DELAY = "renderingTargetDisposeDelay";

    private final boolean useTextureView;
    private final boolean useTextureViewForVideo;
    private final boolean useSurfaceControlForVideo;
    private final boolean hbbtvCallRerouting;
    private final boolean broadcastRectRerouting;
    private final int renderingTargetDisposeDelay;

    /**
     * The Bundle must not be null. A Bundle holding only useTextureView=true gives true from
     * isUseTextureViewEnabled and false or 0 from every other getter.
     */
    public BrowserInfo(Bundle info) {
        useTextureView = info.getBoolean(KEY_USE_TEXTURE_VIEW);
        useTextureViewForVideo = info.getBoolean(KEY_USE_TEXTURE_VIEW_FOR_VIDEO);
        // Three separate flags concern video rendering. BrowserInfo does not choose between them
        // and reports each one as it was sent.
        useSurfaceControlForVideo = info.getBoolean(KEY_USE_SURFACE_CONTROL_FOR_VIDEO);
        hbbtvCallRerouting = info.getBoolean(KEY_HBBTV_CALL_REROUTING);
        broadcastRectRerouting = info.getBoolean(KEY_BROADCAST_RECT_REROUTING);
        renderingTargetDisposeDelay = info.getInt(KEY_RENDERING_TARGET_DISPOSE_DELAY);
    }

    public boolean isUseTextureViewEnabled() {
        return useTextureView;
    }

    public boolean isUseTextureViewForVideoEnabled() {
        return useTextureViewForVideo;
    }

    public boolean isUseSurfaceControlForVideoEnabled() {
        return useSurfaceControlForVideo;
    }

    public boolean isHbbtvCallReroutingEnabled() {
        return hbbtvCallRerouting;
    }

    public boolean isBroadcastRectReroutingEnabled() {
        return broadcastRectRerouting;
    }

    public int getRenderingTargetDisposeDelay() {
        return renderingTargetDisposeDelay;
    }
}
