/*
 * Checks the typed property getters against values set through Robolectric's system property
 * shadow. It also checks that a property that was never set yields the default passed in.
 */
package com.eltavan.hbbtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

/** The system property getters, set and unset. */
@RunWith(RobolectricTestRunner.class)
public class HbbTvPropSettingManagerTest {

    @Test
    public void getters_readSetProperties_elseDefaults() {
        ShadowSystemProperties.override(HbbTvPropSettingManager.HBBTV_KEY_REMAP, "true");
        ShadowSystemProperties.override("vendor.tv.dtv.hbbtv.test.int", "42");
        // 8589934592 is 2^33, which is above the int range, so reading it back shows that getLong
        // keeps the full long value.
        ShadowSystemProperties.override("vendor.tv.dtv.hbbtv.test.long", "8589934592");
        ShadowSystemProperties.override("vendor.tv.dtv.hbbtv.test.string", "orb");
        assertTrue(HbbTvPropSettingManager.getBoolean(HbbTvPropSettingManager.HBBTV_KEY_REMAP, false));
        assertEquals(42, HbbTvPropSettingManager.getInt("vendor.tv.dtv.hbbtv.test.int", 0));
        assertEquals(8589934592L, HbbTvPropSettingManager.getLong("vendor.tv.dtv.hbbtv.test.long", 0));
        assertEquals("orb", HbbTvPropSettingManager.getString("vendor.tv.dtv.hbbtv.test.string", ""));
        // The same unset name gives each getter its own default, 7 or none.
        assertEquals(7, HbbTvPropSettingManager.getInt("vendor.tv.dtv.hbbtv.unset", 7));
        assertEquals("none", HbbTvPropSettingManager.getString("vendor.tv.dtv.hbbtv.unset", "none"));
    }
}
