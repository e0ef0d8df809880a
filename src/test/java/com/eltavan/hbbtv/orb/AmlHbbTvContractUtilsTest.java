/*
 * Checks the TV provider queries against rows the host inserts. It covers which programme counts
 * as current, which counts as next, and which channels of an input go into the channel map for
 * each DVB source DTVKit reports.
 */
package com.eltavan.hbbtv.orb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.LongSparseArray;

import com.eltavan.hbbtv.TestTvHost;
import com.norsavex.core.shared.Channel;
import com.norsavex.core.shared.Program;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The TV provider rules: current and next programme, channel type selection by DVB source. */
@RunWith(RobolectricTestRunner.class)
public class AmlHbbTvContractUtilsTest {
    private final TestTvHost host = new TestTvHost();
    private final ContentResolver resolver = host.context.getContentResolver();

    @Test
    public void currentAndNextProgramme() {
        Uri channel = host.channelUri(1);
        // Channel 1 starts with no programmes, so there is no current one.
        assertNull(AmlHbbTvContractUtils.getCurrentProgram(resolver, channel));
        long now = System.currentTimeMillis();
        host.addProgram(host.channelIds[1], "Ended", now - 60_000, now - 1);
        host.addProgram(host.channelIds[1], "Soon", now + 60_000, now + 120_000);
        // Rows are inserted out of time order, with Now third and Late fourth, so the next row
        // (Late) and the next start time (Soon) differ. Now's window includes the current time,
        // while Ended stops 1 ms before it.
        host.addProgram(host.channelIds[1], "Now", now - 1, now + 60_000);
        host.addProgram(host.channelIds[1], "Late", now + 120_000, now + 180_000);
        Program current = AmlHbbTvContractUtils.getCurrentProgram(resolver, channel);
        assertEquals("Now", current.getName());
        // Next is the following row, not the next start time; with no current it is the current
        assertEquals("Late", AmlHbbTvContractUtils.getNextProgram(resolver, channel, current).getName());
        assertEquals("Now", AmlHbbTvContractUtils.getNextProgram(resolver, channel, null).getName());
    }

    @Test
    public void channelMap_typeSelectionByDvbSource() {
        // Each pair is a DVB source and the expected channel count for INPUT_ID. Source 2 keeps
        // the DVB-T and DVB-T2 rows, source 4 only the DVB-C row, and sources 1 and 3 none; the
        // other input's row never counts.
        int[][] cases = {{1, 0}, {2, 2}, {4, 1}, {3, 0}};
        for (int[] c : cases) {
            host.dtvkit.setData("Dvb.GetDvbSource", c[0]);
            LongSparseArray<Channel> map = AmlHbbTvContractUtils.buildChannelMap(resolver, TestTvHost.INPUT_ID);
            assertEquals("source " + c[0], c[1], map.size());
        }
        // Under source 4 the single entry is the cable channel, checked by name.
        host.dtvkit.setData("Dvb.GetDvbSource", 4);
        assertEquals("Cable", AmlHbbTvContractUtils.buildChannelMap(resolver, TestTvHost.INPUT_ID)
                .valueAt(0).getDisplayName());
    }
}
