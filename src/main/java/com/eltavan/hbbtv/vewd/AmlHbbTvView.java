/*
 * The vewd engine: an HbbTvView driven through AmlHbbTv. initBrowser initializes the Browser
 * singleton asynchronously. Its callback installs mHbbTvClient (app start and stop, the AIT
 * teletext app, distinctive-identifier requests) and mTunerDelegate (video window, tuner clients,
 * CI+ requests through DTVKit), inits the view, and replays the preferences, the audio settings
 * and the last channel. Until then, channel, preference, callback and opt-out values are stored,
 * while app loads, termination and reload are dropped. mReleased stops a callback arriving after
 * release from initializing. mMediaObjectInfoManager holds resource ownership: set when the
 * browser stops the broadcast, cleared on each tune.
 */
package com.eltavan.hbbtv.vewd;

import android.content.Context;
import android.graphics.Rect;
import android.media.tv.TvInputService;
import android.net.Uri;
import android.util.ArraySet;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.eltavan.hbbtv.AmlHbbTv;
import com.eltavan.hbbtv.AmlHbbTvDataManager;
import com.eltavan.hbbtv.HbbTvManager;
import com.eltavan.hbbtv.orb.AmlHbbTvContractUtils;
import com.norsavex.core.sdk.Browser;
import com.norsavex.core.sdk.HbbTvClient;
import com.norsavex.core.sdk.HbbTvRequestAccessToDistinctiveIdentifierCallback;
import com.norsavex.core.sdk.HbbTvView;
import com.norsavex.core.sdk.TunerDelegate;
import com.norsavex.core.sdk.TunerDelegateClient;
import com.norsavex.core.shared.Channel;
import com.norsavex.core.shared.HbbTvApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.droidlogic.dtvkit.DtvkitGlueClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The vewd engine: an HbbTvView of the browser service driven through the AmlHbbTv interface.
 * The view is its own tuner delegate; broadband tracks go through HbbtvMediaObjectInfoManager and
 * CI+ CAM replies through HbbtvCICAMManager.
 */
public class AmlHbbTvView extends HbbTvView implements AmlHbbTv {
    private static final String TAG = "AmlHbbTvView";

    // Browser preference names
    private static final String PREF_DO_NOT_TRACK = "do_not_track";
    private static final String PREF_COUNTRY = "country_code";
    private static final String PREF_UI_LANGUAGE = "ui_language";

    private Uri mChannelUri;
    /**
     * Set by release and cleared by initBrowser; read by the initialization callback.
     */
    private boolean mReleased = false;
    // Null until updateDeviceUniqueNumber: the browser then asks the user itself.
    private Boolean mDeviceIdOptOut = null;
    // Kept so that they reach the browser again after each init.
    private final Map<String, String> mPrefs = new HashMap<>();
    /**
     * The clients the browser adds through mTunerDelegate; tune and notifyTrackSelectedToHbbtv
     * walk them, and mCICAMManager is built with the same set.
     */
    private final ArraySet<TunerDelegateClient> mTunerDelegateClients = new ArraySet<>();
    private final HbbtvMediaObjectInfoManager mMediaObjectInfoManager;
    private final HbbtvCICAMManager mCICAMManager;
    private HbbTvManager.HbbTvApplicationStartCallBack mAppStartCallback;
    private HbbTvManager.HbbTvWindowSizeChangeCallback mWindowSizeChangeCallback;
    // The AIT's digital teletext app, and whether it is the app that runs
    private HbbTvApplication mTeletextApp;
    private boolean mTeletextAppRunning = false;

    public AmlHbbTvView(Context context, TvInputService.Session session, String inputId) {
        super(context);
        // The manager gets the TV session and this view, and reports broadband tracks through
        // them.
        mMediaObjectInfoManager = new HbbtvMediaObjectInfoManager(session, this);
        mCICAMManager = new HbbtvCICAMManager(mTunerDelegateClients);
    }

    private boolean isTeletextApp(int appId, int orgId) {
        // The teletext app is identified by both app id and organisation id.
        return mTeletextApp != null && mTeletextApp.getId() == appId && mTeletextApp.getOrgId() == orgId;
    }

