/*
 * Defines the cross-process calls a client uses to drive one view. They cover lifecycle and
 * freezing, drawing and video surfaces and geometry, input events, preferences, media settings,
 * and the replies to requests identified by a long requestId. Stub.asInterface turns an IBinder
 * into either the local Stub or a Proxy. Each Proxy method writes the token and its arguments into
 * a Parcel, calls transact synchronously, checks the reply for a reported exception and reads any
 * return value. Stub.onTransact reads the arguments back in exactly the order the Proxy wrote them
 * and calls the implementation. _Parcel gives both sides one shared null-aware encoding for
 * parcelable arguments.
 */
package com.norsavex.core.shared;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

/**
 * Service side common to all views: lifecycle, surfaces, size, input, prefs, media and the
 * answers to the requests raised through IViewBaseHostClient. The SyncResultReceiver calls
 * answer through the receiver.
 */
public interface IViewBaseHost extends IInterface {
    /**
     * Every call's payload starts with this token, and the Stub refuses any other, so client and
     * service must be built with the same string. It is also the key attachInterface registers and
     * the answer to INTERFACE_TRANSACTION.
     */
    public static final String DESCRIPTOR = "com.norsavex.core.shared.IViewBaseHost";

    /**
     * Across processes the result is rebuilt from a binder in the reply. The caller therefore gets
     * a proxy for the host, or null when the service returned null, never the service's own
     * object.
     */
    IAccessibilityNodeProviderHost getAccessibilityNodeProviderHost(int windowId, int viewId) throws RemoteException;

    /**
     * The argument travels as a strong binder. The service receives it through
     * IInputMethodManagerProxy.Stub.asInterface, so a null argument arrives as null and a remote
     * one as a proxy back into the caller's process.
     */
    void setInputMethodManagerProxy(IInputMethodManagerProxy inputMethodManagerProxy) throws RemoteException;

    void setUserScript(String userScript) throws RemoteException;

    /**
     * The lifecycle calls carry no arguments: each sends only the token and blocks until the
     * service returns. Calls made one after another from a single thread therefore reach the
     * service in that order.
     */
    void activate() throws RemoteException;

    void pause() throws RemoteException;

    void resume() throws RemoteException;

    /**
     * frozen travels as an int 1 or 0, like every boolean in this interface.
     */
    void setFrozen(boolean frozen) throws RemoteException;

    /**
     * The surface may be null; _Parcel then writes a lone 0. The three ints follow in either case,
     * in the order format, width, height.
     */
    void setSurface(Surface surface, int format, int width, int height) throws RemoteException;

    /**
     * Bitmap and Point come back through _Parcel, so null is a legal answer and reaches the caller
     * as null.
     */
    Bitmap getVirtualCursorBitmap() throws RemoteException;

    Point getVirtualCursorHotspot() throws RemoteException;

    void updateSize(Rect rect) throws RemoteException;

    /**
     * Same encoding as updateSize: one nullable Rect and nothing else.
     */
    void updateClipRect(Rect clipRect) throws RemoteException;

    /**
     * May return null. The array is sent with a length prefix that can encode null, and an empty
     * array arrives as an empty array.
     */
    int[] getRendererProcessesPIDs() throws RemoteException;

    /**
     * name, and in setPref the value, are plain strings that may be null. getPref's answer follows
     * the exception header in the reply.
     */
    String getPref(String name) throws RemoteException;

    void setPref(String name, String value) throws RemoteException;

    /**
     * The priority is sent as a raw int; neither Proxy nor Stub checks its range.
     */
    void setRendererPriorityPolicy(int rendererRequestedPriority) throws RemoteException;

    String getConnectionInfoDisplayString() throws RemoteException;

    /**
     * Eight values go on the wire in parameter order. The four booleans each go as an int 1 or 0,
     * the two language arrays as length-prefixed string arrays that may be null, and the two ints
     * unchanged. Reordering the parameters without changing both the Proxy and the Stub would
     * misread every field after the change.
     */
    void setMediaComponentsPreferences(boolean enableNormalAudio, String[] preferredAudioLanguages, boolean enableAudioDescriptions, boolean enableSubtitles, String[] preferredSubtitlesLanguages, boolean timeShiftSynchronized, int associatedAudioServiceType, int associatedAudioMixLeveldB) throws RemoteException;

    /**
     * Void on the wire: the Proxy returns once the service method returns. Anything the service
     * produces can reach the caller only through the receiver it was handed.
     */
    void getMediaObjectInfo(SyncResultReceiver receiver) throws RemoteException;

    void switchMediaObjectTrack(int mediaObjectId, String trackId, int trackType, boolean enabled, SyncResultReceiver receiver) throws RemoteException;

    /**
     * Both volume setters send a raw float with no range check on either side of the call.
     */
    void setAudioDescriptionsVolume(float volume) throws RemoteException;

    void setVolume(float volume) throws RemoteException;

    void setClientFocus(boolean focused) throws RemoteException;

    /**
     * The three dispatch methods block until the service has handled the event. They return its
     * boolean verdict, which the reply carries as an int.
     */
    boolean dispatchGenericMotionEvent(MotionEvent event) throws RemoteException;

    boolean dispatchTouchEvent(MotionEvent event) throws RemoteException;

    /**
     * unicodeChar is sent as its own int right after the parcelled KeyEvent.
     */
    boolean dispatchKeyEvent(KeyEvent event, int unicodeChar) throws RemoteException;

    boolean onCheckIsTextEditor() throws RemoteException;

    /**
     * The script is sent as a plain string. As with getMediaObjectInfo, the call itself returns
     * nothing, and any outcome travels through the receiver.
     */
    void evaluateJavascript(String script, SyncResultReceiver receiver) throws RemoteException;

    void discard(boolean clear) throws RemoteException;

