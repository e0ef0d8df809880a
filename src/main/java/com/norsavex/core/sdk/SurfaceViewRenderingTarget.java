/*
 * Wraps a SurfaceView that is added full-size to a parent ViewGroup, and passes its surface
 * lifecycle on to a Client. A surface change sends the surface, RGBA_8888 and the holder's frame
 * size, and destruction sends null with zeros. The constructor picks the pixel format, z-order and
 * background before attaching the view. setClient gives an already valid surface to a newly set
 * client on the UI thread. release detaches the callback and client before removing the view.
 */
package com.norsavex.core.sdk;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.norsavex.core.shared.DeviceTypeUtils;

final class SurfaceViewRenderingTarget extends RenderingTarget {
    /**
     * Accepted values for the constructor's zOrder argument; any other value makes the constructor
     * throw.
     */
    public static final int ZORDER_NONE = 0;
    public static final int ZORDER_ON_TOP = 1;
    public static final int ZORDER_MEDIA_OVERLAY = 2;

    private final ViewGroup parentView;
    private SurfaceView surfaceView;

    /**
     * Receiver of surface updates; while it is null, the holder callbacks drop their events.
     */
    private Client client;

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Read once into a local so the null check and the call use the same reference even if
            // the field changes in between.
            Client localClient = client;
            if (localClient == null) return;

            // Size is taken from the holder's current frame, not from the width and height
            // arguments.
            localClient.onSurfaceChanged(holder.getSurface(), PixelFormat.RGBA_8888,
                    holder.getSurfaceFrame().width(),
                    holder.getSurfaceFrame().height());
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Client localClient = client;
            if (localClient == null) return;

            // A null surface with zero format and size tells the client the surface is gone.
            localClient.onSurfaceChanged(null, 0, 0, 0);
        }
    };

    /**
     * True only when forVideo is set, DeviceTypeUtils.detectDevice() returns 1 and the device runs
     * API 29; then the holder uses RGB_888 and the background is left unset.
     */
    private boolean usesVideoFormat(boolean forVideo) {
        return forVideo && DeviceTypeUtils.detectDevice() == 1
                && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q;
    }

    public SurfaceViewRenderingTarget(ViewGroup viewGroup, Client client, int zOrder, boolean forVideo) {
        parentView = viewGroup;

        surfaceView = new SurfaceView(viewGroup.getContext());
        if (usesVideoFormat(forVideo)) {
            surfaceView.getHolder().setFormat(PixelFormat.RGB_888);
        } else {
            surfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        }
        surfaceView.getHolder().addCallback(surfaceCallback);

        // 1 places the surface above its window, 2 above other media surfaces but below the
        // window, and 0 keeps the default order.
        switch (zOrder) {
            case ZORDER_NONE:
                /* nothing */
                break;
            case ZORDER_ON_TOP:
                surfaceView.setZOrderOnTop(true);
                break;
            case ZORDER_MEDIA_OVERLAY:
                surfaceView.setZOrderMediaOverlay(true);
                break;
            default:
                throw new RuntimeException("Unknown z-order value: " + zOrder);
        }
        // make the SurfaceView background transparent
        if (!usesVideoFormat(forVideo)) {
            surfaceView.setBackgroundColor(Color.TRANSPARENT);
        }

        viewGroup.addView(surfaceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Copies the parent's visibility so a hidden container does not show the new surface.
        surfaceView.setVisibility(viewGroup.getVisibility());

        // A callback delivered before this assignment sees a null client and is dropped.
        this.client = client;
    }

    @Override
    public void release() {
        onRelease();

        // The canvas is posted without drawing on it; a null canvas means the lock failed, so
        // nothing is posted.
        if (surfaceView.getHolder().getSurface() != null
                && surfaceView.getHolder().getSurface().isValid()) {
            // Draw on the surface a last time before it is removed.
            try {
                Canvas tempCanvas = surfaceView.getHolder().lockCanvas();
                if (tempCanvas != null) {
                    surfaceView.getHolder().unlockCanvasAndPost(tempCanvas);
                }
            } catch (IllegalStateException ignore) {
            }
        }
        // The callback is removed and the client cleared before removeView, so destroying the
        // surface during detach is not reported to the client.
        surfaceView.getHolder().removeCallback(surfaceCallback);
        client = null;

        parentView.removeView(surfaceView);
        // After this, setClient with a non-null client must not be called, because it dereferences
        // surfaceView.
        surfaceView = null;
    }

    @Override
    public void setClient(Client newClient) {
        // Setting the same client again does nothing, and a null client only detaches. A new
        // client is given the current surface on the UI thread, because it may attach after the
        // surface was created; before that, surfaceChanged delivers it.
        if (client == newClient) return;
        client = newClient;
        if (client == null) return;
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (surfaceHolder == null || surfaceHolder.getSurface() == null
                || !surfaceHolder.getSurface().isValid()) {
            return;
        }

        // The holder is captured now, but the surface and frame size are read when the task runs.
        ThreadUtils.runOnUiThread(() -> {
            // Skipped when the target was released or given another client meanwhile.
            if (client != newClient) return;
            client.onSurfaceChanged(surfaceHolder.getSurface(),
                    PixelFormat.RGBA_8888,
                    surfaceHolder.getSurfaceFrame().width(),
                    surfaceHolder.getSurfaceFrame().height());
        });
    }

    @Override
    protected View getView() {
        return surfaceView;
    }
}
