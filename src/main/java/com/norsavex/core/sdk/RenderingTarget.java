/*
 * Base for the views that a page or video is drawn into. Subclasses supply the view and the client
 * that hears of surface changes, and the shared methods place and show that view from the UI
 * thread.
 */
package com.norsavex.core.sdk;

import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A surface that the browser renders into (the page or one video). Subclasses create the view and
 * report its surface to the client.
 */
abstract class RenderingTarget {

    interface Client {
        /**
         * A null surface with zero size means the surface is gone.
         */
        void onSurfaceChanged(Surface surface, int format, int width, int height);
    }

    public abstract void release();

    public abstract void setClient(Client client);

    protected abstract View getView();

    /**
     * Called first by every release: targets are only released on the UI thread.
     */
    protected void onRelease() {
        ThreadUtils.checkUiThread();
    }

    /**
     * Places the view at (x, y) with the given size inside its parent.
     */
    public void updateBounds(int x, int y, int width, int height) {
        ThreadUtils.checkUiThread();
        // The margins carry the position, so (10, 20, 640, 360) gives a 640x360 view 10 pixels
        // from the parent's left edge and 20 from its top.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;
        getView().setLayoutParams(params);
    }

    public void setVisibility(int visibility) {
        ThreadUtils.checkUiThread();
        getView().setVisibility(visibility);
    }
}
