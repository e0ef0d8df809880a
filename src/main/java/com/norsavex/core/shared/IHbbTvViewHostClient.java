/*
 * Carries HbbTV application, AIT, DSM-CC, CICAM, DASH event and video broadcast notifications from
 * one process to an IHbbTvViewHostClient implementation in another, together with the code that
 * moves each call across the Binder boundary. A caller turns a binder into an interface object
 * with Stub.asInterface. In the same process that object is the Stub itself and calls run as plain
 * Java calls; otherwise it is a Proxy that writes the interface token and the arguments into a
 * Parcel, sends them under a numbered transaction code and blocks for the reply. Stub.onTransact
 * checks the token, reads the arguments back in the same order and calls the matching method.
 * Codes, argument order and value widths form a contract that the Proxy writer and the onTransact
 * reader must change together.
 */
package com.norsavex.core.shared;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Client side of the HbbTV view: AIT and application events, and the requests the client
 * answers through IHbbTvViewHost.
 */
public interface IHbbTvViewHostClient extends IInterface {
    /**
     * Every Proxy call writes this string as its interface token, onTransact checks it for every
     * call code, and it is the reply to INTERFACE_TRANSACTION. Both processes must hold the
     * identical string, or every call code is rejected before any argument is read.
     */
    public static final String DESCRIPTOR = "com.norsavex.core.shared.IHbbTvViewHostClient";

    /**
     * The applications cross as one typed array built with HbbTvApplication.CREATOR. Parcel's
     * writeTypedArray and createTypedArray carry a null array through as null, so an
     * implementation may receive null as well as an empty array.
     */
    void onAitUpdated(HbbTvApplication[] aitUpdate) throws RemoteException;

    /**
     * Takes no arguments, so the transaction code alone carries the event. The same holds for the
     * parsing error and invalidation methods that follow.
     */
    void onAitParsingCompleted() throws RemoteException;

    void onAitParsingError() throws RemoteException;

    void onAitInvalidated() throws RemoteException;

    /**
     * The service is named by original network, transport stream and service id, and they are
     * written in that order. The boolean travels as an int.
     */
    void onMheg5ApplicationStatusChanged(int originalNetworkId, int transportStreamId, int serviceId, boolean mheg5ApplicationPresent) throws RemoteException;

    /**
     * Has the same parameters and wire layout as onApplicationNotStarted but its own transaction
     * code. The receiver can tell the two cases apart only by which method is called.
     */
    void onAitApplicationNotStarted(int error, int appId, int orgId, String appUrl, boolean isBroadcastRelated) throws RemoteException;

    void onApplicationNotStarted(int error, int appId, int orgId, String appUrl, boolean isBroadcastRelated) throws RemoteException;

    /**
     * The four booleans after the URL each become a separate int on the wire. Reordering them here
     * without matching changes in the Proxy and onTransact would silently swap their meanings,
     * because every one is read the same way.
     */
    void onApplicationStarted(int appId, int orgId, String appUrl, boolean isBroadcastRelated, boolean isStartedAutomatically, boolean isTrusted, boolean isActive) throws RemoteException;

    /**
     * willLoadNewApp is the last field and is sent as an int after isBroadcastRelated.
     */
    void onApplicationStopped(int appId, int orgId, String appUrl, boolean isBroadcastRelated, boolean willLoadNewApp) throws RemoteException;

    /**
     * appOrigin is passed through unchanged. Neither end in this file checks its range.
     */
    void onAppUrlLoadRequest(String appUrl, int appOrigin) throws RemoteException;

    /**
     * ratings crosses as a string array and may be null. baseUrl is written after it and must be
     * read after it, or every later read would be misaligned.
     */
    void onAitAppLoadRequest(int appId, int orgId, String appUrl, boolean isBroadcastRelated, int appOrigin, boolean autostartLaunching, String[] ratings, String baseUrl) throws RemoteException;

    void onApplicationVisibilityChanged(int appId, int orgId, String appUrl, boolean isBroadcastRelated, boolean visible) throws RemoteException;

    void onApplicationStatusChanged(int appId, int orgId, String appUrl, boolean isBroadcastRelated) throws RemoteException;

    /**
     * otherKeys crosses as an int array after keyset, and a null array arrives as null.
     */
    void onApplicationKeysetChanged(int appId, int orgId, String appUrl, boolean isBroadcastRelated, int keyset, int[] otherKeys) throws RemoteException;

    void onApplicationActiveStateChanged(int appId, int orgId, String appUrl, boolean isBroadcastRelated, boolean isActive) throws RemoteException;

    /**
     * requestId is an int here, while the file and carousel requests below use a long. readInt and
     * readLong consume four and eight bytes respectively, so each end must keep the width declared
     * for each method.
     */
    void onApplicationRequestAccessToDistinctiveIdentifier(int appId, int orgId, String origin, int requestId) throws RemoteException;

    /**
     * Three strings are followed by the boundary flag and then a long requestId. Any of the
     * strings may be null, because writeString and readString carry null through.
     */
    void onCicamFileRequested(int appId, int orgId, String domain, String path, String origin, boolean isInsideBoundary, long requestId) throws RemoteException;

    void onDsmccSetApplicationProfile(int applicationProfile) throws RemoteException;

    /**
     * The platform profile arrives as three separate ints in major, minor, micro order.
     */
    void onDsmccSetPlatformProfile(int major, int minor, int micro) throws RemoteException;

    void onDsmccSetFsaCacheLimit(int fsaCacheLimit) throws RemoteException;

