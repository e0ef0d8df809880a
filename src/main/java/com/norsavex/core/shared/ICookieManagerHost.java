/*
 * Lets another process work a cookie store: read the cookie for a URL, set one, remove all cookies
 * or only session cookies, and flush. Each Proxy method writes the token, any url and value
 * strings, and a nullable ResultReceiver through the _Parcel helpers, then blocks on transact. The
 * reply holds nothing but an exception marker, so any answer can come only through the receiver
 * the implementation was handed. Stub.onTransact reads the fields back in the order written and
 * calls the implementation. Default drops every call and never touches the receivers.
 */
package com.norsavex.core.shared;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.ResultReceiver;

/**
 * Cookie store of one browser context. Each call answers through its ResultReceiver; the
 * reply Bundle holds the value under "result".
 */
public interface ICookieManagerHost extends IInterface {
    /**
     * Call token and local registration key; it must match on both ends.
     */
    public static final String DESCRIPTOR = "com.norsavex.core.shared.ICookieManagerHost";

    /**
     * A null resultReceiver is carried through as null, which leaves the implementation no channel
     * for the answer.
     */
    void getCookie(String url, ResultReceiver resultReceiver) throws RemoteException;

    /**
     * Wire order is url, value, receiver; the two strings are not told apart on the wire, so
     * swapping them on one side only would go unnoticed.
     */
    void setCookie(String url, String value, ResultReceiver resultReceiver) throws RemoteException;

    void removeAllCookies(ResultReceiver resultReceiver) throws RemoteException;

    void removeSessionCookies(ResultReceiver resultReceiver) throws RemoteException;

    /**
     * Takes only the receiver; nothing else is sent.
     */
    void flush(ResultReceiver resultReceiver) throws RemoteException;

    public static abstract class Stub extends Binder implements ICookieManagerHost {
        // Wire codes in declaration order: a new method takes the next one.
        static final int TRANSACTION_getCookie = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_setCookie = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_removeAllCookies = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_removeSessionCookies = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_flush = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            // Makes a same-process asInterface return this store object itself.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process gives the Stub itself, any other binder a Proxy; null gives
         * null.
         */
        public static ICookieManagerHost asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Non-null only for a binder of this process.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ICookieManagerHost) {
                return (ICookieManagerHost) iin;
            }
            return new ICookieManagerHost.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only call codes carry the interface token.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                // Throws on a foreign token before any url or receiver is read.
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getCookie: {
                    String url = data.readString();
                    // Reads the presence int, then reads the receiver body through
                    // ResultReceiver.CREATOR only if that int is nonzero; a 0 gives null.
                    ResultReceiver resultReceiver = _Parcel.readTypedObject(data, ResultReceiver.CREATOR);
                    this.getCookie(url, resultReceiver);
                    // Written once getCookie returns, so the caller's transact ends then, whether
                    // or not the receiver has been sent anything yet.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setCookie: {
                    String url = data.readString();
                    // value comes after url, as the Proxy writes them.
                    String value = data.readString();
                    ResultReceiver resultReceiver = _Parcel.readTypedObject(data, ResultReceiver.CREATOR);
                    this.setCookie(url, value, resultReceiver);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeAllCookies: {
                    // The receiver is the only field for this code and the next two.
                    ResultReceiver resultReceiver = _Parcel.readTypedObject(data, ResultReceiver.CREATOR);
                    this.removeAllCookies(resultReceiver);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeSessionCookies: {
                    ResultReceiver resultReceiver = _Parcel.readTypedObject(data, ResultReceiver.CREATOR);
                    this.removeSessionCookies(resultReceiver);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_flush: {
                    ResultReceiver resultReceiver = _Parcel.readTypedObject(data, ResultReceiver.CREATOR);
                    this.flush(resultReceiver);
                    reply.writeNoException();
                    return true;
                }
            }
            // Anything else goes to Binder, which returns false for codes it does not handle.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Forwards cookie calls to a store in another process; its only state is the binder.
         */
        private static class Proxy implements ICookieManagerHost {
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
            public void getCookie(String url, ResultReceiver resultReceiver) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(url);
                    // The receiver follows the url; flag 0 is passed straight to
                    // ResultReceiver.writeToParcel.
                    _Parcel.writeTypedObject(_data, resultReceiver, 0);
                    // Blocking two-way call; only the exception marker comes back.
                    remote.transact(Stub.TRANSACTION_getCookie, _data, _reply, 0);
                    // Rethrows a failure the server reported; a result never appears here, only in
                    // the receiver.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setCookie(String url, String value, ResultReceiver resultReceiver) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(url);
                    _data.writeString(value);
                    // Written after both strings, where onTransact expects it.
                    _Parcel.writeTypedObject(_data, resultReceiver, 0);
                    remote.transact(Stub.TRANSACTION_setCookie, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    // Parcels go back to the pool on every path.
                    _data.recycle();
                }
            }

            @Override
            public void removeAllCookies(ResultReceiver resultReceiver) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedObject(_data, resultReceiver, 0);
                    remote.transact(Stub.TRANSACTION_removeAllCookies, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeSessionCookies(ResultReceiver resultReceiver) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedObject(_data, resultReceiver, 0);
                    remote.transact(Stub.TRANSACTION_removeSessionCookies, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void flush(ResultReceiver resultReceiver) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedObject(_data, resultReceiver, 0);
                    remote.transact(Stub.TRANSACTION_flush, _data, _reply, 0);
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
    public static class Default implements ICookieManagerHost {
        @Override
        public void getCookie(String url, ResultReceiver resultReceiver) throws RemoteException {
        }

        @Override
        public void setCookie(String url, String value, ResultReceiver resultReceiver) throws RemoteException {
        }

        @Override
        public void removeAllCookies(ResultReceiver resultReceiver) throws RemoteException {
        }

        @Override
        public void removeSessionCookies(ResultReceiver resultReceiver) throws RemoteException {
        }

        @Override
        public void flush(ResultReceiver resultReceiver) throws RemoteException {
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
         * Always consumes one int and consumes the body only when that int is nonzero. An int 1
         * followed by a receiver yields that receiver, while a lone 0 yields null and leaves the
         * rest of the Parcel unread; any nonzero int counts as present.
         */
        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
            if (parcel.readInt() != 0) {
                return c.createFromParcel(parcel);
            }
            return null;
        }

        /**
         * Mirror of readTypedObject; writing anything other than this layout would make the
         * reading side misread every field after it.
         */
        private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T value, int parcelableFlags) {
            if (value != null) {
                parcel.writeInt(1);
                // parcelableFlags reaches writeToParcel unchanged; the Proxy always passes 0.
                value.writeToParcel(parcel, parcelableFlags);
            } else {
                parcel.writeInt(0);
            }
        }
    }
}
