package com.norsavex.host;

import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.norsavex.core.shared.IPidFilterHost;
import com.norsavex.core.shared.IPidFilterSession;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the TV-browser service (a renderer, not rebuilt): a PID filter session. It filters
 * nothing; its host keeps the data descriptor the SDK handed over and the PIDs being filtered.
 */
public class PidFilterSessionHost extends IPidFilterSession.Stub {
    private static final String TAG = "PidFilterSessionHost";

    public final Host host = new Host();
    public boolean disposed;

    @Override
    public IPidFilterHost getPidFilterHost() {
        return host;
    }

    @Override
    public void dispose() {
        Log.d(TAG, "dispose");
        disposed = true;
    }

    public static class Host extends IPidFilterHost.Stub {
        public ParcelFileDescriptor dataFd;
        public final Set<Integer> pids = new LinkedHashSet<>();

        @Override
        public void setPidFilterDataFd(ParcelFileDescriptor fd) {
            dataFd = fd;
        }

        @Override
        public void startPidFilter(int pid) {
            pids.add(pid);
        }

        @Override
        public void stopPidFilter(int pid) {
            pids.remove(pid);
        }
    }
}