    void setVideoSurface(long videoId, Surface surface) throws RemoteException;

    /**
     * Here and in every later method that takes one, the long requestId is written first, before
     * the other arguments.
     */
    void filterUrlRequest(long requestId, String url, String result) throws RemoteException;

    /**
     * Allow and deny are separate calls with the same layout: the token, then the requestId.
     */
    void allowParentalControlQuery(long requestId) throws RemoteException;

    void denyParentalControlQuery(long requestId) throws RemoteException;

    void handlePermissionRequestResponse(long requestId, boolean granted) throws RemoteException;

    void handleSslErrorResponse(long requestId, int status) throws RemoteException;

    void handleJsDialogResponse(long requestId, boolean confirmed, String result) throws RemoteException;

    void handleHttpAuthResponse(long requestId, String username, String password) throws RemoteException;

    /**
     * The key is a raw byte array, which may be null and is then sent as length -1. The chain is a
     * nullable parcelable. Both are written in that order after requestId and keyAlgorithm.
     */
    void handleClientCertificateResponse(long requestId, String keyAlgorithm, byte[] pkcs8Key, ParcelableArrayOfByteArrays certificateChain) throws RemoteException;

    /**
     * transactionId is an int, unlike the long requestId of the response methods. The payload is a
     * nullable ChunkedTransactionData.
     */
    void javascriptInterfaceMethodCallResult(int transactionId, ChunkedTransactionData data) throws RemoteException;

    /**
     * The Bundle is parcelled through _Parcel, so objectInfo may be null.
     */
    void addJavascriptInterface(Bundle objectInfo) throws RemoteException;

    void removeJavascriptInterface(String moduleName, String objectName) throws RemoteException;

    void raiseJavascriptInterfaceEvent(String moduleName, String objectName, String eventName, Bundle eventData) throws RemoteException;

    /**
     * selection is an int array that may be null or empty, and the two cases stay distinct on the
     * wire.
     */
    void handleSelectPopupResponse(long requestId, int[] selection) throws RemoteException;

    /**
     * The autofill calls share one layout: requestId, then, for delete and accept, a single int.
     */
    void cancelAutofill(long requestId) throws RemoteException;

    void deleteAutofillSuggestion(long requestId, int position) throws RemoteException;

    void acceptAutofillSuggestion(long requestId, int suggestionId) throws RemoteException;

    IInputConnectionHost getInputConnectionHost() throws RemoteException;

    void denyPersistentStorageQuotaRequest(long requestId) throws RemoteException;

    /**
     * Server-side base class. An implementation extends it, and Binder delivers each incoming call
     * to onTransact, which unpacks the arguments and calls the abstract method.
     */
    public static abstract class Stub extends Binder implements IViewBaseHost {
        // Wire codes in declaration order: a new method takes the next one.
        static final int TRANSACTION_getAccessibilityNodeProviderHost = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_setInputMethodManagerProxy = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setUserScript = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_activate = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_pause = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_resume = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_setFrozen = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_setSurface = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getVirtualCursorBitmap = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getVirtualCursorHotspot = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_updateSize = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_updateClipRect = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getRendererProcessesPIDs = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_getPref = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_setPref = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_setRendererPriorityPolicy = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_getConnectionInfoDisplayString = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_setMediaComponentsPreferences = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_getMediaObjectInfo = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_switchMediaObjectTrack = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_setAudioDescriptionsVolume = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_setVolume = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_setClientFocus = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_dispatchGenericMotionEvent = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_dispatchTouchEvent = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_dispatchKeyEvent = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_onCheckIsTextEditor = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_evaluateJavascript = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_discard = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_setVideoSurface = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_filterUrlRequest = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_allowParentalControlQuery = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_denyParentalControlQuery = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_handlePermissionRequestResponse = IBinder.FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_handleSslErrorResponse = IBinder.FIRST_CALL_TRANSACTION + 34;
        static final int TRANSACTION_handleJsDialogResponse = IBinder.FIRST_CALL_TRANSACTION + 35;
        static final int TRANSACTION_handleHttpAuthResponse = IBinder.FIRST_CALL_TRANSACTION + 36;
        static final int TRANSACTION_handleClientCertificateResponse = IBinder.FIRST_CALL_TRANSACTION + 37;
        static final int TRANSACTION_javascriptInterfaceMethodCallResult = IBinder.FIRST_CALL_TRANSACTION + 38;
        static final int TRANSACTION_addJavascriptInterface = IBinder.FIRST_CALL_TRANSACTION + 39;
        static final int TRANSACTION_removeJavascriptInterface = IBinder.FIRST_CALL_TRANSACTION + 40;
        static final int TRANSACTION_raiseJavascriptInterfaceEvent = IBinder.FIRST_CALL_TRANSACTION + 41;
        static final int TRANSACTION_handleSelectPopupResponse = IBinder.FIRST_CALL_TRANSACTION + 42;
        static final int TRANSACTION_cancelAutofill = IBinder.FIRST_CALL_TRANSACTION + 43;
        static final int TRANSACTION_deleteAutofillSuggestion = IBinder.FIRST_CALL_TRANSACTION + 44;
        static final int TRANSACTION_acceptAutofillSuggestion = IBinder.FIRST_CALL_TRANSACTION + 45;
        static final int TRANSACTION_getInputConnectionHost = IBinder.FIRST_CALL_TRANSACTION + 46;
        static final int TRANSACTION_denyPersistentStorageQuotaRequest = IBinder.FIRST_CALL_TRANSACTION + 47;

