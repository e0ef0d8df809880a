/*
 * Connects the AmlHbbTv interface to an OrbClient and the browser view it supplies, forwarding
 * tuning, key, track and application-control calls. The constructor builds the client, and
 * initBrowser must run before view-dependent calls (reload, terminate, running checks, URL
 * loading, teletext) do anything, since each skips its work while mView is null.
 * releaseHbbTvResource drops the client, session and view and sets a released flag so a repeat
 * call returns early. initHbbTvResource clears that flag and re-sends the remembered channel URI
 * when a session is still held. Several interface methods have empty bodies.
 */
package com.eltavan.hbbtv.orb;

import android.content.Context;
import android.media.tv.TvInputService;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.eltavan.hbbtv.AmlHbbTv;
import com.eltavan.hbbtv.AmlHbbTvDataManager;
import com.eltavan.hbbtv.HbbTvManager;

import org.orbtv.orblibrary.BrowserView;

public class OrbHbbTv implements AmlHbbTv {
    private Context mContext;
    private String mInputId;
    private View mView = null;

    private TvInputService.Session mSession;
    private static final String TAG = "OrbHbbTv";

    private OrbClient mOrbClient;

    private OrbClient.OrbClientCallback mOrbClientCallback;
    private static OrbHbbTv mInstance = null;
    /**
     * Set true as the last step of releaseHbbTvResource so a second release returns early, and
     * cleared again by initHbbTvResource.
     */
    private boolean hasReleaeSource = false;
    /**
     * Last URI given to setTuneChannelUri, stored even when no client exists, so initHbbTvResource
     * can re-apply it.
     */
    private Uri mChannelUri;

    // Constructor
    public OrbHbbTv(TvInputService.Session session, String inputId, Context context) {

        mContext = context;
        mInputId = inputId;
        mSession = session;

        // The client is created only here, so once release sets it to null every null-guarded
        // forwarding method below does nothing.
        mOrbClient = new OrbClient(mContext, mSession, mInputId);
    }

    @Override
    public void initHbbTvResource() {
        Log.d(TAG, "initHbbTvResource start");

        // Clearing the flag lets a later releaseHbbTvResource run its cleanup again.
        if (hasReleaeSource == true) {
            hasReleaeSource = false;
        }

        // re-apply the last tuned channel
        if (mSession != null && mChannelUri != null) {
            // Goes through setTuneChannelUri, which forwards to the client if one exists and
            // stores the URI again.
            setTuneChannelUri(mChannelUri);
        }
        Log.d(TAG, "initHbbTvResource end");
    }

    @Override
    public void initBrowser() {

        Log.i(TAG, "initBrowser start");

        if (mOrbClient != null) {
            mView = mOrbClient.getBrowserView();
            mView.setAlpha(0.99f);
        }
        Log.i(TAG, "initBrowser end");
    }

    @Override
    public View getHbbTvView() {
        return mView;
    }

    @Override
    public void releaseHbbTvResource() {
        Log.i(TAG, "releaseHbbTvResource start");

        // The flag makes release run once: the first call cleans up and sets it, and later calls
        // log and return.
        if (hasReleaeSource) {
            Log.d(TAG, "hbbtv release has release");
            return;

        }
        if (mOrbClient != null) {
            mOrbClient.release();
            mOrbClient = null;
        }

        if (mSession != null) {
            mSession = null;
        }

        if (mView != null) {
            Log.d(TAG, "the hbbtv view dispose");
            mView = null;

        }

        // Marks the HbbTV application as not running in the shared data manager as part of
        // release.
        AmlHbbTvDataManager.setHbbTvSpecificStatus("Hbbtv.HBBSetAppRunningStatus", false);

        Log.d(TAG, "releaseHbbTvResource hasReleaeSource = " + hasReleaeSource);

        // Set only after cleanup, so the early return above never skips a release that has not yet
        // happened.
        hasReleaeSource = true;
        Log.i(TAG, "releaseHbbTvResource end");

    }

    @Override
    public void updateDeviceUniqueNumber(boolean iskickoff, String registrationMsg) {

    }

    @Override
    public void setTuneChannelUri(Uri channelUri) {
        Log.d(TAG, "setTuneChannelUri channelUri =  " + channelUri);

        if (mOrbClient != null) {
            mOrbClient.setTuneChannelUri(channelUri);
        }
        mChannelUri = channelUri;
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Takes the view from the client on each call instead of using mView, so the result is the
        // browser view's own key handling.
        return mOrbClient.getBrowserView().onKeyDown(keyCode, event);

    }

    @Override
    public boolean handleKeyUp(int keyCode, KeyEvent event) {
        return mOrbClient.getBrowserView().onKeyUp(keyCode, event);
    }

    @Override
    public void setAudioDescriptions() {

    }

