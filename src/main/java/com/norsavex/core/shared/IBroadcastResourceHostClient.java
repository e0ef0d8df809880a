/*
 * Carries the host's notices to a broadcast resource client over binder: a grant names the
 * resource id, and a release request brings a SyncResultReceiver that the client answers through.
 * Proxy and Stub share fixed transaction codes and argument order, and the nullable receiver is
 * framed by the local _Parcel helpers as a presence int followed by its body. Default implements
 * both calls as no-ops.
 */
package com.norsavex.core.shared;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Client side of a broadcast resource. A release request is confirmed with
 * receiver.send(0, null).
 */
public interface IBroadcastResourceHostClient extends IInterface {
    /**
     * Written as the token of every call and checked by onTransact; both processes must use the
     * same string.
     */
    public static final String DESCRIPTOR = "com.norsavex.core.shared.IBroadcastResourceHostClient";

    void onResourceGranted(int resourceId) throws RemoteException;

    /**
     * receiver may be null; _Parcel then writes a lone 0 and the Stub side passes null on.
     */
    void onResourceReleaseRequested(SyncResultReceiver receiver) throws RemoteException;

    public static abstract class Stub extends Binder implements IBroadcastResourceHostClient {
        // Wire codes in declaration order: a new method takes the next one.
        static final int TRANSACTION_onResourceGranted = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onResourceReleaseRequested = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Lets asInterface in the same process find this object and call it directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process gives the Stub itself, any other binder a Proxy; null gives
         * null.
         */
        public static IBroadcastResourceHostClient asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IBroadcastResourceHostClient) {
                return (IBroadcastResourceHostClient) iin;
            }
            return new IBroadcastResourceHostClient.Stub.Proxy(obj);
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
                case TRANSACTION_onResourceGranted: {
                    // The single int written by Proxy.onResourceGranted.
                    int resourceId = data.readInt();
                    this.onResourceGranted(resourceId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onResourceReleaseRequested: {
                    // Pairs with Proxy's writeTypedObject: the leading int decides whether
                    // SyncResultReceiver.CREATOR reads a body.
                    SyncResultReceiver receiver = _Parcel.readTypedObject(data, SyncResultReceiver.CREATOR);
                    this.onResourceReleaseRequested(receiver);
                    // Written once the client's method returns; the release confirmation itself
                    // goes through the receiver, not through this reply.
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes go to Binder.onTransact, which returns false for codes it does not
            // handle.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IBroadcastResourceHostClient {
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
            public void onResourceGranted(int resourceId) throws RemoteException {
                // Parcels are recycled in finally even when transact throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resourceId);
                    // Flags 0 makes the host's thread wait until the client's method has returned.
                    remote.transact(Stub.TRANSACTION_onResourceGranted, _data, _reply, 0);
                    // Rethrows an exception that the client side reported.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onResourceReleaseRequested(SyncResultReceiver receiver) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 are passed on to the receiver's writeToParcel.
                    _Parcel.writeTypedObject(_data, receiver, 0);
                    remote.transact(Stub.TRANSACTION_onResourceReleaseRequested, _data, _reply, 0);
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
    public static class Default implements IBroadcastResourceHostClient {
        @Override
        public void onResourceGranted(int resourceId) throws RemoteException {
        }

        @Override
        public void onResourceReleaseRequested(SyncResultReceiver receiver) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            // A null binder makes the other side's asInterface return null.
            return null;
        }
    }

    /**
     * Nullable parcelables: an int 1 and the body, or a lone int 0 for null.
     */
    static class _Parcel {
        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
            // Any nonzero leading int counts as present, not only 1.
            if (parcel.readInt() != 0) {
                return c.createFromParcel(parcel);
            }
            return null;
        }

        /**
         * parcelableFlags is passed unchanged to the value's own writeToParcel.
         */
        private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T value, int parcelableFlags) {
            if (value != null) {
                parcel.writeInt(1);
                value.writeToParcel(parcel, parcelableFlags);
            } else {
                parcel.writeInt(0);
            }
        }
    }
}