    /**
     * dvbLocator goes through the _Parcel nullable encoding. A null locator costs a single int on
     * the wire, and a present one costs that int plus its own body.
     */
    void onDsmccFileRequested(int appId, int orgId, DvbLocator dvbLocator, String path, String queryString, String origin, boolean isInsideBoundary, long requestId) throws RemoteException;

    /**
     * Each locator has its own presence flag in the _Parcel encoding, so either may be null
     * independently. The long requestId follows both locators.
     */
    void onDsmccCarouselIdentificationRequested(DvbLocator baseLocator, DvbLocator newLocator, long requestId) throws RemoteException;

    /**
     * The wire layout is one flag, two strings and then seven ints, in exactly this parameter
     * order. The Proxy and onTransact spell the method and its code the same way, so all three
     * stay in step.
     */
    void onDsmcccSubscribeStreamEvent(boolean isXmlRegistration, String path, String eventName, int eventId, int originalNetworkId, int transportStreamId, int serviceId, int componentTag, int videoId, int listenerId) throws RemoteException;

    /**
     * The ids and component tag come before path and event name, which is not the order the
     * subscribe call uses. Each end follows the parameter order of this declaration, not that of
     * the subscribe call.
     */
    void onDsmccUnsubscribeStreamEvent(int originalNetworkId, int transportStreamId, int serviceId, int componentTag, String path, String eventName, int listenerId) throws RemoteException;

    /**
     * Carries a single int, videoId.
     */
    void onDsmccUnsubscribeAllStreamEvents(int videoId) throws RemoteException;

    /**
     * The event name is written first and videoId sits before listenerId. The unsubscribe
     * counterpart below has no videoId.
     */
    void onDashSubscribeStreamEvent(String eventName, int originalNetworkId, int transportStreamId, int serviceId, int videoId, int listenerId) throws RemoteException;

    void onDashUnsubscribeStreamEvent(String eventName, int originalNetworkId, int transportStreamId, int serviceId, int listenerId) throws RemoteException;

    /**
     * windowId and viewId are longs, written after the boolean with writeLong and read back with
     * readLong.
     */
    void onApplicationLoadTimedOut(int appId, int orgId, String appUrl, boolean isBroadcastRelated, long windowId, long viewId) throws RemoteException;

    void onSetHarnessTestCode(String url) throws RemoteException;

    /**
     * Activation carries isBroadcastRelated, which the deactivation method below does not.
     */
    void onVideoBroadcastActivated(int videoBroadcastId, int appId, int orgId, String appUrl, boolean isBroadcastRelated) throws RemoteException;

    void onVideoBroadcastDeactivated(int videoBroadcastId, int appId, int orgId, String appUrl) throws RemoteException;

    /**
     * The result arrives as an int, 1 or 0, and is read back as a boolean.
     */
    void onHandsetStarted(boolean success) throws RemoteException;

    /**
     * The receiving half of the interface. An implementation extends this class and supplies the
     * abstract methods. Incoming transactions reach onTransact, which unpacks the arguments and
     * calls those methods. A call from another process runs on the Binder thread that delivered
     * it, while a same-process call through asInterface runs on the caller's thread.
     */
    public static abstract class Stub extends Binder implements IHbbTvViewHostClient {
        // Wire codes in declaration order: a new method takes the next one.
        static final int TRANSACTION_onAitUpdated = IBinder.FIRST_CALL_TRANSACTION + 0;
        /**
         * FIRST_CALL_TRANSACTION is 1, so the codes run from 1 for onAitUpdated to 32 for
         * onHandsetStarted. All of them lie inside the call range that onTransact checks for a
         * token.
         */
        static final int TRANSACTION_onAitParsingCompleted = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onAitParsingError = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onAitInvalidated = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onMheg5ApplicationStatusChanged = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onAitApplicationNotStarted = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onApplicationNotStarted = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_onApplicationStarted = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_onApplicationStopped = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_onAppUrlLoadRequest = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_onAitAppLoadRequest = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_onApplicationVisibilityChanged = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_onApplicationStatusChanged = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_onApplicationKeysetChanged = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_onApplicationActiveStateChanged = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_onApplicationRequestAccessToDistinctiveIdentifier = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_onCicamFileRequested = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_onDsmccSetApplicationProfile = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_onDsmccSetPlatformProfile = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_onDsmccSetFsaCacheLimit = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_onDsmccFileRequested = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_onDsmccCarouselIdentificationRequested = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_onDsmcccSubscribeStreamEvent = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_onDsmccUnsubscribeStreamEvent = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_onDsmccUnsubscribeAllStreamEvents = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_onDashSubscribeStreamEvent = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_onDashUnsubscribeStreamEvent = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_onApplicationLoadTimedOut = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_onSetHarnessTestCode = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_onVideoBroadcastActivated = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_onVideoBroadcastDeactivated = IBinder.FIRST_CALL_TRANSACTION + 30;
        /**
         * Inserting a code in the middle would shift every later one. A peer still using the old
         * numbering would then dispatch calls to the wrong method and read the wrong argument
         * layout.
         */
        static final int TRANSACTION_onHandsetStarted = IBinder.FIRST_CALL_TRANSACTION + 31;

        /**
         * Registers this object under DESCRIPTOR so that queryLocalInterface returns it. Without
         * this registration, asInterface in the same process would wrap the stub in a Proxy, and
         * every local call would be parcelled.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process gives the Stub itself, any other binder a Proxy; null gives
         * null.
         */
        public static IHbbTvViewHostClient asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // The lookup is non-null only when obj is a Binder that attached itself under
            // DESCRIPTOR in this process. A binder from another process yields null here.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test covers an object of some other type attached under the same
            // descriptor. Such a binder falls through and is wrapped in a Proxy rather than cast.
            if (iin != null && iin instanceof IHbbTvViewHostClient) {
                return (IHbbTvViewHostClient) iin;
            }
            // A new Proxy is made on every call. Two results for the same binder are therefore
            // different objects that share one remote, and comparing them means comparing
            // asBinder().
            return new IHbbTvViewHostClient.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder, so passing it to another process hands out this very
            // object as the call target.
            return this;
        }

