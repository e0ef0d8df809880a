package com.norsavex.host;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.util.Log;

import com.norsavex.core.shared.IBrowserHost;
import com.norsavex.core.shared.IBrowserHostClient;
import com.norsavex.core.shared.ICookieManagerHost;
import com.norsavex.core.shared.SharedJarBuildInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the TV-browser service (a renderer in another process, not rebuilt): the service
 * that Browser binds to. Its binder is the IBrowserHost; it answers initialize with its version,
 * the browser-info Bundle and its SessionFactory, and otherwise answers only from the state that
 * calls or tests set. It keeps the client binder and every session it opens in public fields, so
 * tests can raise the service's events, and records one-shot calls in {@link #calls}.
 */
public class BrowserHostService extends Service {
    private static final String TAG = "BrowserHostService";

    /** The service's own version; the defaults are those of the shared jar it is built with. */
    public String version = SharedJarBuildInfo.VERSION;
    public String buildHash = SharedJarBuildInfo.HASH;
    /** Sent with onInitialized (keys of shared.BrowserInfo). */
    public final Bundle browserInfo = new Bundle();
    /** Set by a test: every IBrowserHost call then throws, as when the process died. */
    public boolean processGone;

    public String defaultUserAgent;
    public String jsonWebTokenUrl;
    /** Set by a test: the replies to requestSdid / requestDaid / requestMdsUserAgent. */
    public Bundle sdidReply, daidReply, mdsUserAgentReply;
    /** Set by a test: the cursor image and hot spot every new view host reports. */
    public Bitmap virtualCursorBitmap;
    public Point virtualCursorHotspot;

    /** The client that called initialize, and its pid. */
    public IBrowserHostClient client;
    public int clientPid;
    /** One-shot calls, as "name arg1 arg2...", in call order. */
    public final List<String> calls = new ArrayList<>();
    /** Every session the factory opened, in order. */
    public final List<Object> sessions = new ArrayList<>();
    public final SessionFactory sessionFactory = new SessionFactory(this);
    private final Map<String, CookieManagerHost> cookieManagerHosts = new HashMap<>();

    /** The cookie store of a browser context; null and "" name the default context. */
    public CookieManagerHost cookieManagerHost(String browserContextName) {
        String name = browserContextName == null ? "" : browserContextName;
        CookieManagerHost host = cookieManagerHosts.get(name);
        if (host == null) {
            host = new CookieManagerHost();
            cookieManagerHosts.put(name, host);
        }
        return host;
    }

    /** Formats a call for a calls list: "name arg1 arg2...", arrays with their elements. */
    static String describe(String name, Object... args) {
        StringBuilder call = new StringBuilder(name);
        for (Object arg : args) {
            call.append(' ');
            if (arg instanceof int[]) {
                call.append(Arrays.toString((int[]) arg));
            } else if (arg instanceof byte[]) {
                call.append(new String((byte[]) arg));
            } else if (arg instanceof Object[]) {
                call.append(Arrays.toString((Object[]) arg));
            } else {
                call.append(arg);
            }
        }
        return call.toString();
    }

    private void checkAlive() throws RemoteException {
        if (processGone) {
            throw new DeadObjectException();
        }
    }

    private final IBrowserHost.Stub host = new IBrowserHost.Stub() {
        @Override
        public void initialize(int pid, String clientVersion, String clientHash, IBrowserHostClient hostClient)
                throws RemoteException {
            checkAlive();
            Log.i(TAG, "initialize from " + pid + " " + clientVersion);
            client = hostClient;
            clientPid = pid;
            hostClient.onInitialized(Process.myPid(), version, buildHash, sessionFactory, browserInfo);
        }

        @Override
        public void disconnect(int pid) throws RemoteException {
            checkAlive();
            calls.add(describe("disconnect", pid));
            client = null;
        }

        @Override
        public void requestMdsUserAgent(String oemVendorName, int[] mdsRegProtoVers, ResultReceiver resultReceiver)
                throws RemoteException {
            checkAlive();
            calls.add(describe("requestMdsUserAgent", oemVendorName, mdsRegProtoVers));
            resultReceiver.send(0, mdsUserAgentReply);
        }

        @Override
        public void requestSdid(ResultReceiver resultReceiver) throws RemoteException {
            checkAlive();
            resultReceiver.send(0, sdidReply);
        }

        @Override
        public void requestDaid(ResultReceiver resultReceiver) throws RemoteException {
            checkAlive();
            resultReceiver.send(0, daidReply);
        }

        @Override
        public String getDefaultUserAgent() throws RemoteException {
            checkAlive();
            return defaultUserAgent;
        }

        @Override
        public String getJsonWebTokenUrl() throws RemoteException {
            checkAlive();
            return jsonWebTokenUrl;
        }

        @Override
        public void stopAllGlobalMedia() throws RemoteException {
            checkAlive();
            calls.add("stopAllGlobalMedia");
        }

        @Override
        public void clearBrowserContext(String browserContextName) throws RemoteException {
            checkAlive();
            calls.add(describe("clearBrowserContext", browserContextName));
            cookieManagerHost(browserContextName).cookies.clear();
        }

        @Override
        public ICookieManagerHost getCookieManagerHost(String browserContextName) throws RemoteException {
            checkAlive();
            return cookieManagerHost(browserContextName);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return host;
    }
}
