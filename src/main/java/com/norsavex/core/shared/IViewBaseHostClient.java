/*
 * Carries view events from a service to a client object over Binder: page loading, errors,
 * JavaScript dialogs, permission, certificate and storage prompts, popups, cursor changes and
 * video surfaces. A holder of an IBinder calls Stub.asInterface, which returns the in-process Stub
 * itself or wraps a remote binder in a Proxy. Each Proxy method writes the interface token and its
 * arguments into a Parcel and sends them under a fixed transaction code. Stub.onTransact checks
 * the token, reads the same fields back in the same order and calls the matching abstract method
 * on the implementation. Default is a do-nothing implementation, and _Parcel holds the null-marker
 * encoding that both sides use for Parcelable arguments.
 */
package com.norsavex.core.shared;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.InputEvent;

/**
 * Client side common to all views (implemented by sdk.ViewBaseHostClient): the service's
 * generic view events. A request event carries a requestId that the answer sent through
 * IViewBaseHost repeats.
 */
public interface IViewBaseHostClient extends IInterface {
    /**
     * Used three ways that must agree: Proxy writes it as the interface token, Stub.onTransact
     * checks that token, and the Stub constructor registers the object under it so
     * queryLocalInterface can find it. Interface fields are implicitly public static final, so the
     * modifiers here add nothing.
     */
    public static final String DESCRIPTOR = "com.norsavex.core.shared.IViewBaseHostClient";

    // ViewClient events.
    void onPageStarted(String url) throws RemoteException;

    void onPageFinished(String url) throws RemoteException;

    void onUrlChanged(String url) throws RemoteException;

    /**
     * The float crosses the wire unchanged through writeFloat and readFloat; nothing in the
     * dispatch checks its range, so any scale or clamping is up to the sender and the
     * implementation.
     */
    void onLoadProgressChanged(float progress) throws RemoteException;

    void onTitleSet(String title) throws RemoteException;

    /**
     * The wire order is errorCode, errorText, failingUrl; the two strings have the same type, so
     * swapping them on one side only would go unnoticed and deliver each value in the other's
     * slot.
     */
    void onReceivedError(int errorCode, String errorText, String failingUrl) throws RemoteException;

    /**
     * Like every method here that takes a requestId, this returns void: the Proxy waits only until
     * the remote method returns, and the actual answer goes back separately through IViewBaseHost,
     * tagged with the same id.
     */
    void onReceivedHttpAuthRequest(long requestId, String host, String realm, boolean firstAttempt) throws RemoteException;

    /**
     * The certificate travels as an opaque byte array; nothing here parses it, and a null or empty
     * array is passed through as given.
     */
    void onReceivedSslError(long requestId, int error, byte[] certificate, String url) throws RemoteException;

    void onParentalControlQuery(long requestId, String url, String queryId, String[] ratings) throws RemoteException;

    /**
     * keyTypes and principals are both String[] and are written and read in that order, so the
     * positions, not the types, keep them apart.
     */
    void onReceivedClientCertRequest(long requestId, String[] keyTypes, String[] principals, String url) throws RemoteException;

    void onRendererProcessGone() throws RemoteException;

    /**
     * The event goes through _Parcel's typed-object encoding, so null is allowed and arrives as
     * null.
     */
    void onUnhandledInputEvent(InputEvent event) throws RemoteException;

    void onBeforeUrlRequest(long requestId, String url) throws RemoteException;

    void onDownloadCancelled(String downloadUrl) throws RemoteException;

    void onCursorTypeChanged(int cursorType) throws RemoteException;

    void onVirtualCursorPositionChanged(int x, int y) throws RemoteException;

    /**
     * Both flags travel as ints, invertX first; the receiving side turns any nonzero value into
     * true.
     */
    void onVirtualCursorInversionChanged(boolean invertX, boolean invertY) throws RemoteException;

    // ChromeClient events.
    void onCloseWindow() throws RemoteException;

    /**
     * Both lineNumber and messageLevel are ints, and they are told apart only by their order on
     * the wire.
     */
    void onConsoleMessage(String message, String sourceId, int lineNumber, int messageLevel) throws RemoteException;

    void onPermissionRequest(long requestId, String origin, boolean video, boolean audio) throws RemoteException;

    void onRequestFocus() throws RemoteException;

    /**
     * Each Rect carries its own null marker, so either area may be null independently of the
     * other.
     */
    void onFocusedAreaVisibilityChanged(Rect safeArea, Rect totalArea) throws RemoteException;

