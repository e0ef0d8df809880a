/*
 * Defines a Binder IPC contract through which one process asks another for accessibility node info
 * for virtual views, and asks it to perform accessibility actions on them. On the calling side,
 * Stub.asInterface returns either the local object or a Proxy. The Proxy writes the interface
 * token and the arguments into a Parcel and calls transact with a fixed transaction code. On the
 * serving side, Stub.onTransact checks the token, reads the arguments in the same order, calls the
 * methods a subclass implements, and writes an exception marker and then the result. _Parcel
 * supplies the presence flag used for nullable Parcelables, and Default returns null or false
 * without doing anything.
 */
package com.norsavex.core.shared;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.accessibility.AccessibilityNodeInfo;

public interface IAccessibilityNodeProviderHost extends IInterface {
    /**
     * This interface token is written by the Proxy before every call and checked by the Stub, and
     * asInterface uses it to find a local implementation; both sides must use the same string.
     */
    static final java.lang.String DESCRIPTOR = "com.norsavex.core.shared.IAccessibilityNodeProviderHost";

    /**
     * @see AccessibilityNodeProvider#createAccessibilityNodeInfo(int virtualViewId)
     */
    public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) throws RemoteException;

    /**
     * @see AccessibilityNodeProvider#performAction(int virtualViewId, int action, Bundle arguments)
     */
    public boolean performAction(int virtualViewId, int action, Bundle arguments) throws RemoteException;


    static class _Parcel {
        /**
         * Reads the flag written by writeNullableParcelable; a zero flag yields null without
         * consuming more data, and any other value hands the rest of the Parcel to the Creator.
         */
        private static <T> T readNullableParcelable(Parcel parcel, Parcelable.Creator<T> c) {
            return parcel.readInt() != 0
                    ? c.createFromParcel(parcel) : null;
        }

        private static <T extends Parcelable> void writeNullableParcelable(
                Parcel parcel, T parcelable, int flags) {
            if (parcelable != null) {
                // The leading 1 tells the reader that a Parcelable follows; the null branch writes
                // only 0.
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, flags);
            } else {
                parcel.writeInt(0);
            }
        }
    }


    /**
     * Default implementation for IAccessibilityNodeProviderHost.
     */
    public static class Default implements IAccessibilityNodeProviderHost {
        /**
         * @see AccessibilityNodeProvider#createAccessibilityNodeInfo(int virtualViewId)
         */
        @Override
        public android.view.accessibility.AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) throws android.os.RemoteException {
            return null;
        }

        /**
         * @see AccessibilityNodeProvider#performAction(int virtualViewId, int action, Bundle arguments)
         */
        @Override
        public boolean performAction(int virtualViewId, int action, android.os.Bundle arguments) throws android.os.RemoteException {
            return false;
        }

        @Override
        public android.os.IBinder asBinder() {
            // No Binder backs the default implementation, so asBinder gives null and the object
            // cannot be sent to another process.
            return null;
        }
    }

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements com.norsavex.core.shared.IAccessibilityNodeProviderHost {
        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface can return it directly
            // to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.norsavex.core.shared.IAccessibilityNodeProviderHost interface,
         * generating a proxy if needed.
         */
        public static com.norsavex.core.shared.IAccessibilityNodeProviderHost asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null answer means the Binder lives in this process, so calls go straight to
            // the object without parceling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.norsavex.core.shared.IAccessibilityNodeProviderHost))) {
                return ((com.norsavex.core.shared.IAccessibilityNodeProviderHost) iin);
            }
            // Otherwise the Binder belongs to another process, and every call is marshalled
            // through a Proxy.
            return new com.norsavex.core.shared.IAccessibilityNodeProviderHost.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            // Codes outside the call range, such as INTERFACE_TRANSACTION, skip the token check.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
            }
            switch (code) {
                // Arguments are read in exactly the order the Proxy wrote them: the view id, then
                // for performAction the action and the nullable Bundle.
                case TRANSACTION_createAccessibilityNodeInfo: {
                    int _arg0;
                    _arg0 = data.readInt();
                    android.view.accessibility.AccessibilityNodeInfo _result = this.createAccessibilityNodeInfo(_arg0);
                    // The no-exception marker must come before the result, because the Proxy calls
                    // readException before reading anything else.
                    reply.writeNoException();
                    // PARCELABLE_WRITE_RETURN_VALUE tells the node info that it is being written
                    // as a return value; a null result is sent as a single 0 flag.
                    _Parcel.writeNullableParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_performAction: {
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    android.os.Bundle _arg2;
                    _arg2 = _Parcel.readNullableParcelable(data, android.os.Bundle.CREATOR);
                    boolean _result = this.performAction(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    // Booleans travel as ints, 1 for true and 0 for false, which matches the
                    // Proxy's nonzero test.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                default: {
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.norsavex.core.shared.IAccessibilityNodeProviderHost {
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            public java.lang.String getDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * @see AccessibilityNodeProvider#createAccessibilityNodeInfo(int virtualViewId)
             */
            @Override
            public android.view.accessibility.AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) throws android.os.RemoteException {
                // Both Parcels come from the shared pool and are returned in the finally block,
                // even if transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                android.view.accessibility.AccessibilityNodeInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(virtualViewId);
                    // Flag 0 makes this a blocking call that waits for the reply Parcel to be
                    // filled.
                    remote.transact(Stub.TRANSACTION_createAccessibilityNodeInfo, _data, _reply, 0);
                    // Rethrows any exception the remote side reported, before the result is read.
                    _reply.readException();
                    _result = _Parcel.readNullableParcelable(_reply, android.view.accessibility.AccessibilityNodeInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * @see AccessibilityNodeProvider#performAction(int virtualViewId, int action, Bundle arguments)
             */
            @Override
            public boolean performAction(int virtualViewId, int action, android.os.Bundle arguments) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(virtualViewId);
                    _data.writeInt(action);
                    // A null Bundle is sent as a 0 flag, which the Stub turns back into a null
                    // argument.
                    _Parcel.writeNullableParcelable(_data, arguments, 0);
                    remote.transact(Stub.TRANSACTION_performAction, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * The codes are offsets from FIRST_CALL_TRANSACTION and must stay identical in Proxy and
         * Stub; a mismatch would make one process invoke the other's wrong method.
         */
        static final int TRANSACTION_createAccessibilityNodeInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_performAction = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }
}
