/*
 * Carries calls from a client process to the HbbTV view host over Binder. These calls answer the
 * host's pending requests, feed it AIT data and broadcast state, start and stop applications, set
 * load timeouts and pre-handle keys. Callers get an instance from Stub.asInterface. Inside the
 * hosting process that returns the Stub subclass itself, and elsewhere a Proxy that packs the
 * arguments into a Parcel, transacts and unpacks the reply. Stub.onTransact reads those arguments
 * back in the same order, calls the concrete method and writes the reply. Both sides must share
 * DESCRIPTOR, the transaction numbers and each method's field order, or calls go astray.
 */
package com.norsavex.core.shared;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.KeyEvent;

/**
 * Service side of the HbbTV view: AIT and application control, broadcast state, the answers
 * to the requests of IHbbTvViewHostClient, timeouts and key pre-handling.
 */
public interface IHbbTvViewHost extends IInterface {
    /**
     * Serves three purposes: the token every Proxy call writes first, the token onTransact
     * enforces, and the key that attachInterface and queryLocalInterface use to find a local
     * implementation. Changing it on one side only makes every call from the other side fail the
     * token check.
     */
    public static final String DESCRIPTOR = "com.norsavex.core.shared.IHbbTvViewHost";

    /**
     * Sends nothing but the interface token. The Proxy still waits for the reply, so the caller
     * blocks until the host has run the method.
     */
    void appUrlLoadRequestCallbackAllow() throws RemoteException;

    /**
     * Carries no arguments, like the allow variant. Of the three app URL answers, the host tells
     * them apart only by transaction code.
     */
    void appUrlLoadRequestCallbackDeny() throws RemoteException;

    /**
     * Differs from appUrlLoadRequestCallbackDeny only in its transaction code; neither call
     * carries a payload.
     */
    void appUrlLoadRequestCallbackDenyUser() throws RemoteException;

    /**
     * An argument-free answer. Its AIT siblings below add flags, and each of those is encoded as a
     * separate int.
     */
    void aitAppLoadRequestCallbackAllow() throws RemoteException;

    /**
     * isTrusted travels as an int, 1 for true and 0 for false. The receiving side treats any
     * non-zero int as true.
     */
    void aitAppLoadRequestCallbackAllowAndOverrideSecPolicy(boolean isTrusted) throws RemoteException;

    /**
     * Name kept as declared; the call sends only the token under its own transaction code.
     */
    void aitAppLoadRequestCallbackAllowAsTivuPrivileged() throws RemoteException;

    /**
     * Writes two ints in this order: keepRunning first, then denyUser. For example, (true, false)
     * goes out as 1 then 0, and onTransact must read them in that same order.
     */
    void aitAppLoadRequestCallbackDeny(boolean keepRunning, boolean denyUser) throws RemoteException;

    /**
     * The request id is a 32-bit int here. The file and carousel answers below use 64-bit long ids
     * instead, so the two id families cannot be swapped without a change of type.
     */
    void requestToAccessDistinctiveIdentifierAllow(int requestId) throws RemoteException;

    /**
     * Sends requestId and then reason, each as an int. The host gets the reason value unchanged,
     * with no range check in this layer.
     */
    void requestToAccessDistinctiveIdentifierDenyWithReason(int requestId, int reason) throws RemoteException;

    /**
     * Sends only the int request id, under its own code, so the host can tell this answer apart
     * from allow and deny.
     */
    void requestToAccessDistinctiveIdentifierHandleInternally(int requestId) throws RemoteException;

    /**
     * Writes the long id and then the byte array. A null array crosses Binder as null, and an
     * empty one arrives as an empty array.
     */
    void cicamFileRequestCallbackSuccess(long requestId, byte[] fileContent) throws RemoteException;

    /**
     * Sends the long request id alone. No file content goes with it.
     */
    void cicamFileRequestCallbackNotFound(long requestId) throws RemoteException;

    /**
     * Same payload as the not-found answer; only the transaction code separates the two.
     */
    void cicamFileRequestCallbackFailure(long requestId) throws RemoteException;

    /**
     * Uses the same wire layout as the CICAM success call: a long id followed by a nullable byte
     * array.
     */
    void dsmccFileRequestCallbackSuccess(long requestId, byte[] fileContent) throws RemoteException;

    /**
     * Sends only the long request id.
     */
    void dsmccFileRequestCallbackNotFound(long requestId) throws RemoteException;

    /**
     * Sends only the long request id, under its own code.
     */
    void dsmccFileRequestCallbackFailure(long requestId) throws RemoteException;

    /**
     * Answers a carousel identification request by its long id. The same-or-other outcome is
     * carried by the code alone.
     */
    void dsmccCarouselIdentificationCallbackSameCarousel(long requestId) throws RemoteException;

    /**
     * Same payload as the same-carousel answer, with a different transaction code.
     */
    void dsmccCarouselIdentificationCallbackOtherCarousel(long requestId) throws RemoteException;

    /**
     * Writes windowId and then viewId, both as longs. The receiver reads them back in that order,
     * so swapping them silently crosses the two ids.
     */
    void applicationLoadTimedOutCallbackContinueWaiting(long windowId, long viewId) throws RemoteException;

    /**
     * Same two-long layout as the continue-waiting answer.
     */
    void applicationLoadTimedOutCallbackAbort(long windowId, long viewId) throws RemoteException;

