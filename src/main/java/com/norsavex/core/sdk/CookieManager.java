package com.norsavex.core.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.webkit.ValueCallback;

import com.norsavex.core.shared.ICookieManagerHost;

/**
 * Wraps a cookie host held through a binder interface. Every public method must be called on the
 * UI thread. Once the host is released, calls reach a null host and throw NPE.
 */
public class CookieManager {
    private boolean disposableByOwner;
    private ICookieManagerHost host;

    // Hide the constructor
    CookieManager() {
        ThreadUtils.checkUiThread();
    }

    void enableDispose() {
        ThreadUtils.checkUiThread();
        disposableByOwner = true;
    }

    void releaseHost() {
        ThreadUtils.checkUiThread();
        host = null;
    }

    /**
     * Dispose of this instance.
     *
     * Once disposed all operations throw NPE.
     *
     * Note that this method can only be called on instances owned by the caller.
     */
    public void dispose() {
        ThreadUtils.checkUiThread();
        // Only instances that had enableDispose called may be disposed through the public API.
        // Other instances keep their host until releaseHost is called internally.
        if (disposableByOwner) {
            releaseHost();
        } else {
            throw new UnsupportedOperationException("This object can only be disposed by its owner");
        }
    }

    void setHost(ICookieManagerHost host) {
        ThreadUtils.checkUiThread();
        this.host = host;
    }

    /**
     * See {@link android.webkit.CookieManager#getCookie}.
     *
     * @return Returns the cookies for the given URL. If no cookies are available for
     * the URL, null is returned.
     */
    public String getCookie(final String url) {
        ThreadUtils.checkUiThread();
        // This receiver has no handler, so the reply is delivered on the thread that sends it
        // rather than being posted to the UI thread. The UI thread is blocked below, so a posted
        // reply could never run.
        BlockingResultReceiver receiver = new BlockingResultReceiver();
        try {
            host.getCookie(url, receiver);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
        // Blocks the UI thread until the host replies.
        Bundle result = receiver.waitForResult();
        if (result == null)
            return null;
        String res = result.getString("result");
        // A blank cookie string is reported as no cookies
        return (res != null && res.trim().isEmpty()) ? null : res;
    }

    /**
     * See {@link android.webkit.CookieManager#setCookie}.
     *
     * @param url the url to which the cookie is to be set
     * @param value the cookie as a string, using the format of the 'Set-Cookie' HTTP
     *              response header
     * @param callback An optional callback to be called with True if the cookie has been
     *                 set, False otherwise
     */
    public void setCookie(final String url, final String value,
                          final ValueCallback<Boolean> callback) {
        ThreadUtils.checkUiThread();
        try {
            // A Handler created here binds to the UI thread's looper, so the callback runs on the
            // UI thread.
            host.setCookie(url, value, new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    // A reply that arrives after the host was released is dropped. A Bundle
                    // without "result" yields false.
                    if (host != null && callback != null)
                        callback.onReceiveValue(resultData.getBoolean("result"));
                }
            });
        } catch (RemoteException ex) {
            Browser.getInstance().handleRemoteExceptionAndThrow(ex);
        }
    }

    /**
     * See {@link android.webkit.CookieManager#removeAllCookies}.
     *
     * @param callback An optional callback to be called with True if the cookies have been
     *                 removed, False otherwise
     */
    public void removeAllCookies(final ValueCallback<Boolean> callback) {
        ThreadUtils.checkUiThread();
        try {
            host.removeAllCookies(new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    if (host != null && callback != null)
                        callback.onReceiveValue(resultData.getBoolean("result"));
                }
            });
        } catch (RemoteException ex) {
            Browser.getInstance().handleRemoteExceptionAndThrow(ex);
        }
    }

    /**
     * See {@link android.webkit.CookieManager#removeSessionCookies}.
     *
     * @param callback An optional callback to be called with True if the cookies have been
     *                 removed, False otherwise
     */
    public void removeSessionCookies(final ValueCallback<Boolean> callback) {
        ThreadUtils.checkUiThread();
        try {
            host.removeSessionCookies(new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    if (host != null && callback != null)
                        callback.onReceiveValue(resultData.getBoolean("result"));
                }
            });
        } catch (RemoteException ex) {
            Browser.getInstance().handleRemoteExceptionAndThrow(ex);
        }
    }

    /**
     * See {@link android.webkit.CookieManager#flush}.
     */
    public void flush() {
        ThreadUtils.checkUiThread();
        BlockingResultReceiver receiver = new BlockingResultReceiver();
        try {
            host.flush(receiver);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
        // Blocks until the host acknowledges the flush. The reply's contents are not used.
        receiver.waitForResult();
    }

    /**
     * Lets the UI thread wait for a binder reply. The reply must come from another thread, because
     * the UI thread is parked in waitForResult.
     */
    static private class BlockingResultReceiver extends ResultReceiver {
        private boolean resultReceived;
        private Bundle result;

        public BlockingResultReceiver() {
            super(null);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // A reply on the UI thread would mean the waiter can never be woken, so it fails
            // loudly instead.
            if (!ThreadUtils.runningOnUiThread()) {
                synchronized (this) {
                    result = resultData;
                    // The flag, not the bundle, signals completion, because the bundle itself may
                    // be null. It is set under the lock before notify, so a reply that arrives
                    // before wait() is not lost.
                    resultReceived = true;
                    notify();
                }
            } else {
                throw new RuntimeException("Method must not be called from UI thread");
            }
        }

        public synchronized Bundle waitForResult() {
            ThreadUtils.checkUiThread();

            // The loop covers spurious wakeups and a reply that arrived before waiting started.
            while (!resultReceived) {
                try {
                    // An interrupt does not end the wait. The loop keeps waiting until a reply
                    // arrives.
                    wait();
                } catch (InterruptedException e) {
                    // nop
                }
            }
            return result;
        }
    }
}
