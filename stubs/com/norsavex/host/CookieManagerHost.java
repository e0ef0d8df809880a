package com.norsavex.host;

import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.norsavex.core.shared.ICookieManagerHost;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the TV-browser service (a renderer, not rebuilt): the cookie store of one browser
 * context. Cookies are kept per URL host as their Set-Cookie strings; a cookie without Expires or
 * Max-Age is a session cookie. Replies carry the key "result". The SDK blocks the UI thread in
 * getCookie and flush until the reply, so those two reply from another thread.
 */
public class CookieManagerHost extends ICookieManagerHost.Stub {
    /** URL host -> cookie name -> Set-Cookie string, in the order they were set. */
    public final Map<String, LinkedHashMap<String, String>> cookies = new HashMap<>();
    public int flushCount;

    private static void replyFromAnotherThread(ResultReceiver receiver, Bundle result) {
        new Thread(() -> receiver.send(0, result)).start();
    }

    private static Bundle result(boolean value) {
        Bundle result = new Bundle();
        result.putBoolean("result", value);
        return result;
    }

    @Override
    public synchronized void getCookie(String url, ResultReceiver resultReceiver) {
        StringBuilder value = new StringBuilder();
        LinkedHashMap<String, String> hostCookies = cookies.get(Uri.parse(url).getHost());
        if (hostCookies != null) {
            for (String cookie : hostCookies.values()) {
                if (value.length() > 0) {
                    value.append("; ");
                }
                value.append(cookie.split(";")[0].trim());
            }
        }
        Bundle result = new Bundle();
        result.putString("result", value.toString());
        replyFromAnotherThread(resultReceiver, result);
    }

    @Override
    public synchronized void setCookie(String url, String value, ResultReceiver resultReceiver) {
        String host = Uri.parse(url).getHost();
        int nameEnd = value.indexOf('=');
        boolean valid = host != null && nameEnd > 0;
        if (valid) {
            LinkedHashMap<String, String> hostCookies = cookies.get(host);
            if (hostCookies == null) {
                hostCookies = new LinkedHashMap<>();
                cookies.put(host, hostCookies);
            }
            hostCookies.put(value.substring(0, nameEnd).trim(), value);
        }
        resultReceiver.send(0, result(valid));
    }

    @Override
    public synchronized void removeAllCookies(ResultReceiver resultReceiver) {
        boolean removed = !cookies.isEmpty();
        cookies.clear();
        resultReceiver.send(0, result(removed));
    }

    @Override
    public synchronized void removeSessionCookies(ResultReceiver resultReceiver) {
        boolean removed = false;
        for (LinkedHashMap<String, String> hostCookies : cookies.values()) {
            Iterator<String> it = hostCookies.values().iterator();
            while (it.hasNext()) {
                String cookie = it.next().toLowerCase();
                if (!cookie.contains("expires=") && !cookie.contains("max-age=")) {
                    it.remove();
                    removed = true;
                }
            }
        }
        resultReceiver.send(0, result(removed));
    }

    @Override
    public synchronized void flush(ResultReceiver resultReceiver) {
        flushCount++;
        replyFromAnotherThread(resultReceiver, new Bundle());
    }
}