    void onFullscreenModeChanged(boolean enter) throws RemoteException;

    /**
     * The whole Bitmap is written into the one transaction Parcel, so its pixel data counts
     * against the Binder transaction size for this call.
     */
    void onReceivedIcon(Bitmap icon) throws RemoteException;

    void onJsAlert(long requestId, String url, String message) throws RemoteException;

    void onJsConfirm(long requestId, String url, String message) throws RemoteException;

    /**
     * defaultValue is the fourth field after requestId, url and message; a null value survives as
     * null through writeString and readString.
     */
    void onJsPrompt(long requestId, String url, String message, String defaultValue) throws RemoteException;

    // JS interface calls from the page; params arrive in ChunkedTransactionHelper pieces.
    void javascriptInterfaceCallMethod(String moduleName, String objectName, String methodName, int resultTransactionId, ChunkedTransactionData params) throws RemoteException;

    /**
     * Same layout as javascriptInterfaceCallMethod minus the resultTransactionId int, which is why
     * it needs its own transaction code rather than sharing one.
     */
    void javascriptInterfaceInvokeMethodQuietly(String moduleName, String objectName, String methodName, ChunkedTransactionData params) throws RemoteException;

    // Select popup and autofill suggestions.
    void showSelectPopup(long requestId, String[] items, int[] itemTypes, int[] selection, boolean multiSelect, boolean isRTL) throws RemoteException;

    void hideSelectPopup() throws RemoteException;

    /**
     * The four floats go in the order x, y, width, height, followed by the isRTL flag, then
     * suggestions and identifiers; nothing here checks that the two arrays have the same length.
     */
    void showAutofillSuggestions(long requestId, float x, float y, float width, float height, boolean isRTL, String[] suggestions, int[] identifiers) throws RemoteException;

    void hideAutofillSuggestions() throws RemoteException;

    // Video surfaces: one rendering target per video, its surface sent back by setVideoSurface.
    void createVideoSurface(long videoId, boolean secure) throws RemoteException;

    /**
     * The videoId is a plain long, and nothing here pairs it with a previous createVideoSurface
     * call; matching the two calls is left to the implementation.
     */
    void releaseVideoSurface(long videoId) throws RemoteException;

    // A page's request for persistent storage; answered through IViewBaseHost.
    void onRequestPersistentStorageQuotaPermission(long requestId, String origin, long requestedQuota) throws RemoteException;

    /**
     * The receiving side: an implementation extends Stub, and because Stub is itself a Binder the
     * object can be handed to another process. Incoming transactions reach onTransact, which
     * unpacks the arguments and calls the implementation's methods on the binder thread that
     * received them.
     */
    public static abstract class Stub extends Binder implements IViewBaseHostClient {
        // Wire codes in declaration order: a new method takes the next one.
        static final int TRANSACTION_onPageStarted = IBinder.FIRST_CALL_TRANSACTION + 0;
        /**
         * Each number alone selects the case in onTransact, so both ends must hold the same table;
         * a receiver that maps a number to another method would read that method's fields from
         * bytes laid out for the first, for example onPageFinished is FIRST_CALL_TRANSACTION + 1.
         */
        static final int TRANSACTION_onPageFinished = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onUrlChanged = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onLoadProgressChanged = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onTitleSet = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onReceivedError = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onReceivedHttpAuthRequest = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_onReceivedSslError = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_onParentalControlQuery = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_onReceivedClientCertRequest = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_onRendererProcessGone = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_onUnhandledInputEvent = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_onBeforeUrlRequest = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_onDownloadCancelled = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_onCursorTypeChanged = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_onVirtualCursorPositionChanged = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_onVirtualCursorInversionChanged = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_onCloseWindow = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_onConsoleMessage = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_onPermissionRequest = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_onRequestFocus = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_onFocusedAreaVisibilityChanged = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_onFullscreenModeChanged = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_onReceivedIcon = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_onJsAlert = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_onJsConfirm = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_onJsPrompt = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_javascriptInterfaceCallMethod = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_javascriptInterfaceInvokeMethodQuietly = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_showSelectPopup = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_hideSelectPopup = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_showAutofillSuggestions = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_hideAutofillSuggestions = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_createVideoSurface = IBinder.FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_releaseVideoSurface = IBinder.FIRST_CALL_TRANSACTION + 34;
        /**
         * The highest code is FIRST_CALL_TRANSACTION + 35, giving 36 codes, all well below
         * LAST_CALL_TRANSACTION, so every one of them passes through the interface-token check in
         * onTransact.
         */
        static final int TRANSACTION_onRequestPersistentStorageQuotaPermission = IBinder.FIRST_CALL_TRANSACTION + 35;