    /**
     * Writes three ints, then the ccid string, then the raw AIT bytes, in that order. A null ccid
     * or a null array arrives as null; this layer does not parse the bytes.
     */
    void parseAit(int onId, int tsId, int serviceId, String ccid, byte[] aitData) throws RemoteException;

    /**
     * Shares its first four fields with parseAit. In place of the byte array it sends a url
     * string, and this layer does no fetching or parsing itself.
     */
    void loadAndParseDvbiXmlAit(int onId, int tsId, int serviceId, String ccid, String url) throws RemoteException;

    /**
     * Sends nothing but the token.
     */
    void invalidateAit() throws RemoteException;

    /**
     * Writes the url string and then allowAutoTransit as an int, 1 or 0.
     */
    void loadUrlApplication(String url, boolean allowAutoTransit) throws RemoteException;

    /**
     * Sends appId and then orgId as two ints. Passing them in the wrong order still type-checks
     * but names a different application.
     */
    void loadAitApplication(int appId, int orgId) throws RemoteException;

    /**
     * A bare call with no arguments.
     */
    void terminateApplication() throws RemoteException;

    /**
     * A bare call. It is a separate transaction from terminateApplication, not that call plus a
     * flag.
     */
    void terminateApplicationAndLaunchAutostart() throws RemoteException;

    /**
     * Sends an int followed by four strings in this order: eventName, eventData, eventText,
     * status. Any of the strings may be null.
     */
    void raiseDsmccStreamEvent(int subscribeId, String eventName, String eventData, String eventText, String status) throws RemoteException;

    /**
     * The widest call in the interface. It writes an int, four strings (name, text, status, id),
     * the start time, the end time and a byte array. Unlike the DSM-CC event, eventData here is a
     * byte array and comes last.
     */
    void raiseDashStreamEvent(int listenerId, String eventName, String eventText, String eventStatus, String eventId, double eventStartTime, double eventEndTime, byte[] eventData) throws RemoteException;

    /**
     * Writes the three network ids as ints and then ccid, the same layout that parseAit uses for
     * its first four fields.
     */
    void channelChanged(int originalNetworkId, int transportStreamId, int serviceId, String ccid) throws RemoteException;

    /**
     * status travels as a raw int, with no mapping or validation here.
     */
    void setBroadbandStatus(int status) throws RemoteException;

    /**
     * available becomes an int, 1 or 0.
     */
    void setCicamStatus(boolean available) throws RemoteException;

    /**
     * A bare call.
     */
    void enableTimeShiftMode() throws RemoteException;

    /**
     * A bare call.
     */
    void disableTimeShiftMode() throws RemoteException;

    /**
     * A bare call.
     */
    void clearFsaDiskCache() throws RemoteException;

    /**
     * The only payload in the reply is an int written after the no-exception header.
     */
    int getHttpLoadTimeout() throws RemoteException;

    /**
     * The value named seconds crosses as an int, unchecked in this layer, so a negative or zero
     * value reaches the host as given.
     */
    void setHttpLoadTimeout(int seconds) throws RemoteException;

    /**
     * Returns an int in the same way as getHttpLoadTimeout.
     */
    int getDvbLoadTimeout() throws RemoteException;

    /**
     * Sends the int unchecked.
     */
    void setDvbLoadTimeout(int seconds) throws RemoteException;

    /**
     * Returns an int in the same way as the other timeout getters.
     */
    int getCicamLoadTimeout() throws RemoteException;

    /**
     * Sends the int unchecked.
     */
    void setCicamLoadTimeout(int seconds) throws RemoteException;

    /**
     * capabilities is sent through _Parcel, so null is allowed and arrives as null. The boolean
     * result comes back as an int, and any non-zero value reads as true.
     */
    boolean startHandset(HandsetCapabilities capabilities) throws RemoteException;

    /**
     * A bare call.
     */
    void stopHandset() throws RemoteException;

    /**
     * A bare call. It and the unblocked call below differ only by transaction code.
     */
    void notifyVideoBroadcastBlocked() throws RemoteException;

    /**
     * A bare call.
     */
    void notifyVideoBroadcastUnblocked() throws RemoteException;

    /**
     * Returns a 64-bit value, read back with readLong.
     */
    long getHbbTvWindowId() throws RemoteException;

    /**
     * The KeyEvent goes through _Parcel, so a null event is allowed. The int result is returned
     * unchanged, with no meaning assigned to it in this layer.
     */
    int preHandleKeyEvent(KeyEvent event) throws RemoteException;

