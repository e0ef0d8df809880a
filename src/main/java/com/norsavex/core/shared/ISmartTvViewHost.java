/*
 * Lets a client drive a smart TV view in another process: it sets the view's start parameters and
 * creates, destroys, activates or deactivates applications by integer id. Each Proxy method writes
 * the token and then its arguments in declaration order. The Stub reads them back in that same
 * order before calling the matching method, so the two sides must agree on order and types as well
 * as on codes. The Bundle goes through _Parcel, which adds a presence flag so that null can be
 * sent; ints and strings are written directly. Every call is synchronous and returns only the
 * success marker or a rethrown exception.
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
 * Service side of the smart TV view: start parameters and the applications it runs.
 */
public interface ISmartTvViewHost extends IInterface {
    public static final String DESCRIPTOR = "com.norsavex.core.shared.ISmartTvViewHost";

    void setCurrentStartParameters(Bundle startParameters) throws RemoteException;

    void createApplication(int parentId, String name, String url) throws RemoteException;

    void destroyApplication(int id) throws RemoteException;

    void activateApplication(int id, boolean focused) throws RemoteException;

    void deactivateApplication(int id) throws RemoteException;

    public static abstract class Stub extends Binder implements ISmartTvViewHost {
        // Wire codes in declaration order: a new method takes the next one.
        static final int TRANSACTION_setCurrentStartParameters = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_createApplication = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_destroyApplication = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_activateApplication = IBinder.FIRST_CALL_TRANSACTION + 3;
        /**
         * With IBinder.FIRST_CALL_TRANSACTION equal to 1, these codes run from 1 for
         * setCurrentStartParameters to 5 for deactivateApplication.
         */
        static final int TRANSACTION_deactivateApplication = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process gives the Stub itself, any other binder a Proxy; null gives
         * null.
         */
        public static ISmartTvViewHost asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ISmartTvViewHost) {
                return (ISmartTvViewHost) iin;
            }
            return new ISmartTvViewHost.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only call codes carry the interface token.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                // Every numbered call reaches the argument reads below only after its token
                // matches, so arguments are never parsed out of a foreign call.
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_setCurrentStartParameters: {
                    // A leading 0 gives a null Bundle, which is passed to
                    // setCurrentStartParameters as null. Any other leading int makes
                    // Bundle.CREATOR read the body that follows.
                    Bundle startParameters = _Parcel.readTypedObject(data, Bundle.CREATOR);
                    this.setCurrentStartParameters(startParameters);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_createApplication: {
                    // The read order must mirror Proxy's write order: parentId, then name, then
                    // url. Swapping the two strings would silently hand the url over as the name.
                    int parentId = data.readInt();
                    String name = data.readString();
                    String url = data.readString();
                    this.createApplication(parentId, name, url);
                    reply.writeNoException();
                    return true;
                }
                // destroyApplication and deactivateApplication both send a single int id, so only
                // the code tells them apart. Swapping the two codes would run the wrong method
                // with no parse error.
                case TRANSACTION_destroyApplication: {
                    int id = data.readInt();
                    this.destroyApplication(id);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_activateApplication: {
                    int id = data.readInt();
                    // The flag follows the id, and nonzero means focused, matching the 1 or 0 that
                    // Proxy writes.
                    boolean focused = 0 != data.readInt();
                    this.activateApplication(id, focused);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deactivateApplication: {
                    int id = data.readInt();
                    this.deactivateApplication(id);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ISmartTvViewHost {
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
            public void setCurrentStartParameters(Bundle startParameters) throws RemoteException {
                Parcel _data = Parcel.obtain();
                // Each call takes two pooled parcels, and both are recycled in finally whatever
                // the outcome.
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 are passed on to Bundle.writeToParcel. A null Bundle costs a single
                    // int, 0, on the wire.
                    _Parcel.writeTypedObject(_data, startParameters, 0);
                    remote.transact(Stub.TRANSACTION_setCurrentStartParameters, _data, _reply, 0);
                    // Rethrows any exception raised by setCurrentStartParameters on the service
                    // side; after a normal return nothing else in the reply needs reading.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void createApplication(int parentId, String name, String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(parentId);
                    // writeString accepts null and the Stub's readString gives null back, so a
                    // missing name or url arrives as null.
                    _data.writeString(name);
                    _data.writeString(url);
                    remote.transact(Stub.TRANSACTION_createApplication, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void destroyApplication(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    remote.transact(Stub.TRANSACTION_destroyApplication, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void activateApplication(int id, boolean focused) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    // Booleans travel as ints: true as 1 and false as 0.
                    _data.writeInt(focused ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_activateApplication, _data, _reply, 0);
                    // Any exception from the service's activateApplication is rethrown here;
                    // otherwise the call simply returns.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void deactivateApplication(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    // This is code 5, since FIRST_CALL_TRANSACTION is 1. The call blocks until the
                    // service's deactivateApplication returns.
                    remote.transact(Stub.TRANSACTION_deactivateApplication, _data, _reply, 0);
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
    public static class Default implements ISmartTvViewHost {
        @Override
        public void setCurrentStartParameters(Bundle startParameters) throws RemoteException {
        }

        @Override
        public void createApplication(int parentId, String name, String url) throws RemoteException {
        }

        @Override
        public void destroyApplication(int id) throws RemoteException {
        }

        @Override
        public void activateApplication(int id, boolean focused) throws RemoteException {
        }

        @Override
        public void deactivateApplication(int id) throws RemoteException {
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
         * Reads the presence int first, and only a nonzero value lets the creator consume the
         * bytes that follow. After a null, the parcel is left positioned just past the 0.
         */
        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
            if (parcel.readInt() != 0) {
                return c.createFromParcel(parcel);
            }
            return null;
        }

        /**
         * Mirrors readTypedObject: a non-null Bundle becomes int 1 followed by its own
         * writeToParcel output, and a null one becomes a single int 0. parcelableFlags is passed
         * through unchanged.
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