        public Stub() {
            // Registering this object under DESCRIPTOR is what makes queryLocalInterface on it
            // return the object itself, which in turn lets asInterface skip marshalling for
            // callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process gives the Stub itself, any other binder a Proxy; null gives
         * null.
         */
        public static IViewBaseHostClient asInterface(IBinder obj) {
            // A null binder, for example from a Default object's asBinder, yields null rather than
            // a Proxy that would fail on its first call.
            if (obj == null) {
                return null;
            }
            // This returns non-null only when the binder object lives in this process and has
            // attached this descriptor; for a binder from another process it is null, and the code
            // falls through to the Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IViewBaseHostClient) {
                // In-process callers get the implementation itself, so no Parcel is involved:
                // arrays, Rects and Bitmaps reach the implementation as the very objects the
                // caller passed, and changes on either side are visible to the other.
                return (IViewBaseHostClient) iin;
            }
            // Each call creates a new Proxy, so two results for the same binder are different
            // objects; compare them through asBinder, not by reference.
            return new IViewBaseHostClient.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder, so passing it to another process hands over this object.
            return this;
        }

        /**
         * Only the cases below consume data; each reads its fields in exactly the order the
         * matching Proxy method writes them, then writes the reply header. Returning true tells
         * the Binder layer that the code was handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only call codes carry the interface token.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                // enforceInterface reads the token the Proxy wrote first and throws if it names
                // another interface, before any argument is read, so a mismatched call never
                // reaches a handler.
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                // This code lies outside the call range and so carries no token; answering it with
                // DESCRIPTOR is how a holder of the remote binder learns which interface it
                // speaks.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onPageStarted: {
                    String url = data.readString();
                    this.onPageStarted(url);
                    // The header is written only after the implementation returns; the caller's
                    // Proxy is blocked in transact until then and consumes this header with
                    // readException. If the implementation throws, this line is skipped.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPageFinished: {
                    String url = data.readString();
                    this.onPageFinished(url);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onUrlChanged: {
                    String url = data.readString();
                    this.onUrlChanged(url);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onLoadProgressChanged: {
                    // The float is read back with readFloat, matching the writeFloat in the Proxy.
                    float progress = data.readFloat();
                    this.onLoadProgressChanged(progress);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onTitleSet: {
                    String title = data.readString();
                    this.onTitleSet(title);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onReceivedError: {
                    // The reads follow the Proxy's write order: int, then errorText, then
                    // failingUrl.
                    int errorCode = data.readInt();
                    String errorText = data.readString();
                    String failingUrl = data.readString();
                    this.onReceivedError(errorCode, errorText, failingUrl);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onReceivedHttpAuthRequest: {
                    long requestId = data.readLong();
                    String host = data.readString();
                    String realm = data.readString();
                    // The Proxy writes 1 or 0, and any nonzero int is read as true, so a stray
                    // value such as 2 still means true.
                    boolean firstAttempt = 0 != data.readInt();
                    this.onReceivedHttpAuthRequest(requestId, host, realm, firstAttempt);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onReceivedSslError: {
                    long requestId = data.readLong();
                    int error = data.readInt();
                    // createByteArray builds a new array from the parcel contents, so in the
                    // cross-process case the implementation owns its copy of the certificate.
                    byte[] certificate = data.createByteArray();
                    String url = data.readString();
                    this.onReceivedSslError(requestId, error, certificate, url);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onParentalControlQuery: {
                    long requestId = data.readLong();
                    String url = data.readString();
                    String queryId = data.readString();
                    // The ratings array is rebuilt from the parcel with createStringArray after
                    // the two plain strings.
                    String[] ratings = data.createStringArray();
                    this.onParentalControlQuery(requestId, url, queryId, ratings);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onReceivedClientCertRequest: {
                    long requestId = data.readLong();
                    // keyTypes is read before principals, mirroring the Proxy; both are rebuilt
                    // from the parcel as new arrays.
                    String[] keyTypes = data.createStringArray();
                    String[] principals = data.createStringArray();
                    String url = data.readString();
                    this.onReceivedClientCertRequest(requestId, keyTypes, principals, url);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onRendererProcessGone: {
                    // No arguments follow the token; the transaction code alone signals the event.
                    this.onRendererProcessGone();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onUnhandledInputEvent: {
                    // readTypedObject first consumes the int null marker and only then lets
                    // InputEvent.CREATOR read the event itself.
                    InputEvent event = _Parcel.readTypedObject(data, InputEvent.CREATOR);
                    this.onUnhandledInputEvent(event);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onBeforeUrlRequest: {
                    long requestId = data.readLong();
                    String url = data.readString();
                    this.onBeforeUrlRequest(requestId, url);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDownloadCancelled: {
                    String downloadUrl = data.readString();
                    this.onDownloadCancelled(downloadUrl);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCursorTypeChanged: {
                    int cursorType = data.readInt();
                    this.onCursorTypeChanged(cursorType);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onVirtualCursorPositionChanged: {
                    // x is read before y, matching the Proxy's write order.
                    int x = data.readInt();
                    int y = data.readInt();
                    this.onVirtualCursorPositionChanged(x, y);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onVirtualCursorInversionChanged: {
                    // invertX comes first on the wire; each flag is read from its own int.
                    boolean invertX = 0 != data.readInt();
                    boolean invertY = 0 != data.readInt();
                    this.onVirtualCursorInversionChanged(invertX, invertY);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCloseWindow: {
                    this.onCloseWindow();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onConsoleMessage: {
                    String message = data.readString();
                    String sourceId = data.readString();
                    // lineNumber is read before messageLevel, the same order in which the Proxy
                    // writes them.
                    int lineNumber = data.readInt();
                    int messageLevel = data.readInt();
                    this.onConsoleMessage(message, sourceId, lineNumber, messageLevel);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPermissionRequest: {
                    long requestId = data.readLong();
                    String origin = data.readString();
                    // video is read before audio; each flag arrives as its own int, and any
                    // nonzero value counts as true.
                    boolean video = 0 != data.readInt();
                    boolean audio = 0 != data.readInt();
                    this.onPermissionRequest(requestId, origin, video, audio);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onRequestFocus: {
                    this.onRequestFocus();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFocusedAreaVisibilityChanged: {
                    // safeArea and totalArea each start with their own null marker, so the second
                    // read begins right after the first Rect or its zero marker.
                    Rect safeArea = _Parcel.readTypedObject(data, Rect.CREATOR);
                    Rect totalArea = _Parcel.readTypedObject(data, Rect.CREATOR);
                    this.onFocusedAreaVisibilityChanged(safeArea, totalArea);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFullscreenModeChanged: {
                    boolean enter = 0 != data.readInt();
                    this.onFullscreenModeChanged(enter);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onReceivedIcon: {
                    // The Bitmap is rebuilt from the parcel by its CREATOR only when the marker is
                    // nonzero; a zero marker passes null to onReceivedIcon.
                    Bitmap icon = _Parcel.readTypedObject(data, Bitmap.CREATOR);
                    this.onReceivedIcon(icon);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onJsAlert: {
                    long requestId = data.readLong();
                    String url = data.readString();
                    String message = data.readString();
                    this.onJsAlert(requestId, url, message);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onJsConfirm: {
                    long requestId = data.readLong();
                    String url = data.readString();
                    String message = data.readString();
                    this.onJsConfirm(requestId, url, message);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onJsPrompt: {
                    long requestId = data.readLong();
                    String url = data.readString();
                    String message = data.readString();
                    String defaultValue = data.readString();
                    this.onJsPrompt(requestId, url, message, defaultValue);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_javascriptInterfaceCallMethod: {
                    String moduleName = data.readString();
                    String objectName = data.readString();
                    String methodName = data.readString();
                    // resultTransactionId is read as a plain int before params and is handed on
                    // unchanged; the dispatch itself does nothing else with it.
                    int resultTransactionId = data.readInt();
                    // params may be null: a zero marker skips ChunkedTransactionData.CREATOR
                    // entirely.
                    ChunkedTransactionData params = _Parcel.readTypedObject(data, ChunkedTransactionData.CREATOR);
                    this.javascriptInterfaceCallMethod(moduleName, objectName, methodName, resultTransactionId, params);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_javascriptInterfaceInvokeMethodQuietly: {
                    String moduleName = data.readString();
                    String objectName = data.readString();
                    String methodName = data.readString();
                    // Same reads as the previous case minus the int, so the two layouts differ in
                    // length as well as in code.
                    ChunkedTransactionData params = _Parcel.readTypedObject(data, ChunkedTransactionData.CREATOR);
                    this.javascriptInterfaceInvokeMethodQuietly(moduleName, objectName, methodName, params);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_showSelectPopup: {
                    long requestId = data.readLong();
                    // The three arrays are read in the order items, itemTypes, selection, followed
                    // by the multiSelect and isRTL flags.
                    String[] items = data.createStringArray();
                    int[] itemTypes = data.createIntArray();
                    int[] selection = data.createIntArray();
                    boolean multiSelect = 0 != data.readInt();
                    boolean isRTL = 0 != data.readInt();
                    this.showSelectPopup(requestId, items, itemTypes, selection, multiSelect, isRTL);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_hideSelectPopup: {
                    this.hideSelectPopup();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_showAutofillSuggestions: {
                    long requestId = data.readLong();
                    // The four floats are read in the order x, y, width, height, matching the
                    // Proxy.
                    float x = data.readFloat();
                    float y = data.readFloat();
                    float width = data.readFloat();
                    float height = data.readFloat();
                    boolean isRTL = 0 != data.readInt();
                    String[] suggestions = data.createStringArray();
                    int[] identifiers = data.createIntArray();
                    this.showAutofillSuggestions(requestId, x, y, width, height, isRTL, suggestions, identifiers);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_hideAutofillSuggestions: {
                    this.hideAutofillSuggestions();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_createVideoSurface: {
                    long videoId = data.readLong();
                    // secure arrives as an int after videoId, and any nonzero value counts as
                    // true.
                    boolean secure = 0 != data.readInt();
                    this.createVideoSurface(videoId, secure);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_releaseVideoSurface: {
                    long videoId = data.readLong();
                    this.releaseVideoSurface(videoId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onRequestPersistentStorageQuotaPermission: {
                    long requestId = data.readLong();
                    String origin = data.readString();
                    // requestedQuota is the second long, read after origin; putting it next to
                    // requestId would break the layout.
                    long requestedQuota = data.readLong();
                    this.onRequestPersistentStorageQuotaPermission(requestId, origin, requestedQuota);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not listed here, including the platform's own such as ping and dump, go to
            // Binder.onTransact, which handles those and returns false for anything else.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * The sending side: every method obtains two pooled Parcels, writes the token and its
         * arguments, transacts synchronously on the remote binder and then checks the reply
         * header. Arguments are copied into the parcel, so the remote side never sees the caller's
         * objects.
         */
        private static class Proxy implements IViewBaseHostClient {
            /**
             * The binder every call transacts on; it is set once in the constructor and is not
             * reassigned anywhere in the class.
             */
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returning the wrapped binder means that two Proxy objects over the same binder
                // give the same asBinder result, which is how callers should compare them.
                return remote;
            }