    /**
     * Base class for the host's implementation. It is a Binder that turns incoming transactions
     * into calls on its own abstract methods. It also hosts asInterface, which callers use to get
     * either this object directly or a Proxy around a remote binder.
     */
    public static abstract class Stub extends Binder implements IHbbTvViewHost {
        // Wire codes in declaration order: a new method takes the next one.
        static final int TRANSACTION_appUrlLoadRequestCallbackAllow = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_appUrlLoadRequestCallbackDeny = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_appUrlLoadRequestCallbackDenyUser = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_aitAppLoadRequestCallbackAllow = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_aitAppLoadRequestCallbackAllowAndOverrideSecPolicy = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_aitAppLoadRequestCallbackAllowAsTivuPrivileged = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_aitAppLoadRequestCallbackDeny = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_requestToAccessDistinctiveIdentifierAllow = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_requestToAccessDistinctiveIdentifierDenyWithReason = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_requestToAccessDistinctiveIdentifierHandleInternally = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_cicamFileRequestCallbackSuccess = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_cicamFileRequestCallbackNotFound = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_cicamFileRequestCallbackFailure = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_dsmccFileRequestCallbackSuccess = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_dsmccFileRequestCallbackNotFound = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_dsmccFileRequestCallbackFailure = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_dsmccCarouselIdentificationCallbackSameCarousel = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_dsmccCarouselIdentificationCallbackOtherCarousel = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_applicationLoadTimedOutCallbackContinueWaiting = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_applicationLoadTimedOutCallbackAbort = IBinder.FIRST_CALL_TRANSACTION + 19;
        /**
         * FIRST_CALL_TRANSACTION is 1, so parseAit's code is 1 + 20 = 21. A Proxy built with a
         * different numbering would send 21 for another method, and the host would run that method
         * instead.
         */
        static final int TRANSACTION_parseAit = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_loadAndParseDvbiXmlAit = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_invalidateAit = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_loadUrlApplication = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_loadAitApplication = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_terminateApplication = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_terminateApplicationAndLaunchAutostart = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_raiseDsmccStreamEvent = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_raiseDashStreamEvent = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_channelChanged = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_setBroadbandStatus = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_setCicamStatus = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_enableTimeShiftMode = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_disableTimeShiftMode = IBinder.FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_clearFsaDiskCache = IBinder.FIRST_CALL_TRANSACTION + 34;
        static final int TRANSACTION_getHttpLoadTimeout = IBinder.FIRST_CALL_TRANSACTION + 35;
        static final int TRANSACTION_setHttpLoadTimeout = IBinder.FIRST_CALL_TRANSACTION + 36;
        static final int TRANSACTION_getDvbLoadTimeout = IBinder.FIRST_CALL_TRANSACTION + 37;
        static final int TRANSACTION_setDvbLoadTimeout = IBinder.FIRST_CALL_TRANSACTION + 38;
        static final int TRANSACTION_getCicamLoadTimeout = IBinder.FIRST_CALL_TRANSACTION + 39;
        static final int TRANSACTION_setCicamLoadTimeout = IBinder.FIRST_CALL_TRANSACTION + 40;
        static final int TRANSACTION_startHandset = IBinder.FIRST_CALL_TRANSACTION + 41;
        static final int TRANSACTION_stopHandset = IBinder.FIRST_CALL_TRANSACTION + 42;
        static final int TRANSACTION_notifyVideoBroadcastBlocked = IBinder.FIRST_CALL_TRANSACTION + 43;
        static final int TRANSACTION_notifyVideoBroadcastUnblocked = IBinder.FIRST_CALL_TRANSACTION + 44;
        static final int TRANSACTION_getHbbTvWindowId = IBinder.FIRST_CALL_TRANSACTION + 45;
        /**
         * The last code is FIRST_CALL_TRANSACTION + 46, which is 47. That is far below
         * LAST_CALL_TRANSACTION, so every method's code falls inside the range where onTransact
         * enforces the token.
         */
        static final int TRANSACTION_preHandleKeyEvent = IBinder.FIRST_CALL_TRANSACTION + 46;

        /**
         * Registers this object under DESCRIPTOR. That lets queryLocalInterface on this binder
         * return the object itself, which is how asInterface detects a same-process caller and
         * skips parceling.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process gives the Stub itself, any other binder a Proxy; null gives
         * null.
         */
        public static IHbbTvViewHost asInterface(IBinder obj) {
            // A missing binder yields a null interface, so callers must check for null.
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns non-null only when the binder was registered in this
            // process under the same descriptor, as the Stub constructor does.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IHbbTvViewHost) {
                // The in-process path calls the implementation directly on the caller's thread. No
                // Parcel is built, so none of the encoding rules below apply there.
                return (IHbbTvViewHost) iin;
            }
            // Any other binder is wrapped in a new Proxy on each call; two calls give two Proxy
            // objects over the same remote.
            return new IHbbTvViewHost.Stub.Proxy(obj);
        }

