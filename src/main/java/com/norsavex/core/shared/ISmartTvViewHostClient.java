/*
 * Defines a Binder callback contract that delivers application lifecycle changes, errors, requests
 * to start or uninstall external applications, and platform-app milestones to whichever object
 * implements it. A caller gets an implementation from Stub.asInterface, which returns the local
 * Stub when the binder lives in this process and a Proxy otherwise. The Proxy writes a token and
 * each call's arguments into a Parcel in a fixed order, then sends the parcel with the method's
 * transaction code. On the other side, Stub.onTransact maps the code back to a method, reads the
 * fields in the same order, calls the subclass and writes a success marker that the Proxy checks.
 * Proxy and Stub share only the descriptor, the codes and the field order, so these three must
 * change together.
 */
package com.norsavex.core.shared;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.Map;

/**
 * Client side of the smart TV view: application lifecycle and external start requests.
 */
public interface ISmartTvViewHostClient extends IInterface {
    /**
     * Interface token. Every Proxy request starts with it, and onTransact checks it before reading
     * any argument. The Stub constructor also registers under it, which is how asInterface
     * recognises a same-process object. Both ends must use exactly the same string.
     */
    public static final String DESCRIPTOR = "com.norsavex.core.shared.ISmartTvViewHostClient";

    /**
     * On the wire this is two ints and then a nullable string. Like every method here, a
     * cross-process call blocks the caller until the implementation returns.
     */
    void onApplicationStarted(int id, int parentId, String url) throws RemoteException;

    /**
     * Six fields cross in this order: id, parentId, url, errorCode, errorMessage, httpStatus. The
     * Stub must read them back in the same sequence.
     */
    void onApplicationStartFailed(int id, int parentId, String url, int errorCode, String errorMessage, int httpStatus) throws RemoteException;

    void onApplicationStopped(int id, int parentId) throws RemoteException;

    /**
     * focused crosses as int 1 or 0, and the receiver treats any nonzero int as true.
     */
    void onApplicationActivated(int id, int parentId, boolean focused) throws RemoteException;

    void onApplicationDeactivated(int id, int parentId) throws RemoteException;

    void onError(String message) throws RemoteException;

    void onExternalNativeApplicationStartRequest(String action, String packageName, String className, Uri data, Bundle extras) throws RemoteException;

    /**
     * prefs goes through Parcel.writeMap and is read back with readHashMap. The receiver therefore
     * gets a HashMap, or null, whatever Map type was sent, and every value must be a type Parcel
     * can write.
     */
    void onExternalWebApplicationStartRequest(String id, int type, String label, Bitmap icon, Uri data, int contentWidth, int contentHeight, boolean virtualKeyboard, Map prefs) throws RemoteException;

    void onExternalNativeApplicationUninstallRequest(String packageName) throws RemoteException;

    void onPlatformAppLoaded() throws RemoteException;

    void onPlatformAppCompletedSuccessfully() throws RemoteException;

    /**
     * Receiving side: an implementation extends Stub, fills in the methods and passes the Stub
     * around as its IBinder. Calls from other processes then arrive in onTransact on a Binder
     * thread.
     */
    public static abstract class Stub extends Binder implements ISmartTvViewHostClient {
        // Wire codes in declaration order: a new method takes the next one.
        static final int TRANSACTION_onApplicationStarted = IBinder.FIRST_CALL_TRANSACTION + 0;
        /**
         * FIRST_CALL_TRANSACTION is 1, so the codes run from 1 for onApplicationStarted to 11 for
         * onPlatformAppCompletedSuccessfully. A peer that numbers them differently would dispatch
         * calls to the wrong method.
         */
        static final int TRANSACTION_onApplicationStartFailed = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onApplicationStopped = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onApplicationActivated = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onApplicationDeactivated = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onExternalNativeApplicationStartRequest = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_onExternalWebApplicationStartRequest = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_onExternalNativeApplicationUninstallRequest = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_onPlatformAppLoaded = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_onPlatformAppCompletedSuccessfully = IBinder.FIRST_CALL_TRANSACTION + 10;

