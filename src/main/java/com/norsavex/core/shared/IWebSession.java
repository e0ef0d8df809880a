/*
 * Defines a Binder interface through which a client obtains three host objects and ends the
 * session, together with both ends of the wire. A caller turns an IBinder into an IWebSession with
 * Stub.asInterface. Across processes, each Proxy method writes the interface token, sends a fixed
 * call code and reads back either an exception or a strong binder, which it wraps with the
 * matching host type's asInterface. The service extends Stub, whose onTransact checks the token,
 * runs the implementation and writes a no-exception marker before any result. Both ends must agree
 * on every code and on the order of values in each parcel.
 */
package com.norsavex.core.shared;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Web view session: hands out its hosts; dispose ends it.
 */
public interface IWebSession extends IInterface {
    /**
     * Written at the head of every call parcel and checked by enforceInterface; it is also the key
     * under which a Stub registers itself for local lookup, so both ends must use the identical
     * string.
     */
    public static final String DESCRIPTOR = "com.norsavex.core.shared.IWebSession";

    ICookieManagerHost getCookieManagerHost() throws RemoteException;

    IWebViewHost getWebViewHost() throws RemoteException;

    IViewBaseHost getViewBaseHost() throws RemoteException;

    void dispose() throws RemoteException;

    /**
     * A service implementation extends this class and supplies the four methods; the Binder base
     * hands each incoming call to onTransact.
     */
    public static abstract class Stub extends Binder implements IWebSession {
        // Wire codes in declaration order: a new method takes the next one.
        static final int TRANSACTION_getCookieManagerHost = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getWebViewHost = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getViewBaseHost = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_dispose = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it, and callers in the same process skip parceling entirely.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process gives the Stub itself, any other binder a Proxy; null gives
         * null.
         */
        public static IWebSession asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object registered under this descriptor that does not implement IWebSession
            // fails the instanceof test and is wrapped in a Proxy instead.
            if (iin != null && iin instanceof IWebSession) {
                return (IWebSession) iin;
            }
            return new IWebSession.Stub.Proxy(obj);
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
                    // Answers the platform's descriptor query; this code lies outside the call
                    // range, so no token was checked above.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getCookieManagerHost: {
                    ICookieManagerHost _result = this.getCookieManagerHost();
                    // The marker must precede the result because the Proxy calls readException
                    // before reading the binder; an exception from the implementation leaves
                    // before the marker is written.
                    reply.writeNoException();
                    // A null host is written as a null binder, which the Proxy's asInterface turns
                    // back into null.
                    reply.writeStrongInterface(_result);
                    return true;
                }
                case TRANSACTION_getWebViewHost: {
                    IWebViewHost _result = this.getWebViewHost();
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
            // Codes not listed here fall to Binder's own handling, which covers platform codes and
            // returns false for anything else.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Holds the remote binder; every call passes flags 0, so it blocks until the service has
         * replied.
         */
        private static class Proxy implements IWebSession {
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
                // Both parcels come from the platform pool and go back to it in finally, even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ICookieManagerHost _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getCookieManagerHost, _data, _reply, 0);
                    _reply.readException();
                    // A null binder stays null; a binder that lives in this process yields the
                    // local host object rather than another proxy.
                    _result = ICookieManagerHost.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IWebViewHost getWebViewHost() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IWebViewHost _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getWebViewHost, _data, _reply, 0);
                    _reply.readException();
                    _result = IWebViewHost.Stub.asInterface(_reply.readStrongBinder());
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
                    // Even with no result, dispose waits for the reply, so an exception raised by
                    // the service's dispose reaches this caller.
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
    public static class Default implements IWebSession {
        @Override
        public ICookieManagerHost getCookieManagerHost() throws RemoteException {
            return null;
        }

        @Override
        public IWebViewHost getWebViewHost() throws RemoteException {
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
