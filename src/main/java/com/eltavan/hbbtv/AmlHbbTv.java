/*
 * Declares the operations a caller uses to drive an HbbTV engine. They cover setting up and
 * releasing the resource and its inner browser, getting a View to embed, forwarding key presses
 * and releases, and controlling application start, reload, URL loading and termination. Other
 * members pass track selections, audio descriptions, country, language and device-number settings.
 * Two callback types nested in HbbTvManager carry the application-start and window-size-change
 * notifications.
 */
package com.eltavan.hbbtv;

import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

public interface AmlHbbTv {

    // Initialise the HbbTV Resource
    public void initHbbTvResource();

    // Initialise the inner browser of HbbTV Resource
    public void initBrowser();

    // Get the HbbTV View
    public View getHbbTvView();

    // Release the HbbTV Resource
    public void releaseHbbTvResource();

    // Update the device unique number for HbbTV
    public void updateDeviceUniqueNumber(boolean hbbtv_opt_out_st, String deviceuniquenumber);

    // Set the HbbTV channel Uri
    public void setTuneChannelUri(Uri channel_uri);

    // How to handle the pressed key
    public boolean handleKeyDown(int keyCode, KeyEvent event);

    // How to handle the release key
    public boolean handleKeyUp(int keyCode, KeyEvent event);

    // Check is the res owned by browser
    public boolean isResourceOwnedByBr();

    // Notify the HbbTV application run start
    public void notifyHbbTvApplicationStartCallback(HbbTvManager.HbbTvApplicationStartCallBack callback);

    // Notify the HbbTV window size change
    public void setHbbTvWindowSizeChangeCallback(HbbTvManager.HbbTvWindowSizeChangeCallback callback);

    // Set the audio descriptions
    public void setAudioDescriptions();

    // check is broadcast own resource
    public boolean checkIsBroadcastOwnResource();

    // Set HbbTV application
    public void setHbbTvApplication(boolean active);

    // reload HbbTv Application
    public void reloadApplication();

    // Check is HbbTV application running
    public boolean isHbbTvApplicationRunning();

    // close teletext application
    public void closeTeletextApplication();

    // Notify the selected track to HbbTv
    public void notifyTrackSelectedToHbbtv(int track_codec_type, String track_id);

    // Send pref data to service
    public void sendPrefDataToService(String opt_detail);

    // Set HbbTV country ID
    public void setHbbTVCountryID(String countryId);

	// Get broadband tracks and notify
    public void getBroadbandTracksAndNotify();

    // Select broadband tracks and notify
    public void selectBroadbandTracksAndNotify(int track_codec_type, String track_id);

    // Load Url for Application
    public void loadUrlApplication(String url_data);

    /**
     * Overload that adds an auto_load flag; BroadcastReceiverImpl calls HbbTvManager's method of
     * this name with false, right after terminating a running application.
     */
    public void loadUrlApplication(String url_data, boolean auto_load);

    public void playIpChannel(Uri ipTvUri, String ipTvId);

    /**
     * BroadcastReceiverImpl calls HbbTvManager's method of this name when a connectivity broadcast
     * finds no active network.
     */
    public void terminateHbbTvApplicationWithoutNetwork();

    /**
     * BroadcastReceiverImpl feeds HbbTvManager's method of this name the three-letter ISO language
     * code of the system's first locale.
     */
    public void setPreferredUILanguage(String preferred_ui_lang);

    public void terminateApplication();
}
