/*
 * Declares a Binder interface with three void calls that report EPG updates and exported
 * table-version state, keyed by channel CCID strings, together with a server-side Stub, a
 * client-side Proxy and a no-op Default. A holder of an IBinder passes it to Stub.asInterface,
 * which returns the local object when the binder belongs to this process and otherwise wraps it in
 * a Proxy. Each Proxy method writes the interface token and its arguments into a pooled Parcel,
 * calls transact with a fixed code and rethrows any exception recorded by the far side.
 * Stub.onTransact checks the token, reads the arguments back in the same order and calls the
 * matching abstract method.
 */
package com.norsavex.core.shared;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITvMetadataTrackerHost extends IInterface {

    /**
     * Every Proxy call writes this as its interface token, and onTransact enforces it, so both
     * ends must use the same string or the call is rejected.
     */
    String DESCRIPTOR = "com.norsavex.core.shared.ITvMetadataTrackerHost";

    void notifyEpgUpdated(String channelCcid) throws RemoteException;

    void notifyExportedTableIdVersionUpdated(String[] channelsCCIDs) throws RemoteException;

    /**
     * The five arrays are written and read as separate arrays, so pairing their entries by index
     * is left to the two ends; callers that rely on that pairing need arrays of equal length.
     */
    void setExportedTableIdVersionState(String[] channelsCCIDs, int[] tableIds, int[] tableVersions,
                                        long[] startTimes, long[] finishTimes) throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements ITvMetadataTrackerHost {

        /**
         * Each code is FIRST_CALL_TRANSACTION plus the method's position, and Stub and Proxy share
         * these constants, so inserting or reordering a method changes the code both sides must
         * agree on.
         */
        static final int TRANSACTION_notifyEpgUpdated = FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_notifyExportedTableIdVersionUpdated = FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setExportedTableIdVersionState = FIRST_CALL_TRANSACTION + 2;

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ITvMetadataTrackerHost interface, generating a
         * proxy if needed.
         */
        public static ITvMetadataTrackerHost asInterface(IBinder obj) {
            // A null binder gives null instead of a Proxy.
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns the Stub itself when the binder was created in this
            // process, so same-process callers make direct calls and skip parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ITvMetadataTrackerHost))) {
                return ((ITvMetadataTrackerHost) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only method codes carry the interface token; INTERFACE_TRANSACTION lies outside this
            // range and is answered without the check.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                // Descriptor queries get DESCRIPTOR written into the reply.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_notifyEpgUpdated: {
                    String _channelCcid = data.readString();
                    this.notifyEpgUpdated(_channelCcid);
                    // writeNoException marks success, so the Proxy's readException returns without
                    // throwing.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyExportedTableIdVersionUpdated: {
                    String[] _channelsCCIDs = data.createStringArray();
                    this.notifyExportedTableIdVersionUpdated(_channelsCCIDs);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setExportedTableIdVersionState: {
                    // Reads must follow the Proxy's write order exactly: a string array, two int
                    // arrays, then two long arrays.
                    String[] _channelsCCIDs = data.createStringArray();
                    int[] _tableIds = data.createIntArray();
                    int[] _tableVersions = data.createIntArray();
                    long[] _startTimes = data.createLongArray();
                    long[] _finishTimes = data.createLongArray();
                    this.setExportedTableIdVersionState(_channelsCCIDs, _tableIds, _tableVersions, _startTimes,
                            _finishTimes);
                    reply.writeNoException();
                    return true;
                }
                default: {
                }
            }
            // Codes not handled above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ITvMetadataTrackerHost {

            /**
             * The binder every call goes through; it is set once in the constructor.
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
            public void notifyEpgUpdated(String channelCcid) throws RemoteException {
                // Both parcels come from Parcel's pool and are recycled in finally, even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(channelCcid);
                    // Flags 0 makes this a blocking call that waits for the reply rather than a
                    // one-way send.
                    remote.transact(TRANSACTION_notifyEpgUpdated, _data, _reply, 0);
                    // Rethrows any exception the Stub side wrote in place of writeNoException.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void notifyExportedTableIdVersionUpdated(String[] channelsCCIDs) throws RemoteException {
                Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringArray(channelsCCIDs);
                    remote.transact(TRANSACTION_notifyExportedTableIdVersionUpdated, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setExportedTableIdVersionState(String[] channelsCCIDs, int[] tableIds,
                                                        int[] tableVersions, long[] startTimes,
                                                        long[] finishTimes) throws RemoteException {
                Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringArray(channelsCCIDs);
                    _data.writeIntArray(tableIds);
                    _data.writeIntArray(tableVersions);
                    _data.writeLongArray(startTimes);
                    _data.writeLongArray(finishTimes);
                    remote.transact(TRANSACTION_setExportedTableIdVersionState, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation whose asBinder returns null, so passing it through writeStrongInterface
     * would send a null binder.
     */
    class Default implements ITvMetadataTrackerHost {

        @Override
        public void notifyEpgUpdated(String channelCcid) throws RemoteException {
        }

        @Override
        public void notifyExportedTableIdVersionUpdated(String[] channelsCCIDs) throws RemoteException {
        }

        @Override
        public void setExportedTableIdVersionState(String[] channelsCCIDs, int[] tableIds,
                                                   int[] tableVersions, long[] startTimes,
                                                   long[] finishTimes) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
