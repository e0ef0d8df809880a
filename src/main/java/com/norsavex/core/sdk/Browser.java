/*
 * Manages a single connection from the app to a browser service process, and every entry point
 * expects the UI thread. initialize reads the service component from the app's manifest meta-data,
 * binds with retries, then calls IBrowserHost.initialize and waits for the host to answer through
 * browserHostClient. The state field moves from NOT_BOUND to BINDING to INITIALIZING to
 * INITIALIZED, and each callback checks that it is in the expected state before acting.
 * Initialization callbacks are queued until the outcome is known, then each is told once and the
 * queue is cleared. Once INITIALIZED, the public methods forward to browserHost, and any
 * RemoteException goes through onBrowserProcessGone, which may dispose and notifies every
 * BrowserClient.
 */
package com.norsavex.core.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.util.Log;

import com.norsavex.core.shared.BrowserInfo;
import com.norsavex.core.shared.IBrowserHost;
import com.norsavex.core.shared.IBrowserHostClient;
import com.norsavex.core.shared.IClientSessionFactory;
import com.norsavex.core.shared.ICookieManagerHost;
import com.norsavex.core.shared.TraceAdapter;
import com.norsavex.core.shared.annotation.HiddenApi;
import com.norsavex.core.shared.annotation.StableFvpApi;
import com.norsavex.core.shared.annotation.UnstableApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Browser object provides way to work with Browser service.
 * It requires initialization before using.
 */
public class Browser {

    @StableFvpApi
    public interface InitializationCallback {
        /**
         * Called when Browser is successfully initialized.
         * This callback is always invoked in the UI thread.
         */
        void onInitialized();

        /**
         * Called when Browser initialization failed
         * This callback is always invoked in the UI thread.
         * @param exception contains reason of fail
         */
        void onError(Exception exception);
    }

    /**
     * Only initialize leaves NOT_BOUND, and only dispose returns to it; the other moves happen in
     * the connection and handshake callbacks.
     */
    private enum State {
        NOT_BOUND,
        BINDING,
        INITIALIZING,
        INITIALIZED,
    }

    /**
     * With 4 attempts and a 500 ms delay, a service that never binds is tried at roughly 0, 500,
     * 1000 and 1500 ms before initialization fails.
     */
    private static final int MAX_BIND_ATTEMPTS = 4;
    private static final int RETRY_DELAY_MS = 500;
    private static Browser instance;
    /**
     * Callbacks waiting on the attempt in flight; filled while BINDING or INITIALIZING and emptied
     * by notifyInitialized or notifyInitializationFailed.
     */
    private final ArrayList<InitializationCallback> initCallbacks = new ArrayList<>();
    private final Handler mainHandler;
    /**
     * Being a set, adding the same client twice keeps one entry, so that client is notified once
     * per process loss.
     */
    private final Set<BrowserClient> browserClients = new HashSet<>();
    private IBrowserHost browserHost;
    private IClientSessionFactory clientSessionFactory;
    private State state;
    /**
     * Counts down on each failed bindService call and is reset to MAX_BIND_ATTEMPTS only when
     * initialize starts from NOT_BOUND.
     */
    private int bindAttemptsLeft;
    /**
     * Held weakly so the singleton does not keep the caller's Context alive.
     */
    private WeakReference<Context> contextRef;
    private BrowserInfo browserInfo;
    /**
     * Set from the host's onInitialized reply and reset to 0 by dispose.
     */
    private int browserPid;
    /**
     * When true, remote failures tear the connection down through dispose. When false, state is
     * left as it was and the caller decides when to dispose.
     */
    private boolean autoDispose = true;

    /**
     * Returns singleton Browser instance.
     */
    @StableFvpApi
    public static Browser getInstance() {
        ThreadUtils.checkUiThread();
        // Created lazily without locking, because both this method and the constructor require the
        // UI thread.
        if (instance == null) {
            instance = new Browser();
        }
        return instance;
    }

    private Browser() {
        ThreadUtils.checkUiThread();
        // Uses the main looper so that delayed bind retries run on the UI thread, like every other
        // state change.
        mainHandler = new Handler(Looper.getMainLooper());
        state = State.NOT_BOUND;
    }

    // Retries binding after a short delay
    private void scheduleBindRetry(Intent serviceIntent) {
        mainHandler.postDelayed(() -> bindWithRetry(serviceIntent), RETRY_DELAY_MS);
    }

