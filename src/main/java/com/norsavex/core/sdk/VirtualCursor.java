package com.norsavex.core.sdk;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Represents virtual cursor showing application that remote
 * hardware buttons are actually used
 */
public class VirtualCursor {
    /**
     * Receives each position the controller reports, after the cursor view has already been moved
     * there.
     */
    public interface Client {
        /**
         * Gets called when cursor changes it's position
         * @param physicalX remote cursor position X
         * @param physicalY remote cursor position Y
         * @param deltaX cursor movement on X axis since previous
         *               position notification
         * @param deltaY cursor movement on Y axis since previous
         *               position notification
         */
        void onPositionUpdate(int physicalX, int physicalY, int
                deltaX, int deltaY);
    }
    /**
     * Creates VirtualCursor instance and adds its view to the
     * given layout
     *
     * @param parentLayout Layout the cursor view is added to
     * @param cursorImage Image shown as the cursor
     * @param hotSpot Hot spot position within the cursor image
     * @param apertureWidth Aperture width from remote device perspective
     * @param apertureHeight Aperture height from remote device
     *                       perspective
     */
    public VirtualCursor(FrameLayout parentLayout, Client client,
            Bitmap cursorImage, Point hotSpot, int apertureWidth, int
            apertureHeight) {
        this.client = client;
        this.parentLayout = parentLayout;

        cursorView = new ImageView(parentLayout.getContext());
        rootView = createRootView(cursorView);

        cursorView.setImageBitmap(cursorImage);
        // The cursor stays hidden until show() is called.
        rootView.setVisibility(View.INVISIBLE);
        // The view is added to a FrameLayout, so its layout params are FrameLayout.LayoutParams.
        // updatePosition and setBitmap cast to that type and move the view through its margins.
        parentLayout.addView(rootView, cursorImage.getWidth(),
                cursorImage.getHeight());
        centerX = cursorImage.getWidth() / 2;
        centerY = cursorImage.getHeight() / 2;
        this.hotSpotX = hotSpot.x;
        this.hotSpotY = hotSpot.y;
        // Mirroring the image about its center moves the hot spot to width minus hot spot. For
        // example, width 32 and hot spot x 4 give 28.
        flippedOffsetX = cursorImage.getWidth() - hotSpotX;
        flippedOffsetY = cursorImage.getHeight() - hotSpotY;
        // Both inversion flags are still false here, so the offsets start at the hot spot itself.
        offsetX = invertX ? flippedOffsetX : hotSpotX;
        offsetY = invertY ? flippedOffsetY : hotSpotY;
        positionController = new VirtualCursorPositionController(this
                ::updatePosition, parentLayout.getContext(),
                new Point(apertureWidth, apertureHeight));
    }

    private void updatePosition(int physicalX, int
            physicalY, int deltaX, int deltaY) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
                rootView.getLayoutParams();
        // Shift the view so the hot spot, not its top-left corner, sits on the reported point. For
        // example, x 100 with offset 4 gives a left margin of 96.
        layoutParams.leftMargin = physicalX - offsetX;
        layoutParams.topMargin = physicalY - offsetY;
        rootView.setLayoutParams(layoutParams);

