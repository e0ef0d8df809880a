/*
 * Moves a cursor position across an aperture while a D-pad key is held, with updates driven by
 * Choreographer frame callbacks. start records the key's direction and posts the frame callback.
 * Each frame advances the position by a step that grows with time since the first frame, clamps it
 * to the aperture, and reports position and delta to the client. endMovement clears the active
 * flag so the loop ends, and setPosition jumps directly, reporting zero deltas.
 */
package com.norsavex.core.sdk;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.Choreographer;
import android.view.KeyEvent;

class VirtualCursorPositionController {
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
        void onPositionUpdate(int physicalX, int physicalY,
                int deltaX, int deltaY);
    }

    private final Choreographer.FrameCallback frameCallback =
            new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                // When inactive, the callback returns without reposting, which ends the frame loop
                // after endMovement.
                if (!active) {
                    return;
                }
                // Zero means no frame has been seen since start or endMovement, so this frame's
                // time becomes the reference for the step ramp.
                if (startFrameNanos == 0) {
                    startFrameNanos = frameTimeNanos;
                }
                advancePosition(frameTimeNanos);
                // Reposting each frame keeps the movement going for as long as the key is held.
                choreographer.postFrameCallback(this);
            }
    };

    public VirtualCursorPositionController(Client client, Context
            context, Point apertureSize) {
        this.client = client;
        choreographer = Choreographer.getInstance();
        bounds = new PointF(apertureSize.x, apertureSize.y);
        position = new PointF(0, 0);
    }

    /**
     * Keys other than the four D-pad directions leave the previous direction in place.
     */
    private void setDirectionFromKey(KeyEvent event) {
        switch (event.getKeyCode()) {
        case KeyEvent.KEYCODE_DPAD_UP:
            direction = new PointF(0, -1);
            break;
        case KeyEvent.KEYCODE_DPAD_DOWN:
            direction = new PointF(0, 1);
            break;
        case KeyEvent.KEYCODE_DPAD_LEFT:
            direction = new PointF(-1, 0);
            break;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            direction = new PointF(1, 0);
            break;
        default:
            break;
        }
    }

    private void advancePosition(long frameTimeNanos) {
        // The step is elapsed seconds times 15, kept between 1 and 30 pixels. For example, the
        // first frame gives 1, one second in gives 15, and from two seconds on it stays at 30.
        float step = Math.min(MAX_STEP,
                Math.max((frameTimeNanos - startFrameNanos) /
                        1e9f * PIXELS_PER_SECOND, MIN_STEP));
        float x = direction.x * step;
        float y = direction.y * step;
        float oldX = position.x;
        float oldY = position.y;
        position.offset(x, y);
        // Keeps each axis within 0 to bound minus 1, so for a width of 1920, x stays within
        // 0..1919.
        position.x = clamp(position.x, bounds.x - 1);
        position.y = clamp(position.y, bounds.y - 1);
        // The deltas are the movement since the previous position, after the clamp. For example,
        // 1915 plus 10, clamped to 1919, reports 4.
        client.onPositionUpdate((int)position.x, (int)position.y,
                (int)(position.x - oldX),
                (int)(position.y - oldY));
    }

    private float clamp(float value, float bound) {
        return Math.max(0, Math.min(bound, value));
    }

    public void stop() {
        choreographer.removeFrameCallback(frameCallback);
    }

    public void start(KeyEvent event) {
        // Repeated key-down events while moving are ignored, so the direction stays that of the
        // first key.
        if (active) {
            return;
        }
        active = true;
        setDirectionFromKey(event);
        choreographer.postFrameCallback(frameCallback);
    }

    public void endMovement() {
        active = false;
        // Resetting to zero lets the next start ramp the step up from MIN_STEP again.
        startFrameNanos = 0;
        client.onPositionUpdate((int)position.x, (int)position.y, 0, 0);
    }

    public void setPosition(Point newPosition) {
        // Only the stored position changes, so a running movement continues from the new point.
        position = new PointF(newPosition.x, newPosition.y);
        client.onPositionUpdate(newPosition.x, newPosition.y, 0, 0);
    }

    private PointF position;
    private PointF direction;
    private long startFrameNanos;
    private final Choreographer choreographer;
    private PointF bounds;
    private boolean active;
    private final Client client;

    private static final float PIXELS_PER_SECOND = 15;
    private static final float MIN_STEP = 1;
    private static final float MAX_STEP = 30;
}
