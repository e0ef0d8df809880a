/*
 * Lets one process hand another the parts of a browser UI session and end it: two cookie stores, a
 * view host and a view-base host, each returned as a binder, plus dispose. A caller passes the
 * session's IBinder to Stub.asInterface, and for a binder in another process it gets a Proxy. Each
 * Proxy method writes the interface token into a pooled Parcel, transacts with a fixed code,
 * checks the reply for an exception and wraps the returned binder with the matching host type's
 * asInterface. The serving object extends Stub, whose onTransact checks the token, calls the
 * implementation by code and writes the result back. Both ends must agree on DESCRIPTOR and on the
 * code order.
 */
package com.norsavex.core.shared;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Browser UI view session: hands out its hosts; dispose ends it.
 */
public interface IBrowserUiSession extends IInterface {
    /**
     * Token placed at the head of every call and compared by enforceInterface on the receiving
     * side; the Stub also registers under it, so a different string on either end makes every call
     * fail.
     */
    public static final String DESCRIPTOR = "com.norsavex.core.shared.IBrowserUiSession";

    ICookieManagerHost getCookieManagerHost() throws RemoteException;

    /**
     * Same return type as getCookieManagerHost but reached through its own code, so the server can
     * return a separate store for private browsing.
     */
    ICookieManagerHost getPrivateBrowsingCookieManagerHost() throws RemoteException;

    IBrowserUiViewHost getBrowserUiViewHost() throws RemoteException;

    IViewBaseHost getViewBaseHost() throws RemoteException;

    /**
     * Sent as a two-way call, so the caller waits until the server's dispose has returned.
     */
    void dispose() throws RemoteException;

    /**
     * Extended by the object that serves the session; calls from other processes reach it only
     * through onTransact.
     */
    public static abstract class Stub extends Binder implements IBrowserUiSession {
        // Wire codes in declaration order: a new method takes the next one.
        static final int TRANSACTION_getCookieManagerHost = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getPrivateBrowsingCookieManagerHost = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getBrowserUiViewHost = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getViewBaseHost = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_dispose = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            // Registering under DESCRIPTOR is what lets asInterface in this same process return
            // the Stub itself and skip the Parcel round trip.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process gives the Stub itself, any other binder a Proxy; null gives
         * null.
         */
        public static IBrowserUiSession asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Non-null only when the binder belongs to this process and was registered under this
            // descriptor.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test keeps a local object registered under the same string but of
            // another type from being cast.
            if (iin != null && iin instanceof IBrowserUiSession) {
                return (IBrowserUiSession) iin;
            }
            return new IBrowserUiSession.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only call codes carry the interface token.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                // enforceInterface reads the token the Proxy wrote first and throws if it differs,
                // so a Parcel meant for another interface never reaches the switch.
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                // Descriptor query from the framework; it carries no token, which is why the check
                // above is limited to call codes.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getCookieManagerHost: {
                    ICookieManagerHost _result = this.getCookieManagerHost();
                    // The marker must precede the result, because the Proxy reads it with
                    // readException before it reads the binder.
                    reply.writeNoException();
                    // A null host is written as a null binder, which the Proxy turns back into a
                    // null host.
                    reply.writeStrongInterface(_result);
                    return true;
                }
                case TRANSACTION_getPrivateBrowsingCookieManagerHost: {
                    ICookieManagerHost _result = this.getPrivateBrowsingCookieManagerHost();
                    reply.writeNoException();
                    reply.writeStrongInterface(_result);
                    return true;
                }
                case TRANSACTION_getBrowserUiViewHost: {
                    IBrowserUiViewHost _result = this.getBrowserUiViewHost();
                    reply.writeNoException();
                    reply.writeStrongInterface(_result);
                    return true;
                }
                case TRANSACTION_getViewBaseHost: {
                    IViewBaseHost _result = this.getViewBaseHost();
                    reply.writeNoException();
                    reply.writeStrongInterface(_result);
                    return true;
                }
                case TRANSACTION_dispose: {
                    this.dispose();
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above go to Binder, which answers its own system codes and returns
            // false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Stands in for a session in another process; its only state is the remote binder.
         */
        private static class Proxy implements IBrowserUiSession {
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
            public ICookieManagerHost getCookieManagerHost() throws RemoteException {
                // Both Parcels come from a pool and are returned in finally, so an exception from
                // transact or readException does not leak them.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ICookieManagerHost _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a blocking two-way call; the reply is filled before
                    // transact returns.
                    remote.transact(Stub.TRANSACTION_getCookieManagerHost, _data, _reply, 0);
                    // Rethrows an exception the server wrote into the reply; it also consumes the
                    // marker, so it must run before the binder is read.
                    _reply.readException();
                    // A null binder yields null, a binder of this process gives the host object
                    // itself, and any other binder gives a host Proxy.
                    _result = ICookieManagerHost.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ICookieManagerHost getPrivateBrowsingCookieManagerHost() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ICookieManagerHost _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Differs from getCookieManagerHost only in the code sent.
                    remote.transact(Stub.TRANSACTION_getPrivateBrowsingCookieManagerHost, _data, _reply, 0);
                    _reply.readException();
                    _result = ICookieManagerHost.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBrowserUiViewHost getBrowserUiViewHost() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBrowserUiViewHost _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getBrowserUiViewHost, _data, _reply, 0);
                    _reply.readException();
                    _result = IBrowserUiViewHost.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IViewBaseHost getViewBaseHost() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IViewBaseHost _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getViewBaseHost, _data, _reply, 0);
                    _reply.readException();
                    _result = IViewBaseHost.Stub.asInterface(_reply.readStrongBinder());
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
                    remote.transact(Stub.TRANSACTION_dispose, _data, _reply, 0);
                    // Checked even without a result, so a failure inside the server's dispose
                    // reaches the caller.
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
    public static class Default implements IBrowserUiSession {
        @Override
        public ICookieManagerHost getCookieManagerHost() throws RemoteException {
            return null;
        }

        @Override
        public ICookieManagerHost getPrivateBrowsingCookieManagerHost() throws RemoteException {
            return null;
        }

        @Override
        public IBrowserUiViewHost getBrowserUiViewHost() throws RemoteException {
            return null;
        }

        @Override
        public IViewBaseHost getViewBaseHost() throws RemoteException {
            return null;
        }

        @Override
        public void dispose() throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