    private final HbbTvClient mHbbTvClient = new HbbTvClient() {
        @Override
        public void onAitUpdated(HbbTvApplication[] hbbTvApplications) {
            // Cleared on each AIT update, so an AIT with no teletext app forgets the previous one;
            // with several, the last one listed wins.
            mTeletextApp = null;
            for (HbbTvApplication app : hbbTvApplications) {
                if (app.getUsageType() == HbbTvApplication.USAGE_DIGITAL_TELETEXT_APP) {
                    mTeletextApp = app;
                }
            }
        }

        @Override
        public void onApplicationStarted(int appId, int orgId, String appUrl, boolean isBroadcastRelated,
                boolean isStartedAutomatically, boolean isTrusted, boolean isActive) {
            Log.d(TAG, "onApplicationStarted " + appUrl);
            // Any start sets the flag anew, so starting another app clears it.
            mTeletextAppRunning = isTeletextApp(appId, orgId);
            if (mAppStartCallback != null) {
                mAppStartCallback.onHbbTvApplicationStarted();
            }
        }

        @Override
        public void onApplicationStopped(int appId, int orgId, String appUrl, boolean isBroadcastRelated,
                boolean willLoadNewApp) {
            Log.d(TAG, "onApplicationStopped " + appUrl);
            // Stopping a different app leaves the flag unchanged.
            if (isTeletextApp(appId, orgId)) {
                mTeletextAppRunning = false;
            }
            if (mAppStartCallback != null) {
                mAppStartCallback.onHbbTvApplicationStopped();
            }
        }

        @Override
        public void onApplicationRequestAccessToDistinctiveIdentifier(int appId, int orgId, String origin,
                HbbTvRequestAccessToDistinctiveIdentifierCallback callback) {
            Log.d(TAG, "distinctive identifier request, opt out = " + mDeviceIdOptOut);
            // Null lets the browser ask the user itself; true denies the request and false allows
            // it.
            if (mDeviceIdOptOut == null) {
                callback.handleInternally();
            } else if (mDeviceIdOptOut) {
                callback.deny();
            } else {
                callback.allow();
            }
        }
    };

    private final TunerDelegate mTunerDelegate = new TunerDelegate() {
        @Override
        public void addClient(TunerDelegateClient client) {
            mTunerDelegateClients.add(client);
        }

        @Override
        public void removeClient(TunerDelegateClient client) {
            mTunerDelegateClients.remove(client);
        }

        @Override
        public void setVideoWindow(Rect rect) {
            Log.d(TAG, "setVideoWindow " + rect);
            if (mWindowSizeChangeCallback != null) {
                mWindowSizeChangeCallback.onHbbTvWindowSizeChanged(rect.left, rect.top, rect.width(), rect.height());
            }
        }

        // The app stops the broadcast to play broadband media: broadband owns the resource
        @Override
        public void stop() {
            // Broadband keeps the resource until the next tune clears the flag.
            mMediaObjectInfoManager.setResourceOwnerByBrFlag(true);
        }

        @Override
        public void getSupportedCaSystems() {
            // requestData returns null when DTVKit fails, and that null is passed on unchanged.
            mCICAMManager.notifyCaSystemIdsUpdate(requestData("CIPlus.getCICAMCaSystems", new JSONArray()));
        }

        @Override
        public void openSasSession(long privateHostApplicationId) {
            // Opening and closing a session are confirmed at once, with a null payload and no
            // DTVKit request.
            mCICAMManager.notifySasSessionOpen(null);
        }

        @Override
        public void closeSasSession(long privateHostApplicationId) {
            mCICAMManager.notifySasSessionClose(null);
        }

        @Override
        public void sendSasMessage(long privateHostApplicationId, byte[] message) {
            JSONArray args = new JSONArray();
            // The arguments are the byte count, then the bytes as unwrapped Base64; a 3-byte
            // message gives [3, a 4-character string].
            args.put(message.length);
            args.put(Base64.encodeToString(message, Base64.NO_WRAP));
            JSONObject reply = requestData("CIPlus.sasSendMsg", args);
            // A failed DTVKit request is reported to the clients as a session error.
            if (reply != null) {
                mCICAMManager.notifySasMessage(reply);
            } else {
                mCICAMManager.notifySasSessionError(null);
            }
        }
    };

    // A DTVKit request; null when it fails
    private static JSONObject request(String name, JSONArray args) {
        try {
            // Any exception, runtime ones included, becomes null, so callers check only for null.
            return DtvkitGlueClient.getInstance().request(name, args);
        } catch (Exception e) {
            Log.e(TAG, name + " failed: " + e.getMessage());
            return null;
        }
    }

    // The reply's "data" object, or null
    private static JSONObject requestData(String name, JSONArray args) {
        JSONObject reply = request(name, args);
        // optJSONObject gives null when "data" is missing or is not an object.
        return reply == null ? null : reply.optJSONObject("data");
    }

