/*
 * Declares a session interface with a dispose call and a call that returns an
 * ITvMetadataTrackerHost, plus a Stub, a Proxy and a no-op Default. getTvMetadataTrackerHost is
 * the only call that returns data. The Stub writes the host as a strong binder after
 * writeNoException, and the Proxy rebuilds it through ITvMetadataTrackerHost.Stub.asInterface, so
 * the caller receives either the local host object or a Proxy to it.
 */
package com.norsavex.core.shared;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITvMetadataTrackerSession extends IInterface {

    String DESCRIPTOR = "com.norsavex.core.shared.ITvMetadataTrackerSession";

    void dispose() throws RemoteException;

    ITvMetadataTrackerHost getTvMetadataTrackerHost() throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements ITvMetadataTrackerSession {

        /**
         * Codes count from FIRST_CALL_TRANSACTION in declaration order and are shared by Stub and
         * Proxy, so both ends must agree on them.
         */
        static final int TRANSACTION_dispose = FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getTvMetadataTrackerHost = FIRST_CALL_TRANSACTION + 1;

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ITvMetadataTrackerSession interface,
         * generating a proxy if needed.
         */
        public static ITvMetadataTrackerSession asInterface(IBinder obj) {
            // A null binder gives null.
            if ((obj == null)) {
                return null;
            }
            // A same-process binder returns the Stub itself, so calls skip parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ITvMetadataTrackerSession))) {
                return ((ITvMetadataTrackerSession) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only method codes are checked for the interface token.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // dispose takes no arguments, so the parcel carries only the interface token.
                case TRANSACTION_dispose: {
                    this.dispose();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getTvMetadataTrackerHost: {
                    ITvMetadataTrackerHost host = this.getTvMetadataTrackerHost();
                    // The success marker goes before the binder, so the Proxy's readException runs
                    // before readStrongBinder; a null host is written as a null binder.
                    reply.writeNoException();
                    reply.writeStrongInterface(host);
                    return true;
                }
                default: {
                }
            }
            // Unhandled codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ITvMetadataTrackerSession {

            /**
             * The binder every call is sent through; it is set once in the constructor.
             */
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

            @Override
            public void dispose() throws RemoteException {
                // Pooled parcels are recycled in finally even if the call throws.
                Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_dispose, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ITvMetadataTrackerHost getTvMetadataTrackerHost() throws RemoteException {
                Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getTvMetadataTrackerHost, _data, _reply, 0);
                    _reply.readException();
                    // A null binder read here comes back as null from asInterface, and a binder
                    // from this process becomes the host object itself.
                    return ITvMetadataTrackerHost.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation: getTvMetadataTrackerHost and asBinder both return null.
     */
    class Default implements ITvMetadataTrackerSession {

        @Override
        public void dispose() throws RemoteException {
        }

        @Override
        public ITvMetadataTrackerHost getTvMetadataTrackerHost() throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
