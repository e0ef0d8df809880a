/*
 * Carries four calls to the side that hosts the browser UI view: two pass a URL string to be
 * opened in the current tab or a new one, and two fetch a process id as an int. The Proxy writes
 * the token and, for the URL calls, the string into a Parcel, then blocks on transact.
 * Stub.onTransact checks the token, reads the string back from the same position, runs the
 * implementation and replies with a no-exception marker plus any int. Default ignores URLs and
 * gives 0 for both ids.
 */
package com.norsavex.core.shared;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service side of the browser UI view.
 */
public interface IBrowserUiViewHost extends IInterface {
    /**
     * Compared against the token at the head of each incoming Parcel; both processes must use the
     * same text.
     */
    public static final String DESCRIPTOR = "com.norsavex.core.shared.IBrowserUiViewHost";

    /**
     * The URL crosses as a Parcel string, so null is carried through and arrives as null.
     */
    void loadUrlInCurrentTab(String url) throws RemoteException;

    void loadUrlInNewTab(String url) throws RemoteException;

    int getUiRendererPID() throws RemoteException;

    int getActiveTabRendererPID() throws RemoteException;

    public static abstract class Stub extends Binder implements IBrowserUiViewHost {
        // Wire codes in declaration order: a new method takes the next one.
        static final int TRANSACTION_loadUrlInCurrentTab = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_loadUrlInNewTab = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getUiRendererPID = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getActiveTabRendererPID = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // Lets asInterface in the same process find and return this object directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process gives the Stub itself, any other binder a Proxy; null gives
         * null.
         */
        public static IBrowserUiViewHost asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Null for a binder in another process, which then gets a Proxy below.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IBrowserUiViewHost) {
                return (IBrowserUiViewHost) iin;
            }
            return new IBrowserUiViewHost.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only call codes carry the interface token.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                // Throws when the token differs, before any argument is read.
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_loadUrlInCurrentTab: {
                    // This is the one string the Proxy wrote after the token; Parcels carry no
                    // field names, so read order must match write order.
                    String url = data.readString();
                    this.loadUrlInCurrentTab(url);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_loadUrlInNewTab: {
                    // Same layout as the current-tab call; only the code picks the tab.
                    String url = data.readString();
                    this.loadUrlInNewTab(url);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getUiRendererPID: {
                    int _result = this.getUiRendererPID();
                    reply.writeNoException();
                    // The int follows the marker, in the order the Proxy reads them back.
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getActiveTabRendererPID: {
                    int _result = this.getActiveTabRendererPID();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
            }
            // Unknown codes fall to Binder, which returns false for any it does not handle itself.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Used for a view host in another process; holds nothing but its binder.
         */
        private static class Proxy implements IBrowserUiViewHost {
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
            public void loadUrlInCurrentTab(String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written right after the token, where onTransact reads it.
                    _data.writeString(url);
                    // Returns only after the server's loadUrlInCurrentTab has run and the reply is
                    // written, since the flags are 0.
                    remote.transact(Stub.TRANSACTION_loadUrlInCurrentTab, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Runs on both the normal and the exception path, returning the Parcels to the
                    // pool.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void loadUrlInNewTab(String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(url);
                    remote.transact(Stub.TRANSACTION_loadUrlInNewTab, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getUiRendererPID() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getUiRendererPID, _data, _reply, 0);
                    _reply.readException();
                    // Read only after readException, so a server-side exception is thrown instead
                    // of being mistaken for an id.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getActiveTabRendererPID() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getActiveTabRendererPID, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    /**
     * Does nothing and returns null, 0 or false; asBinder is null, so it cannot cross processes.
     */
    public static class Default implements IBrowserUiViewHost {
        @Override
        public void loadUrlInCurrentTab(String url) throws RemoteException {
        }

        @Override
        public void loadUrlInNewTab(String url) throws RemoteException {
        }

        @Override
        public int getUiRendererPID() throws RemoteException {
            // No call is made; 0 comes back for either id.
            return 0;
        }

        @Override
        public int getActiveTabRendererPID() throws RemoteException {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
