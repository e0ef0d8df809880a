/*
 * Sends three notifications to the other side of a Binder connection: an app start error with a
 * message string, an app closing and a portal closing. A holder of an IBinder calls
 * Stub.asInterface to get a usable object. For a binder in another process this is a Proxy, which
 * writes the interface token and any string into a Parcel and makes a blocking transact call. The
 * receiving Stub.onTransact checks the token, reads the arguments in the same order and calls the
 * implementation. Both sides must agree on DESCRIPTOR and on the transaction codes, because
 * nothing else identifies a call on the wire.
 */
package com.norsavex.core.shared;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of the TV store view.
 */
public interface ITvStoreViewHostClient extends IInterface {
    /**
     * Every Proxy call writes this as the interface token, and Stub.onTransact checks it. It is
     * also the key asInterface looks up locally and the answer to INTERFACE_TRANSACTION, so both
     * processes must use the identical string.
     */
    public static final String DESCRIPTOR = "com.norsavex.core.shared.ITvStoreViewHostClient";

    void onAppStartError(String error) throws RemoteException;

    void onAppClosed() throws RemoteException;

    void onPortalClosed() throws RemoteException;

    public static abstract class Stub extends Binder implements ITvStoreViewHostClient {
        // Wire codes in declaration order: a new method takes the next one.
        static final int TRANSACTION_onAppStartError = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onAppClosed = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onPortalClosed = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            // Registers this object under DESCRIPTOR. queryLocalInterface on this binder, within
            // the same process, then returns the Stub, so asInterface can skip the Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process gives the Stub itself, any other binder a Proxy; null gives
         * null.
         */
        public static ITvStoreViewHostClient asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ITvStoreViewHostClient) {
                return (ITvStoreViewHostClient) iin;
            }
            return new ITvStoreViewHostClient.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only call codes carry the interface token.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                // A token other than DESCRIPTOR makes enforceInterface throw before any argument
                // is read, so a parcel written for a different interface never reaches the switch.
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onAppStartError: {
                    String error = data.readString();
                    this.onAppStartError(error);
                    // Written only after the call returns; the Proxy's readException consumes this
                    // header. An exception thrown by onAppStartError leaves onTransact before this
                    // line.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onAppClosed: {
                    this.onAppClosed();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPortalClosed: {
                    this.onPortalClosed();
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not matched above go to Binder's default handling, which returns false for a
            // code it does not know.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ITvStoreViewHostClient {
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
            public void onAppStartError(String error) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(error);
                    // Flags 0 make this a blocking call: the thread waits until the Stub's
                    // onTransact has run and filled _reply.
                    remote.transact(Stub.TRANSACTION_onAppStartError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool in finally, also when transact or
                    // readException throws, and neither may be used afterwards.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onAppClosed() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_onAppClosed, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onPortalClosed() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The code is FIRST_CALL_TRANSACTION + 2, which is 3, and the token is the
                    // whole payload; the Stub matches it to onPortalClosed.
                    remote.transact(Stub.TRANSACTION_onPortalClosed, _data, _reply, 0);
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
    public static class Default implements ITvStoreViewHostClient {
        @Override
        public void onAppStartError(String error) throws RemoteException {
        }

        @Override
        public void onAppClosed() throws RemoteException {
        }

        @Override
        public void onPortalClosed() throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