        /**
         * The Stub is its own binder, so passing it to another process sends this object.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Runs on the receiving side for each incoming call. Each case reads arguments from data
         * in exactly the order the matching Proxy method writes them, then calls the
         * implementation. On success it writes the no-exception header and then any result.
         * Returning true marks the code as handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only call codes carry the interface token.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                // enforceInterface consumes the token that the Proxy wrote first. A mismatch
                // throws SecurityException before any argument is read, so the reads below always
                // start just after the token.
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                // Answers the framework's descriptor query with DESCRIPTOR. That code lies outside
                // the call range, so no token is read for it.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_appUrlLoadRequestCallbackAllow: {
                    this.appUrlLoadRequestCallbackAllow();
                    // Writes the success header that the Proxy's readException consumes. If the
                    // implementation throws, this line is skipped and the exception leaves
                    // onTransact.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_appUrlLoadRequestCallbackDeny: {
                    this.appUrlLoadRequestCallbackDeny();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_appUrlLoadRequestCallbackDenyUser: {
                    this.appUrlLoadRequestCallbackDenyUser();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_aitAppLoadRequestCallbackAllow: {
                    this.aitAppLoadRequestCallbackAllow();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_aitAppLoadRequestCallbackAllowAndOverrideSecPolicy: {
                    // Decodes the boolean as any non-zero int, so 1 gives true, 0 gives false and
                    // a stray 5 also gives true.
                    boolean isTrusted = 0 != data.readInt();
                    this.aitAppLoadRequestCallbackAllowAndOverrideSecPolicy(isTrusted);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_aitAppLoadRequestCallbackAllowAsTivuPrivileged: {
                    this.aitAppLoadRequestCallbackAllowAsTivuPrivileged();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_aitAppLoadRequestCallbackDeny: {
                    // Read order matches the Proxy: keepRunning first, then denyUser.
                    boolean keepRunning = 0 != data.readInt();
                    boolean denyUser = 0 != data.readInt();
                    this.aitAppLoadRequestCallbackDeny(keepRunning, denyUser);
                    reply.writeNoException();
                    return true;
                }
                // Ids in this family are read as ints. The CICAM and DSM-CC cases below read
                // longs, matching their declarations.
                case TRANSACTION_requestToAccessDistinctiveIdentifierAllow: {
                    int requestId = data.readInt();
                    this.requestToAccessDistinctiveIdentifierAllow(requestId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestToAccessDistinctiveIdentifierDenyWithReason: {
                    int requestId = data.readInt();
                    int reason = data.readInt();
                    this.requestToAccessDistinctiveIdentifierDenyWithReason(requestId, reason);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestToAccessDistinctiveIdentifierHandleInternally: {
                    int requestId = data.readInt();
                    this.requestToAccessDistinctiveIdentifierHandleInternally(requestId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cicamFileRequestCallbackSuccess: {
                    long requestId = data.readLong();
                    // createByteArray allocates a fresh array of the sent length. A null array
                    // sent by the Proxy comes back as null.
                    byte[] fileContent = data.createByteArray();
                    this.cicamFileRequestCallbackSuccess(requestId, fileContent);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cicamFileRequestCallbackNotFound: {
                    long requestId = data.readLong();
                    this.cicamFileRequestCallbackNotFound(requestId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cicamFileRequestCallbackFailure: {
                    long requestId = data.readLong();
                    this.cicamFileRequestCallbackFailure(requestId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dsmccFileRequestCallbackSuccess: {
                    long requestId = data.readLong();
                    byte[] fileContent = data.createByteArray();
                    this.dsmccFileRequestCallbackSuccess(requestId, fileContent);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dsmccFileRequestCallbackNotFound: {
                    long requestId = data.readLong();
                    this.dsmccFileRequestCallbackNotFound(requestId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dsmccFileRequestCallbackFailure: {
                    long requestId = data.readLong();
                    this.dsmccFileRequestCallbackFailure(requestId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dsmccCarouselIdentificationCallbackSameCarousel: {
                    long requestId = data.readLong();
                    this.dsmccCarouselIdentificationCallbackSameCarousel(requestId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dsmccCarouselIdentificationCallbackOtherCarousel: {
                    long requestId = data.readLong();
                    this.dsmccCarouselIdentificationCallbackOtherCarousel(requestId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_applicationLoadTimedOutCallbackContinueWaiting: {
                    // windowId is read before viewId, matching the write order in the Proxy.
                    long windowId = data.readLong();
                    long viewId = data.readLong();
                    this.applicationLoadTimedOutCallbackContinueWaiting(windowId, viewId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_applicationLoadTimedOutCallbackAbort: {
                    long windowId = data.readLong();
                    long viewId = data.readLong();
                    this.applicationLoadTimedOutCallbackAbort(windowId, viewId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_parseAit: {
                    int onId = data.readInt();
                    int tsId = data.readInt();
                    int serviceId = data.readInt();
                    // readString gives null when the Proxy wrote a null ccid, so the
                    // implementation must accept a null ccid.
                    String ccid = data.readString();
                    byte[] aitData = data.createByteArray();
                    this.parseAit(onId, tsId, serviceId, ccid, aitData);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_loadAndParseDvbiXmlAit: {
                    int onId = data.readInt();
                    int tsId = data.readInt();
                    int serviceId = data.readInt();
                    String ccid = data.readString();
                    String url = data.readString();
                    this.loadAndParseDvbiXmlAit(onId, tsId, serviceId, ccid, url);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_invalidateAit: {
                    this.invalidateAit();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_loadUrlApplication: {
                    String url = data.readString();
                    // The url string comes first and the flag int second. Reading them in the
                    // other order would misparse the Parcel.
                    boolean allowAutoTransit = 0 != data.readInt();
                    this.loadUrlApplication(url, allowAutoTransit);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_loadAitApplication: {
                    int appId = data.readInt();
                    int orgId = data.readInt();
                    this.loadAitApplication(appId, orgId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_terminateApplication: {
                    this.terminateApplication();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_terminateApplicationAndLaunchAutostart: {
                    this.terminateApplicationAndLaunchAutostart();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_raiseDsmccStreamEvent: {
                    // The int id comes first, then the strings in declared order: eventName,
                    // eventData, eventText, status.
                    int subscribeId = data.readInt();
                    String eventName = data.readString();
                    String eventData = data.readString();
                    String eventText = data.readString();
                    String status = data.readString();
                    this.raiseDsmccStreamEvent(subscribeId, eventName, eventData, eventText, status);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_raiseDashStreamEvent: {
                    int listenerId = data.readInt();
                    String eventName = data.readString();
                    String eventText = data.readString();
                    String eventStatus = data.readString();
                    String eventId = data.readString();
                    // The two doubles come after the four strings and before the byte array,
                    // mirroring raiseDashStreamEvent in the Proxy.
                    double eventStartTime = data.readDouble();
                    double eventEndTime = data.readDouble();
                    byte[] eventData = data.createByteArray();
                    this.raiseDashStreamEvent(listenerId, eventName, eventText, eventStatus, eventId, eventStartTime, eventEndTime, eventData);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_channelChanged: {
                    int originalNetworkId = data.readInt();
                    int transportStreamId = data.readInt();
                    int serviceId = data.readInt();
                    String ccid = data.readString();
                    this.channelChanged(originalNetworkId, transportStreamId, serviceId, ccid);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setBroadbandStatus: {
                    int status = data.readInt();
                    this.setBroadbandStatus(status);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setCicamStatus: {
                    boolean available = 0 != data.readInt();
                    this.setCicamStatus(available);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_enableTimeShiftMode: {
                    this.enableTimeShiftMode();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_disableTimeShiftMode: {
                    this.disableTimeShiftMode();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearFsaDiskCache: {
                    this.clearFsaDiskCache();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getHttpLoadTimeout: {
                    // The result is computed before any reply bytes are written, so a throwing
                    // getter leaves no partial int in the reply.
                    int _result = this.getHttpLoadTimeout();
                    reply.writeNoException();
                    // The int must follow writeNoException, because the Proxy reads the header
                    // first and the value second.
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setHttpLoadTimeout: {
                    int seconds = data.readInt();
                    this.setHttpLoadTimeout(seconds);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getDvbLoadTimeout: {
                    int _result = this.getDvbLoadTimeout();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setDvbLoadTimeout: {
                    int seconds = data.readInt();
                    this.setDvbLoadTimeout(seconds);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCicamLoadTimeout: {
                    int _result = this.getCicamLoadTimeout();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setCicamLoadTimeout: {
                    int seconds = data.readInt();
                    this.setCicamLoadTimeout(seconds);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startHandset: {
                    // Reads the presence int first. Given 0, no HandsetCapabilities is built and
                    // null reaches startHandset.
                    HandsetCapabilities capabilities = _Parcel.readTypedObject(data, HandsetCapabilities.CREATOR);
                    boolean _result = this.startHandset(capabilities);
                    reply.writeNoException();
                    // Encodes the boolean as 1 or 0 for the Proxy, which decodes it as non-zero.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_stopHandset: {
                    this.stopHandset();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyVideoBroadcastBlocked: {
                    this.notifyVideoBroadcastBlocked();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyVideoBroadcastUnblocked: {
                    this.notifyVideoBroadcastUnblocked();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getHbbTvWindowId: {
                    long _result = this.getHbbTvWindowId();
                    reply.writeNoException();
                    // Writes the window id as a long. The Proxy must read it with readLong, or the
                    // reply offsets slip.
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_preHandleKeyEvent: {
                    // The KeyEvent is rebuilt through its CREATOR when the presence int is
                    // non-zero; otherwise preHandleKeyEvent gets null.
                    KeyEvent event = _Parcel.readTypedObject(data, KeyEvent.CREATOR);
                    int _result = this.preHandleKeyEvent(event);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
            }
            // Any code not listed above goes to Binder's own onTransact. That handles the
            // framework's standard codes and reports other codes as unhandled.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side view of a remote host. Each method builds a request Parcel, sends it under
         * its transaction code and turns the reply into a return value or a rethrown exception. It
         * keeps no state beyond the remote binder.
         */
        private static class Proxy implements IHbbTvViewHost {
            /**
             * The binder passed to asInterface, used for every transact. It is set once in the
             * constructor.
             */
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            /**
             * Returns the remote binder, not the Proxy, so passing this interface on hands over
             * the host's binder.
             */
            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Returns the same descriptor the Stub enforces. Nothing else in this layer calls it.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Sets the pattern that every Proxy method follows: obtain two Parcels, write the
             * token, write the arguments, transact, read the exception header, read any result,
             * and recycle both Parcels in finally. Only the code, the argument writes and the
             * result read differ from one method to the next.
             */
            @Override
            public void appUrlLoadRequestCallbackAllow() throws RemoteException {
                // Parcels come from a shared pool, so each one obtained here must be returned by
                // recycle. Otherwise the pool keeps allocating new ones.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must come first, because the Stub's enforceInterface reads it
                    // before any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make the call synchronous: this thread blocks until the host's
                    // onTransact returns. If the host process has died, transact throws a
                    // RemoteException instead.
                    remote.transact(Stub.TRANSACTION_appUrlLoadRequestCallbackAllow, _data, _reply, 0);
                    // readException consumes the header written by writeNoException. If the host
                    // reported an exception, it is rethrown here in the caller's process.
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both Parcels even when transact or
                    // readException throws. Neither Parcel is used after this point.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void appUrlLoadRequestCallbackDeny() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_appUrlLoadRequestCallbackDeny, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void appUrlLoadRequestCallbackDenyUser() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_appUrlLoadRequestCallbackDenyUser, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void aitAppLoadRequestCallbackAllow() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_aitAppLoadRequestCallbackAllow, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void aitAppLoadRequestCallbackAllowAndOverrideSecPolicy(boolean isTrusted) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // true is written as 1 and false as 0. The Stub accepts any non-zero value as
                    // true.
                    _data.writeInt(isTrusted ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_aitAppLoadRequestCallbackAllowAndOverrideSecPolicy, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void aitAppLoadRequestCallbackAllowAsTivuPrivileged() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_aitAppLoadRequestCallbackAllowAsTivuPrivileged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void aitAppLoadRequestCallbackDeny(boolean keepRunning, boolean denyUser) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // keepRunning goes out before denyUser. Swapping these two lines would swap
                    // the flags at the host with no error.
                    _data.writeInt(keepRunning ? 1 : 0);
                    _data.writeInt(denyUser ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_aitAppLoadRequestCallbackDeny, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestToAccessDistinctiveIdentifierAllow(int requestId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The id is written as an int, matching the Stub's readInt for this code.
                    _data.writeInt(requestId);
                    remote.transact(Stub.TRANSACTION_requestToAccessDistinctiveIdentifierAllow, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestToAccessDistinctiveIdentifierDenyWithReason(int requestId, int reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(requestId);
                    _data.writeInt(reason);
                    remote.transact(Stub.TRANSACTION_requestToAccessDistinctiveIdentifierDenyWithReason, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestToAccessDistinctiveIdentifierHandleInternally(int requestId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(requestId);
                    remote.transact(Stub.TRANSACTION_requestToAccessDistinctiveIdentifierHandleInternally, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cicamFileRequestCallbackSuccess(long requestId, byte[] fileContent) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The long id goes before the content. writeByteArray also accepts null, and
                    // the Stub's createByteArray then returns null.
                    _data.writeLong(requestId);
                    _data.writeByteArray(fileContent);
                    remote.transact(Stub.TRANSACTION_cicamFileRequestCallbackSuccess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cicamFileRequestCallbackNotFound(long requestId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(requestId);
                    remote.transact(Stub.TRANSACTION_cicamFileRequestCallbackNotFound, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cicamFileRequestCallbackFailure(long requestId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(requestId);
                    remote.transact(Stub.TRANSACTION_cicamFileRequestCallbackFailure, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dsmccFileRequestCallbackSuccess(long requestId, byte[] fileContent) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same layout as the CICAM success call, under the DSM-CC code.
                    _data.writeLong(requestId);
                    _data.writeByteArray(fileContent);
                    remote.transact(Stub.TRANSACTION_dsmccFileRequestCallbackSuccess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dsmccFileRequestCallbackNotFound(long requestId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(requestId);
                    remote.transact(Stub.TRANSACTION_dsmccFileRequestCallbackNotFound, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dsmccFileRequestCallbackFailure(long requestId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(requestId);
                    remote.transact(Stub.TRANSACTION_dsmccFileRequestCallbackFailure, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dsmccCarouselIdentificationCallbackSameCarousel(long requestId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(requestId);
                    remote.transact(Stub.TRANSACTION_dsmccCarouselIdentificationCallbackSameCarousel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dsmccCarouselIdentificationCallbackOtherCarousel(long requestId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(requestId);
                    remote.transact(Stub.TRANSACTION_dsmccCarouselIdentificationCallbackOtherCarousel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void applicationLoadTimedOutCallbackContinueWaiting(long windowId, long viewId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Two longs in the order windowId, viewId.
                    _data.writeLong(windowId);
                    _data.writeLong(viewId);
                    remote.transact(Stub.TRANSACTION_applicationLoadTimedOutCallbackContinueWaiting, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void applicationLoadTimedOutCallbackAbort(long windowId, long viewId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(windowId);
                    _data.writeLong(viewId);
                    remote.transact(Stub.TRANSACTION_applicationLoadTimedOutCallbackAbort, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void parseAit(int onId, int tsId, int serviceId, String ccid, byte[] aitData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The three ints come before ccid and the AIT bytes, matching the Stub's reads
                    // for parseAit.
                    _data.writeInt(onId);
                    _data.writeInt(tsId);
                    _data.writeInt(serviceId);
                    _data.writeString(ccid);
                    _data.writeByteArray(aitData);
                    remote.transact(Stub.TRANSACTION_parseAit, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void loadAndParseDvbiXmlAit(int onId, int tsId, int serviceId, String ccid, String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(onId);
                    _data.writeInt(tsId);
                    _data.writeInt(serviceId);
                    // ccid and then url are written as strings; either may be null.
                    _data.writeString(ccid);
                    _data.writeString(url);
                    remote.transact(Stub.TRANSACTION_loadAndParseDvbiXmlAit, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void invalidateAit() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_invalidateAit, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void loadUrlApplication(String url, boolean allowAutoTransit) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The string goes first and the flag second, matching the Stub.
                    _data.writeString(url);
                    _data.writeInt(allowAutoTransit ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_loadUrlApplication, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void loadAitApplication(int appId, int orgId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // appId goes before orgId.
                    _data.writeInt(appId);
                    _data.writeInt(orgId);
                    remote.transact(Stub.TRANSACTION_loadAitApplication, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void terminateApplication() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_terminateApplication, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void terminateApplicationAndLaunchAutostart() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_terminateApplicationAndLaunchAutostart, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void raiseDsmccStreamEvent(int subscribeId, String eventName, String eventData, String eventText, String status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The int id is followed by the four strings in declared order. All four are
                    // strings here, including eventData.
                    _data.writeInt(subscribeId);
                    _data.writeString(eventName);
                    _data.writeString(eventData);
                    _data.writeString(eventText);
                    _data.writeString(status);
                    remote.transact(Stub.TRANSACTION_raiseDsmccStreamEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void raiseDashStreamEvent(int listenerId, String eventName, String eventText, String eventStatus, String eventId, double eventStartTime, double eventEndTime, byte[] eventData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The write sequence is an int, four strings, two doubles and a byte array.
                    // For example, listenerId 3 with both times 0.0 writes 3, the strings, 0.0,
                    // 0.0, then the array.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(listenerId);
                    _data.writeString(eventName);
                    _data.writeString(eventText);
                    _data.writeString(eventStatus);
                    _data.writeString(eventId);
                    _data.writeDouble(eventStartTime);
                    _data.writeDouble(eventEndTime);
                    _data.writeByteArray(eventData);
                    remote.transact(Stub.TRANSACTION_raiseDashStreamEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void channelChanged(int originalNetworkId, int transportStreamId, int serviceId, String ccid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Three ints and then a string, the same layout as the first four fields of
                    // parseAit.
                    _data.writeInt(originalNetworkId);
                    _data.writeInt(transportStreamId);
                    _data.writeInt(serviceId);
                    _data.writeString(ccid);
                    remote.transact(Stub.TRANSACTION_channelChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setBroadbandStatus(int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The status int is sent unchanged.
                    _data.writeInt(status);
                    remote.transact(Stub.TRANSACTION_setBroadbandStatus, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setCicamStatus(boolean available) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Encodes the boolean as 1 or 0.
                    _data.writeInt(available ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_setCicamStatus, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void enableTimeShiftMode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_enableTimeShiftMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void disableTimeShiftMode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_disableTimeShiftMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clearFsaDiskCache() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_clearFsaDiskCache, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The getter pattern declares _result outside try so it can be returned after the
             * Parcels are recycled. If readException throws, the method exits before _result is
             * used.
             */
            @Override
            public int getHttpLoadTimeout() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getHttpLoadTimeout, _data, _reply, 0);
                    _reply.readException();
                    // The int follows the exception header in the reply, matching the Stub's
                    // writeNoException then writeInt.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setHttpLoadTimeout(int seconds) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The int is sent as given, so a zero or negative value reaches the host
                    // unchanged.
                    _data.writeInt(seconds);
                    remote.transact(Stub.TRANSACTION_setHttpLoadTimeout, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getDvbLoadTimeout() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getDvbLoadTimeout, _data, _reply, 0);
                    _reply.readException();
                    // Reads the int that the host wrote after the success header.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setDvbLoadTimeout(int seconds) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the int unchecked.
                    _data.writeInt(seconds);
                    remote.transact(Stub.TRANSACTION_setDvbLoadTimeout, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getCicamLoadTimeout() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getCicamLoadTimeout, _data, _reply, 0);
                    _reply.readException();
                    // Reads the int after the header.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setCicamLoadTimeout(int seconds) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the int unchecked.
                    _data.writeInt(seconds);
                    remote.transact(Stub.TRANSACTION_setCicamLoadTimeout, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends the capabilities through _Parcel so a null value can cross. It returns the
             * host's answer as a boolean.
             */
            @Override
            public boolean startHandset(HandsetCapabilities capabilities) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes a presence int and then, if the value is present, the capabilities
                    // body.
                    _Parcel.writeTypedObject(_data, capabilities, 0);
                    remote.transact(Stub.TRANSACTION_startHandset, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero reply int counts as true.
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void stopHandset() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A bare call; the caller still waits for the reply.
                    remote.transact(Stub.TRANSACTION_stopHandset, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void notifyVideoBroadcastBlocked() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A bare call.
                    remote.transact(Stub.TRANSACTION_notifyVideoBroadcastBlocked, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void notifyVideoBroadcastUnblocked() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A bare call.
                    remote.transact(Stub.TRANSACTION_notifyVideoBroadcastUnblocked, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getHbbTvWindowId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getHbbTvWindowId, _data, _reply, 0);
                    _reply.readException();
                    // Reads the 64-bit window id with readLong, matching the Stub's writeLong.
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int preHandleKeyEvent(KeyEvent event) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null event writes only the int 0, and the Stub then passes null to
                    // preHandleKeyEvent.
                    _Parcel.writeTypedObject(_data, event, 0);
                    remote.transact(Stub.TRANSACTION_preHandleKeyEvent, _data, _reply, 0);
                    _reply.readException();
                    // Returns the host's int unchanged.
                    _result = _reply.readInt();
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
    public static class Default implements IHbbTvViewHost {
        /**
         * An inert implementation in which every void method returns at once. Like every
         * implementation here it keeps the throws clause, but none of its methods can throw.
         */
        @Override
        public void appUrlLoadRequestCallbackAllow() throws RemoteException {
        }

        @Override
        public void appUrlLoadRequestCallbackDeny() throws RemoteException {
        }

        @Override
        public void appUrlLoadRequestCallbackDenyUser() throws RemoteException {
        }

        @Override
        public void aitAppLoadRequestCallbackAllow() throws RemoteException {
        }

        @Override
        public void aitAppLoadRequestCallbackAllowAndOverrideSecPolicy(boolean isTrusted) throws RemoteException {
        }

        @Override
        public void aitAppLoadRequestCallbackAllowAsTivuPrivileged() throws RemoteException {
        }

        @Override
        public void aitAppLoadRequestCallbackDeny(boolean keepRunning, boolean denyUser) throws RemoteException {
        }

        @Override
        public void requestToAccessDistinctiveIdentifierAllow(int requestId) throws RemoteException {
        }

        @Override
        public void requestToAccessDistinctiveIdentifierDenyWithReason(int requestId, int reason) throws RemoteException {
        }

        @Override
        public void requestToAccessDistinctiveIdentifierHandleInternally(int requestId) throws RemoteException {
        }

        @Override
        public void cicamFileRequestCallbackSuccess(long requestId, byte[] fileContent) throws RemoteException {
        }

        @Override
        public void cicamFileRequestCallbackNotFound(long requestId) throws RemoteException {
        }

        @Override
        public void cicamFileRequestCallbackFailure(long requestId) throws RemoteException {
        }

        @Override
        public void dsmccFileRequestCallbackSuccess(long requestId, byte[] fileContent) throws RemoteException {
        }

        @Override
        public void dsmccFileRequestCallbackNotFound(long requestId) throws RemoteException {
        }

        @Override
        public void dsmccFileRequestCallbackFailure(long requestId) throws RemoteException {
        }

        @Override
        public void dsmccCarouselIdentificationCallbackSameCarousel(long requestId) throws RemoteException {
        }

        @Override
        public void dsmccCarouselIdentificationCallbackOtherCarousel(long requestId) throws RemoteException {
        }

        @Override
        public void applicationLoadTimedOutCallbackContinueWaiting(long windowId, long viewId) throws RemoteException {
        }

        @Override
        public void applicationLoadTimedOutCallbackAbort(long windowId, long viewId) throws RemoteException {
        }

        @Override
        public void parseAit(int onId, int tsId, int serviceId, String ccid, byte[] aitData) throws RemoteException {
        }

        @Override
        public void loadAndParseDvbiXmlAit(int onId, int tsId, int serviceId, String ccid, String url) throws RemoteException {
        }

        @Override
        public void invalidateAit() throws RemoteException {
        }

        @Override
        public void loadUrlApplication(String url, boolean allowAutoTransit) throws RemoteException {
        }

        @Override
        public void loadAitApplication(int appId, int orgId) throws RemoteException {
        }

        @Override
        public void terminateApplication() throws RemoteException {
        }

        @Override
        public void terminateApplicationAndLaunchAutostart() throws RemoteException {
        }

        @Override
        public void raiseDsmccStreamEvent(int subscribeId, String eventName, String eventData, String eventText, String status) throws RemoteException {
        }

        @Override
        public void raiseDashStreamEvent(int listenerId, String eventName, String eventText, String eventStatus, String eventId, double eventStartTime, double eventEndTime, byte[] eventData) throws RemoteException {
        }

        @Override
        public void channelChanged(int originalNetworkId, int transportStreamId, int serviceId, String ccid) throws RemoteException {
        }

        @Override
        public void setBroadbandStatus(int status) throws RemoteException {
        }

        @Override
        public void setCicamStatus(boolean available) throws RemoteException {
        }

        @Override
        public void enableTimeShiftMode() throws RemoteException {
        }

        @Override
        public void disableTimeShiftMode() throws RemoteException {
        }

        @Override
        public void clearFsaDiskCache() throws RemoteException {
        }

        @Override
        public int getHttpLoadTimeout() throws RemoteException {
            // Reports 0 for every timeout getter. A caller cannot tell this from a host that truly
            // holds 0.
            return 0;
        }

        @Override
        public void setHttpLoadTimeout(int seconds) throws RemoteException {
        }

        @Override
        public int getDvbLoadTimeout() throws RemoteException {
            return 0;
        }

        @Override
        public void setDvbLoadTimeout(int seconds) throws RemoteException {
        }

        @Override
        public int getCicamLoadTimeout() throws RemoteException {
            return 0;
        }

        @Override
        public void setCicamLoadTimeout(int seconds) throws RemoteException {
        }

        @Override
        public boolean startHandset(HandsetCapabilities capabilities) throws RemoteException {
            // Always reports that the handset was not started.
            return false;
        }

        @Override
        public void stopHandset() throws RemoteException {
        }

        @Override
        public void notifyVideoBroadcastBlocked() throws RemoteException {
        }

        @Override
        public void notifyVideoBroadcastUnblocked() throws RemoteException {
        }

        @Override
        public long getHbbTvWindowId() throws RemoteException {
            // Reports a window id of 0.
            return 0;
        }

        @Override
        public int preHandleKeyEvent(KeyEvent event) throws RemoteException {
            // Returns 0 for every key event, including a null one.
            return 0;
        }

        /**
         * A null binder means this object cannot be handed to another process or wrapped by
         * asInterface.
         */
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
         * Mirrors writeTypedObject. It reads the presence int and builds the value through the
         * creator only when that int is non-zero, so reader and writer must agree on this one-int
         * prefix.
         */
        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
            // Any non-zero presence int leads to a full object read, so 1 and 2 both count as
            // present.
            if (parcel.readInt() != 0) {
                return c.createFromParcel(parcel);
            }
            return null;
        }

        /**
         * Shared by startHandset and preHandleKeyEvent, so both HandsetCapabilities and KeyEvent
         * may be passed as null.
         */
        private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T value, int parcelableFlags) {
            if (value != null) {
                // The 1 must come before the body, because readTypedObject checks it before
                // calling the creator.
                parcel.writeInt(1);
                value.writeToParcel(parcel, parcelableFlags);
            } else {
                // A null value writes just this int and no body, so the reader must not try to
                // read a body after it.
                parcel.writeInt(0);
            }
        }
    }
}
