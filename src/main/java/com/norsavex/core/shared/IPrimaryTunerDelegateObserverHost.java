/*
 * Carries two argument-less calls, startObserving and stopObserving, to the object that implements
 * them, either directly in the same process or over Binder. Proxy writes the interface token and a
 * call code. Stub checks the token, maps the code back to the matching abstract method and writes
 * a success marker. Proxy consumes that marker, so an exception raised on the far side is thrown
 * again on the caller. Both sides must share DESCRIPTOR and the code numbering, and every call is
 * synchronous.
 */
package com.norsavex.core.shared;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service side of a primary tuner delegate observer: reports changes to the session's host
 * client while observing.
 */
public interface IPrimaryTunerDelegateObserverHost extends IInterface {
    /**
     * Every Proxy call writes this as its token, Stub checks it, and queryLocalInterface uses it
     * as the key. If the two processes disagree on it, every call fails the token check.
     */
    public static final String DESCRIPTOR = "com.norsavex.core.shared.IPrimaryTunerDelegateObserverHost";

    void startObserving() throws RemoteException;

    void stopObserving() throws RemoteException;

    public static abstract class Stub extends Binder implements IPrimaryTunerDelegateObserverHost {
        // Wire codes in declaration order: a new method takes the next one.
        static final int TRANSACTION_startObserving = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_stopObserving = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registering under DESCRIPTOR is what lets asInterface give same-process callers this
            // object itself instead of a Proxy that parcels every call.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process gives the Stub itself, any other binder a Proxy; null gives
         * null.
         */
        public static IPrimaryTunerDelegateObserverHost asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test keeps the cast from failing if some other local object was
            // attached under the same descriptor.
            if (iin != null && iin instanceof IPrimaryTunerDelegateObserverHost) {
                return (IPrimaryTunerDelegateObserverHost) iin;
            }
            return new IPrimaryTunerDelegateObserverHost.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only call codes carry the interface token.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                // Reads the token that Proxy wrote first and throws a SecurityException when it is
                // not DESCRIPTOR, so no method runs for a mismatched caller.
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_startObserving: {
                    this.startObserving();
                    // Reached only when startObserving returns normally; Proxy's readException
                    // expects this marker first in the reply.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopObserving: {
                    this.stopObserving();
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes outside this interface go to Binder, which answers its own system codes and
            // returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPrimaryTunerDelegateObserverHost {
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
            public void startObserving() throws RemoteException {
                // Both parcels come from a shared pool and go back in finally, so a failed
                // transact or a rethrown remote exception does not leak them.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make the call two-way: it blocks until the service's onTransact has
                    // finished and filled the reply.
                    remote.transact(Stub.TRANSACTION_startObserving, _data, _reply, 0);
                    // Rethrows here any exception the service recorded in the reply; otherwise it
                    // just consumes the success marker.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopObserving() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_stopObserving, _data, _reply, 0);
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
    public static class Default implements IPrimaryTunerDelegateObserverHost {
        @Override
        public void startObserving() throws RemoteException {
        }

        @Override
        public void stopObserving() throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
