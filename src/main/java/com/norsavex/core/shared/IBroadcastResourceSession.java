/*
 * Carries a broadcast resource session over binder: the client asks it for the
 * IBroadcastResourceHost to talk to and disposes it when done. getBroadcastResourceHost returns an
 * interface across processes, so the Stub writes the host as a strong binder and the Proxy turns
 * it back into a local object or a Proxy with IBroadcastResourceHost.Stub.asInterface. Codes,
 * token and reply order must stay in step between Stub and Proxy.
 */
package com.norsavex.core.shared;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Broadcast resource session: hands out its hosts; dispose ends it.
 */
public interface IBroadcastResourceSession extends IInterface {
    /**
     * Written as the token of every call and checked by onTransact; both processes must use the
     * same string.
     */
    public static final String DESCRIPTOR = "com.norsavex.core.shared.IBroadcastResourceSession";

    IBroadcastResourceHost getBroadcastResourceHost() throws RemoteException;

    void dispose() throws RemoteException;

    public static abstract class Stub extends Binder implements IBroadcastResourceSession {
        // Wire codes in declaration order: a new method takes the next one.
        static final int TRANSACTION_getBroadcastResourceHost = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_dispose = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Lets asInterface in the same process return this object instead of a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process gives the Stub itself, any other binder a Proxy; null gives
         * null.
         */
        public static IBroadcastResourceSession asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IBroadcastResourceSession) {
                return (IBroadcastResourceSession) iin;
            }
            return new IBroadcastResourceSession.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only call codes carry the interface token.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                // enforceInterface throws SecurityException on a wrong token, so no case below
                // runs for it.
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getBroadcastResourceHost: {
                    // If this throws, the reply gets the exception and no binder.
                    IBroadcastResourceHost _result = this.getBroadcastResourceHost();
                    reply.writeNoException();
                    // The host goes after writeNoException, so Proxy reads the exception slot
                    // first; a null host is written as a null binder and arrives as null.
                    reply.writeStrongInterface(_result);
                    return true;
                }
                case TRANSACTION_dispose: {
                    this.dispose();
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes go to Binder.onTransact, which returns false for codes it does not
            // handle.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IBroadcastResourceSession {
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
            public IBroadcastResourceHost getBroadcastResourceHost() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // Declared outside try so it can be returned after both Parcels have been
                // recycled.
                IBroadcastResourceHost _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getBroadcastResourceHost, _data, _reply, 0);
                    // Reads the exception slot before the binder, matching the Stub's write order.
                    _reply.readException();
                    // When the host lives in the calling process, asInterface returns that object
                    // itself rather than a Proxy.
                    _result = IBroadcastResourceHost.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void dispose() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Waits for the session's dispose to return; a dead remote surfaces as a
                    // RemoteException.
                    remote.transact(Stub.TRANSACTION_dispose, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Does nothing and returns null, 0 or false; asBinder is null, so it cannot cross processes.
     */
    public static class Default implements IBroadcastResourceSession {
        @Override
        public IBroadcastResourceHost getBroadcastResourceHost() throws RemoteException {
            // A null host, which a caller has to check before use.
            return null;
        }

        @Override
        public void dispose() throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            // A null binder makes the other side's asInterface return null.
            return null;
        }
    }
}
