/*
 * Carries WebView control calls from a client to the object that owns the view, over Binder. Each
 * Proxy method writes the interface token and its arguments in a fixed order, makes a blocking
 * transact with the method's code, then rethrows any reported exception and reads the result.
 * Stub.onTransact reads the same values in the same order, calls the implementation, and writes
 * the no-exception marker followed by the result. Booleans travel as ints, nullable parcelables go
 * through _Parcel with a leading 1 or 0, and the header map uses the platform's generic map
 * format. Default supplies an inert implementation.
 */
package com.norsavex.core.shared;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.Map;

/**
 * Service side of a WebView: navigation, history, certificates, zoom and scrolling.
 */
public interface IWebViewHost extends IInterface {
    /**
     * Must match on both sides: the Proxy writes it as the first item of every call and the Stub
     * both registers under it and enforces it, so changing it on one end alone makes every call
     * fail the token check.
     */
    public static final String DESCRIPTOR = "com.norsavex.core.shared.IWebViewHost";

    void onCreateWindowCancelled(WebContext webContext) throws RemoteException;

    String getTitle() throws RemoteException;

    String getUrl() throws RemoteException;

    /**
     * A null header map crosses as the map length -1 and arrives at the service as null, so
     * implementations must accept a null map.
     */
    void loadUrl(String url, Map<String, String> additionalHttpHeaders) throws RemoteException;

    /**
     * The body crosses as a length-prefixed byte array; a null array arrives as null and an empty
     * one as a zero-length array.
     */
    void postUrl(String url, byte[] postData) throws RemoteException;

    void reload() throws RemoteException;

    void stopLoading() throws RemoteException;

    void setVirtualCursorPosition(int x, int y) throws RemoteException;

    void clickVirtualCursor(int button, int x, int y) throws RemoteException;

    boolean canGoBackOrForward(int steps) throws RemoteException;

    void goBackOrForward(int steps) throws RemoteException;

    void clearHistory() throws RemoteException;

    void clearCache(boolean includeDiskFiles) throws RemoteException;

    void clearSslPreferences() throws RemoteException;

    /**
     * A null result crosses as a length of -1 and the Proxy's createByteArray returns null for it,
     * so callers must handle null.
     */
    byte[] getCertificate() throws RemoteException;

    /**
     * Returned through _Parcel, so a null chain costs one int on the wire and comes back as null.
     */
    ParcelableArrayOfByteArrays getCertificateChain() throws RemoteException;

    double getPageZoom() throws RemoteException;

    void setPageZoom(double value) throws RemoteException;

    void setDefaultPageZoom(double value) throws RemoteException;

    boolean isScrollOffsetAtTop() throws RemoteException;

    void scrollBy(int dx, int dy) throws RemoteException;

    void scrollByAtPosition(int dx, int dy, int x, int y) throws RemoteException;

    void startFlingScroll(float velocityX, float velocityY, boolean easeOut) throws RemoteException;

    void startFlingScrollAtPosition(int positionX, int positionY, float velocityX, float velocityY, boolean easeOut) throws RemoteException;

    void stopFlingScroll() throws RemoteException;

    void exitFullscreen() throws RemoteException;

    void setProcessAsImportant(boolean value) throws RemoteException;

