/*
 * Forwards a new surface for the video identified by videoId to the host whenever the rendering
 * target reports a change. Format and size are not sent. A RemoteException is passed to
 * Browser.onBrowserProcessGone.
 */
package com.norsavex.core.sdk;

import android.os.RemoteException;
import android.view.Surface;

class VideoSurfaceCallback implements RenderingTarget.Client {
    final long videoId;
    final ViewBaseHostClient hostClient;

    VideoSurfaceCallback(ViewBaseHostClient hostClient, long videoId) {
        this.hostClient = hostClient;
        this.videoId = videoId;
    }

    @Override
    public void onSurfaceChanged(Surface surface, int format, int width, int height) {
        ThreadUtils.checkUiThread();
        hostClient.viewBase.throwIfNotInitialized();

        try {
            hostClient.viewBase.host.setVideoSurface(videoId, surface);
        } catch (RemoteException e) {
            Browser.getInstance().onBrowserProcessGone(e);
        }

    }
}
