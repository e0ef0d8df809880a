/*
 * Declares a Binder contract through which one side drives a tuner. It covers changing channel by
 * offset, by ccid, by a descriptor byte block or by a network triplet; choosing, adding and
 * removing tracks; placing and showing the video; feeding PID-filtered data through a file
 * descriptor; toggling timelines; and exchanging messages in sessions keyed by a long id.
 * Stub.asInterface gives a caller either the local Stub or a Proxy. The Proxy writes the token and
 * the arguments in declaration order, transacts synchronously with the method's code and checks
 * the reply for a remote exception. Stub.onTransact reads the same fields back in the same order
 * and calls the subclass. Every method returns void, so a reply never carries data beyond its
 * exception status.
 */
package com.norsavex.core.shared;

import android.graphics.Rect;
import android.media.tv.TvTrackInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

/**
 * Tuner delegate implemented by the client: the service asks it to tune, select tracks, place
 * the video, run PID filters, timelines and CA/SAS.
 */
public interface ITunerDelegate extends IInterface {
    /**
     * Token written at the head of every request and checked by enforceInterface. It is also the
     * key under which the Stub registers itself for in-process lookup.
     */
    public static final String DESCRIPTOR = "com.norsavex.core.shared.ITunerDelegate";

    /**
     * offset crosses as a plain signed int, so negative values arrive unchanged.
     */
    void switchChannelByOffset(int offset) throws RemoteException;

    /**
     * The string ccid is written before quietMode, and the receiver reads them in that order.
     */
    void setChannel(String ccid, int quietMode) throws RemoteException;

    /**
     * dsd travels as a length-prefixed byte array. Null is sent as length -1 and arrives as null,
     * while an empty array arrives empty.
     */
    void setChannelByDsd(byte[] dsd, int serviceId) throws RemoteException;

    /**
     * Sent as one string followed by three ints, in this parameter order.
     */
    void setChannelByTriplet(String broadcastSystemType, int originalNetworkId, int transportStreamId, int serviceId) throws RemoteException;

    /**
     * Sent with writeTypedArray, so Channel must be Parcelable with a CREATOR. A null array
     * arrives as null, and a null element arrives as a null element.
     */
    void setMockChannels(Channel[] mockChannels) throws RemoteException;

    void selectTrack(int type, String trackId) throws RemoteException;

    /**
     * The track is flag-prefixed, so null is allowed and arrives as null.
     */
    void createPrivateTrack(TvTrackInfo tvTrack) throws RemoteException;

    /**
     * A null list arrives as null. Otherwise order and duplicates are kept as sent.
     */
    void removePrivateTracks(List<String> tvTrackIds) throws RemoteException;

    void setVideoWindow(Rect rect) throws RemoteException;

    void videoBroadcastObjectReleased() throws RemoteException;

    void setVisibility(boolean visible) throws RemoteException;

    void stop() throws RemoteException;

    /**
     * The receiving process gets its own duplicate of the descriptor rather than the caller's.
     */
    void setPidFilterDataFd(ParcelFileDescriptor dataFileDescriptor) throws RemoteException;

    void startPidFilter(int pid) throws RemoteException;

    void stopPidFilter(int pid) throws RemoteException;

    void enableTimeline(String timelineSelector) throws RemoteException;

    void disableTimeline(String timelineSelector) throws RemoteException;

    /**
     * The reply holds only the exception status, so this call itself returns no timeline details.
     */
    void getTimelineDetails(String timelineSelector) throws RemoteException;

    /**
     * Like the other getters here, it returns void, and the reply carries no list back.
     */
    void getSupportedCaSystems() throws RemoteException;

    /**
     * The id is written with writeLong and read with readLong, so all 64 bits survive.
     */
    void openSasSession(long privateHostApplicationId) throws RemoteException;

    void closeSasSession(long privateHostApplicationId) throws RemoteException;

    /**
     * The long id goes first and the length-prefixed message second, and a null message arrives as
     * null.
     */
    void sendSasMessage(long privateHostApplicationId, byte[] message) throws RemoteException;