    @Override
    public boolean checkIsBroadcastOwnResource() {

        boolean resourceOwnedByBroadcast = false;

        boolean hbbtvRunning = false;
        if (mView != null) {
            hbbtvRunning = isHbbTvApplicationRunning();
        }
        // Starts as true and drops to false only when a view exists, the app is running and the
        // client reports presentation suspended; with no view, hbbtvRunning stays false and the
        // result is true.
        resourceOwnedByBroadcast = true;
        if (hbbtvRunning && mOrbClient.getPresentationSuspended()) {
            resourceOwnedByBroadcast = false;
        }

        Log.d(TAG, "checkIsBroadcastOwnResource resourceOwnedByBroadcast = " + resourceOwnedByBroadcast + " and hbbtvRunning = " + hbbtvRunning);
        Log.i(TAG, "checkIsBroadcastOwnResource end");

        return resourceOwnedByBroadcast;


    }

    @Override
    public void setHbbTvApplication(boolean status) {

        Log.d(TAG, "setHbbTvApplication status  = " + status);

        // True reloads the application; false terminates it and then calls handMheg5Process(true)
        // on the data manager.
        if (status == true) {
            reloadApplication();
        } else {
            terminateApplication();
            AmlHbbTvDataManager.handMheg5Process(true);
        }
    }

    @Override
    public void reloadApplication() {
        // Acts only when both client and view exist and the view is a BrowserView; otherwise the
        // call does nothing.
        if (mOrbClient != null && mView != null) {
            if (mView instanceof BrowserView) {
                ((BrowserView) mView).reloadApplication();
            }
        }

    }

    @Override
    public void terminateApplication() {
        if (mOrbClient != null && mView != null) {
            if (mView instanceof BrowserView) {
                ((BrowserView) mView).terminateApplication();
            }
        }

    }

    @Override
    public boolean isHbbTvApplicationRunning() {

        boolean isAppRunning = false;
        if (mView != null) {

            // Reads the running state from the BrowserView; the result is false when there is no
            // view or it is another view type.
            if (mView instanceof BrowserView) {
                isAppRunning = ((BrowserView) mView).getAppRunning();
            }
        }


        Log.i(TAG, "isHbbTvApplicationRunning = " + isAppRunning);
        return isAppRunning;
    }

    @Override
    public void notifyHbbTvApplicationStartCallback(HbbTvManager.HbbTvApplicationStartCallBack callback) {

    }

    @Override
    public void setHbbTvWindowSizeChangeCallback(HbbTvManager.HbbTvWindowSizeChangeCallback callback) {
        if (mOrbClient != null) {
            mOrbClient.setHbbTvWindowSizeChangeCallback(callback);
        }
    }

    @Override
    public void closeTeletextApplication() {
        // Unlike reload and terminate, this needs only the view, not the client.
        if (mView != null) {

            if (mView instanceof BrowserView) {
                ((BrowserView) mView).closeTeletextApplication();
            }
        }
        Log.i(TAG, "closeTeletextApplication ");

    }

    @Override
    public void notifyTrackSelectedToHbbtv(int type, String trackId) {
        if (mOrbClient != null) {
            // Track selections reach the browser only while a client exists.
            mOrbClient.notifyTrackSelectedToOrbHbbtv(type, trackId);
        }
    }

    @Override
    public void setHbbTVCountryID(String DVBCountryID) {

    }

    @Override
    public void getBroadbandTracksAndNotify() {
        if (mOrbClient != null) {
            // Asks the client for the broadband media objects; this method itself returns nothing
            // to the caller.
            mOrbClient.getMediaObjects();
        }
        Log.i(TAG, "getBroadbandTracksAndNotify end");
    }

    @Override
    public void selectBroadbandTracksAndNotify(int trackType, String componentTag) {
        if (mOrbClient != null) {
            mOrbClient.broadbandSelectTrack(trackType, componentTag);
        }

        Log.i(TAG, "selectBroadbandTracksAndNotify end");
    }

    @Override
    public void loadUrlApplication(String appURL, boolean needResourceNotify) {

        if (mView != null) {
            // Delegates to the single-argument overload, which checks mView again.
            loadUrlApplication(appURL);
        }

        Log.i(TAG, "loadUrlApplication = allowAutoTransit end");
    }

    @Override
    public void loadUrlApplication(String url) {

        if (mView != null) {
            // Gated on the view but performed by the client.
            mOrbClient.loadUrlApplication(url);
        }

        Log.i(TAG, "loadUrlApplication = allowAutoTransit end");
    }

    @Override
    public boolean isResourceOwnedByBr() {
        // Always reports that the resource is not owned by the browser.
        return false;
    }

    @Override
    public void playIpChannel(Uri channelUri, String ip) {

    }

    @Override
    public void sendPrefDataToService(String prefDataToService) {
        // Passes the preference string to the client as its do-not-track value.
        mOrbClient.setDoNotTrack(prefDataToService);
    }

    @Override
    public void setPreferredUILanguage(String preferredLanguage) {

    }

    @Override
    public void terminateHbbTvApplicationWithoutNetwork() {

    }
}
