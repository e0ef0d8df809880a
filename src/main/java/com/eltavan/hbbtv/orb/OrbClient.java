/*
 * Connects the orb library's BrowserView to DTVKit data read through OrbChannelInfo. The
 * constructor builds the view with OrbClientCallback, which answers the app's request methods from
 * OrbChannelInfo and from state held here. setTuneChannelUri resolves the channel in a background
 * task and posts it to the view. getMediaObjects reports the player's streams and selections to
 * the TV session. mChannelUri (the last tune, used for programme requests), the window callback
 * and the suspension flag are shared between the TV-side calls and the app's requests. After
 * release the view is null, so calls aimed at the view do nothing, while calls to the session
 * still run.
 */
package com.eltavan.hbbtv.orb;

import android.content.Context;
import android.media.tv.TvInputService;
import android.media.tv.TvTrackInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.KeyEvent;
import android.view.View;

import com.eltavan.hbbtv.HbbTvManager;
import com.norsavex.core.shared.Channel;
import com.norsavex.core.shared.Program;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.orbtv.orblibrary.BrowserView;

/**
 * Joins the orb library's BrowserView to the TV: it answers the app's requests with the platform
 * data of OrbChannelInfo, tells the view of the tuned channel, the network and the TV's choices,
 * hands keys over in the browser's key codes, and reports the player's streams to the session.
 */
public class OrbClient {
    private static final String TAG = "OrbClient";
    /**
     * Every stream-list request asks about player "0".
     */
    private static final String INDEX_FOR_MAIN = "0";
    // Fallback of the player's selected-track requests
    private static final int NO_TRACK = 0xFFFF;

    private TvInputService.Session mSession;
    private OrbChannelInfo mChannelInfo;
    private BrowserView mBrowserView;
    private HbbTvManager.HbbTvWindowSizeChangeCallback mWindowSizeChangeCallback;
    private Uri mChannelUri;
    /**
     * Changed only by the app's Broadcast.setPresentationSuspended request.
     */
    private boolean mPresentationSuspended = false;
    /**
     * The latest tune lookup, kept so a newer tune or release can cancel it.
     */
    private AsyncUtils<JSONObject, Uri> mTuneTask;

    public OrbClient(Context context, TvInputService.Session session, String inputId) {
        mSession = session;
        mChannelInfo = new OrbChannelInfo(context, session, inputId);
        mBrowserView = new OrbBrowserView(context, new OrbClientCallback());
        // Reads mBrowserView at each report, so network changes that arrive after release are
        // dropped.
        NetworkUtil.checkNetworkInfo(context, isNetworkAvailable -> {
            BrowserView view = mBrowserView;
            if (view != null) {
                view.onNetworkStatusChanged(isNetworkAvailable);
            }
        });
    }

    public View getBrowserView() {
        return mBrowserView;
    }

    /**
     * Closes the view; a second call does nothing.
     */
    public void release() {
        if (mBrowserView == null) {
            return;
        }
        Log.i(TAG, "release");
        if (mTuneTask != null) {
            // A pending lookup is cancelled; its onPostExecute also checks mBrowserView, which is
            // null once this method ends.
            mTuneTask.cancel(false);
        }
        mBrowserView.close();
        mBrowserView = null;
        mWindowSizeChangeCallback = null;
    }

    /**
     * Reads the tuned channel off the UI thread and tells the view on the main thread.
     */
    public void setTuneChannelUri(Uri channelUri) {
        // Stored before the lookup starts, so Programme.getPresentFollowing uses the new channel
        // even while the lookup is still running.
        mChannelUri = channelUri;
        if (mTuneTask != null) {
            mTuneTask.cancel(false);
        }
        mTuneTask = new AsyncUtils<JSONObject, Uri>() {
            @Override
            protected JSONObject doInBackground(Uri... uris) {
                // uris[0] is the URI passed to execute; a null URI makes getTunedChannel return
                // null.
                return getTunedChannel(uris[0]);
            }

            @Override
            protected void onPostExecute(JSONObject channel) {
                Log.d(TAG, "tuned channel = " + channel);
                // The view may have been released while the lookup ran in the background.
                if (mBrowserView != null) {
                    // A null channel is delivered as well, which leaves the view with no channel.
                    mBrowserView.onChannelStatusChanged(channel);
                }
            }
        }.execute(channelUri);
    }

    /**
     * True while the app has the broadcast presentation suspended.
     */
    public boolean getPresentationSuspended() {
        return mPresentationSuspended;
    }

    public void setHbbTvWindowSizeChangeCallback(HbbTvManager.HbbTvWindowSizeChangeCallback callback) {
        mWindowSizeChangeCallback = callback;
    }

