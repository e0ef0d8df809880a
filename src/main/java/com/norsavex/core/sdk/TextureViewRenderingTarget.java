/*
 * Hosts a non-opaque TextureView that fills the parent ViewGroup and reports its SurfaceTexture to
 * a Client, wrapping it in a new Surface with RGBA_8888 and the current size. The listener keeps
 * width and height current and resets them to zero when it sends null on destruction. setClient
 * gives a newly attached client the existing texture on the UI thread, using the stored size.
 * release detaches the listener and client, then removes the view.
 */
package com.norsavex.core.sdk;

import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

final class TextureViewRenderingTarget extends RenderingTarget {
    private final ViewGroup parentView;
    private TextureView textureView;

    /**
     * Last size reported by the listener, or 0 when no texture exists; setClient relies on these
     * because it has no other size source.
     */
    private int width = 0;

    private int height = 0;

    private Client client;

    private final TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            // Size is stored even with no client, so a client set later through setClient gets the
            // right size.
            TextureViewRenderingTarget.this.width = width;
            TextureViewRenderingTarget.this.height = height;
            if (client == null) return;

            // Each call wraps the texture in a new Surface object.
            client.onSurfaceChanged(new Surface(surfaceTexture), PixelFormat.RGBA_8888, width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            TextureViewRenderingTarget.this.width = width;
            TextureViewRenderingTarget.this.height = height;
            if (client == null) return;

            client.onSurfaceChanged(new Surface(surfaceTexture), PixelFormat.RGBA_8888, width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            TextureViewRenderingTarget.this.width = 0;
            TextureViewRenderingTarget.this.height = 0;
            // Returning true lets the TextureView release the SurfaceTexture itself after this
            // callback.
            if (client == null) return true;

            client.onSurfaceChanged(null, 0, 0, 0);
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            // No-op
        }
    };

    public TextureViewRenderingTarget(ViewGroup viewGroup, Client client) {
        parentView = viewGroup;
        textureView =  new TextureView(viewGroup.getContext());
        textureView.setSurfaceTextureListener(surfaceListener);
        // Non-opaque so that content behind the view shows through where nothing is drawn.
        textureView.setOpaque(false);
        viewGroup.addView(textureView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        textureView.setVisibility(viewGroup.getVisibility());
        this.client = client;
    }

    @Override
    public void release() {
        onRelease();
        // The listener is removed before removeView, so destroying the texture during detach does
        // not reach the client.
        textureView.setSurfaceTextureListener(null);
        client = null;
        parentView.removeView(textureView);

        textureView = null;
    }

    @Override
    public void setClient(Client newClient) {
        if (client == newClient) return;
        client = newClient;
        if (client == null) return;
        SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
        // No texture yet: onSurfaceTextureAvailable will pass it to the client once it appears.
        if (surfaceTexture == null) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> {
            // Skipped when the target was released or given another client meanwhile.
            if (client != newClient) return;
            // width and height are read when the task runs, so a resize between posting and
            // running is reflected.
            client.onSurfaceChanged(new Surface(surfaceTexture),
                    PixelFormat.RGBA_8888,
                    width,
                    height);
        });
    }

    @Override
    protected View getView() {
        return textureView;
    }
}