        /**
         * Every case reads its arguments in exactly the order the matching Proxy method wrote
         * them, calls the implementation, then writes the no-exception header. If the
         * implementation throws, that header is never written and the exception leaves onTransact
         * for the Binder framework to deal with.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only call codes carry the interface token.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                // Besides throwing SecurityException on a wrong token, this step consumes the
                // token. The read position then sits at the first argument for the switch below.
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                // The framework's descriptor query lies outside the call range, so it carries no
                // token. Its reply is the bare descriptor string, with no exception header.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onAitUpdated: {
                    // Reads a length and then that many elements through the creator. A length of
                    // -1, which is what writeTypedArray writes for null, gives null.
                    HbbTvApplication[] aitUpdate = data.createTypedArray(HbbTvApplication.CREATOR);
                    this.onAitUpdated(aitUpdate);
                    // Written only after the implementation returns normally. Proxy.readException
                    // consumes this header and returns without throwing.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onAitParsingCompleted: {
                    // No arguments are read, so the whole payload after the token is ignored. The
                    // two cases that follow work the same way.
                    this.onAitParsingCompleted();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onAitParsingError: {
                    this.onAitParsingError();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onAitInvalidated: {
                    this.onAitInvalidated();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onMheg5ApplicationStatusChanged: {
                    // The three ids are read in the order the Proxy writes them: network,
                    // transport stream, service.
                    int originalNetworkId = data.readInt();
                    int transportStreamId = data.readInt();
                    int serviceId = data.readInt();
                    // Any nonzero int reads as true, so 1 gives true and 0 gives false. The Proxy
                    // only ever sends those two values.
                    boolean mheg5ApplicationPresent = 0 != data.readInt();
                    this.onMheg5ApplicationStatusChanged(originalNetworkId, transportStreamId, serviceId, mheg5ApplicationPresent);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onAitApplicationNotStarted: {
                    // error is the first field here, ahead of the ids, matching the parameter
                    // order of the declaration.
                    int error = data.readInt();
                    int appId = data.readInt();
                    int orgId = data.readInt();
                    // readString gives null when the sender passed a null URL, and the
                    // implementation receives that null.
                    String appUrl = data.readString();
                    boolean isBroadcastRelated = 0 != data.readInt();
                    this.onAitApplicationNotStarted(error, appId, orgId, appUrl, isBroadcastRelated);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onApplicationNotStarted: {
                    // Same layout as the case above, under a different code.
                    int error = data.readInt();
                    int appId = data.readInt();
                    int orgId = data.readInt();
                    String appUrl = data.readString();
                    boolean isBroadcastRelated = 0 != data.readInt();
                    this.onApplicationNotStarted(error, appId, orgId, appUrl, isBroadcastRelated);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onApplicationStarted: {
                    int appId = data.readInt();
                    int orgId = data.readInt();
                    String appUrl = data.readString();
                    boolean isBroadcastRelated = 0 != data.readInt();
                    // Three further flags follow isBroadcastRelated in this fixed order. Swapping
                    // two reads would swap their meanings without any error being raised.
                    boolean isStartedAutomatically = 0 != data.readInt();
                    boolean isTrusted = 0 != data.readInt();
                    boolean isActive = 0 != data.readInt();
                    this.onApplicationStarted(appId, orgId, appUrl, isBroadcastRelated, isStartedAutomatically, isTrusted, isActive);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onApplicationStopped: {
                    int appId = data.readInt();
                    int orgId = data.readInt();
                    String appUrl = data.readString();
                    boolean isBroadcastRelated = 0 != data.readInt();
                    // willLoadNewApp is the last int of this payload.
                    boolean willLoadNewApp = 0 != data.readInt();
                    this.onApplicationStopped(appId, orgId, appUrl, isBroadcastRelated, willLoadNewApp);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onAppUrlLoadRequest: {
                    String appUrl = data.readString();
                    // appOrigin follows the URL and is handed on unchecked.
                    int appOrigin = data.readInt();
                    this.onAppUrlLoadRequest(appUrl, appOrigin);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onAitAppLoadRequest: {
                    int appId = data.readInt();
                    int orgId = data.readInt();
                    String appUrl = data.readString();
                    boolean isBroadcastRelated = 0 != data.readInt();
                    // appOrigin sits between the two flags. For example, a payload of 5, 7, URL,
                    // 1, 2, 0, ... gives appId 5, orgId 7, a broadcast-related app, origin 2 and
                    // no autostart.
                    int appOrigin = data.readInt();
                    boolean autostartLaunching = 0 != data.readInt();
                    // Consumes a length and then that many strings, giving null for a null array.
                    // baseUrl is read only after the array has been consumed.
                    String[] ratings = data.createStringArray();
                    String baseUrl = data.readString();
                    this.onAitAppLoadRequest(appId, orgId, appUrl, isBroadcastRelated, appOrigin, autostartLaunching, ratings, baseUrl);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onApplicationVisibilityChanged: {
                    int appId = data.readInt();
                    int orgId = data.readInt();
                    String appUrl = data.readString();
                    boolean isBroadcastRelated = 0 != data.readInt();
                    // visible is the final flag of this payload.
                    boolean visible = 0 != data.readInt();
                    this.onApplicationVisibilityChanged(appId, orgId, appUrl, isBroadcastRelated, visible);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onApplicationStatusChanged: {
                    int appId = data.readInt();
                    int orgId = data.readInt();
                    String appUrl = data.readString();
                    boolean isBroadcastRelated = 0 != data.readInt();
                    this.onApplicationStatusChanged(appId, orgId, appUrl, isBroadcastRelated);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onApplicationKeysetChanged: {
                    int appId = data.readInt();
                    int orgId = data.readInt();
                    String appUrl = data.readString();
                    boolean isBroadcastRelated = 0 != data.readInt();
                    // keyset is a plain int read before the array.
                    int keyset = data.readInt();
                    // Reads a length-prefixed int array, with null when the sender passed null.
                    int[] otherKeys = data.createIntArray();
                    this.onApplicationKeysetChanged(appId, orgId, appUrl, isBroadcastRelated, keyset, otherKeys);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onApplicationActiveStateChanged: {
                    int appId = data.readInt();
                    int orgId = data.readInt();
                    String appUrl = data.readString();
                    boolean isBroadcastRelated = 0 != data.readInt();
                    boolean isActive = 0 != data.readInt();
                    this.onApplicationActiveStateChanged(appId, orgId, appUrl, isBroadcastRelated, isActive);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onApplicationRequestAccessToDistinctiveIdentifier: {
                    int appId = data.readInt();
                    int orgId = data.readInt();
                    String origin = data.readString();
                    // Read with readInt, so it must not be widened to long on just one side.
                    int requestId = data.readInt();
                    this.onApplicationRequestAccessToDistinctiveIdentifier(appId, orgId, origin, requestId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCicamFileRequested: {
                    int appId = data.readInt();
                    int orgId = data.readInt();
                    // The three strings are read in order: domain, path, origin.
                    String domain = data.readString();
                    String path = data.readString();
                    String origin = data.readString();
                    boolean isInsideBoundary = 0 != data.readInt();
                    // A long takes eight bytes. Reading it with readInt would leave four bytes
                    // behind and corrupt any later field.
                    long requestId = data.readLong();
                    this.onCicamFileRequested(appId, orgId, domain, path, origin, isInsideBoundary, requestId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDsmccSetApplicationProfile: {
                    // The profile int is handed over as received.
                    int applicationProfile = data.readInt();
                    this.onDsmccSetApplicationProfile(applicationProfile);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDsmccSetPlatformProfile: {
                    // The version parts arrive as three ints: major, minor, micro.
                    int major = data.readInt();
                    int minor = data.readInt();
                    int micro = data.readInt();
                    this.onDsmccSetPlatformProfile(major, minor, micro);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDsmccSetFsaCacheLimit: {
                    // The limit int is passed on without any range check.
                    int fsaCacheLimit = data.readInt();
                    this.onDsmccSetFsaCacheLimit(fsaCacheLimit);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDsmccFileRequested: {
                    int appId = data.readInt();
                    int orgId = data.readInt();
                    // Reads the presence int first. A 0 gives a null locator and consumes nothing
                    // more, while a nonzero value builds one with DvbLocator.CREATOR.
                    DvbLocator dvbLocator = _Parcel.readTypedObject(data, DvbLocator.CREATOR);
                    String path = data.readString();
                    // queryString and origin follow path, and each may be null.
                    String queryString = data.readString();
                    String origin = data.readString();
                    boolean isInsideBoundary = 0 != data.readInt();
                    long requestId = data.readLong();
                    this.onDsmccFileRequested(appId, orgId, dvbLocator, path, queryString, origin, isInsideBoundary, requestId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDsmccCarouselIdentificationRequested: {
                    // The two locators are read in turn, each with its own flag. A null base
                    // followed by a present new locator arrives as int 0, then int 1 and the new
                    // locator's body.
                    DvbLocator baseLocator = _Parcel.readTypedObject(data, DvbLocator.CREATOR);
                    DvbLocator newLocator = _Parcel.readTypedObject(data, DvbLocator.CREATOR);
                    // The request id is read last, as a long.
                    long requestId = data.readLong();
                    this.onDsmccCarouselIdentificationRequested(baseLocator, newLocator, requestId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDsmcccSubscribeStreamEvent: {
                    // This payload starts with the flag, unlike most others here, which lead with
                    // ids or strings.
                    boolean isXmlRegistration = 0 != data.readInt();
                    String path = data.readString();
                    String eventName = data.readString();
                    int eventId = data.readInt();
                    int originalNetworkId = data.readInt();
                    int transportStreamId = data.readInt();
                    int serviceId = data.readInt();
                    int componentTag = data.readInt();
                    // videoId comes before listenerId. Both are plain ints at the end of the
                    // payload.
                    int videoId = data.readInt();
                    int listenerId = data.readInt();
                    this.onDsmcccSubscribeStreamEvent(isXmlRegistration, path, eventName, eventId, originalNetworkId, transportStreamId, serviceId, componentTag, videoId, listenerId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDsmccUnsubscribeStreamEvent: {
                    // The ids and component tag are read before path and event name, matching the
                    // unsubscribe declaration rather than the subscribe one.
                    int originalNetworkId = data.readInt();
                    int transportStreamId = data.readInt();
                    int serviceId = data.readInt();
                    int componentTag = data.readInt();
                    String path = data.readString();
                    String eventName = data.readString();
                    int listenerId = data.readInt();
                    this.onDsmccUnsubscribeStreamEvent(originalNetworkId, transportStreamId, serviceId, componentTag, path, eventName, listenerId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDsmccUnsubscribeAllStreamEvents: {
                    // videoId is the only field.
                    int videoId = data.readInt();
                    this.onDsmccUnsubscribeAllStreamEvents(videoId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDashSubscribeStreamEvent: {
                    // DASH payloads begin with the event name string, followed by the three ids.
                    String eventName = data.readString();
                    int originalNetworkId = data.readInt();
                    int transportStreamId = data.readInt();
                    int serviceId = data.readInt();
                    int videoId = data.readInt();
                    // listenerId closes the subscribe payload, after videoId.
                    int listenerId = data.readInt();
                    this.onDashSubscribeStreamEvent(eventName, originalNetworkId, transportStreamId, serviceId, videoId, listenerId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDashUnsubscribeStreamEvent: {
                    String eventName = data.readString();
                    int originalNetworkId = data.readInt();
                    int transportStreamId = data.readInt();
                    int serviceId = data.readInt();
                    // The unsubscribe payload has no videoId, so listenerId follows serviceId
                    // directly.
                    int listenerId = data.readInt();
                    this.onDashUnsubscribeStreamEvent(eventName, originalNetworkId, transportStreamId, serviceId, listenerId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onApplicationLoadTimedOut: {
                    int appId = data.readInt();
                    int orgId = data.readInt();
                    String appUrl = data.readString();
                    boolean isBroadcastRelated = 0 != data.readInt();
                    // Two longs close this payload, windowId and then viewId.
                    long windowId = data.readLong();
                    long viewId = data.readLong();
                    this.onApplicationLoadTimedOut(appId, orgId, appUrl, isBroadcastRelated, windowId, viewId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSetHarnessTestCode: {
                    // A single string that may be null.
                    String url = data.readString();
                    this.onSetHarnessTestCode(url);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onVideoBroadcastActivated: {
                    // The broadcast id precedes the application ids.
                    int videoBroadcastId = data.readInt();
                    int appId = data.readInt();
                    int orgId = data.readInt();
                    String appUrl = data.readString();
                    boolean isBroadcastRelated = 0 != data.readInt();
                    this.onVideoBroadcastActivated(videoBroadcastId, appId, orgId, appUrl, isBroadcastRelated);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onVideoBroadcastDeactivated: {
                    int videoBroadcastId = data.readInt();
                    int appId = data.readInt();
                    int orgId = data.readInt();
                    // No isBroadcastRelated flag follows, so reading stops at the URL.
                    String appUrl = data.readString();
                    this.onVideoBroadcastDeactivated(videoBroadcastId, appId, orgId, appUrl);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onHandsetStarted: {
                    // The success flag is the only field, and any nonzero int counts as true.
                    boolean success = 0 != data.readInt();
                    this.onHandsetStarted(success);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not matched above, including framework codes such as dump, go to Binder's own
            // handling. That handling returns false for codes it does not recognise.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * The sending half, used for a binder from another process. Each method writes the token
         * and its arguments, makes a blocking transact and then checks the reply header. It keeps
         * no state besides the remote binder, and each call obtains its own pair of parcels.
         */
        private static class Proxy implements IHbbTvViewHostClient {
            /**
             * Set once by the constructor. transact on it throws RemoteException,
             * DeadObjectException for example, once the other process has died.
             */
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than the Proxy, so two Proxies for one remote
                // report the same binder.
                return remote;
            }