        if (this.client != null) {
            this.client.onPositionUpdate(physicalX, physicalY, deltaX, deltaY);
        }
    }

    /**
     * A null rootView marks the instance as disposed. Only dispose() sets it.
     */
    private void ensureNotDisposed() throws IllegalStateException {
        if (rootView == null) {
            throw new IllegalStateException("VirtualCursor disposed");
        }
    }

    /**
     * Returns the view added to the parent layout; subclasses may
     * wrap the cursor image view
     */
    protected View createRootView(ImageView cursorView) {
        return cursorView;
    }

    /**
     * Call when virtual cursor is no longer needed.
     * Instance can not be used once disposed.
     */
    public void dispose() {
        ensureNotDisposed();
        // Stop the frame callbacks before removing the view, so no further frame moves it.
        positionController.stop();
        parentLayout.removeView(rootView);
        // With the views cleared, later checked calls throw IllegalStateException.
        rootView = null;
        cursorView = null;
    }

    /**
     * Processes remote hardware button down events
     */
    public void onButtonDown(KeyEvent event) {
        positionController.start(event);
    }

    /**
     * Processes remote hardware button up events
     */
    public void onButtonUp() {
        positionController.endMovement();
    }

    /**
     * Moves cursor to pre-set position
     * @param physicalX cursor x position in remote scale
     * @param physicalY cursor y position in remote scale
     */
    public void setPosition(int physicalX, int physicalY) {
        ensureNotDisposed();
        positionController.setPosition(new Point(physicalX, physicalY));
    }

    /**
     * Sets or removes inversion for cursor's X and Y axes
     * @param invertX inverts cursor relative to X axis when
     *                set to true
     * @param invertY inverts cursor relative to Y axis when
     *                set to true
     */
    public void setCursorInversion(boolean invertX, boolean invertY) {
        // Unchanged flags return early and leave the current image matrix as it is.
        if (this.invertX == invertX && this.invertY == invertY) {
            return;
        }
        this.invertX = invertX;
        this.invertY = invertY;
        Matrix matrix = new Matrix();
        // Scaling by -1 about the image center mirrors the image within the same view bounds.
        matrix.postScale(this.invertX ? -1 : 1, this.invertY ? -1 : 1,
                centerX, centerY);
        // The image matrix is only applied in MATRIX scale type.
        cursorView.setScaleType(ImageView.ScaleType.MATRIX);
        cursorView.setImageMatrix(matrix);
        // The offsets follow the mirrored hot spot. The view margins change on the next position
        // update.
        offsetX = this.invertX ? flippedOffsetX : hotSpotX;
        offsetY = this.invertY ? flippedOffsetY : hotSpotY;
    }

    public void setBitmap(Bitmap cursorImage, int newHotSpotX,
            int newHotSpotY) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
                rootView.getLayoutParams();
        // Margin plus the old offset gives the current hot-spot position, which the new margins
        // keep. For example, margin 96 plus offset 4 is 100, and a new offset of 10 gives a margin
        // of 90.
        int prevLeftMargin = layoutParams.leftMargin + offsetX;
        int prevTopMargin = layoutParams.topMargin + offsetY;

        this.hotSpotX = newHotSpotX;
        this.hotSpotY = newHotSpotY;
        flippedOffsetX = cursorImage.getWidth() - hotSpotX;
        flippedOffsetY = cursorImage.getHeight() - hotSpotY;
        centerX = cursorImage.getWidth() / 2;
        centerY = cursorImage.getHeight() / 2;
        offsetX = invertX ? flippedOffsetX : hotSpotX;
        offsetY = invertY ? flippedOffsetY : hotSpotY;

        cursorView.setImageBitmap(cursorImage);
        // The mirror pivots on the new image's center.
        Matrix matrix = new Matrix();
        matrix.postScale(invertX ? -1 : 1, invertY ? -1 : 1, centerX, centerY);
        cursorView.setImageMatrix(matrix);
        layoutParams.width = cursorImage.getWidth();
        layoutParams.height = cursorImage.getHeight();
        layoutParams.leftMargin = prevLeftMargin - offsetX;
        layoutParams.topMargin = prevTopMargin - offsetY;
        rootView.setLayoutParams(layoutParams);
    }

    /**
     * Make mouse cursor visible
     */
    public void show() {
        ensureNotDisposed();
        // While the lock is held, the call is ignored, not deferred.
        if (!visibilityLocked) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Make mouse cursor invisible
     */
    public void hide() {
        ensureNotDisposed();
        if (!visibilityLocked) {
            rootView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns cursor's visibility flag
     * @return True when the cursor is visible.
     */
    public boolean isVisible() {
        ensureNotDisposed();
        return rootView.getVisibility() == View.VISIBLE;
    }

    /**
     * Make visibility changes unavailable while visibility lock is taken
     */
    public void lockVisibility() {
        ensureNotDisposed();
        visibilityLocked = true;
    }

    /**
     * Allow visibility changes as normal
     */
    public void unlockVisibility() {
        ensureNotDisposed();
        visibilityLocked = false;
    }

    protected Point getHotSpot() {
        // Returns the offset in use, which is the mirrored hot spot on an inverted axis.
        return new Point(offsetX, offsetY);
    }

    private final Client client;
    private ImageView cursorView;
    private View rootView;
    private int hotSpotX;
    private int hotSpotY;
    private float centerX;
    private float centerY;
    private FrameLayout parentLayout;
    private VirtualCursorPositionController positionController;
    private boolean visibilityLocked;
    private int offsetX;
    private int offsetY;
    private int flippedOffsetX;
    private int flippedOffsetY;
    private boolean invertX;
    private boolean invertY;
}