    /**
     * Makes one bind attempt and, on failure, either schedules another or reports failure. Success
     * is not handled here, because onServiceConnected continues the flow.
     */
    private void bindWithRetry(Intent browserServiceIntent) {
        // Once the Context has been collected, the retry chain stops here.
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        if (!bindToService(context, browserServiceIntent)) {
            // Trace: starting at 4, failures leave 3, 2 and 1, and each schedules a retry. The
            // fourth failure reaches 0 and gives up, so four attempts are made in total.
            --bindAttemptsLeft;
            String errorMsg = "Unable to bind to " + browserServiceIntent.getComponent().flattenToShortString();
            if (bindAttemptsLeft > 0) {
                Log.w("tvsdk_Browser", errorMsg + ", attempts left:" + bindAttemptsLeft);
                // Releases the failed registration of serviceConnection before the retry registers
                // it again.
                context.unbindService(serviceConnection);
                scheduleBindRetry(browserServiceIntent);
            } else {
                Log.e("tvsdk_Browser", errorMsg + ", giving up");
                // When enabled, dispose cancels pending work and resets state before the queued
                // callbacks hear of the failure.
                if (autoDispose) {
                    dispose();
                }
                notifyInitializationFailed(new RuntimeException("Could not bind to browser service"));
            }
        }
    }

    private boolean bindToService(Context context, Intent intent) {
        TraceAdapter.beginSection("Browser.bindToBrowserService");

        // BIND_AUTO_CREATE starts the service if it is not running, and BIND_IMPORTANT raises the
        // service's priority to match this client.
        boolean result = context.bindService(intent, serviceConnection,
                Context.BIND_AUTO_CREATE |
                        Context.BIND_IMPORTANT);

        TraceAdapter.endSection();
        return result;
    }

    /**
     * Moves the flow from BINDING to INITIALIZING, and turns disconnects and dead bindings into
     * failure handling.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ThreadUtils.checkUiThread();

            // A connection arriving in any state other than BINDING is a logic error and raises
            // IllegalStateException.
            if (state != State.BINDING) {
                throwIllegalState();
            }

            TraceAdapter.beginSection("Browser.mServiceConnection.onServiceConnected");
            try {
                // State changes before the remote call because the reply handler in
                // browserHostClient requires INITIALIZING.
                state = State.INITIALIZING;

                browserHost = IBrowserHost.Stub.asInterface(service);
                // Sends this process's PID and the client build identity, plus browserHostClient,
                // through which the host answers with onInitialized or onError.
                browserHost.initialize(android.os.Process.myPid(),
                                        ClientJarBuildInfo.VERSION,
                                        ClientJarBuildInfo.BUILD_HASH,
                                        browserHostClient);
            } catch (IllegalArgumentException ex) {
                // An IllegalArgumentException is treated as a refused handshake and fails
                // initialization, while a RemoteException means the host process is gone.
                Log.e("tvsdk_Browser", "Initialization error", ex);
                if (autoDispose) {
                    dispose();
                }
                notifyInitializationFailed(ex);
            } catch (RemoteException ex) {
                onBrowserProcessGone(ex);
            } finally {
                TraceAdapter.endSection();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ThreadUtils.checkUiThread();

            // Disconnects are ignored once dispose has reset state to NOT_BOUND.
            if (state != State.NOT_BOUND) {
                onBrowserProcessGone(null);
            }
        }

        @Override
        public void onBindingDied(ComponentName name) {
            ThreadUtils.checkUiThread();

            Log.e("tvsdk_Browser", "binding died");

            // In BINDING no handshake has started yet, so a dead binding fails initialization. In
            // INITIALIZING or INITIALIZED it is treated as loss of the browser process.
            switch (state) {
                case NOT_BOUND:
                    break;

                case BINDING:
                    if (autoDispose) {
                        dispose();
                    }
                    notifyInitializationFailed(new Exception("Browser binding died"));
                    break;

                case INITIALIZING:
                case INITIALIZED:
                    onBrowserProcessGone(null);
                    break;

                default:
                    throwIllegalState();
                    break;
            }
        }
    };

    /**
     * Receives the host's handshake reply on a binder thread. Both methods hand their work to
     * ThreadUtils.runOnUiThread before reading or changing state.
     */
    private final IBrowserHostClient.Stub browserHostClient = new IBrowserHostClient.Stub() {
        @Override
        public void onInitialized(int masterPid, String version, String hash,
                                  IClientSessionFactory clientSessionFactory, Bundle browserInfo) {
            ThreadUtils.runOnUiThread(() -> {
                if (state != State.INITIALIZING) {
                    throwIllegalState();
                }
                TraceAdapter.beginSection("Browser.mBrowserHostClient.onInitialized");

                // Both the version string and the build hash must match exactly; any difference
                // fails initialization instead of continuing with a mismatched service.
                if (!ClientJarBuildInfo.VERSION.equals(version)
                        || !ClientJarBuildInfo.BUILD_HASH.equals(hash)) {
                    String errorMsg =
                        "Peer version mismatch!\n" +
                        "client: " + ClientJarBuildInfo.VERSION + " (" + ClientJarBuildInfo.BUILD_HASH + ")\n" +
                        "service: " + version + " (" + hash + ")";

                    Log.e("tvsdk_Browser", errorMsg);
                    if (autoDispose) {
                        dispose();
                    }
                    notifyInitializationFailed(new Exception(errorMsg));
                    TraceAdapter.endSection();
                    return;
                }

                Log.i("tvsdk_Browser", "Successfully connected to browser service at PID " + masterPid);
                // Fields are stored and state becomes INITIALIZED before notifyInitialized, so
                // callbacks can call getClientSessionFactory and getBrowserInfo right away.
                Browser.this.browserPid = masterPid;
                Browser.this.clientSessionFactory = clientSessionFactory;
                state = State.INITIALIZED;
                Browser.this.browserInfo = new BrowserInfo(browserInfo);
                notifyInitialized();
                TraceAdapter.endSection();
            });
        }

        @Override
        public void onError(String message) {
            ThreadUtils.runOnUiThread(() -> {
                // Errors are accepted only during the handshake; in any other state this throws
                // IllegalStateException on the UI thread.
                if (state != State.INITIALIZING) {
                    throwIllegalState();
                }
                Log.e("tvsdk_Browser", message);
                if (autoDispose) {
                    dispose();
                }
                notifyInitializationFailed(new Exception(message));
            });
        }
    };