            public String getInterfaceDescriptor() {
                // Answered from the local constant without a transaction, unlike asking the remote
                // binder itself for its descriptor.
                return DESCRIPTOR;
            }

            @Override
            public void onPageStarted(String url) throws RemoteException {
                // Parcels come from a shared pool through obtain and must go back through recycle,
                // which the finally block below guarantees.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must come first, because Stub.onTransact checks it before reading
                    // any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(url);
                    // Flags 0 makes the call two-way: this thread blocks until the remote
                    // onTransact returns, and a dead remote process surfaces here as a
                    // RemoteException.
                    remote.transact(Stub.TRANSACTION_onPageStarted, _data, _reply, 0);
                    // This reads the header written by writeNoException; if the remote side
                    // recorded an exception instead, it is rethrown here in the caller's thread.
                    _reply.readException();
                } finally {
                    // Both parcels are recycled in finally, so they return to the pool even when
                    // transact or readException throws; neither may be touched after this.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onPageFinished(String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(url);
                    remote.transact(Stub.TRANSACTION_onPageFinished, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onUrlChanged(String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(url);
                    remote.transact(Stub.TRANSACTION_onUrlChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onLoadProgressChanged(float progress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The float goes in unchanged; onTransact reads it back with readFloat.
                    _data.writeFloat(progress);
                    remote.transact(Stub.TRANSACTION_onLoadProgressChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onTitleSet(String title) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(title);
                    remote.transact(Stub.TRANSACTION_onTitleSet, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onReceivedError(int errorCode, String errorText, String failingUrl) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The write order int, string, string must stay in step with the reads in the
                    // TRANSACTION_onReceivedError case.
                    _data.writeInt(errorCode);
                    _data.writeString(errorText);
                    _data.writeString(failingUrl);
                    remote.transact(Stub.TRANSACTION_onReceivedError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onReceivedHttpAuthRequest(long requestId, String host, String realm, boolean firstAttempt) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(requestId);
                    _data.writeString(host);
                    _data.writeString(realm);
                    // The boolean is sent as 1 or 0, because the receiver turns any nonzero int
                    // back into true.
                    _data.writeInt(firstAttempt ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_onReceivedHttpAuthRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onReceivedSslError(long requestId, int error, byte[] certificate, String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(requestId);
                    _data.writeInt(error);
                    // The certificate bytes are copied into the parcel here, so later changes the
                    // caller makes to its array do not reach the receiver.
                    _data.writeByteArray(certificate);
                    _data.writeString(url);
                    remote.transact(Stub.TRANSACTION_onReceivedSslError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onParentalControlQuery(long requestId, String url, String queryId, String[] ratings) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(requestId);
                    _data.writeString(url);
                    _data.writeString(queryId);
                    // The ratings array is written after the two plain strings, in the position
                    // where the Stub calls createStringArray.
                    _data.writeStringArray(ratings);
                    remote.transact(Stub.TRANSACTION_onParentalControlQuery, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onReceivedClientCertRequest(long requestId, String[] keyTypes, String[] principals, String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(requestId);
                    // keyTypes must be written before principals; since both are String[], a
                    // swapped order would still parse but deliver each array in the other's slot.
                    _data.writeStringArray(keyTypes);
                    _data.writeStringArray(principals);
                    _data.writeString(url);
                    remote.transact(Stub.TRANSACTION_onReceivedClientCertRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onRendererProcessGone() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is written; the transaction code alone carries the event.
                    remote.transact(Stub.TRANSACTION_onRendererProcessGone, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onUnhandledInputEvent(InputEvent event) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null event is written as a single 0 marker; a non-null one as 1 followed
                    // by its own parcel form.
                    _Parcel.writeTypedObject(_data, event, 0);
                    remote.transact(Stub.TRANSACTION_onUnhandledInputEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onBeforeUrlRequest(long requestId, String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(requestId);
                    _data.writeString(url);
                    remote.transact(Stub.TRANSACTION_onBeforeUrlRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDownloadCancelled(String downloadUrl) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(downloadUrl);
                    remote.transact(Stub.TRANSACTION_onDownloadCancelled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCursorTypeChanged(int cursorType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(cursorType);
                    remote.transact(Stub.TRANSACTION_onCursorTypeChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onVirtualCursorPositionChanged(int x, int y) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // x is written before y, the order in which the Stub reads them.
                    _data.writeInt(x);
                    _data.writeInt(y);
                    remote.transact(Stub.TRANSACTION_onVirtualCursorPositionChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onVirtualCursorInversionChanged(boolean invertX, boolean invertY) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Each flag goes in as its own int, invertX first, matching the two reads in
                    // the Stub.
                    _data.writeInt(invertX ? 1 : 0);
                    _data.writeInt(invertY ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_onVirtualCursorInversionChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCloseWindow() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_onCloseWindow, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onConsoleMessage(String message, String sourceId, int lineNumber, int messageLevel) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(message);
                    _data.writeString(sourceId);
                    // lineNumber precedes messageLevel; the Stub tells the two ints apart only by
                    // this order.
                    _data.writeInt(lineNumber);
                    _data.writeInt(messageLevel);
                    remote.transact(Stub.TRANSACTION_onConsoleMessage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onPermissionRequest(long requestId, String origin, boolean video, boolean audio) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(requestId);
                    _data.writeString(origin);
                    // video is written before audio, each as its own 1 or 0 int.
                    _data.writeInt(video ? 1 : 0);
                    _data.writeInt(audio ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_onPermissionRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onRequestFocus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_onRequestFocus, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFocusedAreaVisibilityChanged(Rect safeArea, Rect totalArea) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Each Rect gets its own marker, so passing null for either area costs only
                    // one int and leaves the other area unaffected.
                    _Parcel.writeTypedObject(_data, safeArea, 0);
                    _Parcel.writeTypedObject(_data, totalArea, 0);
                    remote.transact(Stub.TRANSACTION_onFocusedAreaVisibilityChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFullscreenModeChanged(boolean enter) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enter ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_onFullscreenModeChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onReceivedIcon(Bitmap icon) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The bitmap is flattened into the data parcel here; a large icon makes this
                    // transaction correspondingly large.
                    _Parcel.writeTypedObject(_data, icon, 0);
                    remote.transact(Stub.TRANSACTION_onReceivedIcon, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onJsAlert(long requestId, String url, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(requestId);
                    _data.writeString(url);
                    _data.writeString(message);
                    remote.transact(Stub.TRANSACTION_onJsAlert, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onJsConfirm(long requestId, String url, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(requestId);
                    _data.writeString(url);
                    _data.writeString(message);
                    remote.transact(Stub.TRANSACTION_onJsConfirm, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onJsPrompt(long requestId, String url, String message, String defaultValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(requestId);
                    _data.writeString(url);
                    _data.writeString(message);
                    // defaultValue is written after message, where the TRANSACTION_onJsPrompt case
                    // reads it.
                    _data.writeString(defaultValue);
                    remote.transact(Stub.TRANSACTION_onJsPrompt, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void javascriptInterfaceCallMethod(String moduleName, String objectName, String methodName, int resultTransactionId, ChunkedTransactionData params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(moduleName);
                    _data.writeString(objectName);
                    _data.writeString(methodName);
                    // resultTransactionId goes between methodName and params, the exact spot where
                    // the Stub reads its int.
                    _data.writeInt(resultTransactionId);
                    // params may be null; the marker lets the Stub pass null through without
                    // calling ChunkedTransactionData.CREATOR.
                    _Parcel.writeTypedObject(_data, params, 0);
                    remote.transact(Stub.TRANSACTION_javascriptInterfaceCallMethod, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void javascriptInterfaceInvokeMethodQuietly(String moduleName, String objectName, String methodName, ChunkedTransactionData params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(moduleName);
                    _data.writeString(objectName);
                    _data.writeString(methodName);
                    // Without the resultTransactionId int, params directly follows methodName in
                    // this layout.
                    _Parcel.writeTypedObject(_data, params, 0);
                    remote.transact(Stub.TRANSACTION_javascriptInterfaceInvokeMethodQuietly, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void showSelectPopup(long requestId, String[] items, int[] itemTypes, int[] selection, boolean multiSelect, boolean isRTL) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(requestId);
                    // The three arrays are written in the order the Stub reads them, and no length
                    // check is done before sending.
                    _data.writeStringArray(items);
                    _data.writeIntArray(itemTypes);
                    _data.writeIntArray(selection);
                    _data.writeInt(multiSelect ? 1 : 0);
                    _data.writeInt(isRTL ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_showSelectPopup, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void hideSelectPopup() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_hideSelectPopup, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void showAutofillSuggestions(long requestId, float x, float y, float width, float height, boolean isRTL, String[] suggestions, int[] identifiers) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(requestId);
                    // The floats go in as x, y, width, height, followed by isRTL, then suggestions
                    // and identifiers.
                    _data.writeFloat(x);
                    _data.writeFloat(y);
                    _data.writeFloat(width);
                    _data.writeFloat(height);
                    _data.writeInt(isRTL ? 1 : 0);
                    _data.writeStringArray(suggestions);
                    _data.writeIntArray(identifiers);
                    remote.transact(Stub.TRANSACTION_showAutofillSuggestions, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void hideAutofillSuggestions() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_hideAutofillSuggestions, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void createVideoSurface(long videoId, boolean secure) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(videoId);
                    // secure is written as 1 or 0 after the videoId long.
                    _data.writeInt(secure ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_createVideoSurface, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void releaseVideoSurface(long videoId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(videoId);
                    remote.transact(Stub.TRANSACTION_releaseVideoSurface, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onRequestPersistentStorageQuotaPermission(long requestId, String origin, long requestedQuota) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(requestId);
                    _data.writeString(origin);
                    // requestedQuota is written last, after origin, where the Stub reads its
                    // second long.
                    _data.writeLong(requestedQuota);
                    remote.transact(Stub.TRANSACTION_onRequestPersistentStorageQuotaPermission, _data, _reply, 0);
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
    public static class Default implements IViewBaseHostClient {
        /**
         * Every method of Default ignores its arguments and returns, so an event delivered to it
         * is dropped; for events with a requestId this object sends no answer to IViewBaseHost.
         */
        @Override
        public void onPageStarted(String url) throws RemoteException {
        }

        @Override
        public void onPageFinished(String url) throws RemoteException {
        }

        @Override
        public void onUrlChanged(String url) throws RemoteException {
        }

        @Override
        public void onLoadProgressChanged(float progress) throws RemoteException {
        }

        @Override
        public void onTitleSet(String title) throws RemoteException {
        }

        @Override
        public void onReceivedError(int errorCode, String errorText, String failingUrl) throws RemoteException {
        }

        @Override
        public void onReceivedHttpAuthRequest(long requestId, String host, String realm, boolean firstAttempt) throws RemoteException {
        }

        @Override
        public void onReceivedSslError(long requestId, int error, byte[] certificate, String url) throws RemoteException {
        }

        @Override
        public void onParentalControlQuery(long requestId, String url, String queryId, String[] ratings) throws RemoteException {
        }

        @Override
        public void onReceivedClientCertRequest(long requestId, String[] keyTypes, String[] principals, String url) throws RemoteException {
        }

        @Override
        public void onRendererProcessGone() throws RemoteException {
        }

        @Override
        public void onUnhandledInputEvent(InputEvent event) throws RemoteException {
        }

        @Override
        public void onBeforeUrlRequest(long requestId, String url) throws RemoteException {
        }

        @Override
        public void onDownloadCancelled(String downloadUrl) throws RemoteException {
        }

        @Override
        public void onCursorTypeChanged(int cursorType) throws RemoteException {
        }

        @Override
        public void onVirtualCursorPositionChanged(int x, int y) throws RemoteException {
        }

        @Override
        public void onVirtualCursorInversionChanged(boolean invertX, boolean invertY) throws RemoteException {
        }

        @Override
        public void onCloseWindow() throws RemoteException {
        }

        @Override
        public void onConsoleMessage(String message, String sourceId, int lineNumber, int messageLevel) throws RemoteException {
        }

        @Override
        public void onPermissionRequest(long requestId, String origin, boolean video, boolean audio) throws RemoteException {
        }

        @Override
        public void onRequestFocus() throws RemoteException {
        }

        @Override
        public void onFocusedAreaVisibilityChanged(Rect safeArea, Rect totalArea) throws RemoteException {
        }

        @Override
        public void onFullscreenModeChanged(boolean enter) throws RemoteException {
        }

        @Override
        public void onReceivedIcon(Bitmap icon) throws RemoteException {
        }

        @Override
        public void onJsAlert(long requestId, String url, String message) throws RemoteException {
        }

        @Override
        public void onJsConfirm(long requestId, String url, String message) throws RemoteException {
        }

        @Override
        public void onJsPrompt(long requestId, String url, String message, String defaultValue) throws RemoteException {
        }

        @Override
        public void javascriptInterfaceCallMethod(String moduleName, String objectName, String methodName, int resultTransactionId, ChunkedTransactionData params) throws RemoteException {
        }

        @Override
        public void javascriptInterfaceInvokeMethodQuietly(String moduleName, String objectName, String methodName, ChunkedTransactionData params) throws RemoteException {
        }

        @Override
        public void showSelectPopup(long requestId, String[] items, int[] itemTypes, int[] selection, boolean multiSelect, boolean isRTL) throws RemoteException {
        }

        @Override
        public void hideSelectPopup() throws RemoteException {
        }

        @Override
        public void showAutofillSuggestions(long requestId, float x, float y, float width, float height, boolean isRTL, String[] suggestions, int[] identifiers) throws RemoteException {
        }

        @Override
        public void hideAutofillSuggestions() throws RemoteException {
        }

        @Override
        public void createVideoSurface(long videoId, boolean secure) throws RemoteException {
        }

        @Override
        public void releaseVideoSurface(long videoId) throws RemoteException {
        }

        @Override
        public void onRequestPersistentStorageQuotaPermission(long requestId, String origin, long requestedQuota) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            // With a null binder this object cannot be written into a Parcel as a callback, and
            // Stub.asInterface(null) gives null back.
            return null;
        }
    }

    /**
     * Shared encoding for nullable Parcelable arguments: an int marker followed, when nonzero, by
     * the object's own parcel form. Proxy writes and Stub reads must both go through here to stay
     * aligned.
     */
    static class _Parcel {
        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
            // The marker is always consumed; on 0 nothing else is read, so the next field starts
            // right after it.
            if (parcel.readInt() != 0) {
                // The creator reads the object from the current parcel position, which is right
                // after the marker.
                return c.createFromParcel(parcel);
            }
            return null;
        }

        private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T value, int parcelableFlags) {
            // For example, a null Rect costs a single int 0, while a non-null Rect costs a 1
            // followed by its left, top, right and bottom ints.
            if (value != null) {
                parcel.writeInt(1);
                // parcelableFlags is handed straight to writeToParcel; every caller in this
                // interface passes 0.
                value.writeToParcel(parcel, parcelableFlags);
            } else {
                parcel.writeInt(0);
            }
        }
    }
}
