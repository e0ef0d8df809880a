/*
 * Defines a Binder callback contract that carries tuner events from one process to another:
 * channel changes, program and rating updates, signal and track info, video and teletext status,
 * tuner state and timeline data. Stub is the receiving side. Its onTransact checks the interface
 * token, reads each call's arguments in a fixed order and invokes the matching abstract method.
 * Proxy is the sending side. It writes the token and the arguments in that same order, makes a
 * blocking transact, and rethrows any exception the receiver reported. asInterface chooses between
 * the local object and a Proxy, _Parcel encodes optional parcelables behind an int presence flag,
 * and Default does nothing.
 */
package com.norsavex.core.shared;

import android.media.tv.TvTrackInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface ITunerHostClient extends IInterface {
    /**
     * Proxy writes this string as the interface token and Stub checks it with enforceInterface; it
     * is also the reply to INTERFACE_TRANSACTION. If the two sides disagree on it, every call
     * fails that check.
     */
    public static final String DESCRIPTOR = "com.norsavex.core.shared.ITunerHostClient";

    /**
     * Either Channel argument may be null, because both travel behind a presence flag; successful
     * crosses the wire as the int 1 or 0.
     */
    void onChannelChanged(Channel channel, int quietMode, boolean successful, int errorState, Channel replacedChannel) throws RemoteException;

    void onPresentFollowingProgramsChanged(Channel channel, Program[] programs) throws RemoteException;

    void onParentalRatingChanged(String[] ratings) throws RemoteException;

    void onSignalInfoChanged(int strength, int quality) throws RemoteException;

    void onTracksChanged(TvTrackInfo[] tvTrackInfos, String[] selectedTracksIds) throws RemoteException;

    void onVideoAvailable() throws RemoteException;

    void onVideoStopped(boolean successful, int reason) throws RemoteException;

    void onVideoConnecting(boolean successful, int reason) throws RemoteException;

    void onTeletextStatusChanged(int teletextStatus) throws RemoteException;

    void onTunerStateChanged(int tunerState, int tunerError) throws RemoteException;

    void onTimelineEnabled(int operationStatus, String timelineSelector) throws RemoteException;

    void onPositionObtained(double timeSec, double rate, long timestampUs, double originalTimeSec, String timelineSelector) throws RemoteException;

    void onTimelineDetailsObtained(long unitsPerTick, boolean hasUnitsPerTick, long unitsPerSecond, boolean hasUnitsPerSecond, double timelineOffset, boolean hasTimelineOffset, double accuracy, boolean hasAccuracy, String timelineSelector) throws RemoteException;

    /**
     * Receiving side: a subclass implements the callbacks, and instances of it are what remote
     * callers reach through their Proxy.
     */
    public static abstract class Stub extends Binder implements ITunerHostClient
    {
        /**
         * These codes are the wire contract: the proxy sends them and onTransact dispatches on
         * them, so both processes must agree on every value. Renumbering or reordering them breaks
         * peers built with the old values. They start at FIRST_CALL_TRANSACTION, so every one of
         * them goes through the interface-token check.
         */
        static final int TRANSACTION_onChannelChanged = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onPresentFollowingProgramsChanged = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onParentalRatingChanged = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onSignalInfoChanged = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onTracksChanged = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onVideoAvailable = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onVideoStopped = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_onVideoConnecting = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_onTeletextStatusChanged = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_onTunerStateChanged = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_onTimelineEnabled = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_onPositionObtained = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_onTimelineDetailsObtained = IBinder.FIRST_CALL_TRANSACTION + 12;

        public Stub() {
            // Registering the descriptor is what lets queryLocalInterface in asInterface find this
            // object, so callers in the same process call it directly with no parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when it lives in this process, and
         * otherwise a Proxy whose every call is marshalled through transact.
         */
        public static ITunerHostClient asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ITunerHostClient) {
                return (ITunerHostClient) iin;
            }
            return new ITunerHostClient.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // Only user call codes carry a token, because system codes such as
            // INTERFACE_TRANSACTION arrive without one; enforceInterface throws a
            // SecurityException on a mismatch.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                // Lets a peer ask which interface this binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onChannelChanged: {
                    // These reads must mirror Proxy.onChannelChanged exactly: flag and channel,
                    // quietMode, successful, errorState, then flag and replacedChannel. A null
                    // replacedChannel arrives as a single 0 int and comes out as null.
                    Channel channel = _Parcel.readNullableParcelable(data, Channel.CREATOR);
                    int quietMode = data.readInt();
                    // Any nonzero int decodes as true, although the Proxy only ever writes 1 or 0.
                    boolean successful = (0 != data.readInt());
                    int errorState = data.readInt();
                    Channel replacedChannel = _Parcel.readNullableParcelable(data, Channel.CREATOR);
                    this.onChannelChanged(channel, quietMode, successful, errorState, replacedChannel);
                    // The success header goes in only after the handler returns, so a handler that
                    // throws never produces a success reply; the Proxy's readException reads this
                    // header.
                    reply.writeNoException();
                    return true;
                } case TRANSACTION_onPresentFollowingProgramsChanged: {
                    Channel channel = _Parcel.readNullableParcelable(data, Channel.CREATOR);
                    // createTypedArray returns null when the sender wrote a null array, which is
                    // encoded as length -1, so programs may be null.
                    Program[] programs = data.createTypedArray(Program.CREATOR);
                    this.onPresentFollowingProgramsChanged(channel, programs);
                    reply.writeNoException();
                    return true;
                } case TRANSACTION_onParentalRatingChanged: {
                    // A null array written by writeStringArray comes back as null here.
                    String[] ratings = data.createStringArray();
                    this.onParentalRatingChanged(ratings);
                    reply.writeNoException();
                    return true;
                } case TRANSACTION_onSignalInfoChanged: {
                    int strength = data.readInt();
                    int quality = data.readInt();
                    this.onSignalInfoChanged(strength, quality);
                    reply.writeNoException();
                    return true;
                } case TRANSACTION_onTracksChanged: {
                    // The platform's own creator rebuilds each track; the array may be null in the
                    // same way as programs.
                    TvTrackInfo[] tvTrackInfos = data.createTypedArray(TvTrackInfo.CREATOR);
                    String[] selectedTracksIds = data.createStringArray();
                    this.onTracksChanged(tvTrackInfos, selectedTracksIds);
                    reply.writeNoException();
                    return true;
                } case TRANSACTION_onVideoAvailable: {
                    this.onVideoAvailable();
                    reply.writeNoException();
                    return true;
                } case TRANSACTION_onVideoStopped: {
                    boolean successful = (0 != data.readInt());
                    int reason = data.readInt();
                    this.onVideoStopped(successful, reason);
                    reply.writeNoException();
                    return true;
                } case TRANSACTION_onVideoConnecting: {
                    boolean successful = (0 != data.readInt());
                    int reason = data.readInt();
                    this.onVideoConnecting(successful, reason);
                    reply.writeNoException();
                    return true;
                } case TRANSACTION_onTeletextStatusChanged: {
                    int teletextStatus = data.readInt();
                    this.onTeletextStatusChanged(teletextStatus);
                    reply.writeNoException();
                    return true;
                } case TRANSACTION_onTunerStateChanged: {
                    int tunerState = data.readInt();
                    int tunerError = data.readInt();
                    this.onTunerStateChanged(tunerState, tunerError);
                    reply.writeNoException();
                    return true;
                } case TRANSACTION_onTimelineEnabled: {
                    int operationStatus = data.readInt();
                    // readString can return null, since writeString accepts null on the sending
                    // side.
                    String timelineSelector = data.readString();
                    this.onTimelineEnabled(operationStatus, timelineSelector);
                    reply.writeNoException();
                    return true;
                } case TRANSACTION_onPositionObtained: {
                    // Reads four numbers and then the selector, matching the order
                    // Proxy.onPositionObtained writes them.
                    double timeSec = data.readDouble();
                    double rate = data.readDouble();
                    long timestampUs = data.readLong();
                    double originalTimeSec = data.readDouble();
                    String timelineSelector = data.readString();
                    this.onPositionObtained(timeSec, rate, timestampUs, originalTimeSec, timelineSelector);
                    reply.writeNoException();
                    return true;
                } case TRANSACTION_onTimelineDetailsObtained: {
                    // Each value is followed by its own presence flag, and the value is read even
                    // when the flag is 0, so the handler must check the flag before using the
                    // value. The order must stay long, int, long, int, double, int, double, int,
                    // string.
                    long unitsPerTick = data.readLong();
                    boolean hasUnitsPerTick = (0 != data.readInt());
                    long unitsPerSecond = data.readLong();
                    boolean hasUnitsPerSecond = (0 != data.readInt());
                    double timelineOffset = data.readDouble();
                    boolean hasTimelineOffset = (0 != data.readInt());
                    double accuracy = data.readDouble();
                    boolean hasAccuracy = (0 != data.readInt());
                    String timelineSelector = data.readString();
                    this.onTimelineDetailsObtained(unitsPerTick, hasUnitsPerTick, unitsPerSecond, hasUnitsPerSecond, timelineOffset, hasTimelineOffset, accuracy, hasAccuracy, timelineSelector);
                    reply.writeNoException();
                    return true;
                } default: {
                    // Codes not handled here, including system ones such as dump, go to
                    // Binder.onTransact, which returns false for codes it does not know.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Sending side. Each method obtains two Parcels, writes the token and its arguments,
         * transacts with flags 0 and calls readException before returning. The finally block
         * recycles both Parcels even when the call throws.
         */
        private static class Proxy implements ITunerHostClient
        {
            /**
             * The binder handed to asInterface; asBinder returns it so this proxy can itself be
             * passed on through other Binder calls.
             */
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onChannelChanged(Channel channel, int quietMode, boolean successful, int errorState, Channel replacedChannel) throws RemoteException {
                // Parcels come from a shared pool, and the finally block returns them whether or
                // not transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(getDescriptor());
                    // A null channel is written as the single int 0; otherwise the int 1 is
                    // followed by the Channel's own fields.
                    _Parcel.writeNullableParcelable(data, channel, 0);
                    data.writeInt(quietMode);
                    data.writeInt((successful) ? 1 : 0);
                    data.writeInt(errorState);
                    _Parcel.writeNullableParcelable(data, replacedChannel, 0);
                    // Flags 0 make this a two-way call, so the calling thread blocks until the
                    // receiver's handler returns, and a slow callback stalls the sender.
                    remote.transact(TRANSACTION_onChannelChanged, data, reply, 0);
                    // Rethrows in this process any exception the receiver wrote, such as the
                    // SecurityException from enforceInterface.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPresentFollowingProgramsChanged(Channel channel, Program[] programs) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeNullableParcelable(data, channel, 0);
                    // writeTypedArray writes the length followed by each element, and writes -1
                    // for a null array, which the Stub reads back as null.
                    data.writeTypedArray(programs, 0);
                    remote.transact(TRANSACTION_onPresentFollowingProgramsChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onParentalRatingChanged(String[] ratings) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(getDescriptor());
                    // A null ratings array is encoded as -1 and arrives as null.
                    data.writeStringArray(ratings);
                    remote.transact(TRANSACTION_onParentalRatingChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSignalInfoChanged(int strength, int quality) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(getDescriptor());
                    data.writeInt(strength);
                    // Strength is written before quality; the Stub reads them in that order.
                    data.writeInt(quality);
                    remote.transact(TRANSACTION_onSignalInfoChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onTracksChanged(TvTrackInfo[] tvTrackInfos, String[] selectedTracksIds) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(getDescriptor());
                    // Tracks are written before the selected IDs, matching the read order in
                    // onTransact.
                    data.writeTypedArray(tvTrackInfos, 0);
                    data.writeStringArray(selectedTracksIds);
                    remote.transact(TRANSACTION_onTracksChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onVideoAvailable() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(getDescriptor());
                    // Only the interface token is sent, because this call has no arguments.
                    remote.transact(TRANSACTION_onVideoAvailable, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onVideoStopped(boolean successful, int reason) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(getDescriptor());
                    // The boolean becomes the int 1 or 0, which the Stub turns back into true for
                    // any nonzero value.
                    data.writeInt((successful) ? 1 : 0);
                    data.writeInt(reason);
                    remote.transact(TRANSACTION_onVideoStopped, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onVideoConnecting(boolean successful, int reason) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(getDescriptor());
                    data.writeInt((successful) ? 1 : 0);
                    data.writeInt(reason);
                    remote.transact(TRANSACTION_onVideoConnecting, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onTeletextStatusChanged(int teletextStatus) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(getDescriptor());
                    data.writeInt(teletextStatus);
                    remote.transact(TRANSACTION_onTeletextStatusChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onTunerStateChanged(int tunerState, int tunerError) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(getDescriptor());
                    data.writeInt(tunerState);
                    data.writeInt(tunerError);
                    remote.transact(TRANSACTION_onTunerStateChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onTimelineEnabled(int operationStatus, String timelineSelector) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(getDescriptor());
                    data.writeInt(operationStatus);
                    // timelineSelector may be null; writeString encodes null so that the Stub's
                    // readString yields null.
                    data.writeString(timelineSelector);
                    remote.transact(TRANSACTION_onTimelineEnabled, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPositionObtained(double timeSec, double rate, long timestampUs, double originalTimeSec, String timelineSelector) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(getDescriptor());
                    // The write order is time, rate, timestamp, original time, selector;
                    // reordering these lines without changing onTransact would swap the values on
                    // arrival.
                    data.writeDouble(timeSec);
                    data.writeDouble(rate);
                    data.writeLong(timestampUs);
                    data.writeDouble(originalTimeSec);
                    data.writeString(timelineSelector);
                    remote.transact(TRANSACTION_onPositionObtained, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onTimelineDetailsObtained(long unitsPerTick, boolean hasUnitsPerTick, long unitsPerSecond, boolean hasUnitsPerSecond, double timelineOffset, boolean hasTimelineOffset, double accuracy, boolean hasAccuracy, String timelineSelector) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(getDescriptor());
                    // Each value is written whether or not its flag is set, so the receiver always
                    // sees the same fixed layout.
                    data.writeLong(unitsPerTick);
                    data.writeInt((hasUnitsPerTick) ? 1 : 0);
                    data.writeLong(unitsPerSecond);
                    data.writeInt((hasUnitsPerSecond) ? 1 : 0);
                    data.writeDouble(timelineOffset);
                    data.writeInt((hasTimelineOffset) ? 1 : 0);
                    data.writeDouble(accuracy);
                    data.writeInt((hasAccuracy) ? 1 : 0);
                    data.writeString(timelineSelector);
                    remote.transact(TRANSACTION_onTimelineDetailsObtained, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Implements every callback as a no-op that returns at once and throws nothing, for code that
     * needs an ITunerHostClient object without reacting to events.
     */
    public static class Default implements ITunerHostClient {
        @Override
        public void onChannelChanged(Channel channel, int quietMode, boolean successful, int errorState, Channel replacedChannel) throws RemoteException {
        }

        @Override
        public void onPresentFollowingProgramsChanged(Channel channel, Program[] programs) throws RemoteException {
        }

        @Override
        public void onParentalRatingChanged(String[] ratings) throws RemoteException {
        }

        @Override
        public void onSignalInfoChanged(int strength, int quality) throws RemoteException {
        }

        @Override
        public void onTracksChanged(TvTrackInfo[] tvTrackInfos, String[] selectedTracksIds) throws RemoteException {
        }

        @Override
        public void onVideoAvailable() throws RemoteException {
        }

        @Override
        public void onVideoStopped(boolean successful, int reason) throws RemoteException {
        }

        @Override
        public void onVideoConnecting(boolean successful, int reason) throws RemoteException {
        }

        @Override
        public void onTeletextStatusChanged(int teletextStatus) throws RemoteException {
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
        public IBinder asBinder() {
            // Returns null, so this object has no binder and cannot stand for a remote endpoint.
            return null;
        }
    }

    /**
     * Encodes an optional Parcelable as an int presence flag, followed by the object's fields only
     * when it is present.
     */
    static class _Parcel {
        private static <T> T readNullableParcelable(Parcel in, Parcelable.Creator<T> creator) {
            // A 0 flag yields null and reads nothing more. Any other value makes the creator read
            // the object's fields from the current position.
            if (0 != in.readInt()) {
                return creator.createFromParcel(in);
            } else {
                return null;
            }
        }
        private static <T extends Parcelable> void writeNullableParcelable(Parcel out,
                                                                           T tp, int parcelableFlags) {
            // Example: a null channel followed by quietMode 3 is written as the ints 0 and 3. The
            // reader consumes the 0, returns null, and the next readInt yields 3.
            if (null != tp) {
                out.writeInt(1);
                tp.writeToParcel(out, parcelableFlags);
            } else {
                out.writeInt(0);
            }
        }
    }
}