        public Stub() {
            // Without this registration, queryLocalInterface would return null. Even same-process
            // callers would then be routed through a Proxy and full parcelling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process gives the Stub itself, any other binder a Proxy; null gives
         * null.
         */
        public static IViewBaseHost asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Finds the Stub registered under DESCRIPTOR when obj lives in this process. The
            // instanceof check stops a local object of another type, registered under the same
            // name, from being cast.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IViewBaseHost) {
                return (IViewBaseHost) iin;
            }
            // Any other binder is wrapped without contacting the remote side. A dead or wrong
            // binder therefore only shows up on the first method call.
            return new IViewBaseHost.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder, so writeStrongInterface on it sends this object.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only call codes carry the interface token.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                // A mismatched token makes enforceInterface throw before any argument is read, so
                // the implementation is never called with a foreign payload.
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers a descriptor query with the interface name alone, without an
                    // exception header.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getAccessibilityNodeProviderHost: {
                    int windowId = data.readInt();
                    int viewId = data.readInt();
                    // windowId and viewId are read in the order the Proxy wrote them. Reversing
                    // these two reads would swap them silently, since both are plain ints.
                    IAccessibilityNodeProviderHost _result = this.getAccessibilityNodeProviderHost(windowId, viewId);
                    reply.writeNoException();
                    // Written after the exception header. writeStrongInterface sends the returned
                    // object's binder, or a null binder for a null result, which the Proxy turns
                    // back into null.
                    reply.writeStrongInterface(_result);
                    return true;
                }
                case TRANSACTION_setInputMethodManagerProxy: {
                    // readStrongBinder may give null, and asInterface then gives null, so the
                    // implementation can receive null here.
                    IInputMethodManagerProxy inputMethodManagerProxy = IInputMethodManagerProxy.Stub.asInterface(data.readStrongBinder());
                    this.setInputMethodManagerProxy(inputMethodManagerProxy);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setUserScript: {
                    // A null userScript written by the Proxy arrives as null; no empty-string
                    // default is applied.
                    String userScript = data.readString();
                    this.setUserScript(userScript);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_activate: {
                    this.activate();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pause: {
                    this.pause();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_resume: {
                    this.resume();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setFrozen: {
                    // Any non-zero int counts as true, though the Proxy only ever writes 1 or 0.
                    boolean frozen = 0 != data.readInt();
                    this.setFrozen(frozen);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSurface: {
                    // Reads the presence int first. A 0 gives a null surface without reading a
                    // body, and format, width and height then come from the next ints.
                    Surface surface = _Parcel.readTypedObject(data, Surface.CREATOR);
                    int format = data.readInt();
                    int width = data.readInt();
                    int height = data.readInt();
                    this.setSurface(surface, format, width, height);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getVirtualCursorBitmap: {
                    Bitmap _result = this.getVirtualCursorBitmap();
                    reply.writeNoException();
                    // PARCELABLE_WRITE_RETURN_VALUE tells writeToParcel that the object is a
                    // return value, which some parcelables use to release resources once written.
                    // A null result is written as a lone 0.
                    _Parcel.writeTypedObject(reply, _result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_getVirtualCursorHotspot: {
                    Point _result = this.getVirtualCursorHotspot();
                    reply.writeNoException();
                    _Parcel.writeTypedObject(reply, _result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_updateSize: {
                    // A null Rect from the caller arrives as null; the service gets no default
                    // rectangle.
                    Rect rect = _Parcel.readTypedObject(data, Rect.CREATOR);
                    this.updateSize(rect);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateClipRect: {
                    Rect clipRect = _Parcel.readTypedObject(data, Rect.CREATOR);
                    this.updateClipRect(clipRect);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getRendererProcessesPIDs: {
                    int[] _result = this.getRendererProcessesPIDs();
                    reply.writeNoException();
                    // writeIntArray puts the length before the elements, and -1 for a null array,
                    // which the Proxy's createIntArray turns back into null.
                    reply.writeIntArray(_result);
                    return true;
                }
                case TRANSACTION_getPref: {
                    String name = data.readString();
                    // The reply holds the exception header first and the string second, the order
                    // in which the Proxy reads them.
                    String _result = this.getPref(name);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setPref: {
                    String name = data.readString();
                    // name is read before value, matching the Proxy's write order. Swapping these
                    // would exchange the two strings without any error.
                    String value = data.readString();
                    this.setPref(name, value);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setRendererPriorityPolicy: {
                    // The int is passed through unchanged, with no check against known policy
                    // values.
                    int rendererRequestedPriority = data.readInt();
                    this.setRendererPriorityPolicy(rendererRequestedPriority);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getConnectionInfoDisplayString: {
                    String _result = this.getConnectionInfoDisplayString();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setMediaComponentsPreferences: {
                    boolean enableNormalAudio = 0 != data.readInt();
                    // createStringArray reads a length and then that many strings, or returns null
                    // for length -1. These reads must interleave with the int reads exactly as the
                    // Proxy wrote them.
                    String[] preferredAudioLanguages = data.createStringArray();
                    boolean enableAudioDescriptions = 0 != data.readInt();
                    boolean enableSubtitles = 0 != data.readInt();
                    String[] preferredSubtitlesLanguages = data.createStringArray();
                    boolean timeShiftSynchronized = 0 != data.readInt();
                    int associatedAudioServiceType = data.readInt();
                    // The last two ints pass through unchanged. A mix level of -6, for example,
                    // reaches the implementation as -6, with no scaling on either side.
                    int associatedAudioMixLeveldB = data.readInt();
                    this.setMediaComponentsPreferences(enableNormalAudio, preferredAudioLanguages, enableAudioDescriptions, enableSubtitles, preferredSubtitlesLanguages, timeShiftSynchronized, associatedAudioServiceType, associatedAudioMixLeveldB);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getMediaObjectInfo: {
                    // The receiver is rebuilt from the parcel through its CREATOR and handed to
                    // the implementation. What happens when the service later uses it depends on
                    // SyncResultReceiver, not on this method.
                    SyncResultReceiver receiver = _Parcel.readTypedObject(data, SyncResultReceiver.CREATOR);
                    this.getMediaObjectInfo(receiver);
                    reply.writeNoException();
                    // The reply carries only the exception header. Nothing the service later
                    // delivers through the receiver passes through this reply.
                    return true;
                }
                case TRANSACTION_switchMediaObjectTrack: {
                    int mediaObjectId = data.readInt();
                    // trackId sits between two ints on the wire; a null trackId arrives as null.
                    String trackId = data.readString();
                    int trackType = data.readInt();
                    boolean enabled = 0 != data.readInt();
                    // The receiver is the last field, read after the int, string, int and boolean
                    // before it.
                    SyncResultReceiver receiver = _Parcel.readTypedObject(data, SyncResultReceiver.CREATOR);
                    this.switchMediaObjectTrack(mediaObjectId, trackId, trackType, enabled, receiver);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setAudioDescriptionsVolume: {
                    // Floats pass through unchanged in both volume cases, so an out-of-range value
                    // reaches the implementation as sent.
                    float volume = data.readFloat();
                    this.setAudioDescriptionsVolume(volume);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setVolume: {
                    float volume = data.readFloat();
                    this.setVolume(volume);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setClientFocus: {
                    boolean focused = 0 != data.readInt();
                    this.setClientFocus(focused);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dispatchGenericMotionEvent: {
                    MotionEvent event = _Parcel.readTypedObject(data, MotionEvent.CREATOR);
                    boolean _result = this.dispatchGenericMotionEvent(event);
                    reply.writeNoException();
                    // The boolean result goes back as 1 or 0 after the exception header, and the
                    // Proxy treats any non-zero int as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_dispatchTouchEvent: {
                    MotionEvent event = _Parcel.readTypedObject(data, MotionEvent.CREATOR);
                    boolean _result = this.dispatchTouchEvent(event);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_dispatchKeyEvent: {
                    // The KeyEvent, with its presence marker, is read before unicodeChar, matching
                    // the Proxy's write order.
                    KeyEvent event = _Parcel.readTypedObject(data, KeyEvent.CREATOR);
                    int unicodeChar = data.readInt();
                    boolean _result = this.dispatchKeyEvent(event, unicodeChar);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // No arguments: the token check is the only read before the implementation is
                // asked.
                case TRANSACTION_onCheckIsTextEditor: {
                    boolean _result = this.onCheckIsTextEditor();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_evaluateJavascript: {
                    String script = data.readString();
                    SyncResultReceiver receiver = _Parcel.readTypedObject(data, SyncResultReceiver.CREATOR);
                    this.evaluateJavascript(script, receiver);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_discard: {
                    // clear travels as an int, like every other boolean in this interface.
                    boolean clear = 0 != data.readInt();
                    this.discard(clear);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setVideoSurface: {
                    long videoId = data.readLong();
                    // The long id comes before the surface here, the reverse of setSurface, where
                    // the surface comes first. Each read order follows its own Proxy method.
                    Surface surface = _Parcel.readTypedObject(data, Surface.CREATOR);
                    this.setVideoSurface(videoId, surface);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_filterUrlRequest: {
                    // Every response case reads the long requestId first and then the remaining
                    // fields, so they all share the same leading layout.
                    long requestId = data.readLong();
                    String url = data.readString();
                    String result = data.readString();
                    this.filterUrlRequest(requestId, url, result);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_allowParentalControlQuery: {
                    // The parental control cases read only the requestId; allow and deny differ
                    // only by code.
                    long requestId = data.readLong();
                    this.allowParentalControlQuery(requestId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_denyParentalControlQuery: {
                    long requestId = data.readLong();
                    this.denyParentalControlQuery(requestId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_handlePermissionRequestResponse: {
                    long requestId = data.readLong();
                    // granted is decoded from an int, so any non-zero value counts as granted.
                    boolean granted = 0 != data.readInt();
                    this.handlePermissionRequestResponse(requestId, granted);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_handleSslErrorResponse: {
                    long requestId = data.readLong();
                    // status is read as a raw int and handed on without a range check.
                    int status = data.readInt();
                    this.handleSslErrorResponse(requestId, status);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_handleJsDialogResponse: {
                    long requestId = data.readLong();
                    boolean confirmed = 0 != data.readInt();
                    // result is read after the confirmed flag and may be null.
                    String result = data.readString();
                    this.handleJsDialogResponse(requestId, confirmed, result);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_handleHttpAuthResponse: {
                    long requestId = data.readLong();
                    String username = data.readString();
                    String password = data.readString();
                    // username and password go to the implementation exactly as read, either of
                    // them possibly null.
                    this.handleHttpAuthResponse(requestId, username, password);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_handleClientCertificateResponse: {
                    long requestId = data.readLong();
                    String keyAlgorithm = data.readString();
                    // createByteArray returns null for the -1 length written for a null array, and
                    // an empty array for length 0.
                    byte[] pkcs8Key = data.createByteArray();
                    ParcelableArrayOfByteArrays certificateChain = _Parcel.readTypedObject(data, ParcelableArrayOfByteArrays.CREATOR);
                    this.handleClientCertificateResponse(requestId, keyAlgorithm, pkcs8Key, certificateChain);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_javascriptInterfaceMethodCallResult: {
                    int transactionId = data.readInt();
                    // Here _data holds the decoded ChunkedTransactionData argument, not a Parcel
                    // as the same name does in the Proxy.
                    ChunkedTransactionData _data = _Parcel.readTypedObject(data, ChunkedTransactionData.CREATOR);
                    this.javascriptInterfaceMethodCallResult(transactionId, _data);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addJavascriptInterface: {
                    // objectInfo may be null, since the Proxy writes a lone 0 for a null Bundle.
                    Bundle objectInfo = _Parcel.readTypedObject(data, Bundle.CREATOR);
                    this.addJavascriptInterface(objectInfo);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeJavascriptInterface: {
                    // Module name before object name, the same order removeJavascriptInterface's
                    // Proxy writes them.
                    String moduleName = data.readString();
                    String objectName = data.readString();
                    this.removeJavascriptInterface(moduleName, objectName);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_raiseJavascriptInterfaceEvent: {
                    String moduleName = data.readString();
                    String objectName = data.readString();
                    String eventName = data.readString();
                    // Three strings are read before the Bundle, in the order module, object, event
                    // name.
                    Bundle eventData = _Parcel.readTypedObject(data, Bundle.CREATOR);
                    this.raiseJavascriptInterfaceEvent(moduleName, objectName, eventName, eventData);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_handleSelectPopupResponse: {
                    long requestId = data.readLong();
                    // A null selection array arrives as null and an empty one as an empty array,
                    // so the implementation can tell them apart.
                    int[] selection = data.createIntArray();
                    this.handleSelectPopupResponse(requestId, selection);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelAutofill: {
                    long requestId = data.readLong();
                    this.cancelAutofill(requestId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deleteAutofillSuggestion: {
                    long requestId = data.readLong();
                    // The int after requestId is the position, read as written without a bounds
                    // check.
                    int position = data.readInt();
                    this.deleteAutofillSuggestion(requestId, position);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_acceptAutofillSuggestion: {
                    long requestId = data.readLong();
                    // The int after requestId is the suggestion id, passed on as read.
                    int suggestionId = data.readInt();
                    this.acceptAutofillSuggestion(requestId, suggestionId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getInputConnectionHost: {
                    IInputConnectionHost _result = this.getInputConnectionHost();
                    reply.writeNoException();
                    // As with getAccessibilityNodeProviderHost, the host object crosses as a
                    // binder, and the caller gets a proxy or null.
                    reply.writeStrongInterface(_result);
                    return true;
                }
                case TRANSACTION_denyPersistentStorageQuotaRequest: {
                    long requestId = data.readLong();
                    // Only the requestId is read; this interface has no matching grant call for
                    // persistent storage quota.
                    this.denyPersistentStorageQuotaRequest(requestId);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not matched above go to Binder's own handling, which returns false for a code
            // it does not know.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side, used when the binder belongs to another process. Every method blocks on a
         * transact call and keeps no state besides the binder.
         */
        private static class Proxy implements IViewBaseHost {
            /**
             * Set once by the constructor and used for every transact call. asBinder returns it,
             * so sending this Proxy onward passes the original binder.
             */
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Not part of IViewBaseHost. It reports the token this Proxy writes, without
             * contacting the service.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public IAccessibilityNodeProviderHost getAccessibilityNodeProviderHost(int windowId, int viewId) throws RemoteException {
                // Parcels come from a shared pool and must be handed back with recycle, which the
                // finally block does on every path.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IAccessibilityNodeProviderHost _result;
                try {
                    // The token has to be the first thing in the parcel, because the Stub checks
                    // it before reading any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(windowId);
                    _data.writeInt(viewId);
                    // Flags 0 make the call synchronous: the thread waits until the service's
                    // onTransact has written the reply. A dead remote makes transact throw a
                    // RemoteException.
                    remote.transact(Stub.TRANSACTION_getAccessibilityNodeProviderHost, _data, _reply, 0);
                    // readException consumes the exception header and rethrows any failure the
                    // service reported. It must come before reading the result, which follows the
                    // header.
                    _reply.readException();
                    // A null binder in the reply gives a null host. Otherwise asInterface decides
                    // between a local object and a proxy.
                    _result = IAccessibilityNodeProviderHost.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    // Recycled in finally even when transact or readException throws. _result has
                    // been read out before this point, so nothing reads the reply after recycle.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setInputMethodManagerProxy(IInputMethodManagerProxy inputMethodManagerProxy) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null argument is written as a null binder and reaches the service as null.
                    _data.writeStrongInterface(inputMethodManagerProxy);
                    remote.transact(Stub.TRANSACTION_setInputMethodManagerProxy, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setUserScript(String userScript) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null script is written as a null string and read back as null by the Stub.
                    _data.writeString(userScript);
                    remote.transact(Stub.TRANSACTION_setUserScript, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void activate() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // For argument-free calls the token is the whole payload.
                    remote.transact(Stub.TRANSACTION_activate, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pause() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_pause, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void resume() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_resume, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setFrozen(boolean frozen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // setFrozen(true) sends the token followed by the int 1; false sends 0.
                    _data.writeInt(frozen ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_setFrozen, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSurface(Surface surface, int format, int width, int height) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 mark the surface as an argument rather than a return value. A null
                    // surface becomes a lone 0 ahead of the three ints.
                    _Parcel.writeTypedObject(_data, surface, 0);
                    _data.writeInt(format);
                    _data.writeInt(width);
                    _data.writeInt(height);
                    remote.transact(Stub.TRANSACTION_setSurface, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Bitmap getVirtualCursorBitmap() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bitmap _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getVirtualCursorBitmap, _data, _reply, 0);
                    _reply.readException();
                    // After the header, the reply holds either a lone 0, giving null, or a 1
                    // followed by the Bitmap body.
                    _result = _Parcel.readTypedObject(_reply, Bitmap.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public Point getVirtualCursorHotspot() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Point _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getVirtualCursorHotspot, _data, _reply, 0);
                    _reply.readException();
                    _result = _Parcel.readTypedObject(_reply, Point.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void updateSize(Rect rect) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The Rect is the only field, so a null Rect makes the payload the token plus
                    // one int 0.
                    _Parcel.writeTypedObject(_data, rect, 0);
                    remote.transact(Stub.TRANSACTION_updateSize, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateClipRect(Rect clipRect) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same encoding as updateSize, under its own transaction code.
                    _Parcel.writeTypedObject(_data, clipRect, 0);
                    remote.transact(Stub.TRANSACTION_updateClipRect, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int[] getRendererProcessesPIDs() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getRendererProcessesPIDs, _data, _reply, 0);
                    _reply.readException();
                    // A length of -1 in the reply gives null, so callers must allow for a null
                    // array.
                    _result = _reply.createIntArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getPref(String name) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The preference name is the only argument; the value comes back in the reply.
                    _data.writeString(name);
                    remote.transact(Stub.TRANSACTION_getPref, _data, _reply, 0);
                    _reply.readException();
                    // readString returns null when the service returned null.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setPref(String name, String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // name before value, the order the Stub reads them.
                    _data.writeString(name);
                    _data.writeString(value);
                    remote.transact(Stub.TRANSACTION_setPref, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setRendererPriorityPolicy(int rendererRequestedPriority) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The int is sent as given; the Proxy does not check it.
                    _data.writeInt(rendererRequestedPriority);
                    remote.transact(Stub.TRANSACTION_setRendererPriorityPolicy, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getConnectionInfoDisplayString() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getConnectionInfoDisplayString, _data, _reply, 0);
                    _reply.readException();
                    // The display string follows the exception header and may be null.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setMediaComponentsPreferences(boolean enableNormalAudio, String[] preferredAudioLanguages, boolean enableAudioDescriptions, boolean enableSubtitles, String[] preferredSubtitlesLanguages, boolean timeShiftSynchronized, int associatedAudioServiceType, int associatedAudioMixLeveldB) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enableNormalAudio ? 1 : 0);
                    // Each string array goes with its length in front, and null as length -1,
                    // between the boolean ints. The Stub reads them back in this exact
                    // interleaving.
                    _data.writeStringArray(preferredAudioLanguages);
                    _data.writeInt(enableAudioDescriptions ? 1 : 0);
                    _data.writeInt(enableSubtitles ? 1 : 0);
                    _data.writeStringArray(preferredSubtitlesLanguages);
                    _data.writeInt(timeShiftSynchronized ? 1 : 0);
                    _data.writeInt(associatedAudioServiceType);
                    _data.writeInt(associatedAudioMixLeveldB);
                    remote.transact(Stub.TRANSACTION_setMediaComponentsPreferences, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getMediaObjectInfo(SyncResultReceiver receiver) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the receiver is sent. The Proxy returns after the service method does,
                    // with no result of its own.
                    _Parcel.writeTypedObject(_data, receiver, 0);
                    remote.transact(Stub.TRANSACTION_getMediaObjectInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void switchMediaObjectTrack(int mediaObjectId, String trackId, int trackType, boolean enabled, SyncResultReceiver receiver) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mediaObjectId);
                    // trackId goes between the two ints, matching the Stub's read order; a null
                    // trackId is sent as a null string.
                    _data.writeString(trackId);
                    _data.writeInt(trackType);
                    _data.writeInt(enabled ? 1 : 0);
                    // The receiver is the last field, after the three ints and the string, which
                    // is where the Stub reads it.
                    _Parcel.writeTypedObject(_data, receiver, 0);
                    remote.transact(Stub.TRANSACTION_switchMediaObjectTrack, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAudioDescriptionsVolume(float volume) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // setAudioDescriptionsVolume(0.5f) sends the token and then the float 0.5
                    // exactly as given.
                    _data.writeFloat(volume);
                    remote.transact(Stub.TRANSACTION_setAudioDescriptionsVolume, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setVolume(float volume) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The float is written as given, so out-of-range values reach the service
                    // unchanged.
                    _data.writeFloat(volume);
                    remote.transact(Stub.TRANSACTION_setVolume, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setClientFocus(boolean focused) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // focused is sent as 1 or 0.
                    _data.writeInt(focused ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_setClientFocus, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean dispatchGenericMotionEvent(MotionEvent event) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null event is sent as a lone 0, so the service can receive a null
                    // MotionEvent.
                    _Parcel.writeTypedObject(_data, event, 0);
                    remote.transact(Stub.TRANSACTION_dispatchGenericMotionEvent, _data, _reply, 0);
                    _reply.readException();
                    // The service's answer comes back as an int after the exception header; only 0
                    // means false.
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean dispatchTouchEvent(MotionEvent event) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same encoding as dispatchGenericMotionEvent, under its own transaction code.
                    _Parcel.writeTypedObject(_data, event, 0);
                    remote.transact(Stub.TRANSACTION_dispatchTouchEvent, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean dispatchKeyEvent(KeyEvent event, int unicodeChar) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedObject(_data, event, 0);
                    // unicodeChar follows the event. A null event still takes one int 0, so the
                    // Stub stays aligned.
                    _data.writeInt(unicodeChar);
                    remote.transact(Stub.TRANSACTION_dispatchKeyEvent, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean onCheckIsTextEditor() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent; the boolean answer comes back as an int.
                    remote.transact(Stub.TRANSACTION_onCheckIsTextEditor, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void evaluateJavascript(String script, SyncResultReceiver receiver) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(script);
                    // The receiver follows the script; a null receiver is sent as a lone 0.
                    _Parcel.writeTypedObject(_data, receiver, 0);
                    remote.transact(Stub.TRANSACTION_evaluateJavascript, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void discard(boolean clear) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // clear is sent as 1 or 0.
                    _data.writeInt(clear ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_discard, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setVideoSurface(long videoId, Surface surface) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The long id goes before the surface here, the opposite order from
                    // setSurface.
                    _data.writeLong(videoId);
                    _Parcel.writeTypedObject(_data, surface, 0);
                    remote.transact(Stub.TRANSACTION_setVideoSurface, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void filterUrlRequest(long requestId, String url, String result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // url and result follow the requestId as two separate strings, either of which
                    // may be null.
                    _data.writeLong(requestId);
                    _data.writeString(url);
                    _data.writeString(result);
                    remote.transact(Stub.TRANSACTION_filterUrlRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void allowParentalControlQuery(long requestId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The requestId is the whole argument payload.
                    _data.writeLong(requestId);
                    remote.transact(Stub.TRANSACTION_allowParentalControlQuery, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void denyParentalControlQuery(long requestId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(requestId);
                    remote.transact(Stub.TRANSACTION_denyParentalControlQuery, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void handlePermissionRequestResponse(long requestId, boolean granted) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(requestId);
                    // granted is written as 1 or 0 after the requestId.
                    _data.writeInt(granted ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_handlePermissionRequestResponse, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void handleSslErrorResponse(long requestId, int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(requestId);
                    // status is written as a raw int after the requestId.
                    _data.writeInt(status);
                    remote.transact(Stub.TRANSACTION_handleSslErrorResponse, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void handleJsDialogResponse(long requestId, boolean confirmed, String result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(requestId);
                    _data.writeInt(confirmed ? 1 : 0);
                    // result goes after the confirmed flag; a null result is sent as a null
                    // string.
                    _data.writeString(result);
                    remote.transact(Stub.TRANSACTION_handleJsDialogResponse, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void handleHttpAuthResponse(long requestId, String username, String password) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(requestId);
                    _data.writeString(username);
                    // username goes first, then password, matching the Stub's reads.
                    _data.writeString(password);
                    remote.transact(Stub.TRANSACTION_handleHttpAuthResponse, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void handleClientCertificateResponse(long requestId, String keyAlgorithm, byte[] pkcs8Key, ParcelableArrayOfByteArrays certificateChain) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(requestId);
                    _data.writeString(keyAlgorithm);
                    // A null key is sent as length -1, and the Stub's createByteArray gives back
                    // null. The chain then follows as a nullable parcelable.
                    _data.writeByteArray(pkcs8Key);
                    _Parcel.writeTypedObject(_data, certificateChain, 0);
                    remote.transact(Stub.TRANSACTION_handleClientCertificateResponse, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void javascriptInterfaceMethodCallResult(int transactionId, ChunkedTransactionData data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(transactionId);
                    // The parameter data is the ChunkedTransactionData; the outgoing parcel is
                    // _data.
                    _Parcel.writeTypedObject(_data, data, 0);
                    remote.transact(Stub.TRANSACTION_javascriptInterfaceMethodCallResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addJavascriptInterface(Bundle objectInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null Bundle becomes a lone 0, which the Stub turns back into null.
                    _Parcel.writeTypedObject(_data, objectInfo, 0);
                    remote.transact(Stub.TRANSACTION_addJavascriptInterface, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeJavascriptInterface(String moduleName, String objectName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(moduleName);
                    // moduleName is written before objectName.
                    _data.writeString(objectName);
                    remote.transact(Stub.TRANSACTION_removeJavascriptInterface, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void raiseJavascriptInterfaceEvent(String moduleName, String objectName, String eventName, Bundle eventData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(moduleName);
                    _data.writeString(objectName);
                    _data.writeString(eventName);
                    // The Bundle comes last, after the three name strings.
                    _Parcel.writeTypedObject(_data, eventData, 0);
                    remote.transact(Stub.TRANSACTION_raiseJavascriptInterfaceEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void handleSelectPopupResponse(long requestId, int[] selection) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(requestId);
                    // The selection array goes with its length in front; null is sent as -1.
                    _data.writeIntArray(selection);
                    remote.transact(Stub.TRANSACTION_handleSelectPopupResponse, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancelAutofill(long requestId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The requestId is the whole argument payload.
                    _data.writeLong(requestId);
                    remote.transact(Stub.TRANSACTION_cancelAutofill, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void deleteAutofillSuggestion(long requestId, int position) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(requestId);
                    // position follows requestId as a plain int.
                    _data.writeInt(position);
                    remote.transact(Stub.TRANSACTION_deleteAutofillSuggestion, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void acceptAutofillSuggestion(long requestId, int suggestionId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(requestId);
                    // The id is written as a long and the suggestion as an int, in that order.
                    _data.writeInt(suggestionId);
                    remote.transact(Stub.TRANSACTION_acceptAutofillSuggestion, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IInputConnectionHost getInputConnectionHost() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IInputConnectionHost _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getInputConnectionHost, _data, _reply, 0);
                    _reply.readException();
                    // The host comes back as a binder; asInterface gives null for a null binder.
                    _result = IInputConnectionHost.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void denyPersistentStorageQuotaRequest(long requestId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The requestId is the whole argument payload.
                    _data.writeLong(requestId);
                    remote.transact(Stub.TRANSACTION_denyPersistentStorageQuotaRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Does nothing and returns null, 0 or false; asBinder is null, so it cannot cross processes.
     */
    public static class Default implements IViewBaseHost {
        @Override
        public IAccessibilityNodeProviderHost getAccessibilityNodeProviderHost(int windowId, int viewId) throws RemoteException {
            // Returns null, so callers of a Default must allow for there being no accessibility
            // host.
            return null;
        }

        /**
         * The void methods here are all empty, so every call on a Default is dropped without
         * effect.
         */
        @Override
        public void setInputMethodManagerProxy(IInputMethodManagerProxy inputMethodManagerProxy) throws RemoteException {
        }

        @Override
        public void setUserScript(String userScript) throws RemoteException {
        }

        @Override
        public void activate() throws RemoteException {
        }

        @Override
        public void pause() throws RemoteException {
        }

        @Override
        public void resume() throws RemoteException {
        }

        @Override
        public void setFrozen(boolean frozen) throws RemoteException {
        }

        @Override
        public void setSurface(Surface surface, int format, int width, int height) throws RemoteException {
        }

        @Override
        public Bitmap getVirtualCursorBitmap() throws RemoteException {
            // A null bitmap, which the Stub would encode as a lone 0.
            return null;
        }

        @Override
        public Point getVirtualCursorHotspot() throws RemoteException {
            // A null hotspot, encoded the same way as a null bitmap.
            return null;
        }

        @Override
        public void updateSize(Rect rect) throws RemoteException {
        }

        @Override
        public void updateClipRect(Rect clipRect) throws RemoteException {
        }

        @Override
        public int[] getRendererProcessesPIDs() throws RemoteException {
            // Returns null rather than an empty array.
            return null;
        }

        @Override
        public String getPref(String name) throws RemoteException {
            // Every preference lookup on a Default returns null, whatever the name.
            return null;
        }

        @Override
        public void setPref(String name, String value) throws RemoteException {
        }

        @Override
        public void setRendererPriorityPolicy(int rendererRequestedPriority) throws RemoteException {
        }

        @Override
        public String getConnectionInfoDisplayString() throws RemoteException {
            // Null, not an empty string.
            return null;
        }

        @Override
        public void setMediaComponentsPreferences(boolean enableNormalAudio, String[] preferredAudioLanguages, boolean enableAudioDescriptions, boolean enableSubtitles, String[] preferredSubtitlesLanguages, boolean timeShiftSynchronized, int associatedAudioServiceType, int associatedAudioMixLeveldB) throws RemoteException {
        }

        @Override
        public void getMediaObjectInfo(SyncResultReceiver receiver) throws RemoteException {
        }

        @Override
        public void switchMediaObjectTrack(int mediaObjectId, String trackId, int trackType, boolean enabled, SyncResultReceiver receiver) throws RemoteException {
        }

        @Override
        public void setAudioDescriptionsVolume(float volume) throws RemoteException {
        }

        @Override
        public void setVolume(float volume) throws RemoteException {
        }

        @Override
        public void setClientFocus(boolean focused) throws RemoteException {
        }

        @Override
        public boolean dispatchGenericMotionEvent(MotionEvent event) throws RemoteException {
            // false here is what the Stub would send back as 0 for an event.
            return false;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) throws RemoteException {
            return false;
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event, int unicodeChar) throws RemoteException {
            // false for every key event, whatever unicodeChar is.
            return false;
        }

        @Override
        public boolean onCheckIsTextEditor() throws RemoteException {
            // Always false on a Default.
            return false;
        }

        @Override
        public void evaluateJavascript(String script, SyncResultReceiver receiver) throws RemoteException {
        }

        @Override
        public void discard(boolean clear) throws RemoteException {
        }

        @Override
        public void setVideoSurface(long videoId, Surface surface) throws RemoteException {
        }

        @Override
        public void filterUrlRequest(long requestId, String url, String result) throws RemoteException {
        }

        @Override
        public void allowParentalControlQuery(long requestId) throws RemoteException {
        }

        @Override
        public void denyParentalControlQuery(long requestId) throws RemoteException {
        }

        @Override
        public void handlePermissionRequestResponse(long requestId, boolean granted) throws RemoteException {
        }

        @Override
        public void handleSslErrorResponse(long requestId, int status) throws RemoteException {
        }

        @Override
        public void handleJsDialogResponse(long requestId, boolean confirmed, String result) throws RemoteException {
        }

        @Override
        public void handleHttpAuthResponse(long requestId, String username, String password) throws RemoteException {
        }

        @Override
        public void handleClientCertificateResponse(long requestId, String keyAlgorithm, byte[] pkcs8Key, ParcelableArrayOfByteArrays certificateChain) throws RemoteException {
        }

        @Override
        public void javascriptInterfaceMethodCallResult(int transactionId, ChunkedTransactionData data) throws RemoteException {
        }

        @Override
        public void addJavascriptInterface(Bundle objectInfo) throws RemoteException {
        }

        @Override
        public void removeJavascriptInterface(String moduleName, String objectName) throws RemoteException {
        }

        @Override
        public void raiseJavascriptInterfaceEvent(String moduleName, String objectName, String eventName, Bundle eventData) throws RemoteException {
        }

        @Override
        public void handleSelectPopupResponse(long requestId, int[] selection) throws RemoteException {
        }

        @Override
        public void cancelAutofill(long requestId) throws RemoteException {
        }

        @Override
        public void deleteAutofillSuggestion(long requestId, int position) throws RemoteException {
        }

        @Override
        public void acceptAutofillSuggestion(long requestId, int suggestionId) throws RemoteException {
        }

        @Override
        public IInputConnectionHost getInputConnectionHost() throws RemoteException {
            // Null, so there is no input connection host to use.
            return null;
        }

        @Override
        public void denyPersistentStorageQuotaRequest(long requestId) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            // A null binder means a Default is never registered with Binder or sent through it as
            // itself.
            return null;
        }
    }

    /**
     * Nullable parcelables: an int 1 and the body, or a lone int 0 for null.
     */
    static class _Parcel {
        /**
         * If the parcel holds the ints 0 then 42, this returns null and leaves 42 as the next
         * field. If it holds 1 followed by a Rect body, it returns that Rect. The creator is never
         * called for a 0 marker.
         */
        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
            // Any non-zero marker counts as present, though writeTypedObject only ever writes 1.
            if (parcel.readInt() != 0) {
                return c.createFromParcel(parcel);
            }
            return null;
        }

        /**
         * A null Bundle writes one int 0 and nothing else. A Rect writes int 1 followed by the
         * Rect's own fields. parcelableFlags reaches writeToParcel unchanged.
         */
        private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T value, int parcelableFlags) {
            if (value != null) {
                // The marker must come before the body, because readTypedObject checks it before
                // calling the creator.
                parcel.writeInt(1);
                value.writeToParcel(parcel, parcelableFlags);
            } else {
                parcel.writeInt(0);
            }
        }
    }
}
