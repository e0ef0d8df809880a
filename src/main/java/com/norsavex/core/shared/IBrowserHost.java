/*
 * Carries the browser service's calls across processes. A caller gets a Proxy from asInterface,
 * and each Proxy method writes the token and its arguments into a Parcel and makes a blocking
 * transact with its code. The service's Stub.onTransact reads the same fields in the same order,
 * calls the real method and writes the outcome into the reply. Results come back as a String in
 * the reply, as a binder wrapped into ICookieManagerHost, or later through a caller-supplied
 * ResultReceiver. Both sides use _Parcel for the nullable ResultReceiver, so its reader and writer
 * must stay in step.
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
 * The browser service's binder: the client connects with initialize and gets its session
 * factory through IBrowserHostClient.onInitialized. The request methods answer through the
 * ResultReceiver.
 */
public interface IBrowserHost extends IInterface {
    /**
     * Sent first in every call Parcel and checked with enforceInterface in onTransact; a mismatch
     * makes the Stub refuse the call.
     */
    public static final String DESCRIPTOR = "com.norsavex.core.shared.IBrowserHost";

    /**
     * clientPid crosses as a plain int written by the caller, and client crosses as a binder that
     * the service receives wrapped as a Proxy.
     */
    void initialize(int clientPid, String version, String buildHash, IBrowserHostClient client) throws RemoteException;

    void disconnect(int pid) throws RemoteException;

    /**
     * The array goes through writeIntArray and createIntArray, which carry a null array as a
     * negative length and give null back.
     */
    void requestMdsUserAgent(String oemVendorName, int[] mdsRegProtoVers, ResultReceiver resultReceiver) throws RemoteException;

    void requestSdid(ResultReceiver resultReceiver) throws RemoteException;

    void requestDaid(ResultReceiver resultReceiver) throws RemoteException;

    /**
     * Unlike the request methods, this returns its value directly in the reply Parcel.
     */
    String getDefaultUserAgent() throws RemoteException;

    String getJsonWebTokenUrl() throws RemoteException;

    void stopAllGlobalMedia() throws RemoteException;

    void clearBrowserContext(String browserContextName) throws RemoteException;

    /**
     * The Stub writes the result with writeStrongInterface and the Proxy reads it with
     * readStrongBinder, so a null result crosses as a null binder.
     */
    ICookieManagerHost getCookieManagerHost(String browserContextName) throws RemoteException;

    public static abstract class Stub extends Binder implements IBrowserHost {
        // Wire codes in declaration order: a new method takes the next one.
        static final int TRANSACTION_initialize = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_disconnect = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_requestMdsUserAgent = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_requestSdid = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_requestDaid = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getDefaultUserAgent = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getJsonWebTokenUrl = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_stopAllGlobalMedia = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_clearBrowserContext = IBinder.FIRST_CALL_TRANSACTION + 8;
        /**
         * FIRST_CALL_TRANSACTION + 9 is the highest code in use; any higher call code falls
         * through to Binder.onTransact.
         */
        static final int TRANSACTION_getCookieManagerHost = IBinder.FIRST_CALL_TRANSACTION + 9;

