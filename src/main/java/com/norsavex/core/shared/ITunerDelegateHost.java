/*
 * Carries a tuner delegate's reports across Android Binder, from a client process to a host that
 * implements these callbacks. A caller turns the host's IBinder into this interface with
 * Stub.asInterface. From another process that gives a Proxy, which writes the interface token and
 * then each argument into a Parcel in a fixed order and makes a blocking transact call tagged with
 * a method code. On the host side Stub.onTransact checks the token, reads the arguments back in
 * the same order, calls the matching abstract method and writes a success header that the Proxy
 * consumes with readException. Nullable parcelables travel with _Parcel's presence flag, and
 * Default is an implementation that does nothing.
 */
package com.norsavex.core.shared;

import android.media.tv.TvTrackInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

/**
 * Service side of a tuner delegate: the client reports channel, track, tuner, timeline and
 * CA/SAS state here after activateDelegate.
 */
public interface ITunerDelegateHost extends IInterface {
    /**
     * Every Proxy writes this token first and every Stub checks it before reading arguments;
     * asInterface also uses it for the local lookup, so both ends must hold the identical string
     * or every call fails the check.
     */
    public static final String DESCRIPTOR = "com.norsavex.core.shared.ITunerDelegateHost";

    /**
     * Every method here is two-way: the Proxy passes flags 0 to transact and so blocks until the
     * host's implementation returns, which means a slow host implementation stalls the reporting
     * client.
     */
    void activateDelegate(int enabledFeatures, boolean supportsPidFilters, int tunerDelegateMode) throws RemoteException;

    /**
     * The channel may arrive as null, because it travels with _Parcel's presence flag, so
     * implementations must accept null here and in onChannelChangeError.
     */
    void onChannelChanged(Channel channel) throws RemoteException;

    void onChannelChangeError(Channel channel, int errorState) throws RemoteException;

    void onChannelListChanged(ChunkedTransactionData data) throws RemoteException;

    void onVideoAvailable() throws RemoteException;

    void onVideoUnavailable(int reason) throws RemoteException;

    /**
     * Either list may arrive as null when the sender passed null, since Parcel writes a length of
     * -1 for a null list and the matching create calls turn that back into null.
     */
    void onTracksChanged(List<TvTrackInfo> tracks, List<String> selectedTrackIds) throws RemoteException;

    void onTrackSelected(int type, String trackId) throws RemoteException;

    void onTunerStateChanged(int tunerState, int tunerError) throws RemoteException;

    void onTimelineEnabled(int operationStatus, String timelineSelector) throws RemoteException;

    /**
     * Arguments go on the wire in declaration order as double, double, long, double, string;
     * reordering them here without changing both the Proxy and the Stub breaks decoding.
     */
    void onPositionObtained(double timeSec, double rate, long timestampUs, double originalTimeSec, String timelineSelector) throws RemoteException;

    /**
     * Each has-flag tells whether the value just before it is meaningful; the value is sent either
     * way, so with a false flag the receiver gets whatever number the caller passed.
     */
    void onTimelineDetailsObtained(long unitsPerTick, boolean hasUnitsPerTick, long unitsPerSecond, boolean hasUnitsPerSecond, double timelineOffset, boolean hasTimelineOffset, double accuracy, boolean hasAccuracy, String timelineSelector) throws RemoteException;

    /**
     * The array may arrive as null when the sender passed null, because Parcel keeps a null array
     * apart from an empty one.
     */
    void onCaSystemIdsUpdate(int[] caSystemIds) throws RemoteException;

    void onSasSessionOpen(long privateHostApplicationId) throws RemoteException;

    void onSasSessionError(long privateHostApplicationId) throws RemoteException;

    void onSasSessionClose(long privateHostApplicationId) throws RemoteException;

    /**
     * A null message and an empty message arrive differently: null stays null and a zero-length
     * array stays zero-length.
     */
    void onSasMessage(long privateHostApplicationId, byte[] message) throws RemoteException;

