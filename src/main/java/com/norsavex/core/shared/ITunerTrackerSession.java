/*
 * Declares a binder interface with no calls, giving only the means to pass it between processes.
 * Stub is what a service extends, and its constructor registers it under DESCRIPTOR. asInterface
 * turns a received binder into that Stub when it lives in this process, or into a Proxy otherwise.
 * Default stands in where no binder exists.
 */
package com.norsavex.core.shared;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Tuner tracker session; no calls are made on it yet.
 */
public interface ITunerTrackerSession extends IInterface {
    /**
     * Stub registers under this string, checks it as the token of every call code and reports it
     * for INTERFACE_TRANSACTION, so both processes must use the same value.
     */
    public static final String DESCRIPTOR = "com.norsavex.core.shared.ITunerTrackerSession";

    public static abstract class Stub extends Binder implements ITunerTrackerSession {
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process gives the Stub itself, any other binder a Proxy; null gives
         * null.
         */
        public static ITunerTrackerSession asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ITunerTrackerSession) {
                return (ITunerTrackerSession) iin;
            }
            // A Proxy is made for any non-null binder from another process without asking for its
            // descriptor.
            return new ITunerTrackerSession.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only call codes carry the interface token.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            // With no calls declared, every code except the descriptor query goes to
            // Binder.onTransact.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ITunerTrackerSession {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }

    /**
     * Does nothing; asBinder is null, so it cannot cross processes.
     */
    public static class Default implements ITunerTrackerSession {
        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
