/*
 * Drives an HbbTvApplicationsTracker through start, visibility and video-broadcast events for one
 * application, then checks what getCurrentApplicationInfo and the has-application queries report.
 * Video broadcast ids are kept as a set per application, so the repeated 7 collapses into one
 * entry and one deactivation removes it.
 */
package com.norsavex.core.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class HbbTvApplicationInfoTest {

    @Test
    public void videoBroadcastIds_areRemovedByValue_andTheCurrentInfoIsACopy() {
        HbbTvApplicationsTracker tracker = new HbbTvApplicationsTracker();
        tracker.applicationStarted(1, 2, "http://app/", true, true, false, true);
        tracker.updateApplicationVisibility(1, 2, "http://app/", true, true);
        tracker.videoBroadcastActivated(0, 1, 2, "http://app/", true);
        tracker.videoBroadcastActivated(7, 1, 2, "http://app/", true);
        tracker.videoBroadcastActivated(7, 1, 2, "http://app/", true);
        // 7 is a value here, not an index.
        tracker.videoBroadcastDeactivated(7, 1, 2, "http://app/");

        HbbTvApplicationInfo info = tracker.getCurrentApplicationInfo();
        assertEquals(Set.of(0), info.getVideoBroadcastIds());
        assertTrue(info.isVisible());
        assertTrue(info.isBroadcastRelated());

        // The copy shares no set with the tracker's entry.
        info.getVideoBroadcastIds().clear();
        // After the copy is cleared, the tracker's entry still holds id 0, so the application
        // still counts as visible and broadcast-related.
        assertTrue(tracker.hasVisibleBroadcastRelatedApplication());
        tracker.videoBroadcastDeactivated(0, 1, 2, "http://app/");
        // Removing id 0, the last one, leaves no active video broadcast, so no broadcast-related
        // application counts as active.
        assertFalse(tracker.hasActiveBroadcastRelatedApplication());
    }
}