    private void notifyInitialized() {
        for (InitializationCallback callback : initCallbacks) {
            TraceAdapter.beginSection("Browser.notifyInitializationCompleted");
            callback.onInitialized();
            TraceAdapter.endSection();
        }
        // Cleared so that the next initialization starts with an empty queue.
        initCallbacks.clear();
    }

    private void notifyInitializationFailed(Exception ex) {
        for (InitializationCallback callback : initCallbacks) {
            callback.onError(ex);
        }
        initCallbacks.clear();
    }

    /**
     * Guard used by every forwarding method; it throws IllegalStateException naming the current
     * state.
     */
    private void ensureInitialized() {
        if (state != State.INITIALIZED) {
            throwIllegalState();
        }
    }

    private void throwIllegalState() {
        throw new IllegalStateException("Illegal state: " + state);
    }

    /**
     * Forces auto-dispose of Browser in case of binding died or service exited unexpectedly.
     * @param enable if true Browser will auto-dispose in case of internal errors,
     *               if false Browser will be kept active in the same state
     */
    @UnstableApi
    public void setAutoDisposeOnRemoteError(boolean enable) {
        this.autoDispose = enable;
    }

    /**
     * Binds to Browser service in non-blocking way.
     * @param context is Context which is used for binding to Browser service.
     * @param callback is InitializationCallback to notify when Browser service is ready.
     */
    @StableFvpApi
    public void initialize(Context context, InitializationCallback callback) {
        ThreadUtils.checkUiThread();

        TraceAdapter.beginSection("Browser.initialize");
        // NOT_BOUND starts a bind. BINDING and INITIALIZING only add the callback to the attempt
        // in flight. INITIALIZED answers at once.
        switch (state) {
            case NOT_BOUND:
                state = State.BINDING;
                bindAttemptsLeft = MAX_BIND_ATTEMPTS;
                // Only the first caller's Context is used for binding; later callers during the
                // same attempt only add callbacks.
                contextRef = new WeakReference<>(context);

                initCallbacks.add(callback);

                ApplicationInfo appInfo;
                try {
                    // GET_META_DATA is needed for appInfo.metaData to be filled from the
                    // manifest's application meta-data, which names the service.
                    appInfo = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException ex) {
                    TraceAdapter.endSection();
                    notifyInitializationFailed(ex);
                    return;
                }

                // The manifest must declare both keys, because together they form the explicit
                // component that is bound.
                String browserServicePackageName =
                        appInfo.metaData.getString("com.norsavex.core.browser_service_package");
                String browserServiceClassName =
                         appInfo.metaData.getString("com.norsavex.core.browser_service_class");
                Intent browserServiceIntent = new Intent();
                browserServiceIntent.setClassName(browserServicePackageName,
                        browserServiceClassName);

                Log.i("tvsdk_Browser", "Establishing connection to " +
                                browserServiceIntent.getComponent().flattenToString());
                // The first attempt runs synchronously inside initialize; only the retries are
                // delayed.
                bindWithRetry(browserServiceIntent);
                break;

            case BINDING:
            case INITIALIZING:
                initCallbacks.add(callback);
                break;

            case INITIALIZED:
                // Posted rather than called directly, so the callback always runs after initialize
                // returns, just as it does on the queued paths.
                ThreadUtils.postOnUiThread(() -> callback.onInitialized());
                break;

            default:
                TraceAdapter.endSection();
                throwIllegalState();
                break;
        }
        TraceAdapter.endSection();
    }