    /**
     * A service implementation extends this class and supplies all twenty-seven methods; the
     * Binder base hands each incoming call to onTransact on a binder thread.
     */
    public static abstract class Stub extends Binder implements IWebViewHost {
        // Wire codes in declaration order: a new method takes the next one.
        static final int TRANSACTION_onCreateWindowCancelled = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getTitle = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getUrl = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_loadUrl = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_postUrl = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_reload = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_stopLoading = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_setVirtualCursorPosition = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_clickVirtualCursor = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_canGoBackOrForward = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_goBackOrForward = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_clearHistory = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_clearCache = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_clearSslPreferences = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_getCertificate = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_getCertificateChain = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_getPageZoom = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_setPageZoom = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_setDefaultPageZoom = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_isScrollOffsetAtTop = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_scrollBy = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_scrollByAtPosition = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_startFlingScroll = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_startFlingScrollAtPosition = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_stopFlingScroll = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_exitFullscreen = IBinder.FIRST_CALL_TRANSACTION + 25;
        /**
         * The highest code in use is FIRST_CALL_TRANSACTION plus 26, well inside the call range,
         * so every case below passes the token check before its arguments are read.
         */
        static final int TRANSACTION_setProcessAsImportant = IBinder.FIRST_CALL_TRANSACTION + 26;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it, and callers in the same process call it directly without parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process gives the Stub itself, any other binder a Proxy; null gives
         * null.
         */
        public static IWebViewHost asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object registered under this descriptor that does not implement IWebViewHost
            // fails the instanceof test and is wrapped in a Proxy instead.
            if (iin != null && iin instanceof IWebViewHost) {
                return (IWebViewHost) iin;
            }
            return new IWebViewHost.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only call codes carry the interface token.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                // A parcel whose leading token differs makes enforceInterface throw here, before
                // any argument is read or any implementation method runs.
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the platform's descriptor query; this code lies outside the call
                    // range, so it arrives without a token.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onCreateWindowCancelled: {
                    // _Parcel reads a leading int first: 0 gives a null WebContext passed straight
                    // to the implementation, and any other value lets WebContext.CREATOR read the
                    // body.
                    WebContext webContext = _Parcel.readTypedObject(data, WebContext.CREATOR);
                    this.onCreateWindowCancelled(webContext);
                    // Every case writes this marker before any result, because the Proxy calls
                    // readException first; an exception from the implementation skips it.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getTitle: {
                    String _result = this.getTitle();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getUrl: {
                    String _result = this.getUrl();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_loadUrl: {
                    String url = data.readString();
                    // readHashMap resolves any class names stored in the map with this class's
                    // loader; it returns a HashMap, or null when the Proxy wrote a null map.
                    Map<String, String> additionalHttpHeaders = data.readHashMap(getClass().getClassLoader());
                    this.loadUrl(url, additionalHttpHeaders);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_postUrl: {
                    String url = data.readString();
                    // createByteArray returns null when the Proxy wrote a null array, so postUrl
                    // may receive a null body.
                    byte[] postData = data.createByteArray();
                    this.postUrl(url, postData);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reload: {
                    this.reload();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopLoading: {
                    this.stopLoading();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setVirtualCursorPosition: {
                    int x = data.readInt();
                    int y = data.readInt();
                    this.setVirtualCursorPosition(x, y);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clickVirtualCursor: {
                    // Reads follow the Proxy's write order of button, x, y; reordering either side
                    // shifts every value into the wrong parameter.
                    int button = data.readInt();
                    int x = data.readInt();
                    int y = data.readInt();
                    this.clickVirtualCursor(button, x, y);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_canGoBackOrForward: {
                    int steps = data.readInt();
                    boolean _result = this.canGoBackOrForward(steps);
                    reply.writeNoException();
                    // The boolean crosses as an int: true as 1, false as 0; the Proxy reads any
                    // nonzero value as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_goBackOrForward: {
                    int steps = data.readInt();
                    this.goBackOrForward(steps);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearHistory: {
                    this.clearHistory();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearCache: {
                    // Any nonzero int counts as true; the Proxy only ever writes 1 or 0, so for
                    // example a written 1 gives true and 0 gives false.
                    boolean includeDiskFiles = 0 != data.readInt();
                    this.clearCache(includeDiskFiles);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearSslPreferences: {
                    this.clearSslPreferences();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCertificate: {
                    byte[] _result = this.getCertificate();
                    reply.writeNoException();
                    // A null array is written as a length of -1, which the Proxy's createByteArray
                    // turns back into null.
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_getCertificateChain: {
                    ParcelableArrayOfByteArrays _result = this.getCertificateChain();
                    reply.writeNoException();
                    // Writes 0 alone for a null chain, or 1 and the body; the return-value flag
                    // tells the object's writeToParcel that it is being written as a method
                    // result.
                    _Parcel.writeTypedObject(reply, _result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_getPageZoom: {
                    double _result = this.getPageZoom();
                    reply.writeNoException();
                    // writeDouble and readDouble move the full 64-bit value, so the zoom arrives
                    // at the caller unchanged.
                    reply.writeDouble(_result);
                    return true;
                }
                case TRANSACTION_setPageZoom: {
                    double value = data.readDouble();
                    this.setPageZoom(value);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setDefaultPageZoom: {
                    double value = data.readDouble();
                    this.setDefaultPageZoom(value);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isScrollOffsetAtTop: {
                    boolean _result = this.isScrollOffsetAtTop();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_scrollBy: {
                    int dx = data.readInt();
                    int dy = data.readInt();
                    this.scrollBy(dx, dy);
                    reply.writeNoException();
                    return true;
                }
                // The four ints are read as dx, dy, x, y, matching the Proxy; for example,
                // scrollByAtPosition(0, 120, 40, 300) writes 0, 120, 40, 300 and arrives with the
                // same names, whereas swapping these reads would scroll by (40, 300).
                case TRANSACTION_scrollByAtPosition: {
                    int dx = data.readInt();
                    int dy = data.readInt();
                    int x = data.readInt();
                    int y = data.readInt();
                    this.scrollByAtPosition(dx, dy, x, y);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startFlingScroll: {
                    // Each read must use the same type the Proxy wrote; reading a float slot with
                    // readInt would yield its raw bits rather than the velocity.
                    float velocityX = data.readFloat();
                    float velocityY = data.readFloat();
                    boolean easeOut = 0 != data.readInt();
                    this.startFlingScroll(velocityX, velocityY, easeOut);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startFlingScrollAtPosition: {
                    // The order here is position ints first, then velocity floats, then the flag
                    // as an int, which differs from startFlingScroll; the Proxy's write order must
                    // stay identical.
                    int positionX = data.readInt();
                    int positionY = data.readInt();
                    float velocityX = data.readFloat();
                    float velocityY = data.readFloat();
                    boolean easeOut = 0 != data.readInt();
                    this.startFlingScrollAtPosition(positionX, positionY, velocityX, velocityY, easeOut);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopFlingScroll: {
                    this.stopFlingScroll();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_exitFullscreen: {
                    this.exitFullscreen();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setProcessAsImportant: {
                    // Any nonzero int reads as true, matching the 1 or 0 the Proxy writes.
                    boolean value = 0 != data.readInt();
                    this.setProcessAsImportant(value);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above fall to Binder's own handling, which covers platform codes
            // and returns false for anything else.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Holds the remote binder; every method passes flags 0, so each call blocks until the
         * service replies, and any exception the service reported is rethrown by readException.
         */
        private static class Proxy implements IWebViewHost {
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
            public void onCreateWindowCancelled(WebContext webContext) throws RemoteException {
                // Both parcels come from the platform pool and go back to it in finally, even when
                // transact or readException throws; the same pattern repeats in every method
                // below.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The token comes first and the WebContext second, in the order the Stub reads
                    // them; a null context sends only a 0.
                    _Parcel.writeTypedObject(_data, webContext, 0);
                    remote.transact(Stub.TRANSACTION_onCreateWindowCancelled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getTitle() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getTitle, _data, _reply, 0);
                    // readException runs before the result is read, so a failure on the service
                    // side surfaces here as an exception instead of a garbled string.
                    _reply.readException();
                    // The title may be null if the service returned null; readString gives back
                    // exactly what writeString wrote.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getUrl() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getUrl, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void loadUrl(String url, Map<String, String> additionalHttpHeaders) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(url);
                    // writeMap writes the entry count and then each key and value with type tags,
                    // which the Stub's readHashMap decodes; null writes -1.
                    _data.writeMap(additionalHttpHeaders);
                    remote.transact(Stub.TRANSACTION_loadUrl, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void postUrl(String url, byte[] postData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(url);
                    // The array is written with its length first, so the Stub's createByteArray
                    // knows how many bytes to take.
                    _data.writeByteArray(postData);
                    remote.transact(Stub.TRANSACTION_postUrl, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reload() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_reload, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopLoading() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_stopLoading, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setVirtualCursorPosition(int x, int y) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(x);
                    _data.writeInt(y);
                    remote.transact(Stub.TRANSACTION_setVirtualCursorPosition, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clickVirtualCursor(int button, int x, int y) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(button);
                    _data.writeInt(x);
                    _data.writeInt(y);
                    remote.transact(Stub.TRANSACTION_clickVirtualCursor, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean canGoBackOrForward(int steps) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(steps);
                    remote.transact(Stub.TRANSACTION_canGoBackOrForward, _data, _reply, 0);
                    _reply.readException();
                    // The reply carries an int, and any nonzero value becomes true.
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void goBackOrForward(int steps) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(steps);
                    remote.transact(Stub.TRANSACTION_goBackOrForward, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clearHistory() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_clearHistory, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clearCache(boolean includeDiskFiles) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(includeDiskFiles ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_clearCache, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clearSslPreferences() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_clearSslPreferences, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte[] getCertificate() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getCertificate, _data, _reply, 0);
                    _reply.readException();
                    // createByteArray returns null when the service sent a null certificate.
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ParcelableArrayOfByteArrays getCertificateChain() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ParcelableArrayOfByteArrays _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getCertificateChain, _data, _reply, 0);
                    _reply.readException();
                    // A leading 0 in the reply yields null; otherwise the CREATOR rebuilds the
                    // chain from the bytes that follow.
                    _result = _Parcel.readTypedObject(_reply, ParcelableArrayOfByteArrays.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public double getPageZoom() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                double _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getPageZoom, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readDouble();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setPageZoom(double value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeDouble(value);
                    remote.transact(Stub.TRANSACTION_setPageZoom, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setDefaultPageZoom(double value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeDouble(value);
                    remote.transact(Stub.TRANSACTION_setDefaultPageZoom, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isScrollOffsetAtTop() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_isScrollOffsetAtTop, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void scrollBy(int dx, int dy) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(dx);
                    _data.writeInt(dy);
                    remote.transact(Stub.TRANSACTION_scrollBy, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void scrollByAtPosition(int dx, int dy, int x, int y) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(dx);
                    _data.writeInt(dy);
                    _data.writeInt(x);
                    _data.writeInt(y);
                    remote.transact(Stub.TRANSACTION_scrollByAtPosition, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startFlingScroll(float velocityX, float velocityY, boolean easeOut) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeFloat(velocityX);
                    _data.writeFloat(velocityY);
                    // The flag is sent as 1 or 0 after the two floats, the same order the Stub
                    // reads.
                    _data.writeInt(easeOut ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_startFlingScroll, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startFlingScrollAtPosition(int positionX, int positionY, float velocityX, float velocityY, boolean easeOut) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(positionX);
                    _data.writeInt(positionY);
                    _data.writeFloat(velocityX);
                    _data.writeFloat(velocityY);
                    // Positions, velocities and then the flag: the same sequence the Stub reads in
                    // its startFlingScrollAtPosition case.
                    _data.writeInt(easeOut ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_startFlingScrollAtPosition, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopFlingScroll() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_stopFlingScroll, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void exitFullscreen() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_exitFullscreen, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setProcessAsImportant(boolean value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sent as 1 for true and 0 for false; the Stub treats any nonzero value as
                    // true.
                    _data.writeInt(value ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_setProcessAsImportant, _data, _reply, 0);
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
    public static class Default implements IWebViewHost {
        @Override
        public void onCreateWindowCancelled(WebContext webContext) throws RemoteException {
        }

        @Override
        public String getTitle() throws RemoteException {
            return null;
        }

        @Override
        public String getUrl() throws RemoteException {
            return null;
        }

        @Override
        public void loadUrl(String url, Map<String, String> additionalHttpHeaders) throws RemoteException {
        }

        @Override
        public void postUrl(String url, byte[] postData) throws RemoteException {
        }

        @Override
        public void reload() throws RemoteException {
        }

        @Override
        public void stopLoading() throws RemoteException {
        }

        @Override
        public void setVirtualCursorPosition(int x, int y) throws RemoteException {
        }

        @Override
        public void clickVirtualCursor(int button, int x, int y) throws RemoteException {
        }

        @Override
        public boolean canGoBackOrForward(int steps) throws RemoteException {
            return false;
        }

        @Override
        public void goBackOrForward(int steps) throws RemoteException {
        }

        @Override
        public void clearHistory() throws RemoteException {
        }

        @Override
        public void clearCache(boolean includeDiskFiles) throws RemoteException {
        }

        @Override
        public void clearSslPreferences() throws RemoteException {
        }

        @Override
        public byte[] getCertificate() throws RemoteException {
            return null;
        }

        @Override
        public ParcelableArrayOfByteArrays getCertificateChain() throws RemoteException {
            return null;
        }

        @Override
        public double getPageZoom() throws RemoteException {
            return 0;
        }

        @Override
        public void setPageZoom(double value) throws RemoteException {
        }

        @Override
        public void setDefaultPageZoom(double value) throws RemoteException {
        }

        @Override
        public boolean isScrollOffsetAtTop() throws RemoteException {
            return false;
        }

        @Override
        public void scrollBy(int dx, int dy) throws RemoteException {
        }

        @Override
        public void scrollByAtPosition(int dx, int dy, int x, int y) throws RemoteException {
        }

        @Override
        public void startFlingScroll(float velocityX, float velocityY, boolean easeOut) throws RemoteException {
        }

        @Override
        public void startFlingScrollAtPosition(int positionX, int positionY, float velocityX, float velocityY, boolean easeOut) throws RemoteException {
        }

        @Override
        public void stopFlingScroll() throws RemoteException {
        }

        @Override
        public void exitFullscreen() throws RemoteException {
        }

        @Override
        public void setProcessAsImportant(boolean value) throws RemoteException {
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
         * Consumes exactly what writeTypedObject produced: one int marker, then the body only when
         * the marker is nonzero, so the reads that follow stay aligned.
         */
        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
            if (parcel.readInt() != 0) {
                return c.createFromParcel(parcel);
            }
            return null;
        }

        /**
         * The flags go straight to writeToParcel; the Proxy passes 0 for arguments, and the Stub
         * passes PARCELABLE_WRITE_RETURN_VALUE for results.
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
