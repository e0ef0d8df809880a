/*
 * Carries a broadcast resource client's calls to the host over binder. Proxy writes the interface
 * token and arguments into a Parcel and transacts with a fixed code; Stub.onTransact checks the
 * token, reads the arguments in the same order and calls the local implementation. All five calls
 * wait for the reply, and readException rethrows any exception the host side reported. Codes,
 * token and argument order must stay identical on both sides.
 */
package com.norsavex.core.shared;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service side of a broadcast resource: registration and the resource requests of the client.
 */
public interface IBroadcastResourceHost extends IInterface {
    /**
     * Written as the token of every call and checked by onTransact; both processes must use the
     * same string.
     */
    public static final String DESCRIPTOR = "com.norsavex.core.shared.IBroadcastResourceHost";

    /**
     * resourceIds may be null; writeIntArray and createIntArray carry a null array as null.
     */
    void register(int currentResourceHolderId, int[] resourceIds) throws RemoteException;

    void unregister() throws RemoteException;

    void setResourceNeeded() throws RemoteException;

    void setResourceNotNeeded() throws RemoteException;

    void forceRequestBroadcastResource() throws RemoteException;

    public static abstract class Stub extends Binder implements IBroadcastResourceHost {
        // Wire codes in declaration order: a new method takes the next one.
        static final int TRANSACTION_register = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_unregister = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setResourceNeeded = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setResourceNotNeeded = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_forceRequestBroadcastResource = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            // attachInterface lets queryLocalInterface find this object, so asInterface in the
            // same process returns it and calls skip the Parcel round trip.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process gives the Stub itself, any other binder a Proxy; null gives
         * null.
         */
        public static IBroadcastResourceHost asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check makes the cast sound; any other result falls through to a
            // Proxy.
            if (iin != null && iin instanceof IBroadcastResourceHost) {
                return (IBroadcastResourceHost) iin;
            }
            return new IBroadcastResourceHost.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only call codes carry the interface token.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                // enforceInterface throws SecurityException when the token differs, so a caller
                // holding another interface cannot reach the cases below.
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                // Answers descriptor queries, which are sent without a token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_register: {
                    // Read in the order Proxy.register writes: holder id, then the id array.
                    int currentResourceHolderId = data.readInt();
                    int[] resourceIds = data.createIntArray();
                    this.register(currentResourceHolderId, resourceIds);
                    // Marks success for Proxy's readException; if register throws, this line is
                    // never reached and the exception is reported to the caller instead.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregister: {
                    this.unregister();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setResourceNeeded: {
                    this.setResourceNeeded();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setResourceNotNeeded: {
                    this.setResourceNotNeeded();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_forceRequestBroadcastResource: {
                    this.forceRequestBroadcastResource();
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes go to Binder.onTransact, which handles the framework's own codes and
            // returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IBroadcastResourceHost {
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
            public void register(int currentResourceHolderId, int[] resourceIds) throws RemoteException {
                // Parcels come from the pool and are recycled in finally, also when transact
                // throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(currentResourceHolderId);
                    _data.writeIntArray(resourceIds);
                    // Flags 0 makes the call wait for the reply; a dead remote surfaces as a
                    // RemoteException.
                    remote.transact(Stub.TRANSACTION_register, _data, _reply, 0);
                    // Rethrows an exception the Stub side wrote in place of writeNoException.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregister() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same two-way pattern as register, with nothing after the token.
                    remote.transact(Stub.TRANSACTION_unregister, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setResourceNeeded() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Carries no arguments; only the code tells the host what is asked.
                    remote.transact(Stub.TRANSACTION_setResourceNeeded, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setResourceNotNeeded() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_setResourceNotNeeded, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void forceRequestBroadcastResource() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Like the other calls, it blocks until the host's method returns.
                    remote.transact(Stub.TRANSACTION_forceRequestBroadcastResource, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Does nothing; asBinder is null, so it cannot cross processes.
     */
    public static class Default implements IBroadcastResourceHost {
        @Override
        public void register(int currentResourceHolderId, int[] resourceIds) throws RemoteException {
        }

        @Override
        public void unregister() throws RemoteException {
        }

        @Override
        public void setResourceNeeded() throws RemoteException {
        }

        @Override
        public void setResourceNotNeeded() throws RemoteException {
        }

        @Override
        public void forceRequestBroadcastResource() throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            // A null binder is written as null by writeStrongInterface and read back as null by
            // asInterface.
            return null;
        }
    }
}
