/*
 * Carries three argument-free notifications to the client of the browser UI view: exit, voice
 * search and UI ready. Each Proxy method writes only the interface token and sends a two-way
 * transaction, so the sender blocks until the receiver's handler has returned and sees any
 * exception that handler reported. Stub.onTransact checks the token, maps the code to the handler
 * and replies with a bare no-exception marker. Default is a listener that ignores all three.
 */
package com.norsavex.core.shared;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of the browser UI view.
 */
public interface IBrowserUiViewHostClient extends IInterface {
    /**
     * Must be the same in the sending and the receiving process; it is both the registration key
     * and the call token.
     */
    public static final String DESCRIPTOR = "com.norsavex.core.shared.IBrowserUiViewHostClient";

    /**
     * No arguments cross the wire; the transaction code alone names the event.
     */
    void onExit() throws RemoteException;

    void onVoiceSearch() throws RemoteException;

    void onUiReady() throws RemoteException;

    public static abstract class Stub extends Binder implements IBrowserUiViewHostClient {
        // Wire codes in declaration order: a new method takes the next one.
        static final int TRANSACTION_onExit = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onVoiceSearch = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onUiReady = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            // Registers under DESCRIPTOR so that a same-process asInterface hands back this
            // listener itself.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process gives the Stub itself, any other binder a Proxy; null gives
         * null.
         */
        public static IBrowserUiViewHostClient asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Set only for a listener in this process.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IBrowserUiViewHostClient) {
                return (IBrowserUiViewHostClient) iin;
            }
            return new IBrowserUiViewHostClient.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only call codes carry the interface token.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                // A mismatched token makes enforceInterface throw before any handler runs.
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onExit: {
                    // The handler runs before the reply is written, which is what keeps the
                    // sender's transact waiting for it.
                    this.onExit();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onVoiceSearch: {
                    this.onVoiceSearch();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onUiReady: {
                    this.onUiReady();
                    reply.writeNoException();
                    return true;
                }
            }
            // Any other code goes to Binder, which returns false for codes it does not know.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Sends events to a listener in another process; its only state is that listener's binder.
         */
        private static class Proxy implements IBrowserUiViewHostClient {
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
            public void onExit() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 keep this a two-way call even though the reply carries only the
                    // exception marker.
                    remote.transact(Stub.TRANSACTION_onExit, _data, _reply, 0);
                    // Rethrows whatever the listener's side reported, so a failed handler surfaces
                    // here.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    // Both Parcels go back to the pool whether or not the call threw.
                    _data.recycle();
                }
            }

            @Override
            public void onVoiceSearch() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_onVoiceSearch, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onUiReady() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_onUiReady, _data, _reply, 0);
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
    public static class Default implements IBrowserUiViewHostClient {
        @Override
        public void onExit() throws RemoteException {
        }

        @Override
        public void onVoiceSearch() throws RemoteException {
        }

        @Override
        public void onUiReady() throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
