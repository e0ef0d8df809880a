/*
 * Declares the callback interface through which program, channel, EIT table-version,
 * parental-rating and channel-change-error updates are delivered, with a Stub, a Proxy, a no-op
 * Default and a _Parcel helper for nullable Parcelable arguments. A Proxy method writes the
 * interface token, then each argument in a fixed order, sends it with a code counted from
 * FIRST_CALL_TRANSACTION and waits for the reply. Stub.onTransact reads the arguments back in that
 * same order and calls the implementation. Single Channel, Program and ChunkedTransactionData
 * values travel with _Parcel's presence marker, while arrays use Parcel's own typed and primitive
 * array methods.
 */
package com.norsavex.core.shared;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface ITvMetadataTrackerHostClient extends IInterface {

    /**
     * Every Proxy call writes this as the token that onTransact enforces, so both ends must hold
     * the same string.
     */
    String DESCRIPTOR = "com.norsavex.core.shared.ITvMetadataTrackerHostClient";

    /**
     * The transaction object may be null, because it is sent through _Parcel's presence marker and
     * read back as null when absent.
     */
    void onProgramsChanged(ChunkedTransactionData transaction, long startTimeFromInSeconds,
            long startTimeToInSeconds) throws RemoteException;

    void onProgramChanged(Channel channel, Program program) throws RemoteException;

    void onPresentFollowingProgramsChanged(Channel channel,
            Program[] programs) throws RemoteException;

    void onPresentProgramsChanged(Program[] presentPrograms, long queryTimestampSeconds) throws RemoteException;

    /**
     * After the channel, the four arrays travel independently in the order ids, versions, start
     * times, end times; pairing their entries by index is left to the two ends.
     */
    void onEitTablesVersionsUpdated(Channel channel, int[] eitTableIds,
            int[] eitTableVersions, long[] eitStartTimes, long[] eitEndTimes) throws RemoteException;

    void onParentalRatingChanged(String[] ratings) throws RemoteException;

    void onChannelChanged(Channel channel) throws RemoteException;

    void onChannelChangeError(Channel channel, int errorState) throws RemoteException;

    abstract class Stub extends Binder implements ITvMetadataTrackerHostClient {

        /**
         * Codes follow declaration order from FIRST_CALL_TRANSACTION, so onChannelChangeError is
         * FIRST_CALL_TRANSACTION + 7. Sender and receiver must be built from the same numbering,
         * or a call lands on the wrong method.
         */
        static final int TRANSACTION_onProgramsChanged = FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onProgramChanged = FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onPresentFollowingProgramsChanged = FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onPresentProgramsChanged = FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onEitTablesVersionsUpdated = FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onParentalRatingChanged = FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onChannelChanged = FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_onChannelChangeError = FIRST_CALL_TRANSACTION + 7;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ITvMetadataTrackerHostClient interface, generating a
         * proxy if needed.
         */
        public static ITvMetadataTrackerHostClient asInterface(IBinder obj) {
            // A null binder gives null.
            if ((obj == null)) {
                return null;
            }
            // A binder created in this process yields the Stub itself, so local callers skip
            // marshalling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ITvMetadataTrackerHostClient))) {
                return ((ITvMetadataTrackerHostClient) iin);
            }
            // For any other binder, every call goes through a Proxy that marshals over the binder.
            return new Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                                  int flags) throws RemoteException {
            // Only method codes are checked for the interface token; INTERFACE_TRANSACTION is
            // answered without it.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            // There is no default case, so unknown codes drop out of the switch to Binder's own
            // handling below.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onProgramsChanged: {
                    // _Parcel reads the presence int first. For a null transaction, only a 0 int
                    // was written, so CREATOR is never called and null is passed on.
                    ChunkedTransactionData _transaction = _Parcel.readNullableParcelable(data,
                            ChunkedTransactionData.CREATOR);
                    // The two longs are read in the order the Proxy wrote them, from then to;
                    // swapping these reads would exchange the ends of the range without any error.
                    long _startTimeFromInSeconds = data.readLong();
                    long _startTimeToInSeconds = data.readLong();
                    this.onProgramsChanged(_transaction, _startTimeFromInSeconds, _startTimeToInSeconds);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onProgramChanged: {
                    // Channel precedes Program in the parcel, matching the Proxy's write order.
                    // Each has its own presence marker, so either can be null on its own.
                    Channel _channel = _Parcel.readNullableParcelable(data,
                            Channel.CREATOR);
                    Program _program = _Parcel.readNullableParcelable(data,
                            Program.CREATOR);
                    this.onProgramChanged(_channel, _program);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPresentFollowingProgramsChanged: {
                    Channel _channel = _Parcel.readNullableParcelable(data,
                            Channel.CREATOR);
                    // createTypedArray pairs with the Proxy's writeTypedArray and builds each
                    // element with Program.CREATOR.
                    Program[] _programs = data.createTypedArray(Program.CREATOR);
                    this.onPresentFollowingProgramsChanged(_channel, _programs);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPresentProgramsChanged: {
                    Program[] _presentPrograms = data.createTypedArray(Program.CREATOR);
                    // The timestamp follows the array, so it can only be read after
                    // createTypedArray has consumed every element.
                    long _queryTimestamp = data.readLong();
                    this.onPresentProgramsChanged(_presentPrograms, _queryTimestamp);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onEitTablesVersionsUpdated: {
                    Channel _channel = _Parcel.readNullableParcelable(data,
                            Channel.CREATOR);
                    // Array reads follow the Proxy's order; the local _tablesVersions holds what
                    // the caller passed as eitTableVersions.
                    int[] _eitTableIds = data.createIntArray();
                    int[] _tablesVersions = data.createIntArray();
                    long [] _eitStartTimes = data.createLongArray();
                    long [] _eitEndTimes = data.createLongArray();
                    this.onEitTablesVersionsUpdated(_channel, _eitTableIds, _tablesVersions, _eitStartTimes,
                            _eitEndTimes);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onParentalRatingChanged: {
                    // Ratings arrive as a plain string array with no channel attached.
                    String[] _ratings = data.createStringArray();
                    this.onParentalRatingChanged(_ratings);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onChannelChanged: {
                    Channel _channel = _Parcel.readNullableParcelable(data,
                            Channel.CREATOR);
                    this.onChannelChanged(_channel);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onChannelChangeError: {
                    Channel _channel = _Parcel.readNullableParcelable(data,
                            Channel.CREATOR);
                    // The int comes after the channel's marker and body, matching the Proxy's
                    // writeInt after the channel.
                    int errorState = data.readInt();
                    this.onChannelChangeError(_channel, errorState);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not matched above are passed to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ITvMetadataTrackerHostClient {

            /**
             * The binder every call is sent through; it is assigned once in the constructor.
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
            public void onProgramsChanged(ChunkedTransactionData data, long startTimeFromInSeconds,
                    long startTimeToInSeconds) throws RemoteException {
                // Pooled parcels are recycled in finally, so they return to the pool even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The parameter named data is the ChunkedTransactionData, not the outgoing
                    // parcel _data; it goes through _Parcel, so a null value is sent as a lone 0
                    // int.
                    _Parcel.writeNullableParcelable(_data, data, 0);
                    _data.writeLong(startTimeFromInSeconds);
                    _data.writeLong(startTimeToInSeconds);
                    // Flags 0 makes the call block until the Stub side has written its reply.
                    remote.transact(TRANSACTION_onProgramsChanged, _data, _reply, 0);
                    // Rethrows any exception the Stub side reported instead of writeNoException.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onProgramChanged(Channel channel, Program program) throws RemoteException {
                Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeNullableParcelable(_data, channel, 0);
                    _Parcel.writeNullableParcelable(_data, program, 0);
                    remote.transact(TRANSACTION_onProgramChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onPresentFollowingProgramsChanged(Channel channel, Program[] programs) throws RemoteException {
                Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeNullableParcelable(_data, channel, 0);
                    // writeTypedArray pairs with createTypedArray in onTransact; element flags are
                    // passed as 0.
                    _data.writeTypedArray(programs, 0);
                    remote.transact(TRANSACTION_onPresentFollowingProgramsChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onPresentProgramsChanged(Program[] presentPrograms, long queryTimestampSeconds) throws RemoteException {
                Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedArray(presentPrograms, 0);
                    // Written after the array to match the Stub's read order.
                    _data.writeLong(queryTimestampSeconds);
                    remote.transact(TRANSACTION_onPresentProgramsChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onEitTablesVersionsUpdated(Channel channel, int[] eitTableIds,
                    int[] eitTableVersions, long[] eitStartTimes, long[] eitEndTimes) throws RemoteException {
                Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Channel first, then the four arrays; onTransact's reads expect exactly this
                    // order.
                    _Parcel.writeNullableParcelable(_data, channel, 0);
                    _data.writeIntArray(eitTableIds);
                    _data.writeIntArray(eitTableVersions);
                    _data.writeLongArray(eitStartTimes);
                    _data.writeLongArray(eitEndTimes);
                    remote.transact(TRANSACTION_onEitTablesVersionsUpdated, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onParentalRatingChanged(String[] ratings) throws RemoteException {
                Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A single string array with nothing else in the parcel after the token.
                    _data.writeStringArray(ratings);
                    remote.transact(TRANSACTION_onParentalRatingChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onChannelChanged(Channel channel) throws RemoteException {
                Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeNullableParcelable(_data, channel, 0);
                    remote.transact(TRANSACTION_onChannelChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onChannelChangeError(Channel channel, int errorState) throws RemoteException {
                Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeNullableParcelable(_data, channel, 0);
                    // The int follows the channel to match the read order in onTransact.
                    _data.writeInt(errorState);
                    remote.transact(TRANSACTION_onChannelChangeError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Helpers shared by Stub and Proxy for a Parcelable that may be null: a leading int 1 means an
     * object follows, and 0 means null. For example, onProgramChanged(null, p) writes 0, then 1
     * and p's fields; reading gives a null channel and a Program built by CREATOR.
     */
    class _Parcel {

        /**
         * flags are passed straight to writeToParcel; every caller in this interface passes 0.
         */
        private static <T extends Parcelable> void writeNullableParcelable(Parcel parcel, T v,
                                                                           int flags) {
            if (v != null) {
                parcel.writeInt(1);
                v.writeToParcel(parcel, flags);
            } else {
                parcel.writeInt(0);
            }
        }

        private static <T> T readNullableParcelable(Parcel parcel,
                                                    Parcelable.Creator<T> c) {
            // Any nonzero marker counts as present. A reader out of step with the writer would
            // take some other field's int as the marker and misread what follows.
            return (parcel.readInt() != 0) ? c.createFromParcel(parcel) : null;
        }

    }

    /**
     * No-op implementation; asBinder returns null, so there is no binder behind it to send to
     * another process.
     */
    class Default implements ITvMetadataTrackerHostClient {

        @Override
        public void onProgramsChanged(ChunkedTransactionData data, long startTimeFromInSeconds,
                long startTimeToInSeconds) throws RemoteException {
        }

        @Override
        public void onProgramChanged(Channel channel, Program program) throws RemoteException {
        }

        @Override
        public void onPresentFollowingProgramsChanged(Channel channel, Program[] programs) throws RemoteException {
        }

        @Override
        public void onPresentProgramsChanged(Program[] presentPrograms, long queryTimestampSeconds) throws RemoteException {
        }

        @Override
        public void onEitTablesVersionsUpdated(Channel channel, int[] eitTableIds,
                int[] eitTableVersions, long[] eitStartTimes, long[] eitEndTimes) throws RemoteException {

        }

        @Override
        public void onParentalRatingChanged(String[] ratings) throws RemoteException {
        }

        @Override
        public void onChannelChanged(Channel channel) throws RemoteException {

        }

        @Override
        public void onChannelChangeError(Channel channel, int errorState) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