    /**
     * Receiving side of the tuner contract. An implementation extends it, and calls from other
     * processes reach its methods through onTransact on a Binder thread.
     */
    public static abstract class Stub extends Binder implements ITunerDelegate {
        // Wire codes in declaration order: a new method takes the next one.
        static final int TRANSACTION_switchChannelByOffset = IBinder.FIRST_CALL_TRANSACTION + 0;
        /**
         * Counting from FIRST_CALL_TRANSACTION, which is 1, switchChannelByOffset is code 1 and
         * sendSasMessage is code 22. A peer using other numbers would run the wrong method.
         */
        static final int TRANSACTION_setChannel = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setChannelByDsd = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setChannelByTriplet = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_setMockChannels = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_selectTrack = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_createPrivateTrack = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_removePrivateTracks = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_setVideoWindow = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_videoBroadcastObjectReleased = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_setVisibility = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_stop = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_setPidFilterDataFd = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_startPidFilter = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_stopPidFilter = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_enableTimeline = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_disableTimeline = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_getTimelineDetails = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_getSupportedCaSystems = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_openSasSession = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_closeSasSession = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_sendSasMessage = IBinder.FIRST_CALL_TRANSACTION + 21;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface on it returns the
            // Stub, letting in-process callers bypass parcels.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process gives the Stub itself, any other binder a Proxy; null gives
         * null.
         */
        public static ITunerDelegate asInterface(IBinder obj) {
            // A null binder yields a null delegate rather than an exception.
            if (obj == null) {
                return null;
            }
            // Non-null only when the binder's object lives in this process; a remote binder gives
            // null.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ITunerDelegate) {
                return (ITunerDelegate) iin;
            }
            // Wraps the remote binder. Each call through the Proxy blocks until the other side
            // returns.
            return new ITunerDelegate.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub doubles as its binder, so it can be written into a parcel to give a peer a
            // reference to this object.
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
                    // Replies to a descriptor query with the interface name.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_switchChannelByOffset: {
                    // Every read below must match the Proxy's writes in type and order. A mismatch
                    // shifts all later fields.
                    int offset = data.readInt();
                    this.switchChannelByOffset(offset);
                    // Writes the success marker that the Proxy's readException expects. An
                    // exception from the implementation skips it.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setChannel: {
                    String ccid = data.readString();
                    int quietMode = data.readInt();
                    this.setChannel(ccid, quietMode);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setChannelByDsd: {
                    // createByteArray reads the length and then the bytes. A length of -1 gives
                    // null.
                    byte[] dsd = data.createByteArray();
                    // serviceId follows the byte array, so it must be read after the whole array.
                    int serviceId = data.readInt();
                    this.setChannelByDsd(dsd, serviceId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setChannelByTriplet: {
                    String broadcastSystemType = data.readString();
                    // originalNetworkId, transportStreamId and serviceId are all ints. Reading
                    // them in another order would swap values without any error.
                    int originalNetworkId = data.readInt();
                    int transportStreamId = data.readInt();
                    int serviceId = data.readInt();
                    this.setChannelByTriplet(broadcastSystemType, originalNetworkId, transportStreamId, serviceId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setMockChannels: {
                    // Rebuilds each element with Channel.CREATOR. A -1 count gives a null array.
                    Channel[] mockChannels = data.createTypedArray(Channel.CREATOR);
                    this.setMockChannels(mockChannels);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_selectTrack: {
                    int type = data.readInt();
                    String trackId = data.readString();
                    this.selectTrack(type, trackId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_createPrivateTrack: {
                    // The flag int decides between null and a TvTrackInfo body.
                    TvTrackInfo tvTrack = _Parcel.readTypedObject(data, TvTrackInfo.CREATOR);
                    this.createPrivateTrack(tvTrack);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removePrivateTracks: {
                    // Returns null when the sender wrote a null list.
                    List<String> tvTrackIds = data.createStringArrayList();
                    this.removePrivateTracks(tvTrackIds);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setVideoWindow: {
                    // The flag decides between null and a Rect body, so the implementation must
                    // accept a null window.
                    Rect rect = _Parcel.readTypedObject(data, Rect.CREATOR);
                    this.setVideoWindow(rect);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_videoBroadcastObjectReleased: {
                    this.videoBroadcastObjectReleased();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setVisibility: {
                    // Any nonzero int counts as visible; the Proxy sends only 1 or 0.
                    boolean visible = 0 != data.readInt();
                    this.setVisibility(visible);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stop: {
                    // No arguments are read; the request carries only the token.
                    this.stop();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPidFilterDataFd: {
                    // The implementation owns the duplicate descriptor received here, and it stays
                    // open until closed.
                    ParcelFileDescriptor dataFileDescriptor = _Parcel.readTypedObject(data, ParcelFileDescriptor.CREATOR);
                    this.setPidFilterDataFd(dataFileDescriptor);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startPidFilter: {
                    // startPidFilter and stopPidFilter read the same single int.
                    int pid = data.readInt();
                    this.startPidFilter(pid);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopPidFilter: {
                    int pid = data.readInt();
                    this.stopPidFilter(pid);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_enableTimeline: {
                    // enableTimeline, disableTimeline and getTimelineDetails share one layout: a
                    // single nullable string.
                    String timelineSelector = data.readString();
                    this.enableTimeline(timelineSelector);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_disableTimeline: {
                    String timelineSelector = data.readString();
                    this.disableTimeline(timelineSelector);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getTimelineDetails: {
                    String timelineSelector = data.readString();
                    this.getTimelineDetails(timelineSelector);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSupportedCaSystems: {
                    // Nothing is read, and the reply carries only the success marker.
                    this.getSupportedCaSystems();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_openSasSession: {
                    // Read as a 64-bit value to match the Proxy's writeLong.
                    long privateHostApplicationId = data.readLong();
                    this.openSasSession(privateHostApplicationId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_closeSasSession: {
                    long privateHostApplicationId = data.readLong();
                    this.closeSasSession(privateHostApplicationId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendSasMessage: {
                    // The long comes before the byte array, in the order the Proxy wrote them.
                    long privateHostApplicationId = data.readLong();
                    byte[] message = data.createByteArray();
                    this.sendSasMessage(privateHostApplicationId, message);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unmatched codes go to Binder's default handling, which covers platform codes such as
            // ping and dump.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Caller side for a tuner delegate in another process. It owns no state beyond the remote
         * binder.
         */
        private static class Proxy implements ITunerDelegate {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped binder, so passing this Proxy along hands over the original
                // remote object.
                return remote;
            }

            public String getInterfaceDescriptor() {
                // Answers locally from the constant without contacting the remote side.
                return DESCRIPTOR;
            }

            @Override
            public void switchChannelByOffset(int offset) throws RemoteException {
                // Both parcels come from the shared pool and go back through recycle in the
                // finally block, even when the call throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must come first, because enforceInterface reads it before any
                    // argument and throws SecurityException on a mismatch.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(offset);
                    // Flags 0 means the caller waits for the remote method to finish. A dead
                    // remote process surfaces here as a RemoteException.
                    remote.transact(Stub.TRANSACTION_switchChannelByOffset, _data, _reply, 0);
                    // Rethrows any exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setChannel(String ccid, int quietMode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(ccid);
                    _data.writeInt(quietMode);
                    remote.transact(Stub.TRANSACTION_setChannel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setChannelByDsd(byte[] dsd, int serviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the length and then the bytes; null becomes length -1.
                    _data.writeByteArray(dsd);
                    _data.writeInt(serviceId);
                    remote.transact(Stub.TRANSACTION_setChannelByDsd, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setChannelByTriplet(String broadcastSystemType, int originalNetworkId, int transportStreamId, int serviceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(broadcastSystemType);
                    _data.writeInt(originalNetworkId);
                    // The ints follow the string in parameter order, which is the order the Stub
                    // reads them back.
                    _data.writeInt(transportStreamId);
                    _data.writeInt(serviceId);
                    remote.transact(Stub.TRANSACTION_setChannelByTriplet, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setMockChannels(Channel[] mockChannels) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the count and then each element with a presence flag. Flags 0 is
                    // passed to each Channel's writeToParcel.
                    _data.writeTypedArray(mockChannels, 0);
                    remote.transact(Stub.TRANSACTION_setMockChannels, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void selectTrack(int type, String trackId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeString(trackId);
                    remote.transact(Stub.TRANSACTION_selectTrack, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void createPrivateTrack(TvTrackInfo tvTrack) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 and the track, or a lone 0 when tvTrack is null.
                    _Parcel.writeTypedObject(_data, tvTrack, 0);
                    remote.transact(Stub.TRANSACTION_createPrivateTrack, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removePrivateTracks(List<String> tvTrackIds) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the count and then each string; a null list becomes count -1.
                    _data.writeStringList(tvTrackIds);
                    remote.transact(Stub.TRANSACTION_removePrivateTracks, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setVideoWindow(Rect rect) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null rect is sent as a single 0 int.
                    _Parcel.writeTypedObject(_data, rect, 0);
                    remote.transact(Stub.TRANSACTION_setVideoWindow, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void videoBroadcastObjectReleased() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_videoBroadcastObjectReleased, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setVisibility(boolean visible) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Booleans cross as 1 or 0.
                    _data.writeInt(visible ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_setVisibility, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stop() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent, yet the call still blocks until the remote stop
                    // returns.
                    remote.transact(Stub.TRANSACTION_stop, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPidFilterDataFd(ParcelFileDescriptor dataFileDescriptor) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // With flags 0, writing leaves the caller's descriptor open, and Binder
                    // duplicates it for the receiver. The caller still owns its own copy.
                    _Parcel.writeTypedObject(_data, dataFileDescriptor, 0);
                    remote.transact(Stub.TRANSACTION_setPidFilterDataFd, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startPidFilter(int pid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The pid goes as a plain int, with no range check on either side.
                    _data.writeInt(pid);
                    remote.transact(Stub.TRANSACTION_startPidFilter, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopPidFilter(int pid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(pid);
                    remote.transact(Stub.TRANSACTION_stopPidFilter, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void enableTimeline(String timelineSelector) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(timelineSelector);
                    remote.transact(Stub.TRANSACTION_enableTimeline, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void disableTimeline(String timelineSelector) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(timelineSelector);
                    remote.transact(Stub.TRANSACTION_disableTimeline, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getTimelineDetails(String timelineSelector) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(timelineSelector);
                    // Blocks until the remote handler returns. No timeline data comes back in the
                    // reply.
                    remote.transact(Stub.TRANSACTION_getTimelineDetails, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getSupportedCaSystems() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getSupportedCaSystems, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void openSasSession(long privateHostApplicationId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written as 8 bytes to match readLong on the Stub side.
                    _data.writeLong(privateHostApplicationId);
                    remote.transact(Stub.TRANSACTION_openSasSession, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void closeSasSession(long privateHostApplicationId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(privateHostApplicationId);
                    remote.transact(Stub.TRANSACTION_closeSasSession, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendSasMessage(long privateHostApplicationId, byte[] message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The id is written before the message, and the Stub reads them in the same
                    // order.
                    _data.writeLong(privateHostApplicationId);
                    _data.writeByteArray(message);
                    remote.transact(Stub.TRANSACTION_sendSasMessage, _data, _reply, 0);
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
    public static class Default implements ITunerDelegate {
        /**
         * Every method ignores its arguments and returns immediately. None throws, despite the
         * throws clause.
         */
        @Override
        public void switchChannelByOffset(int offset) throws RemoteException {
        }

        @Override
        public void setChannel(String ccid, int quietMode) throws RemoteException {
        }

        @Override
        public void setChannelByDsd(byte[] dsd, int serviceId) throws RemoteException {
        }

        @Override
        public void setChannelByTriplet(String broadcastSystemType, int originalNetworkId, int transportStreamId, int serviceId) throws RemoteException {
        }

        @Override
        public void setMockChannels(Channel[] mockChannels) throws RemoteException {
        }

        @Override
        public void selectTrack(int type, String trackId) throws RemoteException {
        }

        @Override
        public void createPrivateTrack(TvTrackInfo tvTrack) throws RemoteException {
        }

        @Override
        public void removePrivateTracks(List<String> tvTrackIds) throws RemoteException {
        }

        @Override
        public void setVideoWindow(Rect rect) throws RemoteException {
        }

        @Override
        public void videoBroadcastObjectReleased() throws RemoteException {
        }

        @Override
        public void setVisibility(boolean visible) throws RemoteException {
        }

        @Override
        public void stop() throws RemoteException {
        }

        @Override
        public void setPidFilterDataFd(ParcelFileDescriptor dataFileDescriptor) throws RemoteException {
        }

        @Override
        public void startPidFilter(int pid) throws RemoteException {
        }

        @Override
        public void stopPidFilter(int pid) throws RemoteException {
        }

        @Override
        public void enableTimeline(String timelineSelector) throws RemoteException {
        }

        @Override
        public void disableTimeline(String timelineSelector) throws RemoteException {
        }

        @Override
        public void getTimelineDetails(String timelineSelector) throws RemoteException {
        }

        @Override
        public void getSupportedCaSystems() throws RemoteException {
        }

        @Override
        public void openSasSession(long privateHostApplicationId) throws RemoteException {
        }

        @Override
        public void closeSasSession(long privateHostApplicationId) throws RemoteException {
        }

        @Override
        public void sendSasMessage(long privateHostApplicationId, byte[] message) throws RemoteException {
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
         * Reads the flag first; any nonzero value leads to a body read through the creator.
         */
        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
            if (parcel.readInt() != 0) {
                return c.createFromParcel(parcel);
            }
            return null;
        }

        /**
         * The flag is written before the body, and the given flags pass through to writeToParcel;
         * all callers here pass 0.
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