        public Stub() {
            // Lets asInterface find this object through queryLocalInterface, so same-process
            // callers skip the Parcel path.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process gives the Stub itself, any other binder a Proxy; null gives
         * null.
         */
        public static IBrowserHost asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns non-null only for a binder living in this process with
            // an attached interface.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IBrowserHost) {
                return (IBrowserHost) iin;
            }
            // Anything else is wrapped without checking what the remote side implements; a wrong
            // binder shows up only when its enforceInterface refuses the first call.
            return new IBrowserHost.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only call codes carry the interface token.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                // enforceInterface consumes the token, so the reads in each case start at the
                // first argument.
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_initialize: {
                    // Fields are read in exactly the order the Proxy wrote them (int, two strings,
                    // binder); changing one side alone shifts every later field.
                    int clientPid = data.readInt();
                    String version = data.readString();
                    String buildHash = data.readString();
                    // readStrongBinder gives a proxy binder for a client in another process, which
                    // asInterface wraps; a null binder passes through as a null client.
                    IBrowserHostClient client = IBrowserHostClient.Stub.asInterface(data.readStrongBinder());
                    this.initialize(clientPid, version, buildHash, client);
                    // writeNoException marks a normal return; the Proxy's readException consumes
                    // this marker before reading any result.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_disconnect: {
                    int pid = data.readInt();
                    this.disconnect(pid);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestMdsUserAgent: {
                    String oemVendorName = data.readString();
                    int[] mdsRegProtoVers = data.createIntArray();
                    // Read with _Parcel's 1/0 marker, matching writeTypedObject in the Proxy; a
                    // null receiver arrives as null and the method is still called.
                    ResultReceiver resultReceiver = _Parcel.readTypedObject(data, ResultReceiver.CREATOR);
                    this.requestMdsUserAgent(oemVendorName, mdsRegProtoVers, resultReceiver);
                    // The reply holds no value, only the exception marker, so the caller's
                    // transact returns as soon as requestMdsUserAgent does.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestSdid: {
                    // The receiver is the only argument here, so the marker int is the first thing
                    // after the token.
                    ResultReceiver resultReceiver = _Parcel.readTypedObject(data, ResultReceiver.CREATOR);
                    this.requestSdid(resultReceiver);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestDaid: {
                    ResultReceiver resultReceiver = _Parcel.readTypedObject(data, ResultReceiver.CREATOR);
                    this.requestDaid(resultReceiver);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getDefaultUserAgent: {
                    // The marker is written before the String, matching the Proxy, which calls
                    // readException and then readString.
                    String _result = this.getDefaultUserAgent();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getJsonWebTokenUrl: {
                    String _result = this.getJsonWebTokenUrl();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_stopAllGlobalMedia: {
                    // Takes no arguments, so nothing follows the token in data.
                    this.stopAllGlobalMedia();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearBrowserContext: {
                    String browserContextName = data.readString();
                    this.clearBrowserContext(browserContextName);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCookieManagerHost: {
                    String browserContextName = data.readString();
                    // The name is read before the call; a null name from writeString arrives as
                    // null.
                    ICookieManagerHost _result = this.getCookieManagerHost(browserContextName);
                    reply.writeNoException();
                    // writeStrongInterface writes the object's binder, so the caller can keep
                    // calling the cookie manager after this reply.
                    reply.writeStrongInterface(_result);
                    return true;
                }
            }
            // Unknown codes, and system codes such as dump, go to Binder, which returns false for
            // codes it does not handle.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IBrowserHost {
            /**
             * Binder of the service in another process; every method below transacts on it.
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

            @Override
            public void initialize(int clientPid, String version, String buildHash, IBrowserHostClient client) throws RemoteException {
                // Both Parcels come from the pool and are recycled in finally, so they go back
                // even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(clientPid);
                    _data.writeString(version);
                    _data.writeString(buildHash);
                    _data.writeStrongInterface(client);
                    // Flags 0 makes a blocking two-way call: this thread waits until the service's
                    // onTransact returns.
                    remote.transact(Stub.TRANSACTION_initialize, _data, _reply, 0);
                    // Rethrows an exception the Stub wrote into the reply, such as the
                    // SecurityException from a failed enforceInterface; otherwise it only consumes
                    // the marker.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void disconnect(int pid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(pid);
                    remote.transact(Stub.TRANSACTION_disconnect, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestMdsUserAgent(String oemVendorName, int[] mdsRegProtoVers, ResultReceiver resultReceiver) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(oemVendorName);
                    _data.writeIntArray(mdsRegProtoVers);
                    // Writes a 1 and the receiver, or a lone 0 for null, which the Stub reads back
                    // with readTypedObject.
                    _Parcel.writeTypedObject(_data, resultReceiver, 0);
                    remote.transact(Stub.TRANSACTION_requestMdsUserAgent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestSdid(ResultReceiver resultReceiver) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedObject(_data, resultReceiver, 0);
                    // The service gets the receiver as a Parcel copy, so it can answer on it after
                    // this call has returned.
                    remote.transact(Stub.TRANSACTION_requestSdid, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestDaid(ResultReceiver resultReceiver) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same layout as requestSdid; only the transaction code tells the two calls
                    // apart.
                    _Parcel.writeTypedObject(_data, resultReceiver, 0);
                    remote.transact(Stub.TRANSACTION_requestDaid, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getDefaultUserAgent() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getDefaultUserAgent, _data, _reply, 0);
                    _reply.readException();
                    // Must follow readException, because the Stub writes the marker before the
                    // String.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // Assigned inside try but returned after finally, so both Parcels are recycled
                // before the caller gets the String.
                return _result;
            }

            @Override
            public String getJsonWebTokenUrl() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getJsonWebTokenUrl, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void stopAllGlobalMedia() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Blocks until the service has finished stopAllGlobalMedia, although no value
                    // comes back.
                    remote.transact(Stub.TRANSACTION_stopAllGlobalMedia, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clearBrowserContext(String browserContextName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The context name is the only argument; writeString also carries null.
                    _data.writeString(browserContextName);
                    remote.transact(Stub.TRANSACTION_clearBrowserContext, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ICookieManagerHost getCookieManagerHost(String browserContextName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ICookieManagerHost _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(browserContextName);
                    remote.transact(Stub.TRANSACTION_getCookieManagerHost, _data, _reply, 0);
                    _reply.readException();
                    // The binder is taken from the reply before recycling and wrapped by
                    // ICookieManagerHost.Stub.asInterface, so the caller gets an interface rather
                    // than a raw binder.
                    _result = ICookieManagerHost.Stub.asInterface(_reply.readStrongBinder());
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
    public static class Default implements IBrowserHost {
        @Override
        public void initialize(int clientPid, String version, String buildHash, IBrowserHostClient client) throws RemoteException {
        }

        @Override
        public void disconnect(int pid) throws RemoteException {
        }

        @Override
        public void requestMdsUserAgent(String oemVendorName, int[] mdsRegProtoVers, ResultReceiver resultReceiver) throws RemoteException {
        }

        @Override
        public void requestSdid(ResultReceiver resultReceiver) throws RemoteException {
        }

        @Override
        public void requestDaid(ResultReceiver resultReceiver) throws RemoteException {
        }

        @Override
        public String getDefaultUserAgent() throws RemoteException {
            return null;
        }

        @Override
        public String getJsonWebTokenUrl() throws RemoteException {
            return null;
        }

        @Override
        public void stopAllGlobalMedia() throws RemoteException {
        }

        @Override
        public void clearBrowserContext(String browserContextName) throws RemoteException {
        }

        @Override
        public ICookieManagerHost getCookieManagerHost(String browserContextName) throws RemoteException {
            // Callers of this Default must expect a null cookie manager.
            return null;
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
         * Reads the marker first; any nonzero int means a body follows, so 1 and other nonzero
         * values are handled alike.
         */
        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
            if (parcel.readInt() != 0) {
                return c.createFromParcel(parcel);
            }
            return null;
        }

        /**
         * parcelableFlags is passed to writeToParcel unchanged; every call in this interface
         * passes 0.
         */
        private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T value, int parcelableFlags) {
            if (value != null) {
                parcel.writeInt(1);
                value.writeToParcel(parcel, parcelableFlags);
            } else {
                // A null still takes one int, keeping the fields after it aligned for the reader.
                parcel.writeInt(0);
            }
        }
    }
}