    /**
     * The TV selected a track: the app sees it as its selected component.
     */
    public void notifyTrackSelectedToOrbHbbtv(int type, String trackId) {
        if (mBrowserView != null) {
            mBrowserView.selectComponent(type, trackId);
        }
    }

    /**
     * Reports the player's video, audio and subtitle streams to the session as tracks, then the
     * selected video, audio and subtitle track.
     */
    public void getMediaObjects() {
        // Concatenated in the order video, audio, subtitle, which is the order the session
        // receives them.
        TvTrackInfo[] tracks = CollectionUtils.concatAll(
                toTracks(TvTrackInfo.TYPE_VIDEO, mChannelInfo.orb_getVideoStreams(INDEX_FOR_MAIN)),
                toTracks(TvTrackInfo.TYPE_AUDIO, mChannelInfo.orb_getAudioStreams(INDEX_FOR_MAIN)),
                toTracks(TvTrackInfo.TYPE_SUBTITLE, mChannelInfo.orb_getSubtlStreams(INDEX_FOR_MAIN)));
        mSession.notifyTracksChanged(Arrays.asList(tracks));

        int video = mChannelInfo.playerGetSelectedVideoTrack();
        // Selections equal to NO_TRACK are not reported, so the session is told only of real
        // tracks.
        if (video != NO_TRACK) {
            mSession.notifyTrackSelected(TvTrackInfo.TYPE_VIDEO, String.valueOf(video));
        }
        int audio = mChannelInfo.playerGetSelectedAudioTrack();
        if (audio != NO_TRACK) {
            mSession.notifyTrackSelected(TvTrackInfo.TYPE_AUDIO, String.valueOf(audio));
        }
        String subtitle = mChannelInfo.playerGetSelectedSubtitleTrackId();
        // For subtitles, null means no subtitle track is selected.
        if (subtitle != null) {
            mSession.notifyTrackSelected(TvTrackInfo.TYPE_SUBTITLE, subtitle);
        }
    }

    /**
     * Has the app select the track, then tells the session.
     */
    public void broadbandSelectTrack(int type, String trackId) {
        if (mBrowserView != null) {
            mBrowserView.selectComponent(type, trackId);
        }
        // The session is told even when the view is already released.
        mSession.notifyTrackSelected(type, trackId);
    }

    public void loadUrlApplication(String url) {
        Log.d(TAG, "loadUrlApplication " + url);
        if (mBrowserView != null) {
            mBrowserView.loadApplication(url);
        }
    }

    public void setDoNotTrack(String doNotTrack) {
        if (mBrowserView != null) {
            mBrowserView.setDoNotTrack(doNotTrack);
        }
    }

    /**
     * Tracks in the form the vewd engine reports: id (the stream index; for subtitles the
     * subtitle track id, skipping streams without one), language, and "selected" in the extras.
     */
    private TvTrackInfo[] toTracks(int type, JSONArray streams) {
        List<TvTrackInfo> tracks = new ArrayList<>();
        for (int i = 0; i < streams.length(); i++) {
            JSONObject stream = streams.optJSONObject(i);
            if (stream == null) {
                continue;
            }
            // optInt returns 0 when "index" is missing; for example, {index:2} gives track id "2".
            String trackId = String.valueOf(stream.optInt("index"));
            if (type == TvTrackInfo.TYPE_SUBTITLE) {
                trackId = mChannelInfo.createSubtitleTrackId(stream);
                // A null id or the string "continue" from createSubtitleTrackId drops the stream,
                // so the subtitle list can be shorter than the stream list.
                if (trackId == null || trackId.equals("continue")) {
                    continue;
                }
            }
            Bundle extra = new Bundle();
            // A missing "selected" key counts as false.
            extra.putBoolean("selected", stream.optBoolean("selected"));
            TvTrackInfo.Builder builder = new TvTrackInfo.Builder(type, trackId).setExtra(extra);
            if (stream.has("language")) {
                builder.setLanguage(stream.optString("language"));
            }
            tracks.add(builder.build());
        }
        return tracks.toArray(new TvTrackInfo[0]);
    }

    // Runs off the UI thread: null when DTVKit has no broadcast service tuned or the provider has
    // no such channel.
    private JSONObject getTunedChannel(Uri channelUri) {
        // With a null URI, DTVKit is not asked at all.
        if (channelUri == null || !mChannelInfo.isBroadcastServiceTuned()) {
            return null;
        }
        Channel channel = mChannelInfo.orb_getTunedChannel(channelUri);
        try {
            return channel != null ? toJson(channel) : null;
        } catch (JSONException e) {
            Log.e(TAG, "getTunedChannel " + e.getMessage());
            return null;
        }
    }

