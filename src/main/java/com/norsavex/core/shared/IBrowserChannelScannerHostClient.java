/*
 * Binder plumbing for a host-client interface that declares no calls of its own. The Stub is the
 * receiving side and registers under DESCRIPTOR, and asInterface turns a remote binder into a
 * Proxy that can do nothing but hand that binder back. With no call codes defined, onTransact
 * answers only the descriptor query and passes every other code to Binder.
 */
package com.norsavex.core.shared;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a browser channel scanner; no calls are made on it yet.
 */
public interface IBrowserChannelScannerHostClient extends IInterface {
    /**
     * Callers write this token first and the Stub checks it with enforceInterface; both processes
     * must use the same string or every call code is refused.
     */
    public static final String DESCRIPTOR = "com.norsavex.core.shared.IBrowserChannelScannerHostClient";

    public static abstract class Stub extends Binder implements IBrowserChannelScannerHostClient {
        public Stub() {
            // Registering under DESCRIPTOR is what lets queryLocalInterface in asInterface return
            // this object directly, with no Proxy, inside the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process gives the Stub itself, any other binder a Proxy; null gives
         * null.
         */
        public static IBrowserChannelScannerHostClient asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test keeps an object registered under this descriptor but of another
            // type from being cast.
            if (iin != null && iin instanceof IBrowserChannelScannerHostClient) {
                return (IBrowserChannelScannerHostClient) iin;
            }
            return new IBrowserChannelScannerHostClient.Stub.Proxy(obj);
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
                // INTERFACE_TRANSACTION lies outside the call range, so it reaches here without a
                // token check and answers with the descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IBrowserChannelScannerHostClient {
            /**
             * The only state of a Proxy; it is set in the constructor and never reassigned in the
             * shown code.
             */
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
        }
    }

    /**
     * Does nothing; asBinder is null, so it cannot cross processes.
     */
    public static class Default implements IBrowserChannelScannerHostClient {
        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