    public static abstract class Stub extends Binder implements ITunerDelegateHost {
        // Wire codes in declaration order: a new method takes the next one.
        static final int TRANSACTION_activateDelegate = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onChannelChanged = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onChannelChangeError = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onChannelListChanged = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onVideoAvailable = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onVideoUnavailable = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onTracksChanged = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_onTrackSelected = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_onTunerStateChanged = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_onTimelineEnabled = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_onPositionObtained = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_onTimelineDetailsObtained = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_onCaSystemIdsUpdate = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_onSasSessionOpen = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_onSasSessionError = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_onSasSessionClose = IBinder.FIRST_CALL_TRANSACTION + 15;
        /**
         * FIRST_CALL_TRANSACTION is 1, so the codes run from 1 for activateDelegate to 17 for
         * onSasMessage; a Proxy and a Stub built from different orderings would dispatch calls to
         * the wrong method.
         */
        static final int TRANSACTION_onSasMessage = IBinder.FIRST_CALL_TRANSACTION + 16;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface on this binder
            // returns it; that lets asInterface skip parceling for callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process gives the Stub itself, any other binder a Proxy; null gives
         * null.
         */
        public static ITunerDelegateHost asInterface(IBinder obj) {
            // A null binder, such as the one from Default.asBinder, yields null rather than a
            // Proxy.
            if (obj == null) {
                return null;
            }
            // Only a binder whose attachInterface used this same descriptor answers here; a binder
            // from another process answers null.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ITunerDelegateHost) {
                return (ITunerDelegateHost) iin;
            }
            // A new Proxy is made on each call for a remote binder, so two results for the same
            // binder are distinct objects that share one remote.
            return new ITunerDelegateHost.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // Returning the Stub itself means that passing a host across Binder sends this object,
            // and the receiving side gets a Proxy to it.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only call codes carry the interface token.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                // enforceInterface reads the token the Proxy wrote first and throws
                // SecurityException when it differs; this also moves the read position past the
                // token, so the reads below start at the first argument.
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                // INTERFACE_TRANSACTION is the framework's query for the descriptor; it lies
                // outside the call range, so it is answered without a token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_activateDelegate: {
                    int enabledFeatures = data.readInt();
                    // The Proxy writes 1 or 0, and any nonzero int counts as true here, so a raw
                    // sender writing 2 still means true.
                    boolean supportsPidFilters = 0 != data.readInt();
                    int tunerDelegateMode = data.readInt();
                    this.activateDelegate(enabledFeatures, supportsPidFilters, tunerDelegateMode);
                    // Writes the success header that the Proxy's readException consumes; without
                    // it the Proxy would misread the reply.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onChannelChanged: {
                    // readTypedObject first consumes the presence int: a leading 0 gives null and
                    // no Channel body is read, and a leading 1 hands the rest to Channel.CREATOR.
                    Channel channel = _Parcel.readTypedObject(data, Channel.CREATOR);
                    this.onChannelChanged(channel);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onChannelChangeError: {
                    Channel channel = _Parcel.readTypedObject(data, Channel.CREATOR);
                    // The error int is read after the whole Channel body, matching the Proxy's
                    // write order; a Channel that reads more or fewer bytes than it wrote would
                    // shift this value.
                    int errorState = data.readInt();
                    this.onChannelChangeError(channel, errorState);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onChannelListChanged: {
                    // The local is named _data so it does not clash with the incoming Parcel named
                    // data.
                    ChunkedTransactionData _data = _Parcel.readTypedObject(data, ChunkedTransactionData.CREATOR);
                    this.onChannelListChanged(_data);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onVideoAvailable: {
                    this.onVideoAvailable();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onVideoUnavailable: {
                    int reason = data.readInt();
                    this.onVideoUnavailable(reason);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onTracksChanged: {
                    // The typed list is read before the string list, in the order the Proxy writes
                    // them; swapping the two reads would misparse both.
                    List<TvTrackInfo> tracks = data.createTypedArrayList(TvTrackInfo.CREATOR);
                    List<String> selectedTrackIds = data.createStringArrayList();
                    this.onTracksChanged(tracks, selectedTrackIds);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onTrackSelected: {
                    int type = data.readInt();
                    // readString gives null when the sender wrote null, so trackId may be null.
                    String trackId = data.readString();
                    this.onTrackSelected(type, trackId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onTunerStateChanged: {
                    int tunerState = data.readInt();
                    // The state comes first and the error second; both are plain ints with no
                    // check on their range.
                    int tunerError = data.readInt();
                    this.onTunerStateChanged(tunerState, tunerError);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onTimelineEnabled: {
                    int operationStatus = data.readInt();
                    // The selector may be null, because readString keeps a written null.
                    String timelineSelector = data.readString();
                    this.onTimelineEnabled(operationStatus, timelineSelector);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPositionObtained: {
                    // Traced example: the Proxy sends 12.5, 1.0, 5000000, 12.0 and "t"; these four
                    // reads and the string read return exactly those values in that order, because
                    // each read consumes the width its write used.
                    double timeSec = data.readDouble();
                    double rate = data.readDouble();
                    long timestampUs = data.readLong();
                    double originalTimeSec = data.readDouble();
                    String timelineSelector = data.readString();
                    this.onPositionObtained(timeSec, rate, timestampUs, originalTimeSec, timelineSelector);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onTimelineDetailsObtained: {
                    // Traced example: the sender passes unitsPerTick 1 with true, unitsPerSecond
                    // 1000 with true, offset 0.0 with false and accuracy 0.5 with true; the wire
                    // holds long, int, long, int, double, int, double, int, string, and the reads
                    // below rebuild 1, true, 1000, true, 0.0, false, 0.5, true in that order.
                    long unitsPerTick = data.readLong();
                    boolean hasUnitsPerTick = 0 != data.readInt();
                    long unitsPerSecond = data.readLong();
                    boolean hasUnitsPerSecond = 0 != data.readInt();
                    double timelineOffset = data.readDouble();
                    boolean hasTimelineOffset = 0 != data.readInt();
                    double accuracy = data.readDouble();
                    boolean hasAccuracy = 0 != data.readInt();
                    String timelineSelector = data.readString();
                    this.onTimelineDetailsObtained(unitsPerTick, hasUnitsPerTick, unitsPerSecond, hasUnitsPerSecond, timelineOffset, hasTimelineOffset, accuracy, hasAccuracy, timelineSelector);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCaSystemIdsUpdate: {
                    // createIntArray gives null for an array the sender wrote as null.
                    int[] caSystemIds = data.createIntArray();
                    this.onCaSystemIdsUpdate(caSystemIds);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSasSessionOpen: {
                    // The open, error and close calls share this single-long layout and differ
                    // only by transaction code.
                    long privateHostApplicationId = data.readLong();
                    this.onSasSessionOpen(privateHostApplicationId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSasSessionError: {
                    long privateHostApplicationId = data.readLong();
                    this.onSasSessionError(privateHostApplicationId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSasSessionClose: {
                    long privateHostApplicationId = data.readLong();
                    this.onSasSessionClose(privateHostApplicationId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSasMessage: {
                    long privateHostApplicationId = data.readLong();
                    // The id is read before the bytes, matching the Proxy; createByteArray gives
                    // null for a null array.
                    byte[] message = data.createByteArray();
                    this.onSasMessage(privateHostApplicationId, message);
                    reply.writeNoException();
                    return true;
                }
            }
            // Any other code falls back to Binder.onTransact, which returns false for a code it
            // does not handle.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ITunerDelegateHost {
            /**
             * The binder of the host in the other process; every call goes through it, and it is
             * never replaced after construction.
             */
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not the Proxy, so handing this object across Binder
                // again points at the same host.
                return remote;
            }

            public String getInterfaceDescriptor() {
                // Gives the same string the Proxy writes as its token.
                return DESCRIPTOR;
            }

            @Override
            public void activateDelegate(int enabledFeatures, boolean supportsPidFilters, int tunerDelegateMode) throws RemoteException {
                // Both Parcels come from Parcel's pool and must go back through recycle, which the
                // finally block does even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token goes first because the Stub's enforceInterface reads it before any
                    // argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enabledFeatures);
                    // A boolean goes on the wire as 1 or 0, which the Stub turns back with a
                    // nonzero test.
                    _data.writeInt(supportsPidFilters ? 1 : 0);
                    _data.writeInt(tunerDelegateMode);
                    // Flags 0 make this a synchronous call, so the reply is filled before
                    // readException runs.
                    remote.transact(Stub.TRANSACTION_activateDelegate, _data, _reply, 0);
                    // Throws on this thread if the host side recorded an exception in place of the
                    // success header.
                    _reply.readException();
                } finally {
                    // Both Parcels are recycled after the last read of the reply; touching either
                    // after this would use a pooled object.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onChannelChanged(Channel channel) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null channel is written as a lone 0, which the Stub reads back as null.
                    _Parcel.writeTypedObject(_data, channel, 0);
                    remote.transact(Stub.TRANSACTION_onChannelChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onChannelChangeError(Channel channel, int errorState) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedObject(_data, channel, 0);
                    // The error int follows the Channel body, the order the Stub reads.
                    _data.writeInt(errorState);
                    remote.transact(Stub.TRANSACTION_onChannelChangeError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onChannelListChanged(ChunkedTransactionData data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Here data is the parcelable argument and _data is the outgoing Parcel;
                    // swapping them would not compile, because Parcel is not a parcelable.
                    _Parcel.writeTypedObject(_data, data, 0);
                    remote.transact(Stub.TRANSACTION_onChannelListChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onVideoAvailable() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent; the code alone tells the host which event happened.
                    remote.transact(Stub.TRANSACTION_onVideoAvailable, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onVideoUnavailable(int reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(reason);
                    remote.transact(Stub.TRANSACTION_onVideoUnavailable, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onTracksChanged(List<TvTrackInfo> tracks, List<String> selectedTrackIds) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeTypedList with a null list writes a length of -1, which
                    // createTypedArrayList on the Stub turns back into null.
                    _data.writeTypedList(tracks);
                    _data.writeStringList(selectedTrackIds);
                    remote.transact(Stub.TRANSACTION_onTracksChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onTrackSelected(int type, String trackId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    // A null trackId is written as a null string and arrives as null.
                    _data.writeString(trackId);
                    remote.transact(Stub.TRANSACTION_onTrackSelected, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onTunerStateChanged(int tunerState, int tunerError) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(tunerState);
                    // The error goes after the state, in the order the Stub reads them.
                    _data.writeInt(tunerError);
                    remote.transact(Stub.TRANSACTION_onTunerStateChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onTimelineEnabled(int operationStatus, String timelineSelector) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(operationStatus);
                    // The status int goes before the selector string, matching the Stub.
                    _data.writeString(timelineSelector);
                    remote.transact(Stub.TRANSACTION_onTimelineEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onPositionObtained(double timeSec, double rate, long timestampUs, double originalTimeSec, String timelineSelector) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Three doubles and a long go out in parameter order, followed by the
                    // selector; the Stub's reads depend on this exact sequence.
                    _data.writeDouble(timeSec);
                    _data.writeDouble(rate);
                    _data.writeLong(timestampUs);
                    _data.writeDouble(originalTimeSec);
                    _data.writeString(timelineSelector);
                    remote.transact(Stub.TRANSACTION_onPositionObtained, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onTimelineDetailsObtained(long unitsPerTick, boolean hasUnitsPerTick, long unitsPerSecond, boolean hasUnitsPerSecond, double timelineOffset, boolean hasTimelineOffset, double accuracy, boolean hasAccuracy, String timelineSelector) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Each value is followed by its has-flag as an int, giving four value and flag
                    // pairs before the selector.
                    _data.writeLong(unitsPerTick);
                    _data.writeInt(hasUnitsPerTick ? 1 : 0);
                    _data.writeLong(unitsPerSecond);
                    _data.writeInt(hasUnitsPerSecond ? 1 : 0);
                    _data.writeDouble(timelineOffset);
                    _data.writeInt(hasTimelineOffset ? 1 : 0);
                    _data.writeDouble(accuracy);
                    _data.writeInt(hasAccuracy ? 1 : 0);
                    _data.writeString(timelineSelector);
                    remote.transact(Stub.TRANSACTION_onTimelineDetailsObtained, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCaSystemIdsUpdate(int[] caSystemIds) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null array is written so that createIntArray on the Stub gives null back.
                    _data.writeIntArray(caSystemIds);
                    remote.transact(Stub.TRANSACTION_onCaSystemIdsUpdate, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSasSessionOpen(long privateHostApplicationId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Open, error and close write the same single long; only the transaction code
                    // tells the host which event it is.
                    _data.writeLong(privateHostApplicationId);
                    remote.transact(Stub.TRANSACTION_onSasSessionOpen, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSasSessionError(long privateHostApplicationId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same layout as onSasSessionOpen, sent under the error code.
                    _data.writeLong(privateHostApplicationId);
                    remote.transact(Stub.TRANSACTION_onSasSessionError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSasSessionClose(long privateHostApplicationId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same layout as onSasSessionOpen, sent under the close code.
                    _data.writeLong(privateHostApplicationId);
                    remote.transact(Stub.TRANSACTION_onSasSessionClose, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSasMessage(long privateHostApplicationId, byte[] message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(privateHostApplicationId);
                    // The bytes follow the id; a null array survives the trip as null.
                    _data.writeByteArray(message);
                    remote.transact(Stub.TRANSACTION_onSasMessage, _data, _reply, 0);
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
    public static class Default implements ITunerDelegateHost {
        /**
         * Each method returns at once without touching its arguments, so it is fine to call with
         * null or empty values.
         */
        @Override
        public void activateDelegate(int enabledFeatures, boolean supportsPidFilters, int tunerDelegateMode) throws RemoteException {
        }

        @Override
        public void onChannelChanged(Channel channel) throws RemoteException {
        }

        @Override
        public void onChannelChangeError(Channel channel, int errorState) throws RemoteException {
        }

        @Override
        public void onChannelListChanged(ChunkedTransactionData data) throws RemoteException {
        }

        @Override
        public void onVideoAvailable() throws RemoteException {
        }

        @Override
        public void onVideoUnavailable(int reason) throws RemoteException {
        }

        @Override
        public void onTracksChanged(List<TvTrackInfo> tracks, List<String> selectedTrackIds) throws RemoteException {
        }

        @Override
        public void onTrackSelected(int type, String trackId) throws RemoteException {
        }

        @Override
        public void onTunerStateChanged(int tunerState, int tunerError) throws RemoteException {
        }

        @Override
        public void onTimelineEnabled(int operationStatus, String timelineSelector) throws RemoteException {
        }

        @Override
        public void onPositionObtained(double timeSec, double rate, long timestampUs, double originalTimeSec, String timelineSelector) throws RemoteException {
        }

        @Override
        public void onTimelineDetailsObtained(long unitsPerTick, boolean hasUnitsPerTick, long unitsPerSecond, boolean hasUnitsPerSecond, double timelineOffset, boolean hasTimelineOffset, double accuracy, boolean hasAccuracy, String timelineSelector) throws RemoteException {
        }

        @Override
        public void onCaSystemIdsUpdate(int[] caSystemIds) throws RemoteException {
        }

        @Override
        public void onSasSessionOpen(long privateHostApplicationId) throws RemoteException {
        }

        @Override
        public void onSasSessionError(long privateHostApplicationId) throws RemoteException {
        }

        @Override
        public void onSasSessionClose(long privateHostApplicationId) throws RemoteException {
        }

        @Override
        public void onSasMessage(long privateHostApplicationId, byte[] message) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            // Because this is null, passing it to Stub.asInterface gives null back rather than a
            // Proxy.
            return null;
        }
    }

    /**
     * Nullable parcelables: an int 1 and the body, or a lone int 0 for null.
     */
    static class _Parcel {
        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
            // Any nonzero presence int counts as present; _Parcel.writeTypedObject always writes
            // exactly 1.
            if (parcel.readInt() != 0) {
                // The creator reads the body directly after the flag; it must consume exactly what
                // writeToParcel wrote, or every later argument is misread.
                return c.createFromParcel(parcel);
            }
            return null;
        }

        private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T value, int parcelableFlags) {
            // A present value is written as 1 followed by its body, and null as a lone 0 with no
            // body, so readTypedObject reads one int and then the body only when that int is
            // nonzero.
            if (value != null) {
                parcel.writeInt(1);
                // The flags passed through are 0 at every call site in this interface.
                value.writeToParcel(parcel, parcelableFlags);
            } else {
                parcel.writeInt(0);
            }
        }
    }
}