        public Stub() {
            // Records this object under DESCRIPTOR. As a result, queryLocalInterface on this
            // binder returns the Stub itself, so in-process callers skip parcels entirely.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process gives the Stub itself, any other binder a Proxy; null gives
         * null.
         */
        public static ISmartTvViewHostClient asInterface(IBinder obj) {
            // Lets callers pass a binder that may be absent without checking it first.
            if (obj == null) {
                return null;
            }
            // Returns non-null only when the binder's object was attached in this process. For a
            // remote binder it gives null, and a Proxy is built instead.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ISmartTvViewHostClient) {
                return (ISmartTvViewHostClient) iin;
            }
            // A fresh Proxy wraps the binder on each call. Its methods block on transact.
            return new ISmartTvViewHostClient.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder, so writing it into a parcel hands the peer a reference
            // back to this object.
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
                    // Answers a peer that asks which interface this binder implements.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // Reads must mirror the Proxy's writes in type and order. Here that is id,
                // parentId, url. One read too many or too few shifts every later field.
                case TRANSACTION_onApplicationStarted: {
                    int id = data.readInt();
                    int parentId = data.readInt();
                    String url = data.readString();
                    this.onApplicationStarted(id, parentId, url);
                    // Marks success in the reply, and the Proxy's readException consumes this
                    // marker. If the implementation throws, this line is skipped.
                    reply.writeNoException();
                    return true;
                }
                // Because all four int fields share a type, swapping two reads would quietly swap
                // their values instead of failing.
                case TRANSACTION_onApplicationStartFailed: {
                    int id = data.readInt();
                    int parentId = data.readInt();
                    String url = data.readString();
                    int errorCode = data.readInt();
                    String errorMessage = data.readString();
                    int httpStatus = data.readInt();
                    this.onApplicationStartFailed(id, parentId, url, errorCode, errorMessage, httpStatus);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onApplicationStopped: {
                    int id = data.readInt();
                    int parentId = data.readInt();
                    this.onApplicationStopped(id, parentId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onApplicationActivated: {
                    int id = data.readInt();
                    int parentId = data.readInt();
                    // Turns the int back into a boolean, so 1 gives true and 0 gives false.
                    boolean focused = 0 != data.readInt();
                    this.onApplicationActivated(id, parentId, focused);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onApplicationDeactivated: {
                    int id = data.readInt();
                    int parentId = data.readInt();
                    this.onApplicationDeactivated(id, parentId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    String message = data.readString();
                    this.onError(message);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onExternalNativeApplicationStartRequest: {
                    String action = data.readString();
                    String packageName = data.readString();
                    String className = data.readString();
                    // Each nullable parcelable is preceded by a flag int. With data null and
                    // extras present, the stream holds 0, then 1, then the Bundle body.
                    Uri _data = _Parcel.readTypedObject(data, Uri.CREATOR);
                    Bundle extras = _Parcel.readTypedObject(data, Bundle.CREATOR);
                    this.onExternalNativeApplicationStartRequest(action, packageName, className, _data, extras);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onExternalWebApplicationStartRequest: {
                    String id = data.readString();
                    int type = data.readInt();
                    String label = data.readString();
                    // Both icon and data carry a flag, so a null icon costs only one int before
                    // the Uri's flag.
                    Bitmap icon = _Parcel.readTypedObject(data, Bitmap.CREATOR);
                    Uri _data = _Parcel.readTypedObject(data, Uri.CREATOR);
                    int contentWidth = data.readInt();
                    int contentHeight = data.readInt();
                    boolean virtualKeyboard = 0 != data.readInt();
                    // The class loader lets readHashMap rebuild parcelable values inside prefs. A
                    // map sent as null arrives as null.
                    Map prefs = data.readHashMap(getClass().getClassLoader());
                    this.onExternalWebApplicationStartRequest(id, type, label, icon, _data, contentWidth, contentHeight, virtualKeyboard, prefs);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onExternalNativeApplicationUninstallRequest: {
                    String packageName = data.readString();
                    this.onExternalNativeApplicationUninstallRequest(packageName);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPlatformAppLoaded: {
                    // No arguments: the request holds only the interface token.
                    this.onPlatformAppLoaded();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPlatformAppCompletedSuccessfully: {
                    this.onPlatformAppCompletedSuccessfully();
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not matched above fall back to Binder's own handling, which covers platform
            // codes such as ping and dump.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Caller side for a binder in another process. Each method builds a request parcel, calls
         * transact and waits for the reply.
         */
        private static class Proxy implements ISmartTvViewHostClient {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped binder, so forwarding this Proxy to another process passes
                // on the original remote object.
                return remote;
            }

            /**
             * Answers from the local constant without a round trip to the remote side.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onApplicationStarted(int id, int parentId, String url) throws RemoteException {
                // Both parcels come from Parcel's shared pool and must be returned with recycle.
                // The finally block does this even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must be written first, because enforceInterface on the Stub reads
                    // it before any argument and throws SecurityException on a mismatch.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    _data.writeInt(parentId);
                    _data.writeString(url);
                    // Flags 0 means a two-way call: this thread waits until the remote method
                    // finishes. If the remote process has died, transact throws a RemoteException
                    // such as DeadObjectException.
                    remote.transact(Stub.TRANSACTION_onApplicationStarted, _data, _reply, 0);
                    // Rethrows an exception that the remote side wrote into the reply. On success
                    // it simply consumes the no-exception marker.
                    _reply.readException();
                } finally {
                    // Recycles the reply first and the request second. Neither parcel may be
                    // touched after this.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onApplicationStartFailed(int id, int parentId, String url, int errorCode, String errorMessage, int httpStatus) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    _data.writeInt(parentId);
                    _data.writeString(url);
                    // errorCode, errorMessage and httpStatus follow url in exactly the order the
                    // Stub reads them.
                    _data.writeInt(errorCode);
                    _data.writeString(errorMessage);
                    _data.writeInt(httpStatus);
                    remote.transact(Stub.TRANSACTION_onApplicationStartFailed, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onApplicationStopped(int id, int parentId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    _data.writeInt(parentId);
                    remote.transact(Stub.TRANSACTION_onApplicationStopped, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onApplicationActivated(int id, int parentId, boolean focused) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    _data.writeInt(parentId);
                    // Sent as 1 or 0 to match the receiver's nonzero test.
                    _data.writeInt(focused ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_onApplicationActivated, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onApplicationDeactivated(int id, int parentId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    _data.writeInt(parentId);
                    remote.transact(Stub.TRANSACTION_onApplicationDeactivated, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null message is written as a null string and read back as null.
                    _data.writeString(message);
                    remote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onExternalNativeApplicationStartRequest(String action, String packageName, String className, Uri data, Bundle extras) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(action);
                    _data.writeString(packageName);
                    _data.writeString(className);
                    // Writes 1 followed by the Uri, or a lone 0 for null, matching readTypedObject
                    // on the Stub side.
                    _Parcel.writeTypedObject(_data, data, 0);
                    _Parcel.writeTypedObject(_data, extras, 0);
                    remote.transact(Stub.TRANSACTION_onExternalNativeApplicationStartRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onExternalWebApplicationStartRequest(String id, int type, String label, Bitmap icon, Uri data, int contentWidth, int contentHeight, boolean virtualKeyboard, Map prefs) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeInt(type);
                    _data.writeString(label);
                    // icon goes before data, which is the order the Stub reads them in.
                    _Parcel.writeTypedObject(_data, icon, 0);
                    _Parcel.writeTypedObject(_data, data, 0);
                    _data.writeInt(contentWidth);
                    _data.writeInt(contentHeight);
                    _data.writeInt(virtualKeyboard ? 1 : 0);
                    // writeMap passes each entry through writeValue. A value Parcel cannot marshal
                    // makes this throw before transact, so nothing is sent, although the finally
                    // block still recycles both parcels.
                    _data.writeMap(prefs);
                    remote.transact(Stub.TRANSACTION_onExternalWebApplicationStartRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onExternalNativeApplicationUninstallRequest(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    remote.transact(Stub.TRANSACTION_onExternalNativeApplicationUninstallRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onPlatformAppLoaded() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent, but the caller still blocks until the remote handler
                    // returns.
                    remote.transact(Stub.TRANSACTION_onPlatformAppLoaded, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onPlatformAppCompletedSuccessfully() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_onPlatformAppCompletedSuccessfully, _data, _reply, 0);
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
    public static class Default implements ISmartTvViewHostClient {
        /**
         * Each method ignores its arguments and returns at once. None of them throws, despite the
         * throws clause.
         */
        @Override
        public void onApplicationStarted(int id, int parentId, String url) throws RemoteException {
        }

        @Override
        public void onApplicationStartFailed(int id, int parentId, String url, int errorCode, String errorMessage, int httpStatus) throws RemoteException {
        }

        @Override
        public void onApplicationStopped(int id, int parentId) throws RemoteException {
        }

        @Override
        public void onApplicationActivated(int id, int parentId, boolean focused) throws RemoteException {
        }

        @Override
        public void onApplicationDeactivated(int id, int parentId) throws RemoteException {
        }

        @Override
        public void onError(String message) throws RemoteException {
        }

        @Override
        public void onExternalNativeApplicationStartRequest(String action, String packageName, String className, Uri data, Bundle extras) throws RemoteException {
        }

        @Override
        public void onExternalWebApplicationStartRequest(String id, int type, String label, Bitmap icon, Uri data, int contentWidth, int contentHeight, boolean virtualKeyboard, Map prefs) throws RemoteException {
        }

        @Override
        public void onExternalNativeApplicationUninstallRequest(String packageName) throws RemoteException {
        }

        @Override
        public void onPlatformAppLoaded() throws RemoteException {
        }

        @Override
        public void onPlatformAppCompletedSuccessfully() throws RemoteException {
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
         * Reads the flag first. Any nonzero value, not only 1, leads to reading a body with the
         * given creator.
         */
        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
            if (parcel.readInt() != 0) {
                return c.createFromParcel(parcel);
            }
            return null;
        }

        /**
         * parcelableFlags is passed unchanged to writeToParcel, and every caller here gives 0.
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
