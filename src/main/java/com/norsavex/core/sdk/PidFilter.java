package com.norsavex.core.sdk;

import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.norsavex.core.shared.IPidFilterHost;
import com.norsavex.core.shared.IPidFilterSession;

/**
 * Main class to manage Pid filtering.
 */

public class PidFilter {

    private IPidFilterHost host;
    private IPidFilterSession session;

    /**
     * Creates and sets up PID filter with established PFD.
     * <p>
     * This constructor sets Pid Filter Data FileDescriptor.
     *
     * @param pidFilterDataFd Pid filter data file descriptor.
     */
    public PidFilter(ParcelFileDescriptor pidFilterDataFd) {
        // Order matters: the host comes from the newly created session, and the descriptor can
        // only be set once the host exists.
        try {
            session = Browser.getInstance().getClientSessionFactory().createPidFilterSession();
            host = session.getPidFilterHost();
            host.setPidFilterDataFd(pidFilterDataFd);
        } catch (RemoteException ex) {
            Browser.getInstance().handleRemoteExceptionAndThrow(ex);
        }
    }

    /**
     * Releases the host and disposes the session.
     */
    public void dispose() {
        // host is cleared first so it is dropped even if the session's dispose fails; in that case
        // session keeps its value.
        host = null;

        try {
            session.dispose();
            session = null;

        } catch (RemoteException ex) {
            Browser.getInstance().handleRemoteExceptionAndThrow(ex);
        }
    }

    /**
     * Use to start filtering data belonging to the given PID.
     *
     * @param pid packet pid
     */
    public void startPidFilter(int pid) {
        try {
            // The pid is passed on without any check here.
            host.startPidFilter(pid);
        } catch (RemoteException ex) {
            Browser.getInstance().handleRemoteExceptionAndThrow(ex);
        }
    }

    /**
     * Use to stop filtering data belonging to the given PID.
     *
     * @param pid packet pid
     */
    public void stopPidFilter(int pid) {
        try {
            host.stopPidFilter(pid);
        } catch (RemoteException ex) {
            Browser.getInstance().handleRemoteExceptionAndThrow(ex);
        }
    }
}