    @Override
    public void initHbbTvResource() {
        // Nothing to set up here; all setup happens in initBrowser and its callback.
        Log.d(TAG, "initHbbTvResource");
    }

    @Override
    public void initBrowser() {
        Log.i(TAG, "initBrowser start");
        // A new init clears an earlier release, so the callback from this init can proceed.
        mReleased = false;
        Browser.getInstance().initialize(getContext(), new Browser.InitializationCallback() {
            @Override
            public void onInitialized() {
                // A release before the connection, or an earlier init, leaves nothing to do
                if (mReleased || isInitialized()) {
                    return;
                }
                // The client and the delegate are installed before init(); the preferences and the
                // channel follow after it.
                setHbbTvClient(mHbbTvClient);
                setTunerDelegate(mTunerDelegate);
                init();
                // Preferences come from a HashMap, so they are applied in no fixed order.
                for (Map.Entry<String, String> pref : mPrefs.entrySet()) {
                    setPref(pref.getKey(), pref.getValue());
                }
                // The view is now initialized, so setAudioDescriptions gets past its guard.
                setAudioDescriptions();
                // re-apply the last tuned channel
                if (mChannelUri != null) {
                    tune(mChannelUri);
                }
                Log.i(TAG, "initBrowser end");
            }

            @Override
            public void onError(Exception exception) {
                Log.e(TAG, "Browser initialize failed: " + exception.getMessage());
            }
        });
    }

    @Override
    public View getHbbTvView() {
        return this;
    }

    @Override
    public void releaseHbbTvResource() {
        Log.i(TAG, "releaseHbbTvResource");
        mReleased = true;
        // Before initialization there is nothing to dispose; mReleased alone stops the pending
        // callback.
        if (isInitialized()) {
            dispose();
        }
    }

    @Override
    public void updateDeviceUniqueNumber(boolean hbbtv_opt_out_st, String deviceuniquenumber) {
        // Only the opt-out flag is stored; it decides distinctive-identifier requests from here
        // on.
        mDeviceIdOptOut = hbbtv_opt_out_st;
    }

    @Override
    public void setTuneChannelUri(Uri channel_uri) {
        Log.d(TAG, "setTuneChannelUri " + channel_uri);
        // Kept so that init can replay the last channel
        mChannelUri = channel_uri;
        // Before initialization the URI is only stored, to be replayed by the callback.
        if (isInitialized()) {
            tune(channel_uri);
        }
    }

    // Tells the app and the tuner delegate clients of the channel from the TV provider
    private void tune(Uri channelUri) {
        Channel channel = AmlHbbTvContractUtils.getTunedChannel(getContext().getContentResolver(), channelUri);
        // An unknown URI leaves the app, the clients and resource ownership unchanged.
        if (channel == null) {
            Log.e(TAG, "no channel for " + channelUri);
            return;
        }
        channelChanged(channel.getOriginalNetworkId(), channel.getTransportStreamId(),
                channel.getServiceId(), channel.getCcid());
        for (TunerDelegateClient client : mTunerDelegateClients) {
            client.onChannelChanged(channel);
            // The tracks of the new channel are not known yet
            client.onTracksChanged(new ArrayList<>(), new HashMap<>());
        }
        // Each successful tune gives the resource back to the broadcast.
        mMediaObjectInfoManager.setResourceOwnerByBrFlag(false);
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // When the given code differs from the event's, the event is rebuilt with that code, so a
        // caller's remapped key wins: KEYCODE_PROG_RED with an event of another code is dispatched
        // as red.
        return dispatchKeyEvent(keyCode == event.getKeyCode() ? event : changeKeyEventCode(event, keyCode));
    }

    @Override
    public boolean handleKeyUp(int keyCode, KeyEvent event) {
        return dispatchKeyEvent(keyCode == event.getKeyCode() ? event : changeKeyEventCode(event, keyCode));
    }

    @Override
    public boolean isResourceOwnedByBr() {
        return mMediaObjectInfoManager.checkResourceOwnedIsBr();
    }

    @Override
    public void notifyHbbTvApplicationStartCallback(HbbTvManager.HbbTvApplicationStartCallBack callback) {
        mAppStartCallback = callback;
    }

    @Override
    public void setHbbTvWindowSizeChangeCallback(HbbTvManager.HbbTvWindowSizeChangeCallback callback) {
        mWindowSizeChangeCallback = callback;
    }