            /**
             * Not declared by the interface. It returns the same string each call writes as its
             * token.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onAitUpdated(HbbTvApplication[] aitUpdate) throws RemoteException {
                // Parcels come from a pool and must be given back. The finally block recycles
                // both, even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token has to come first, because enforceInterface in onTransact reads it
                    // before any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the length and then each element with flags 0. A null array is
                    // written as length -1 and comes back as null.
                    _data.writeTypedArray(aitUpdate, 0);
                    // Flags 0 makes this a two-way call. The thread waits until the remote
                    // onTransact has returned and _reply is filled.
                    remote.transact(Stub.TRANSACTION_onAitUpdated, _data, _reply, 0);
                    // Returns quietly when the stub wrote the no-exception header. Otherwise it
                    // throws, in this thread, the exception recorded in the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onAitParsingCompleted() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // No arguments follow the token, so the code alone tells the stub which method
                    // to run.
                    remote.transact(Stub.TRANSACTION_onAitParsingCompleted, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onAitParsingError() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_onAitParsingError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onAitInvalidated() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_onAitInvalidated, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onMheg5ApplicationStatusChanged(int originalNetworkId, int transportStreamId, int serviceId, boolean mheg5ApplicationPresent) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The id order must match the reads in onTransact: network, transport stream,
                    // service.
                    _data.writeInt(originalNetworkId);
                    _data.writeInt(transportStreamId);
                    _data.writeInt(serviceId);
                    // true is sent as 1 and false as 0, and onTransact treats any nonzero value as
                    // true.
                    _data.writeInt(mheg5ApplicationPresent ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_onMheg5ApplicationStatusChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onAitApplicationNotStarted(int error, int appId, int orgId, String appUrl, boolean isBroadcastRelated) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // error goes first, ahead of the ids.
                    _data.writeInt(error);
                    _data.writeInt(appId);
                    _data.writeInt(orgId);
                    // writeString accepts null, and the stub reads it back as null.
                    _data.writeString(appUrl);
                    _data.writeInt(isBroadcastRelated ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_onAitApplicationNotStarted, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onApplicationNotStarted(int error, int appId, int orgId, String appUrl, boolean isBroadcastRelated) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same layout as onAitApplicationNotStarted, told apart only by the code used
                    // in transact.
                    _data.writeInt(error);
                    _data.writeInt(appId);
                    _data.writeInt(orgId);
                    _data.writeString(appUrl);
                    _data.writeInt(isBroadcastRelated ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_onApplicationNotStarted, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onApplicationStarted(int appId, int orgId, String appUrl, boolean isBroadcastRelated, boolean isStartedAutomatically, boolean isTrusted, boolean isActive) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(appId);
                    _data.writeInt(orgId);
                    _data.writeString(appUrl);
                    _data.writeInt(isBroadcastRelated ? 1 : 0);
                    // The flags after isBroadcastRelated must be written in this exact order,
                    // because each is read back as an anonymous int.
                    _data.writeInt(isStartedAutomatically ? 1 : 0);
                    _data.writeInt(isTrusted ? 1 : 0);
                    _data.writeInt(isActive ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_onApplicationStarted, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onApplicationStopped(int appId, int orgId, String appUrl, boolean isBroadcastRelated, boolean willLoadNewApp) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(appId);
                    _data.writeInt(orgId);
                    _data.writeString(appUrl);
                    _data.writeInt(isBroadcastRelated ? 1 : 0);
                    // willLoadNewApp closes this payload.
                    _data.writeInt(willLoadNewApp ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_onApplicationStopped, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onAppUrlLoadRequest(String appUrl, int appOrigin) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appUrl);
                    // appOrigin follows the URL as a plain int.
                    _data.writeInt(appOrigin);
                    remote.transact(Stub.TRANSACTION_onAppUrlLoadRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onAitAppLoadRequest(int appId, int orgId, String appUrl, boolean isBroadcastRelated, int appOrigin, boolean autostartLaunching, String[] ratings, String baseUrl) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(appId);
                    _data.writeInt(orgId);
                    _data.writeString(appUrl);
                    _data.writeInt(isBroadcastRelated ? 1 : 0);
                    // appOrigin is placed between the two flags, exactly where onTransact reads
                    // it.
                    _data.writeInt(appOrigin);
                    _data.writeInt(autostartLaunching ? 1 : 0);
                    // Writes a length and then each string, or a length of -1 for null. baseUrl
                    // must follow it.
                    _data.writeStringArray(ratings);
                    _data.writeString(baseUrl);
                    remote.transact(Stub.TRANSACTION_onAitAppLoadRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onApplicationVisibilityChanged(int appId, int orgId, String appUrl, boolean isBroadcastRelated, boolean visible) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(appId);
                    _data.writeInt(orgId);
                    _data.writeString(appUrl);
                    _data.writeInt(isBroadcastRelated ? 1 : 0);
                    // visible is written last.
                    _data.writeInt(visible ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_onApplicationVisibilityChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onApplicationStatusChanged(int appId, int orgId, String appUrl, boolean isBroadcastRelated) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(appId);
                    _data.writeInt(orgId);
                    _data.writeString(appUrl);
                    _data.writeInt(isBroadcastRelated ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_onApplicationStatusChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onApplicationKeysetChanged(int appId, int orgId, String appUrl, boolean isBroadcastRelated, int keyset, int[] otherKeys) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(appId);
                    _data.writeInt(orgId);
                    _data.writeString(appUrl);
                    _data.writeInt(isBroadcastRelated ? 1 : 0);
                    // keyset precedes the array.
                    _data.writeInt(keyset);
                    // A null otherKeys is written as length -1 and arrives as null.
                    _data.writeIntArray(otherKeys);
                    remote.transact(Stub.TRANSACTION_onApplicationKeysetChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onApplicationActiveStateChanged(int appId, int orgId, String appUrl, boolean isBroadcastRelated, boolean isActive) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(appId);
                    _data.writeInt(orgId);
                    _data.writeString(appUrl);
                    _data.writeInt(isBroadcastRelated ? 1 : 0);
                    _data.writeInt(isActive ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_onApplicationActiveStateChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onApplicationRequestAccessToDistinctiveIdentifier(int appId, int orgId, String origin, int requestId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(appId);
                    _data.writeInt(orgId);
                    _data.writeString(origin);
                    // Written as an int. The file request methods below use writeLong for their
                    // request ids.
                    _data.writeInt(requestId);
                    remote.transact(Stub.TRANSACTION_onApplicationRequestAccessToDistinctiveIdentifier, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCicamFileRequested(int appId, int orgId, String domain, String path, String origin, boolean isInsideBoundary, long requestId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(appId);
                    _data.writeInt(orgId);
                    // domain, path and origin are written in that order, and each may be null.
                    _data.writeString(domain);
                    _data.writeString(path);
                    _data.writeString(origin);
                    _data.writeInt(isInsideBoundary ? 1 : 0);
                    // Eight bytes, matched by readLong in onTransact.
                    _data.writeLong(requestId);
                    remote.transact(Stub.TRANSACTION_onCicamFileRequested, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDsmccSetApplicationProfile(int applicationProfile) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A single int after the token.
                    _data.writeInt(applicationProfile);
                    remote.transact(Stub.TRANSACTION_onDsmccSetApplicationProfile, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDsmccSetPlatformProfile(int major, int minor, int micro) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The three version ints are written as major, minor, micro.
                    _data.writeInt(major);
                    _data.writeInt(minor);
                    _data.writeInt(micro);
                    remote.transact(Stub.TRANSACTION_onDsmccSetPlatformProfile, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDsmccSetFsaCacheLimit(int fsaCacheLimit) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The limit is sent as given, with no check on this side.
                    _data.writeInt(fsaCacheLimit);
                    remote.transact(Stub.TRANSACTION_onDsmccSetFsaCacheLimit, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDsmccFileRequested(int appId, int orgId, DvbLocator dvbLocator, String path, String queryString, String origin, boolean isInsideBoundary, long requestId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(appId);
                    _data.writeInt(orgId);
                    // _Parcel writes a presence int before the locator body, so a null locator can
                    // be sent.
                    _Parcel.writeTypedObject(_data, dvbLocator, 0);
                    _data.writeString(path);
                    // queryString sits between path and origin, and any of the three may be null.
                    _data.writeString(queryString);
                    _data.writeString(origin);
                    _data.writeInt(isInsideBoundary ? 1 : 0);
                    _data.writeLong(requestId);
                    remote.transact(Stub.TRANSACTION_onDsmccFileRequested, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDsmccCarouselIdentificationRequested(DvbLocator baseLocator, DvbLocator newLocator, long requestId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Each locator carries its own presence flag, so the two are written
                    // independently.
                    _Parcel.writeTypedObject(_data, baseLocator, 0);
                    _Parcel.writeTypedObject(_data, newLocator, 0);
                    // The request id follows both locators as a long.
                    _data.writeLong(requestId);
                    remote.transact(Stub.TRANSACTION_onDsmccCarouselIdentificationRequested, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDsmcccSubscribeStreamEvent(boolean isXmlRegistration, String path, String eventName, int eventId, int originalNetworkId, int transportStreamId, int serviceId, int componentTag, int videoId, int listenerId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // This payload opens with the flag rather than with an id.
                    _data.writeInt(isXmlRegistration ? 1 : 0);
                    _data.writeString(path);
                    _data.writeString(eventName);
                    _data.writeInt(eventId);
                    _data.writeInt(originalNetworkId);
                    _data.writeInt(transportStreamId);
                    _data.writeInt(serviceId);
                    _data.writeInt(componentTag);
                    // videoId and listenerId are the last two ints, in that order.
                    _data.writeInt(videoId);
                    _data.writeInt(listenerId);
                    remote.transact(Stub.TRANSACTION_onDsmcccSubscribeStreamEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDsmccUnsubscribeStreamEvent(int originalNetworkId, int transportStreamId, int serviceId, int componentTag, String path, String eventName, int listenerId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The ids and component tag lead, and the two strings and listenerId follow.
                    _data.writeInt(originalNetworkId);
                    _data.writeInt(transportStreamId);
                    _data.writeInt(serviceId);
                    _data.writeInt(componentTag);
                    _data.writeString(path);
                    _data.writeString(eventName);
                    _data.writeInt(listenerId);
                    remote.transact(Stub.TRANSACTION_onDsmccUnsubscribeStreamEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDsmccUnsubscribeAllStreamEvents(int videoId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The only field after the token.
                    _data.writeInt(videoId);
                    remote.transact(Stub.TRANSACTION_onDsmccUnsubscribeAllStreamEvents, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDashSubscribeStreamEvent(String eventName, int originalNetworkId, int transportStreamId, int serviceId, int videoId, int listenerId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The event name leads the DASH payloads, followed by the three ids.
                    _data.writeString(eventName);
                    _data.writeInt(originalNetworkId);
                    _data.writeInt(transportStreamId);
                    _data.writeInt(serviceId);
                    // Only the subscribe payload carries videoId, written before listenerId.
                    _data.writeInt(videoId);
                    _data.writeInt(listenerId);
                    remote.transact(Stub.TRANSACTION_onDashSubscribeStreamEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDashUnsubscribeStreamEvent(String eventName, int originalNetworkId, int transportStreamId, int serviceId, int listenerId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(eventName);
                    _data.writeInt(originalNetworkId);
                    _data.writeInt(transportStreamId);
                    _data.writeInt(serviceId);
                    // With no videoId here, listenerId comes right after serviceId.
                    _data.writeInt(listenerId);
                    remote.transact(Stub.TRANSACTION_onDashUnsubscribeStreamEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onApplicationLoadTimedOut(int appId, int orgId, String appUrl, boolean isBroadcastRelated, long windowId, long viewId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(appId);
                    _data.writeInt(orgId);
                    _data.writeString(appUrl);
                    _data.writeInt(isBroadcastRelated ? 1 : 0);
                    // The two longs go last: windowId, then viewId.
                    _data.writeLong(windowId);
                    _data.writeLong(viewId);
                    remote.transact(Stub.TRANSACTION_onApplicationLoadTimedOut, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSetHarnessTestCode(String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A single possibly null string.
                    _data.writeString(url);
                    remote.transact(Stub.TRANSACTION_onSetHarnessTestCode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onVideoBroadcastActivated(int videoBroadcastId, int appId, int orgId, String appUrl, boolean isBroadcastRelated) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The broadcast id is written ahead of the application ids.
                    _data.writeInt(videoBroadcastId);
                    _data.writeInt(appId);
                    _data.writeInt(orgId);
                    _data.writeString(appUrl);
                    _data.writeInt(isBroadcastRelated ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_onVideoBroadcastActivated, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onVideoBroadcastDeactivated(int videoBroadcastId, int appId, int orgId, String appUrl) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(videoBroadcastId);
                    _data.writeInt(appId);
                    _data.writeInt(orgId);
                    // The URL is the last field, because deactivation carries no broadcast-related
                    // flag.
                    _data.writeString(appUrl);
                    remote.transact(Stub.TRANSACTION_onVideoBroadcastDeactivated, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onHandsetStarted(boolean success) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sent as 1 or 0 and read back as a boolean.
                    _data.writeInt(success ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_onHandsetStarted, _data, _reply, 0);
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
    public static class Default implements IHbbTvViewHostClient {
        /**
         * Every method in Default ignores its arguments and returns without throwing. A subclass
         * can therefore override only the events it needs and leave the rest as no-ops.
         */
        @Override
        public void onAitUpdated(HbbTvApplication[] aitUpdate) throws RemoteException {
        }

