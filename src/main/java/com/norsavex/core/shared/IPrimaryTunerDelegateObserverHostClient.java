/*
 * Lets a service report one yes-or-no event back to its client across processes. The service holds
 * a Proxy and calls onPrimaryTunerDelegateSet. The flag travels as an int after the interface
 * token. The client's Stub turns it back into a boolean, runs its own implementation and then
 * writes the success marker. The call is synchronous, so the service waits until the client's
 * handler has returned.
 */
package com.norsavex.core.shared;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a primary tuner delegate observer.
 */
public interface IPrimaryTunerDelegateObserverHostClient extends IInterface {
    /**
     * Must be identical in both processes: Proxy writes it as the token, and Stub's
     * enforceInterface rejects anything else.
     */
    public static final String DESCRIPTOR = "com.norsavex.core.shared.IPrimaryTunerDelegateObserverHostClient";

    void onPrimaryTunerDelegateSet(boolean isSet) throws RemoteException;

    public static abstract class Stub extends Binder implements IPrimaryTunerDelegateObserverHostClient {
        // Wire codes in declaration order: a new method takes the next one.
        static final int TRANSACTION_onPrimaryTunerDelegateSet = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process gives the Stub itself, any other binder a Proxy; null gives
         * null.
         */
        public static IPrimaryTunerDelegateObserverHostClient asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IPrimaryTunerDelegateObserverHostClient) {
                return (IPrimaryTunerDelegateObserverHostClient) iin;
            }
            return new IPrimaryTunerDelegateObserverHostClient.Stub.Proxy(obj);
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
                case TRANSACTION_onPrimaryTunerDelegateSet: {
                    // Any nonzero int reads as true. The 1 or 0 that Proxy writes therefore
                    // round-trips exactly, and a stray 2 would also arrive as true.
                    boolean isSet = 0 != data.readInt();
                    this.onPrimaryTunerDelegateSet(isSet);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPrimaryTunerDelegateObserverHostClient {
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
            public void onPrimaryTunerDelegateSet(boolean isSet) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Parcels carry no field names, so the flag must sit right after the token,
                    // exactly where Stub reads it.
                    _data.writeInt(isSet ? 1 : 0);
                    // Because the flags are 0, this blocks the calling service thread until the
                    // client's handler has returned.
                    remote.transact(Stub.TRANSACTION_onPrimaryTunerDelegateSet, _data, _reply, 0);
                    // Rethrows on the service side any exception that the client's handler
                    // recorded.
                    _reply.readException();
                } finally {
                    // Recycled in finally, so even a RemoteException from transact returns both
                    // parcels to the pool.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Does nothing; asBinder is null, so it cannot cross processes.
     */
    public static class Default implements IPrimaryTunerDelegateObserverHostClient {
        @Override
        public void onPrimaryTunerDelegateSet(boolean isSet) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