    // Audio and subtitle preferences from DTVKit's player settings
    @Override
    public void setAudioDescriptions() {
        if (!isInitialized()) {
            return;
        }
        // A failed request counts as off for both audio description and subtitles.
        JSONObject ad = request("Player.getAudioDescriptionOn", new JSONArray().put(0));
        JSONObject subtitles = request("Player.getSubtitleGlobalOnOff", new JSONArray());
        setMediaComponentsPreferences(true, languageOf("Player.getDefaultAudioLanguage"),
                ad != null && ad.optBoolean("data"), subtitles != null && subtitles.optBoolean("data"),
                languageOf("Player.getDefaultSubtitlesLanguage"), false);
    }

    // {"data": {"code": "eng"}} gives ["eng"]; no code gives no language
    private static String[] languageOf(String name) {
        JSONObject data = requestData(name, new JSONArray());
        return data == null || data.optString("code").isEmpty() ? new String[0] : new String[] {data.optString("code")};
    }

    @Override
    public boolean checkIsBroadcastOwnResource() {
        // The inverse of isResourceOwnedByBr.
        return !mMediaObjectInfoManager.checkResourceOwnedIsBr();
    }

    @Override
    public void setHbbTvApplication(boolean active) {
        Log.d(TAG, "setHbbTvApplication active = " + active);
        if (active) {
            reloadApplication();
        } else {
            terminateApplication();
            AmlHbbTvDataManager.handMheg5Process(true);
        }
    }

    @Override
    public void reloadApplication() {
        if (isInitialized()) {
            // Stops the current app and starts the autostart app again, only once the view is
            // initialized.
            terminateApplicationAndLaunchAutostart();
        }
    }

    @Override
    public boolean isHbbTvApplicationRunning() {
        return isInitialized() && isApplicationRunning();
    }

    @Override
    public void closeTeletextApplication() {
        // Leaves the teletext app for the autostart app, as reloadApplication does
        if (mTeletextAppRunning) {
            reloadApplication();
        }
    }

    @Override
    public void notifyTrackSelectedToHbbtv(int track_codec_type, String track_id) {
        for (TunerDelegateClient client : mTunerDelegateClients) {
            // Before the browser has added clients, the set is empty and the selection goes
            // nowhere.
            client.onTrackSelected(track_codec_type, track_id);
        }
    }

    @Override
    public void sendPrefDataToService(String opt_detail) {
        setPrefWhenReady(PREF_DO_NOT_TRACK, opt_detail);
    }

    @Override
    public void setHbbTVCountryID(String countryId) {
        setPrefWhenReady(PREF_COUNTRY, countryId);
    }

    @Override
    public void setPreferredUILanguage(String preferred_ui_lang) {
        setPrefWhenReady(PREF_UI_LANGUAGE, preferred_ui_lang);
    }

    private void setPrefWhenReady(String name, String value) {
        // Recorded before the check, so the initialization callback replays it; a later value for
        // the same name replaces the earlier one.
        mPrefs.put(name, value);
        if (isInitialized()) {
            setPref(name, value);
        }
    }

    @Override
    public void getBroadbandTracksAndNotify() {
        // mMediaObjectInfoManager both reads the broadband tracks and notifies the session.
        mMediaObjectInfoManager.getMediaObjects();
    }

    @Override
    public void selectBroadbandTracksAndNotify(int track_codec_type, String track_id) {
        mMediaObjectInfoManager.broadbandSelectTrack(track_codec_type, track_id);
    }

    // The view's app calls need an initialized view; before that they are dropped
    @Override
    public void loadUrlApplication(String url_data) {
        if (isInitialized()) {
            super.loadUrlApplication(url_data);
        }
    }

    @Override
    public void loadUrlApplication(String url_data, boolean auto_load) {
        if (isInitialized()) {
            super.loadUrlApplication(url_data, auto_load);
        }
    }

    @Override
    public void terminateApplication() {
        if (isInitialized()) {
            super.terminateApplication();
        }
    }

    @Override
    public void playIpChannel(Uri ipTvUri, String ipTvId) {
        // IP channels are not played through the browser
    }

    // Only a broadband app needs the network
    @Override
    public void terminateHbbTvApplicationWithoutNetwork() {
        // An app tied to the broadcast keeps running without the network; only a
        // broadcast-independent one is terminated.
        if (isInitialized() && isBroadcastIndependentApplicationRunning()) {
            super.terminateApplication();
        }
    }
}
