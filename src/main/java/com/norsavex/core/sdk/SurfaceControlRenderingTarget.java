/*
 * Gives a video its own child SurfaceControl of the page's SurfaceView and passes that child's
 * Surface to the client. The holder callback ties the child's life to the parent surface: the
 * child is created when the parent surface appears and destroyed when it goes. Bounds and
 * visibility are kept in fields, so a child made later picks them up. Release removes the callback
 * and the client before it destroys the child.
 */
package com.norsavex.core.sdk;

import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceControl;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

/**
 * A video RenderingTarget that is a child SurfaceControl of the page's SurfaceView, layered below
 * it, so the video shows through the transparent parts of the page. The child is created whenever
 * the parent surface exists and destroyed with it. Only used where isSupported().
 */
final class SurfaceControlRenderingTarget extends RenderingTarget {
    private static final String LOG_TAG = "tvsdk_SurfaceControlRenderingTarget";

    private final SurfaceView parentView;
    private SurfaceControl surfaceControl;
    private Surface surface;
    private Client client;
    /**
     * Position and size of the child in the parent's pixels, kept even while no child exists.
     */
    private final Rect bounds = new Rect();
    /**
     * The requested visibility, applied to each child when it is created.
     */
    private boolean visible = true;

    private final SurfaceHolder.Callback parentCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            create();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            destroy();
        }
    };

    /**
     * SurfaceControl and SurfaceView.getSurfaceControl are public from Android 10 (Q).
     */
    static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    SurfaceControlRenderingTarget(SurfaceView surfaceView, Client client) {
        parentView = surfaceView;
        // Until updateBounds, the video covers the parent.
        bounds.set(0, 0, surfaceView.getWidth(), surfaceView.getHeight());
        this.client = client;
        surfaceView.getHolder().addCallback(parentCallback);
        // Covers a parent surface that already exists when the callback is added.
        if (surfaceView.getHolder().getSurface().isValid()) {
            create();
        }
    }

    private void create() {
        SurfaceControl parent = parentView.getSurfaceControl();
        // Guards against a second child, and against a parent that has no SurfaceControl yet.
        if (surfaceControl != null || parent == null) return;

        // The buffer is at least 1x1, so a 0x0 bounds, as from a parent not yet measured, becomes
        // a 1x1 buffer.
        surfaceControl = new SurfaceControl.Builder()
                .setName(LOG_TAG)
                .setParent(parent)
                .setFormat(PixelFormat.RGBA_8888)
                .setBufferSize(Math.max(bounds.width(), 1), Math.max(bounds.height(), 1))
                .build();
        // A negative layer puts the child below the parent's own buffer.
        new SurfaceControl.Transaction()
                .setLayer(surfaceControl, -1)
                .setGeometry(surfaceControl, null, bounds, Surface.ROTATION_0)
                .setVisibility(surfaceControl, visible)
                .apply();
        surface = new Surface(surfaceControl);
        Log.d(LOG_TAG, "Created video surface control " + bounds);
        notifyClient();
    }

    private void destroy() {
        if (surfaceControl == null) return;

        Client localClient = client;
        // The client hears of the loss before the Surface is released, so it can stop drawing into
        // it first.
        if (localClient != null) {
            localClient.onSurfaceChanged(null, 0, 0, 0);
        }
        surface.release();
        surface = null;
        new SurfaceControl.Transaction().reparent(surfaceControl, null).apply();
        surfaceControl.release();
        surfaceControl = null;
    }

    private void notifyClient() {
        // Posted when called off the UI thread. The client and surface are read when the task
        // runs, so a client changed or a surface destroyed in between is respected.
        ThreadUtils.runOnUiThread(() -> {
            Client localClient = client;
            if (localClient != null && surface != null) {
                localClient.onSurfaceChanged(surface, PixelFormat.RGBA_8888, bounds.width(), bounds.height());
            }
        });
    }

    @Override
    public void release() {
        onRelease();
        // The client is cleared first, so it is not told about the destruction it asked for.
        parentView.getHolder().removeCallback(parentCallback);
        client = null;
        destroy();
    }

    @Override
    public void setClient(Client newClient) {
        // Setting the same client again sends nothing. A new client is stored and, if it is not
        // null, sent the current surface when one exists.
        if (client == newClient) return;
        client = newClient;
        notifyClient();
    }

    @Override
    protected View getView() {
        return parentView;
    }

    /**
     * Moves and resizes the child surface; the parent view stays where it is.
     */
    @Override
    public void updateBounds(int x, int y, int width, int height) {
        ThreadUtils.checkUiThread();
        // Right and bottom are derived: (100, 50, 640, 360) gives the rect (100, 50, 740, 410).
        bounds.set(x, y, x + width, y + height);
        // Without a child, the stored bounds wait for the next create.
        if (surfaceControl == null) return;

        new SurfaceControl.Transaction()
                .setBufferSize(surfaceControl, Math.max(width, 1), Math.max(height, 1))
                .setGeometry(surfaceControl, null, bounds, Surface.ROTATION_0)
                .apply();
        notifyClient();
    }

    /**
     * Hides or shows only the child surface, not the parent view.
     */
    @Override
    public void setVisibility(int visibility) {
        ThreadUtils.checkUiThread();
        // Any value other than VISIBLE, whether INVISIBLE or GONE, hides the child.
        visible = visibility == View.VISIBLE;
        if (surfaceControl == null) return;

        new SurfaceControl.Transaction().setVisibility(surfaceControl, visible).apply();
    }
}
