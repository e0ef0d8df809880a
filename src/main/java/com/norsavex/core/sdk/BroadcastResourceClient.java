package com.norsavex.core.sdk;

/**
 * Events of a BroadcastResource. Called on the UI thread.
 */
public interface BroadcastResourceClient {
    /**
     * The browser granted the broadcast resource.
     */
    void onResourceGranted();

    /**
     * The browser asks to release the resource; confirm the request once it is released.
     */
    void onResourceReleaseRequested(BroadcastResourceReleaseRequest request);
}
