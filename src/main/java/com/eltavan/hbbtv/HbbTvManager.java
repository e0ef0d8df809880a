/*
 * Facade that a TV input session holds: each AmlHbbTv call goes to a single engine, either the
 * vewd AmlHbbTvView or the orb OrbHbbTv, chosen by the HBBTV_ENGINE property. Setters for the
 * channel, the callbacks and the preferences record their argument first and pass it on only when
 * an engine exists. initHbbTvResource replays the recorded values into an engine created after a
 * release. After releaseHbbTvResource, forwarding calls do nothing and return false (true for
 * checkIsBroadcastOwnResource), and getHbbTvView returns null. The expected order is construct,
 * initHbbTvResource, initBrowser, work, release, and then init again to reuse the manager.
 */
package com.eltavan.hbbtv;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.tv.TvInputService;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.eltavan.hbbtv.orb.OrbHbbTv;
import com.eltavan.hbbtv.vewd.AmlHbbTvView;

/**
 * The start of the HbbTV module: the TV input service creates it for a session, and it forwards
 * every AmlHbbTv call to the engine it creates for that session. With no engine (after release,
 * before the next initHbbTvResource) the calls do nothing and return defaults.
 */
public class HbbTvManager implements AmlHbbTv {
    private static final String TAG = "HbbTvManager";

    /**
     * Every constructor overwrites it and release never clears it, so with several managers it
     * holds the newest, even after that one is released.
     */
    private static HbbTvManager mInstance = null;

    private final Context mContext;
    private final TvInputService.Session mSession;
    private final String mInputId;

    /**
     * Set by the constructor; null only between releaseHbbTvResource and the next
     * initHbbTvResource.
     */
    private AmlHbbTv mEngine;
    /**
     * Non-null exactly while registered, which keeps repeated init calls from registering twice
     * and release from unregistering twice.
     */
    private BroadcastReceiverImpl mReceiver;

    // Kept so that a fresh engine after a release gets them again, settings as last set
    private Uri mChannelUri;
    private HbbTvApplicationStartCallBack mAppStartCallback;
    private HbbTvWindowSizeChangeCallback mWindowSizeChangeCallback;
    private String mDoNotTrack;
    private String mCountryId;
    private String mPreferredUiLanguage;
    /**
     * Boxed so that null means updateDeviceUniqueNumber was never called; the replay in
     * initHbbTvResource keys on it and sends mDeviceUniqueNumber along with it.
     */
    private Boolean mOptOut;
    private String mDeviceUniqueNumber;

    /** Told when an HbbTV application starts or stops. */
    public interface HbbTvApplicationStartCallBack {
        void onHbbTvApplicationStarted();

        void onHbbTvApplicationStopped();
    }

    /** Told when the app moves or resizes the broadcast video window. */
    public interface HbbTvWindowSizeChangeCallback {
        void onHbbTvWindowSizeChanged(int x, int y, int width, int height);
    }

    public HbbTvManager(Context context, TvInputService.Session session, String inputId) {
        mContext = context;
        mSession = session;
        mInputId = inputId;
        // This engine does not count as fresh in initHbbTvResource, so nothing is replayed into
        // it; setters called before the first init have already reached it directly.
        mEngine = createEngine();
        mInstance = this;
    }

    /**
     * The last created manager, or null before the first.
     */
    public static HbbTvManager getInstance() {
        return mInstance;
    }

    // The one place that picks the engine for the session
    private AmlHbbTv createEngine() {
        // Only the exact value "vewd" selects that engine; the empty default or any other value
        // gives orb. The property is read at each creation, so a change takes effect at the next
        // construction or post-release init.
        if ("vewd".equals(HbbTvPropSettingManager.getString(HbbTvPropSettingManager.HBBTV_ENGINE, ""))) {
            Log.d(TAG, "createEngine vewd");
            return new AmlHbbTvView(mContext, mSession, mInputId);
        }
        Log.d(TAG, "createEngine orb");
        return new OrbHbbTv(mSession, mInputId, mContext);
    }