    /**
     * Disconnects Browser from Browser service.
     * After dispose, Browser must be initialized again before use.
     */
    public void dispose() {
        // Disposing twice is an error, which is why onBrowserProcessGone checks state before
        // calling this.
        if (state == State.NOT_BOUND) {
            throwIllegalState();
        }
        // State resets first, so connection callbacks that arrive afterwards see NOT_BOUND.
        state = State.NOT_BOUND;

        // Drops any pending bind retry, since those retries are the only messages this handler
        // posts.
        mainHandler.removeCallbacksAndMessages(null);

        if (browserHost != null) {
            try {
                // Tells the host that this PID is leaving. A RemoteException means the host is
                // already gone, so it is ignored.
                browserHost.disconnect(android.os.Process.myPid());
            } catch (RemoteException e) {
                // ignore
            }
        }
        browserHost = null;
        browserPid = 0;
        clientSessionFactory = null;

        Context context;
        // If the Context has been collected, the binding cannot be released from here.
        if ((context = contextRef.get()) != null) {
            context.unbindService(serviceConnection);
        }
    }

    /**
     * Method returns Browser is initialized or not.
     * @return true if Browser is successfully initialized, false if Browser isn't initialized
     */
    @StableFvpApi
    public boolean isInitialized() {
        ThreadUtils.checkUiThread();

        return state == State.INITIALIZED;
    }

    /**
     * Sets BrowserClient which will be notified on events of Browser.
     * setBrowserClient removes all of earlier added clients, in case of using multiple View classes addBrowserClient is preferable.
     * @param client is BrowserClient which will use for notifying, setBrowserClient accepts null as value if you need to clear all clients.
     */
    @StableFvpApi
    public void setBrowserClient(BrowserClient client) {
        ThreadUtils.checkUiThread();

        // Clearing first makes this replace all registered clients; passing null leaves no
        // clients.
        browserClients.clear();

        if (client != null) {
            browserClients.add(client);
        }
    }

    /**
     * Adds BrowserClient to list of clients, in case of using multiple View classes. Clients will be notified on events of Browser.
     * @param client is BrowserClient which will use for notifying.
     */
    @StableFvpApi
    public void addBrowserClient(BrowserClient client) {
        ThreadUtils.checkUiThread();

        if (client != null) {
            browserClients.add(client);
        } else {
            throw new NullPointerException("Cannot add null client");
        }
    }

    /**
     * Removes BrowserClient which was added to list of clients, from the list of clients.
     * @param client is BrowserClient which will be removed.
     * @return true if BrowserClient was successfully removed and false if it wasn't presented in list.
     */
    @StableFvpApi
    public boolean removeBrowserClient(BrowserClient client) {
        ThreadUtils.checkUiThread();

        // Returns false for a client that was never added.
        return browserClients.remove(client);
    }

    /**
     * Returns BrowserInfo, which contains property list related to Browser.
     */
    @StableFvpApi
    public BrowserInfo getBrowserInfo() {
        ThreadUtils.checkUiThread();

        ensureInitialized();
        return browserInfo;
    }

    public void requestMdsUserAgent(String oemVendorName, int[] mdsRegProtoVers, ResultReceiver resultReceiver) {
        ThreadUtils.checkUiThread();
        ensureInitialized();
        try {
            browserHost.requestMdsUserAgent(oemVendorName, mdsRegProtoVers, resultReceiver);
        } catch (RemoteException ex) {
            // handleRemoteExceptionAndThrow always throws BrowserProcessGoneException, so callers
            // get that exception in place of the checked RemoteException.
            Browser.getInstance().handleRemoteExceptionAndThrow(ex);
        }
    }

