package org.orbtv.orblibrary;

import android.content.Context;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the orb library's BrowserView (an HTML engine, not part of this project). It runs
 * no page: it holds the app state that the host's calls change and read (running app and its
 * URL, teletext, tuned channel, network, do-not-track, selected components, last key) and keeps
 * the host's SessionCallback, so that the example or a test can make the app's requests to the
 * host with appRequest.
 */
public class BrowserView extends View {
    private static final int KEY_TELETEXT = 459;

    /** The host side of the app's requests (the library's bridge to the TV). */
    public interface SessionCallback {
        JSONObject onRequest(String method, JSONObject params) throws JSONException;
    }

    private SessionCallback mCallback;
    private String mUrl;
    private boolean mAppRunning;
    private boolean mTeletextRunning;
    private int mLastKeyCode;
    private JSONObject mChannel;
    private Boolean mNetworkAvailable;
    private String mDoNotTrack;
    private final SparseArray<String> mSelectedComponents = new SparseArray<>();

    public BrowserView(Context context, SessionCallback callback) {
        super(context);
        mCallback = callback;
    }

    /** Starts the app at url. */
    public void loadApplication(String url) {
        mUrl = url;
        mAppRunning = true;
    }

    /** Starts the last loaded app again; nothing when none was loaded. */
    public void reloadApplication() {
        if (mUrl != null) {
            mAppRunning = true;
        }
    }

    public void terminateApplication() {
        mAppRunning = false;
    }

    public boolean getAppRunning() {
        return mAppRunning;
    }

    public void closeTeletextApplication() {
        mTeletextRunning = false;
    }

    /**
     * A key in the browser's key codes. The teletext key opens the teletext app; any other key is
     * consumed only when an app is running.
     */
    public boolean dispatchTvBrowserKey(int action, int keyCode) {
        mLastKeyCode = keyCode;
        if (keyCode == KEY_TELETEXT) {
            if (action == KeyEvent.ACTION_DOWN) {
                mTeletextRunning = true;
            }
            return true;
        }
        return mAppRunning;
    }

    /** The tuned channel, null when none is tuned. */
    public void onChannelStatusChanged(JSONObject channel) {
        mChannel = channel;
    }

    public void onNetworkStatusChanged(boolean available) {
        mNetworkAvailable = available;
    }

    public void setDoNotTrack(String doNotTrack) {
        mDoNotTrack = doNotTrack;
    }

    public void selectComponent(int componentType, String trackId) {
        mSelectedComponents.put(componentType, trackId);
    }

    /** Ends the app and drops the host's callback. */
    public void close() {
        mAppRunning = false;
        mTeletextRunning = false;
        mCallback = null;
    }

    /** The app's request to the host, as the example or a test makes it. */
    public JSONObject appRequest(String method, JSONObject params) throws JSONException {
        if (mCallback == null) {
            throw new IllegalStateException("closed");
        }
        return mCallback.onRequest(method, params);
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean getTeletextRunning() {
        return mTeletextRunning;
    }

    public int getLastKeyCode() {
        return mLastKeyCode;
    }

    public JSONObject getChannel() {
        return mChannel;
    }

    public Boolean getNetworkAvailable() {
        return mNetworkAvailable;
    }

    public String getDoNotTrack() {
        return mDoNotTrack;
    }

    public String getSelectedComponent(int componentType) {
        return mSelectedComponents.get(componentType);
    }
}
