/*
 * Carries two void calls from a caller to the process that implements Stub: startApp with one
 * string and startPortal with none. The Proxy writes the interface token and, for startApp, the id
 * into a parcel, then makes a blocking call. The Stub checks the token, reads the arguments back
 * in the same order, runs its implementation and replies with just a status.
 */
package com.norsavex.core.shared;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service side of the TV store view.
 */
public interface ITvStoreViewHost extends IInterface {
    public static final String DESCRIPTOR = "com.norsavex.core.shared.ITvStoreViewHost";

    void startApp(String appId) throws RemoteException;

    void startPortal() throws RemoteException;

    public static abstract class Stub extends Binder implements ITvStoreViewHost {
        // Wire codes in declaration order: a new method takes the next one.
        static final int TRANSACTION_startApp = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_startPortal = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process gives the Stub itself, any other binder a Proxy; null gives
         * null.
         */
        public static ITvStoreViewHost asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ITvStoreViewHost) {
                return (ITvStoreViewHost) iin;
            }
            // Wraps the binder without checking its descriptor; a wrong peer is rejected by the
            // Stub's token check.
            return new ITvStoreViewHost.Stub.Proxy(obj);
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
                case TRANSACTION_startApp: {
                    // Read in the order the Proxy wrote: the token first, checked above, then the
                    // id; a null id written by the Proxy comes back as null.
                    String appId = data.readString();
                    this.startApp(appId);
                    // Only the status is replied, so the Proxy learns just whether startApp threw.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startPortal: {
                    this.startPortal();
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes Binder does not know, including any beyond TRANSACTION_startPortal, make this
            // return false.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ITvStoreViewHost {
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
            public void startApp(String appId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written after the token, which is where the Stub reads it; null is allowed
                    // and arrives as null.
                    _data.writeString(appId);
                    // Flag 0 waits for the reply, so this returns only after the Stub's startApp
                    // has run or thrown.
                    remote.transact(Stub.TRANSACTION_startApp, _data, _reply, 0);
                    // Rethrows what the serving side recorded, turning an exception in startApp
                    // into one here.
                    _reply.readException();
                } finally {
                    // Recycled in finally so the pooled parcels go back even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startPortal() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends only the token; the Stub reads no arguments for this code.
                    remote.transact(Stub.TRANSACTION_startPortal, _data, _reply, 0);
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
    public static class Default implements ITvStoreViewHost {
        @Override
        public void startApp(String appId) throws RemoteException {
        }

        @Override
        public void startPortal() throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