    /**
     * Queries default user-agent string which is used for ordinary Views.
     */
    public String getDefaultUserAgent() {
        ThreadUtils.checkUiThread();
        ensureInitialized();
        try {
            return browserHost.getDefaultUserAgent();
        } catch (RemoteException ex) {
            getInstance().handleRemoteExceptionAndThrow(ex);
            // Unreachable, because the call above always throws; the return only satisfies the
            // compiler.
            return null;
        }
    }

    /**
     * Stop all global media on the current browser instance.
     */
    @StableFvpApi
    public void stopAllGlobalMedia() {
        ThreadUtils.checkUiThread();
        ensureInitialized();
        try {
            browserHost.stopAllGlobalMedia();
        } catch (RemoteException ex) {
            getInstance().handleRemoteExceptionAndThrow(ex);
        }
    }

    /**
     * Clear the Browser Context for requested context name.
     * @param browserContextName is the name of browser context to be cleared
     */
    public void clearBrowserContext(String browserContextName) {
        ThreadUtils.checkUiThread();
        ensureInitialized();
        try {
            browserHost.clearBrowserContext(browserContextName);
        } catch (RemoteException ex) {
            getInstance().handleRemoteExceptionAndThrow(ex);
        }
    }

    /**
     * Returns new {@link CookieManager} bound to specified browser context.
     *
     * @param browserContextName context name for cookie manager
     */
    @UnstableApi
    public CookieManager getCookieManager(String browserContextName) {
        ThreadUtils.checkUiThread();
        ensureInitialized();
        ICookieManagerHost cookieManagerHost;
        try {
            cookieManagerHost = browserHost.getCookieManagerHost(browserContextName);
        } catch (RemoteException ex) {
            getInstance().handleRemoteExceptionAndThrow(ex);
            return null;
        }

        // Each call wraps a fresh host handle from the service in a new CookieManager.
        CookieManager cookieManager = new CookieManager();
        cookieManager.setHost(cookieManagerHost);
        cookieManager.enableDispose();
        return cookieManager;
    }

    /**
     * Request SDID
     */
    @HiddenApi
    void requestSdid(ResultReceiver resultReceiver) {
        ThreadUtils.checkUiThread();
        ensureInitialized();
        try {
            browserHost.requestSdid(resultReceiver);
        } catch (RemoteException ex) {
            getInstance().handleRemoteExceptionAndThrow(ex);
        }
    }

    /**
     * Request DAID
     */
    @HiddenApi
    void requestDaid(ResultReceiver resultReceiver) {
        ThreadUtils.checkUiThread();
        ensureInitialized();
        try {
            browserHost.requestDaid(resultReceiver);
        } catch (RemoteException ex) {
            getInstance().handleRemoteExceptionAndThrow(ex);
        }
    }

    /**
     * Get JSON WebToken Url
     */
    @HiddenApi
    String getJsonWebTokenUrl() {
        ThreadUtils.checkUiThread();
        ensureInitialized();
        try {
            return browserHost.getJsonWebTokenUrl();
        } catch (RemoteException ex) {
            getInstance().handleRemoteExceptionAndThrow(ex);
            return null;
        }
    }

    /**
     * Returns instance of {@link IClientSessionFactory}
     */
    public IClientSessionFactory getClientSessionFactory() {
        ThreadUtils.checkUiThread();
        ensureInitialized();
        return clientSessionFactory;
    }

    boolean isBrowserProcessChanged() {
        ThreadUtils.checkUiThread();
        return android.os.Process.myPid() != browserPid;
    }

    /**
     * Reports the loss through onBrowserProcessGone before throwing, so BrowserClients are
     * notified even when the caller catches the exception.
     */
    public void handleRemoteExceptionAndThrow(RemoteException ex) {
        ThreadUtils.checkUiThread();
        onBrowserProcessGone(ex);
        throw new BrowserProcessGoneException(
                "Browser process terminated unexpectedly", ex);
    }

    void onBrowserProcessGone(RemoteException ex) {
        ThreadUtils.checkUiThread();

        // With autoDispose on, the first call disposes and later calls find NOT_BOUND and do
        // nothing. With it off, state is kept, so every failure notifies the clients again.
        if (state != State.NOT_BOUND) {
            if (autoDispose) {
                dispose();
            }
            for (BrowserClient client : browserClients) {
                // Notifications are posted, so clients run after the current call unwinds,
                // including after handleRemoteExceptionAndThrow has thrown.
                ThreadUtils.postOnUiThread(() -> client.onBrowserProcessGone());
            }

            Log.e("tvsdk_Browser", "Browser process terminated unexpectedly", ex);
        }
    }
}
