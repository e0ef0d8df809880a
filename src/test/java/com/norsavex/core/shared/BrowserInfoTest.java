package com.norsavex.core.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowserInfoTest {

    @Test
    public void readsTheServiceFlags_missingOnesAreOff() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(BrowserInfo.KEY_USE_TEXTURE_VIEW_FOR_VIDEO, true);
        bundle.putBoolean(BrowserInfo.KEY_HBBTV_CALL_REROUTING, true);
        bundle.putBoolean(BrowserInfo.KEY_BROADCAST_RECT_REROUTING, false);
        bundle.putInt(BrowserInfo.KEY_RENDERING_TARGET_DISPOSE_DELAY, 1500);

        BrowserInfo info = new BrowserInfo(bundle);

        assertFalse(info.isUseTextureViewEnabled());
        assertTrue(info.isUseTextureViewForVideoEnabled());
        assertFalse(info.isUseSurfaceControlForVideoEnabled());
        assertTrue(info.isHbbtvCallReroutingEnabled());
        assertFalse(info.isBroadcastRectReroutingEnabled());
        assertEquals(1500, info.getRenderingTargetDisposeDelay());
    }
}
