/*
 * The test drives the target's TextureView by hand: it sets a SurfaceTexture and calls the view's
 * listener with a 320 by 180 size, then sets clients and records what each receives as width x
 * height text.
 */
package com.norsavex.core.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A client set on a texture target late gets the current surface, or nothing once released. */
@RunWith(RobolectricTestRunner.class)
public class RenderingTargetTest {

    @Test
    public void lateClientGetsTheCurrentSizeAndNothingAfterRelease() throws Exception {
        List<String> sizes = new ArrayList<>();
        TextureViewRenderingTarget target =
                new TextureViewRenderingTarget(new FrameLayout(RuntimeEnvironment.getApplication()), null);
        TextureView texture = (TextureView) target.getView();
        // The listener is passed texture.getSurfaceTexture(), so a surface must be set first.
        texture.setSurfaceTexture(new SurfaceTexture(false));
        // The texture comes up while no client is set.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(texture.getSurfaceTexture(), 320, 180);
        // Set on the UI thread, the client is called at once with the size from the earlier
        // availability callback.
        target.setClient((surface, format, width, height) -> sizes.add(width + "x" + height));
        assertEquals(Arrays.asList("320x180"), sizes);

        // A client set off the UI thread is served by a post; the target is released before it runs.
        target.setClient(null);
        Thread other = new Thread(() -> target.setClient((surface, format, width, height) -> sizes.add("late")));
        other.start();
        // join makes sure the post is queued before release runs.
        other.join();
        target.release();
        // Running the main looper executes the queued post; the list is unchanged, so the late
        // client is never called after release.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("320x180"), sizes);
    }
}
