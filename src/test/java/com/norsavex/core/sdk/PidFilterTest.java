package com.norsavex.core.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.ParcelFileDescriptor;

import com.norsavex.host.BrowserHostService;
import com.norsavex.host.PidFilterSessionHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PidFilterTest {

    @After
    public void tearDown() {
        StandInBrowser.disconnect();
    }

    @Test
    public void filtersThePidsAskedFor() throws Exception {
        BrowserHostService service = StandInBrowser.connect();
        File data = File.createTempFile("pid", ".ts");
        data.deleteOnExit();
        // The host is expected to receive this very descriptor object.
        ParcelFileDescriptor fd = ParcelFileDescriptor.open(data, ParcelFileDescriptor.MODE_READ_WRITE);
        PidFilter filter = new PidFilter(fd);
        PidFilterSessionHost session = (PidFilterSessionHost) service.sessions.get(0);

        filter.startPidFilter(0x12);
        filter.startPidFilter(0x14);
        filter.stopPidFilter(0x12);
        // The host's PID set and descriptor are read after dispose, and still hold their last
        // values.
        filter.dispose();
        assertSame(fd, session.host.dataFd);
        assertEquals(Collections.singleton(0x14), session.host.pids);
        assertTrue(session.disposed);
    }
}
