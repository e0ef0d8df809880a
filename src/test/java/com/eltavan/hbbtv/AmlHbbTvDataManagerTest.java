/*
 * Checks that the data manager's static calls all reach the DTVKit client as requests. Each
 * request is recorded as its method name followed by its arguments as a JSON array, so the final
 * list shows the order and payload of every call. The client is a shared singleton, so it is
 * cleared first to drop requests and data left by earlier tests.
 */
package com.eltavan.hbbtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.droidlogic.dtvkit.DtvkitGlueClient;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** DTVKit requests for HbbTV specific data and status and generic functions. */
@RunWith(RobolectricTestRunner.class)
public class AmlHbbTvDataManagerTest {

    @Test
    public void specificDataAndStatus_andFunctions_goToDtvkit() {
        DtvkitGlueClient dtvkit = DtvkitGlueClient.getInstance();
        dtvkit.clear();
        dtvkit.setData("Hbbtv.HBBGetSomething", true);
        assertTrue(AmlHbbTvDataManager.getHbbTvSpecificData("Hbbtv.HBBGetSomething"));
        // An unknown request fails: false
        assertFalse(AmlHbbTvDataManager.getHbbTvSpecificData("Hbbtv.HBBUnknown"));
        AmlHbbTvDataManager.setHbbTvSpecificStatus("Hbbtv.HBBSetSomething", true);
        AmlHbbTvDataManager.processSpecificFunction("Dvb.doSomething", new JSONArray().put(7));
        AmlHbbTvDataManager.handMheg5Process(false);
        // The unknown get is still recorded even though it answers false, and
        // handMheg5Process(false) shows up as a bare Mheg.stop with no arguments.
        assertEquals(List.of("Hbbtv.HBBGetSomething []", "Hbbtv.HBBUnknown []",
                "Hbbtv.HBBSetSomething [true]", "Dvb.doSomething [7]", "Mheg.stop []"), dtvkit.getRequests());
    }
}