    /**
     * Sets up the engine (a fresh one after a release, given the last channel, callbacks and
     * settings) and registers BroadcastReceiverImpl.
     */
    @Override
    public void initHbbTvResource() {
        Log.i(TAG, "initHbbTvResource");
        // True only when this call creates the engine; a repeated init on the same engine replays
        // nothing.
        boolean fresh = false;
        if (mEngine == null) {
            mEngine = createEngine();
            fresh = true;
        }
        // The engine's own init runs before the recorded channel, callbacks and preferences reach
        // it.
        mEngine.initHbbTvResource();
        if (fresh) {
            if (mChannelUri != null) {
                mEngine.setTuneChannelUri(mChannelUri);
            }
            if (mAppStartCallback != null) {
                mEngine.notifyHbbTvApplicationStartCallback(mAppStartCallback);
            }
            if (mWindowSizeChangeCallback != null) {
                mEngine.setHbbTvWindowSizeChangeCallback(mWindowSizeChangeCallback);
            }
            if (mDoNotTrack != null) {
                mEngine.sendPrefDataToService(mDoNotTrack);
            }
            if (mCountryId != null) {
                mEngine.setHbbTVCountryID(mCountryId);
            }
            if (mPreferredUiLanguage != null) {
                mEngine.setPreferredUILanguage(mPreferredUiLanguage);
            }
            // Device settings are replayed only if updateDeviceUniqueNumber was called, with both
            // values as last given.
            if (mOptOut != null) {
                mEngine.updateDeviceUniqueNumber(mOptOut, mDeviceUniqueNumber);
            }
        }
        // The receiver is registered once per registration cycle, however often init runs.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiverImpl();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(BroadcastReceiverImpl.ACTION_LOAD_URL_APP);
            filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
            // LOAD_URL_APP comes from other apps
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From API 33 a receiver for non-system broadcasts has to declare whether it is
                // exported; older releases take the two-argument form.
                mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                mContext.registerReceiver(mReceiver, filter);
            }
        }
    }

    @Override
    public void initBrowser() {
        if (mEngine != null) {
            mEngine.initBrowser();
        }
    }

    @Override
    public View getHbbTvView() {
        return mEngine != null ? mEngine.getHbbTvView() : null;
    }

    /**
     * Releases and drops the engine and unregisters the receiver; initHbbTvResource starts again.
     */
    @Override
    public void releaseHbbTvResource() {
        Log.i(TAG, "releaseHbbTvResource");
        if (mReceiver != null) {
            // The receiver goes first, so a broadcast arriving during release no longer reaches
            // the module.
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (mEngine != null) {
            mEngine.releaseHbbTvResource();
            // A null engine makes the next initHbbTvResource create a new one and replay the
            // recorded values.
            mEngine = null;
        }
    }

    @Override
    public void updateDeviceUniqueNumber(boolean hbbtv_opt_out_st, String deviceuniquenumber) {
        // Recorded even with no engine, for replay at the next init.
        mOptOut = hbbtv_opt_out_st;
        mDeviceUniqueNumber = deviceuniquenumber;
        if (mEngine != null) {
            mEngine.updateDeviceUniqueNumber(hbbtv_opt_out_st, deviceuniquenumber);
        }
    }

    @Override
    public void setTuneChannelUri(Uri channel_uri) {
        mChannelUri = channel_uri;
        if (mEngine != null) {
            mEngine.setTuneChannelUri(channel_uri);
        }
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // False without an engine, so the caller treats the key as not consumed.
        return mEngine != null && mEngine.handleKeyDown(keyCode, event);
    }

    @Override
    public boolean handleKeyUp(int keyCode, KeyEvent event) {
        return mEngine != null && mEngine.handleKeyUp(keyCode, event);
    }

    @Override
    public boolean isResourceOwnedByBr() {
        return mEngine != null && mEngine.isResourceOwnedByBr();
    }

    @Override
    public void notifyHbbTvApplicationStartCallback(HbbTvApplicationStartCallBack callback) {
        mAppStartCallback = callback;
        if (mEngine != null) {
            mEngine.notifyHbbTvApplicationStartCallback(callback);
        }
    }

    @Override
    public void setHbbTvWindowSizeChangeCallback(HbbTvWindowSizeChangeCallback callback) {
        mWindowSizeChangeCallback = callback;
        if (mEngine != null) {
            mEngine.setHbbTvWindowSizeChangeCallback(callback);
        }
    }

    @Override
    public void setAudioDescriptions() {
        if (mEngine != null) {
            mEngine.setAudioDescriptions();
        }
    }

    /**
     * With no engine the broadcast owns the resource.
     */
    @Override
    public boolean checkIsBroadcastOwnResource() {
        // Matches isResourceOwnedByBr, which returns false without an engine: both report that the
        // broadcast owns the resource.
        return mEngine == null || mEngine.checkIsBroadcastOwnResource();
    }

    @Override
    public void setHbbTvApplication(boolean active) {
        if (mEngine != null) {
            mEngine.setHbbTvApplication(active);
        }
    }

    @Override
    public void reloadApplication() {
        if (mEngine != null) {
            mEngine.reloadApplication();
        }
    }

    @Override
    public boolean isHbbTvApplicationRunning() {
        return mEngine != null && mEngine.isHbbTvApplicationRunning();
    }

    @Override
    public void closeTeletextApplication() {
        if (mEngine != null) {
            mEngine.closeTeletextApplication();
        }
    }

    @Override
    public void notifyTrackSelectedToHbbtv(int track_codec_type, String track_id) {
        if (mEngine != null) {
            mEngine.notifyTrackSelectedToHbbtv(track_codec_type, track_id);
        }
    }

    @Override
    public void sendPrefDataToService(String opt_detail) {
        mDoNotTrack = opt_detail;
        if (mEngine != null) {
            mEngine.sendPrefDataToService(opt_detail);
        }
    }

    @Override
    public void setHbbTVCountryID(String countryId) {
        mCountryId = countryId;
        if (mEngine != null) {
            mEngine.setHbbTVCountryID(countryId);
        }
    }

    @Override
    public void getBroadbandTracksAndNotify() {
        if (mEngine != null) {
            mEngine.getBroadbandTracksAndNotify();
        }
    }

    @Override
    public void selectBroadbandTracksAndNotify(int track_codec_type, String track_id) {
        if (mEngine != null) {
            mEngine.selectBroadbandTracksAndNotify(track_codec_type, track_id);
        }
    }

    @Override
    public void loadUrlApplication(String url_data) {
        // Unlike the setters, loads are not recorded: a load made with no engine is lost and is
        // not replayed.
        if (mEngine != null) {
            mEngine.loadUrlApplication(url_data);
        }
    }

    @Override
    public void loadUrlApplication(String url_data, boolean auto_load) {
        if (mEngine != null) {
            mEngine.loadUrlApplication(url_data, auto_load);
        }
    }

    @Override
    public void playIpChannel(Uri ipTvUri, String ipTvId) {
        if (mEngine != null) {
            mEngine.playIpChannel(ipTvUri, ipTvId);
        }
    }

    @Override
    public void terminateHbbTvApplicationWithoutNetwork() {
        if (mEngine != null) {
            mEngine.terminateHbbTvApplicationWithoutNetwork();
        }
    }

    @Override
    public void setPreferredUILanguage(String preferred_ui_lang) {
        mPreferredUiLanguage = preferred_ui_lang;
        if (mEngine != null) {
            mEngine.setPreferredUILanguage(preferred_ui_lang);
        }
    }

    @Override
    public void terminateApplication() {
        if (mEngine != null) {
            mEngine.terminateApplication();
        }
    }
}