        @Override
        public void onAitParsingCompleted() throws RemoteException {
        }

        @Override
        public void onAitParsingError() throws RemoteException {
        }

        @Override
        public void onAitInvalidated() throws RemoteException {
        }

        @Override
        public void onMheg5ApplicationStatusChanged(int originalNetworkId, int transportStreamId, int serviceId, boolean mheg5ApplicationPresent) throws RemoteException {
        }

        @Override
        public void onAitApplicationNotStarted(int error, int appId, int orgId, String appUrl, boolean isBroadcastRelated) throws RemoteException {
        }

        @Override
        public void onApplicationNotStarted(int error, int appId, int orgId, String appUrl, boolean isBroadcastRelated) throws RemoteException {
        }

        @Override
        public void onApplicationStarted(int appId, int orgId, String appUrl, boolean isBroadcastRelated, boolean isStartedAutomatically, boolean isTrusted, boolean isActive) throws RemoteException {
        }

        @Override
        public void onApplicationStopped(int appId, int orgId, String appUrl, boolean isBroadcastRelated, boolean willLoadNewApp) throws RemoteException {
        }

        @Override
        public void onAppUrlLoadRequest(String appUrl, int appOrigin) throws RemoteException {
        }

        @Override
        public void onAitAppLoadRequest(int appId, int orgId, String appUrl, boolean isBroadcastRelated, int appOrigin, boolean autostartLaunching, String[] ratings, String baseUrl) throws RemoteException {
        }

