/*
 * Carries the browser service's callbacks to its client. The client passes a Stub of this
 * interface to IBrowserHost.initialize, and the service calls it back through a Proxy.
 * onInitialized sends the service's pid, two strings, an IClientSessionFactory binder and an
 * optional Bundle, and onError sends one message string. Both are blocking two-way calls, so the
 * service's thread waits until the client's handler returns.
 */
package com.norsavex.core.shared;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Client side of IBrowserHost: the service answers initialize with onInitialized or onError.
 */
public interface IBrowserHostClient extends IInterface {
    public static final String DESCRIPTOR = "com.norsavex.core.shared.IBrowserHostClient";

    /**
     * browserInfo may be null; it crosses with the 1/0 marker of _Parcel, and the Proxy writes it
     * last.
     */
    void onInitialized(int masterPid, String version, String hash, IClientSessionFactory clientSessionFactory, Bundle browserInfo) throws RemoteException;

    void onError(String message) throws RemoteException;

    public static abstract class Stub extends Binder implements IBrowserHostClient {
        // Wire codes in declaration order: a new method takes the next one.
        static final int TRANSACTION_onInitialized = IBinder.FIRST_CALL_TRANSACTION + 0;
        /**
         * The highest code in use; higher call codes fall through to Binder.onTransact.
         */
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // After this, asInterface on this object's own binder returns the object itself.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process gives the Stub itself, any other binder a Proxy; null gives
         * null.
         */
        public static IBrowserHostClient asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IBrowserHostClient) {
                return (IBrowserHostClient) iin;
            }
            return new IBrowserHostClient.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only call codes carry the interface token.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                // Consumes the token, so the reads below begin at masterPid.
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onInitialized: {
                    int masterPid = data.readInt();
                    String version = data.readString();
                    String hash = data.readString();
                    // The factory arrives as a binder and is wrapped by
                    // IClientSessionFactory.Stub.asInterface before the handler sees it.
                    IClientSessionFactory clientSessionFactory = IClientSessionFactory.Stub.asInterface(data.readStrongBinder());
                    // Read last, matching the Proxy, which writes the Bundle after the factory
                    // binder.
                    Bundle browserInfo = _Parcel.readTypedObject(data, Bundle.CREATOR);
                    this.onInitialized(masterPid, version, hash, clientSessionFactory, browserInfo);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    String message = data.readString();
                    // Called from another process, this runs on a binder thread of the client, and
                    // the service's transact waits for it to return.
                    this.onError(message);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IBrowserHostClient {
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
            public void onInitialized(int masterPid, String version, String hash, IClientSessionFactory clientSessionFactory, Bundle browserInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(masterPid);
                    _data.writeString(version);
                    _data.writeString(hash);
                    // Sends the factory's binder so the client can call into the service's session
                    // factory.
                    _data.writeStrongInterface(clientSessionFactory);
                    _Parcel.writeTypedObject(_data, browserInfo, 0);
                    // Flags 0: the service blocks here until the client's onInitialized returns or
                    // throws.
                    remote.transact(Stub.TRANSACTION_onInitialized, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(message);
                    remote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
                    // Rethrows an exception the client side wrote into the reply; a normal return
                    // leaves only the marker to consume.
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
    public static class Default implements IBrowserHostClient {
        @Override
        public void onInitialized(int masterPid, String version, String hash, IClientSessionFactory clientSessionFactory, Bundle browserInfo) throws RemoteException {
        }

        @Override
        public void onError(String message) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * Nullable parcelables: an int 1 and the body, or a lone int 0 for null.
     */
    static class _Parcel {
        /**
         * A zero marker means null and nothing else is read; any other value means a Bundle body
         * follows.
         */
        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
            if (parcel.readInt() != 0) {
                return c.createFromParcel(parcel);
            }
            return null;
        }

        private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T value, int parcelableFlags) {
            if (value != null) {
                parcel.writeInt(1);
                value.writeToParcel(parcel, parcelableFlags);
            } else {
                // The lone 0 keeps the layout fixed, so readTypedObject always reads exactly one
                // marker int.
                parcel.writeInt(0);
            }
        }
    }
}