    private JSONObject toJson(Channel channel) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("ccid", channel.getCcid());
        json.put("name", channel.getDisplayName());
        // The provider's channel type is mapped through ChanTypeMap to the idType the app expects.
        json.put("idType", ChanTypeMap.getHbbtvChanType(channel.getType()));
        json.put("onid", channel.getOriginalNetworkId());
        json.put("tsid", channel.getTransportStreamId());
        json.put("sid", channel.getServiceId());
        return json;
    }

    private JSONObject toJson(Program program) throws JSONException {
        if (program == null) {
            // Returns null for no programme; put with a null value removes the key, so the
            // "present" or "following" key is simply missing from the reply.
            return null;
        }
        JSONObject json = new JSONObject();
        json.put("name", program.getName());
        json.put("startTimeUtcMs", program.getStartTimeUtcMs());
        json.put("endTimeUtcMs", program.getEndTimeUtcMs());
        return json;
    }

    /**
     * The host side of the app's requests to the TV.
     */
    public class OrbClientCallback implements BrowserView.SessionCallback {
        @Override
        public JSONObject onRequest(String method, JSONObject params) throws JSONException {
            Log.d(TAG, "onRequest " + method + " " + params);
            JSONObject result = new JSONObject();
            switch (method) {
                case "Broadcast.getChannelList": {
                    JSONArray channels = new JSONArray();
                    // LongSparseArray keeps its keys sorted, so channels are listed in ascending
                    // key order.
                    LongSparseArray<Channel> map = mChannelInfo.orb_getChannels();
                    for (int i = 0; i < map.size(); i++) {
                        channels.put(toJson(map.valueAt(i)));
                    }
                    result.put("channels", channels);
                    break;
                }
                case "Programme.getPresentFollowing": {
                    // Of the tuned channel
                    Program present = mChannelInfo.orb_getCurrentProgram(mChannelUri);
                    // The following programme is found relative to the present one, which may be
                    // null.
                    Program following = mChannelInfo.orb_getNextProgram(mChannelUri, present);
                    result.put("present", toJson(present));
                    result.put("following", toJson(following));
                    break;
                }
                case "Configuration.getPreferences": {
                    result.put("audioLanguage", mChannelInfo.playerGetDefaultAudioLanguageCode());
                    result.put("subtitleLanguage", mChannelInfo.playerGetDefaultSubtitlesLanguageCode());
                    result.put("subtitlesOn", mChannelInfo.playerGetSubtitlesOn());
                    result.put("audioDescriptionOn", mChannelInfo.playerGetAudioDescriptionOn());
                    result.put("parentalAge", mChannelInfo.getParentalControlAge());
                    result.put("countryIso3", mChannelInfo.getISO3CountryName());
                    result.put("countryIso2", mChannelInfo.getISO2CountryName());
                    break;
                }
                case "Broadcast.setVideoRectangle": {
                    // A missing field makes getInt throw a JSONException out of onRequest, before
                    // DTVKit or the callback sees any values.
                    int x = params.getInt("x");
                    int y = params.getInt("y");
                    int width = params.getInt("width");
                    int height = params.getInt("height");
                    // DTVKit is set first, then the TV input is told; for example,
                    // {x:640,y:0,width:640,height:360} reaches both unchanged.
                    mChannelInfo.orb_setRectangle(x, y, width, height);
                    if (mWindowSizeChangeCallback != null) {
                        mWindowSizeChangeCallback.onHbbTvWindowSizeChanged(x, y, width, height);
                    }
                    break;
                }
                case "Broadcast.setPresentationSuspended":
                    mPresentationSuspended = params.getBoolean("suspended");
                    break;
                default:
                    // Unknown methods throw, so the app never receives an empty result for a
                    // request that is not handled.
                    throw new JSONException("Unknown method " + method);
            }
            return result;
        }
    }

    /**
     * The view the session shows: keys reach the app in the browser's key codes; a key with no
     * browser code is not consumed.
     */
    private static class OrbBrowserView extends BrowserView {
        OrbBrowserView(Context context, BrowserView.SessionCallback callback) {
            super(context, callback);
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            int tvBrowserKeyCode = KeyMap.getTvBrowserKeyCode(keyCode);
            // A code of 0 means KeyMap has no browser key for it: nothing is dispatched and the
            // key is left to the caller.
            return tvBrowserKeyCode != 0 && dispatchTvBrowserKey(KeyEvent.ACTION_DOWN, tvBrowserKeyCode);
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            int tvBrowserKeyCode = KeyMap.getTvBrowserKeyCode(keyCode);
            return tvBrowserKeyCode != 0 && dispatchTvBrowserKey(KeyEvent.ACTION_UP, tvBrowserKeyCode);
        }
    }
}