        @Override
        public void onApplicationVisibilityChanged(int appId, int orgId, String appUrl, boolean isBroadcastRelated, boolean visible) throws RemoteException {
        }

        @Override
        public void onApplicationStatusChanged(int appId, int orgId, String appUrl, boolean isBroadcastRelated) throws RemoteException {
        }

        @Override
        public void onApplicationKeysetChanged(int appId, int orgId, String appUrl, boolean isBroadcastRelated, int keyset, int[] otherKeys) throws RemoteException {
        }

        @Override
        public void onApplicationActiveStateChanged(int appId, int orgId, String appUrl, boolean isBroadcastRelated, boolean isActive) throws RemoteException {
        }

        @Override
        public void onApplicationRequestAccessToDistinctiveIdentifier(int appId, int orgId, String origin, int requestId) throws RemoteException {
        }

        @Override
        public void onCicamFileRequested(int appId, int orgId, String domain, String path, String origin, boolean isInsideBoundary, long requestId) throws RemoteException {
        }

        @Override
        public void onDsmccSetApplicationProfile(int applicationProfile) throws RemoteException {
        }

        @Override
        public void onDsmccSetPlatformProfile(int major, int minor, int micro) throws RemoteException {
        }

        @Override
        public void onDsmccSetFsaCacheLimit(int fsaCacheLimit) throws RemoteException {
        }

