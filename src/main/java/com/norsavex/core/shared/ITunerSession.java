/*
 * Defines a Binder contract for a tuner session handle: a caller can dispose of the session or
 * fetch its ITunerHost. Stub dispatches the two call codes after checking the interface token.
 * Proxy makes each call as a blocking transact, and getTunerHost turns the returned binder back
 * into an ITunerHost through ITunerHost.Stub.asInterface. Default ignores dispose and returns no
 * host.
 */
package com.norsavex.core.shared;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITunerSession extends IInterface {
    public static final String DESCRIPTOR = "com.norsavex.core.shared.ITunerSession";

    void dispose() throws RemoteException;

    ITunerHost getTunerHost() throws RemoteException; 

    public static abstract class Stub extends Binder implements ITunerSession
    {
        /**
         * Wire codes shared by Proxy and onTransact; changing them breaks peers that were built
         * with the old values.
         */
        static final int TRANSACTION_dispose = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getTunerHost = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object in the same process, and otherwise a
         * Proxy.
         */
        public static ITunerSession asInterface(IBinder obj)
        {
            if ((obj==null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof ITunerSession))) {
                return ((ITunerSession)iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            String descriptor = DESCRIPTOR;
            // Only user call codes carry the token; a mismatch makes enforceInterface throw a
            // SecurityException.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_dispose:
                {
                    this.dispose();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getTunerHost:
                {
                    // The host is written after the no-exception header because the Proxy reads
                    // that header first and only then the binder; a null host is written as a null
                    // binder.
                    ITunerHost result = this.getTunerHost();
                    reply.writeNoException();
                    reply.writeStrongInterface(result);
                    return true;
                }
                default:
                {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements ITunerSession
        {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String getDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void dispose() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(getDescriptor());
                    // Blocks until the remote dispose returns, and any exception it reported is
                    // rethrown by readException.
                    remote.transact(TRANSACTION_dispose, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ITunerHost getTunerHost() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getTunerHost, _data, _reply, 0);
                    _reply.readException();
                    // readStrongBinder yields null for a null host, and asInterface then returns
                    // null. Otherwise asInterface returns the local object or wraps the binder in
                    // an ITunerHost proxy.
                    return ITunerHost.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    public static class Default implements ITunerSession {
        @Override
        public void dispose() throws RemoteException {
        }

        @Override
        public ITunerHost getTunerHost() throws RemoteException {
            // There is no host to return, so callers must handle null.
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