        @Override
        public void onDsmccFileRequested(int appId, int orgId, DvbLocator dvbLocator, String path, String queryString, String origin, boolean isInsideBoundary, long requestId) throws RemoteException {
        }

        @Override
        public void onDsmccCarouselIdentificationRequested(DvbLocator baseLocator, DvbLocator newLocator, long requestId) throws RemoteException {
        }

        @Override
        public void onDsmcccSubscribeStreamEvent(boolean isXmlRegistration, String path, String eventName, int eventId, int originalNetworkId, int transportStreamId, int serviceId, int componentTag, int videoId, int listenerId) throws RemoteException {
        }

        @Override
        public void onDsmccUnsubscribeStreamEvent(int originalNetworkId, int transportStreamId, int serviceId, int componentTag, String path, String eventName, int listenerId) throws RemoteException {
        }

        @Override
        public void onDsmccUnsubscribeAllStreamEvents(int videoId) throws RemoteException {
        }

        @Override
        public void onDashSubscribeStreamEvent(String eventName, int originalNetworkId, int transportStreamId, int serviceId, int videoId, int listenerId) throws RemoteException {
        }

        @Override
        public void onDashUnsubscribeStreamEvent(String eventName, int originalNetworkId, int transportStreamId, int serviceId, int listenerId) throws RemoteException {
        }

        @Override
        public void onApplicationLoadTimedOut(int appId, int orgId, String appUrl, boolean isBroadcastRelated, long windowId, long viewId) throws RemoteException {
        }

        @Override
        public void onSetHarnessTestCode(String url) throws RemoteException {
        }

        @Override
        public void onVideoBroadcastActivated(int videoBroadcastId, int appId, int orgId, String appUrl, boolean isBroadcastRelated) throws RemoteException {
        }

        @Override
        public void onVideoBroadcastDeactivated(int videoBroadcastId, int appId, int orgId, String appUrl) throws RemoteException {
        }

        @Override
        public void onHandsetStarted(boolean success) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            // Code that calls transact on this result would get a NullPointerException, since
            // there is no binder behind this object.
            return null;
        }
    }

    /**
     * Nullable parcelables: an int 1 and the body, or a lone int 0 for null.
     */
    static class _Parcel {
        /**
         * Reads exactly one int for a null value, or that int plus whatever the creator reads. The
         * reader and the writer must both use this encoding for the same argument, or the stream
         * falls out of step.
         */
        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
            // Any nonzero flag counts as present, though writeTypedObject only ever writes 1.
            if (parcel.readInt() != 0) {
                return c.createFromParcel(parcel);
            }
            return null;
        }

        /**
         * parcelableFlags is passed on to writeToParcel, and every caller in this file passes 0.
         */
        private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T value, int parcelableFlags) {
            if (value != null) {
                // The flag must come before the body so that readTypedObject can decide whether a
                // value is present before reading any of it.
                parcel.writeInt(1);
                value.writeToParcel(parcel, parcelableFlags);
            } else {
                parcel.writeInt(0);
            }
        }
    }
}
