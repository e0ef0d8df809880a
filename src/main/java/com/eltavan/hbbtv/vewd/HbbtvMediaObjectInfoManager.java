/*
 * Turns the track lists of an HbbTV broadband media object into Android TV Input Framework tracks
 * and carries out broadband audio and subtitle selection. getMediaObjects asks the view for media
 * object info on the main thread. Its callback stores the first object and, when that object
 * differs from the one last pushed, rebuilds mTracks, notifies the session and reports any active
 * audio or subtitle track. broadbandSelectTrack passes to the audio or subtitle selector, which
 * flips the "selected" flags kept in the cached TvTrackInfo extras. It then deselects the old
 * track and selects the new one through selectTracks, which posts switchMediaObjectTrack to the
 * view. selectTracks does nothing until a getMediaObjects callback has stored an object, because
 * it relies on mMediaObjectInfo and objectTrack.
 */
package com.eltavan.hbbtv.vewd;

import android.media.tv.TvInputService;
import android.media.tv.TvTrackInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;
import android.webkit.ValueCallback;

import com.norsavex.core.shared.MediaObjectInfo;
import com.norsavex.core.shared.MediaObjectTrack;

import java.util.ArrayList;
import java.util.List;

import org.droidlogic.dtvkit.DtvkitGlueClient;
import org.json.JSONArray;

public class HbbtvMediaObjectInfoManager {
    private final static String TAG = "HbbtvMediaObjectInfoManager";

    /**
     * Last array handed to the getMediaObjects callback; only element 0 is ever read.
     */
    private MediaObjectInfo[] mMediaObjectInfoListGet = null;
    /**
     * Current media object, set by the callback; its id is what selectTracks sends to the view.
     */
    private MediaObjectInfo mMediaObjectInfo = null;
    /**
     * Object whose tracks were last pushed to the session; it is compared with equals so a
     * repeated callback carrying the same info does not notify again.
     */
    private MediaObjectInfo mMediaObjectInfoUpload = null;

    /**
     * Raw tracks of the current object, searched by findTrackByTrackId when a switch is requested.
     */
    private MediaObjectTrack[] objectTrack = null;
    /**
     * Starts empty, so selection lookups before the first callback find nothing; the select
     * methods change the "selected" flag in these tracks' extras in place.
     */
    private List<TvTrackInfo> mTracks = new ArrayList<>();
    /**
     * Last value reported by the switchMediaObjectTrack callback; selectTracks returns it, so the
     * result can belong to an earlier request.
     */
    private boolean setResult = true;
    /*
    * asking for whether the resource owned by broadband
    * true: by broadband
    * false: not by broadband
    * default: by broadband
    **/
    private boolean mOwnResourceByBr = true;
    private AmlHbbTvView mAmlHbbTvView = null;
    private Handler mMainHandler;
    private TvInputService.Session mSession = null;

    /**
     * Only stores the session and view; the main-thread handler is created lazily by
     * runOnMainThread.
     */
    public HbbtvMediaObjectInfoManager(TvInputService.Session session, AmlHbbTvView hbbTvView) {
        Log.d(TAG, "Init HbbtvMediaObjectInfoManager start");
        mAmlHbbTvView = hbbTvView;
        mSession = session;
        Log.d(TAG, "Init HbbtvMediaObjectInfoManager end");
    }

    /*
    * Tells DtvKit whether broadband owns the resource and keeps the flag locally.
    **/
    public void setResourceOwnerByBrFlag(boolean onoff) {
        try {
            JSONArray json  = new JSONArray();
            json.put(onoff);
            DtvkitGlueClient.getInstance().request("Hbbtv.HBBSetResourceOwnedByBr", json);
        } catch (Exception e) {
           Log.e(TAG,"setResourceOwnedByBr Exception = " + e.getMessage());
        }
        mOwnResourceByBr = onoff;
        Log.i(TAG,"setResourceOwnedByBr mOwnResourceByBr = " + mOwnResourceByBr);
    }

    public boolean checkResourceOwnedIsBr() {
        Log.i(TAG,"checkResourceOwnedIsBr mOwnResourceByBr = " + mOwnResourceByBr);
        return mOwnResourceByBr;
    }

    /**
     * A process's main thread has a thread id equal to the process id, so a mismatch means a
     * worker thread; there the runnable is posted to a main-looper handler created once under a
     * lock, otherwise it runs at once.
     */
    private void runOnMainThread(Runnable runnable) {
        if (Process.myPid() != Process.myTid()) {
            synchronized (this) {
                if (mMainHandler == null) {
                    mMainHandler = new Handler(Looper.getMainLooper());
                }
            }
            mMainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Returns mTracks as it stands when this method ends; when the request is posted from another
     * thread, the callback runs later and the caller gets the list from an earlier callback.
     */
    public List<TvTrackInfo> getMediaObjects() {
        Log.d(TAG, "HbbtvMediaObjectInfoManager getMediaObjectsInfo starts");
        try {
            ValueCallback<MediaObjectInfo[]> callback = new ValueCallback<MediaObjectInfo[]>() {
                @Override
                public void onReceiveValue(final MediaObjectInfo[] value) {
                    mMediaObjectInfoListGet = value;
                    if (mMediaObjectInfoListGet != null) {
                        mMediaObjectInfo = mMediaObjectInfoListGet[0];
                        if(!mMediaObjectInfo.equals(mMediaObjectInfoUpload)){
                            mMediaObjectInfoUpload = mMediaObjectInfo;
                            objectTrack = mMediaObjectInfo.getTracks();
                            mTracks = updateTrackList(objectTrack);
                            // The session hears about the new list before the selected ids are
                            // looked up, and both lookups read the mTracks just replaced.
                            mSession.notifyTracksChanged(mTracks);
                            // An active audio or subtitle track in the new list is reported as
                            // selected, so the framework's selection matches what the broadband
                            // player is using.
                            String audioTrackId = GetSelectedBroadbandAudioTrackId();
                            if (audioTrackId != null)
                                mSession.notifyTrackSelected(TvTrackInfo.TYPE_AUDIO, audioTrackId);
                            String subtitleTrackId = GetSelectedBroadbandSubtitleTrackId();
                            if (subtitleTrackId != null)
                                mSession.notifyTrackSelected(TvTrackInfo.TYPE_SUBTITLE, subtitleTrackId);
                        }
                   }
               }
            };
            runOnMainThread(() -> mAmlHbbTvView.getMediaObjectInfo(callback));
        } catch (Exception e) {
            Log.e(TAG, "getMediaObjectInfo" + e.getMessage());
        }

        Log.i(TAG, "HbbtvMediaObjectInfoManager getMediaObjectsInfo end");
        return mTracks;
    }

    /**
     * Gives a result right away, but the switch itself is posted; the returned value is setResult
     * as it was set by a previous callback, or true if none has run yet.
     */
    public boolean selectTracks(int type, String trackId, boolean doSelect) {
        try{
            Log.i(TAG, "HbbtvMediaObjectInfoManager selectTracks starts");
            ValueCallback<Boolean> callback = new ValueCallback<Boolean> () {
	    	public void onReceiveValue(final Boolean value) {

                	setResult = value;
			Log.d(TAG,"onReceiveValue value " + value);
            	}
	    };
            // Nothing is requested until a getMediaObjects callback has stored an object; in that
            // case the previous setResult is returned unchanged.
            if (mMediaObjectInfo!= null) {
		    Log.i(TAG,"mMediaObjectInfo is not null!");
                final int id = mMediaObjectInfo.getId();
		// If no track of the matching kind has this id, selectTrack is null and is still passed to
		// the view.
		MediaObjectTrack selectTrack = findTrackByTrackId(type, objectTrack, trackId);
		runOnMainThread(() -> mAmlHbbTvView.switchMediaObjectTrack(
				id, selectTrack, doSelect, callback));
            }
        } catch (Exception e) {
            Log.e(TAG, "getMediaObjectInfo" + e.getMessage());
        }

        Log.d(TAG, "HbbtvMediaObjectInfoManager selectTracks end");
        return setResult;
    }

    /**
     * Returns the first track whose type code is 0 (video), or null when there is none.
     */
    public MediaObjectTrack findVideoTrack(MediaObjectTrack[] trackInfos) {
        for (MediaObjectTrack info : trackInfos) {
            if (info.getTrackType() == 0) {
                return info;
            }
        }
        return null;
    }

    /**
     * Maps the framework type to the track type code (audio to 1, subtitle to 2) and returns the
     * first track of that code with an equal id; any other type returns null, and trackId must not
     * be null because equals is called on it.
     */
    public MediaObjectTrack findTrackByTrackId(int type, MediaObjectTrack[] trackInfos, String trackId) {
	    Log.i(TAG, "findTrackByTrackId starts.");
	    MediaObjectTrack currentTrack = null;
	    if (type == TvTrackInfo.TYPE_AUDIO) {
		    for (MediaObjectTrack info : trackInfos) {
			    if (info.getTrackType() == 1) {
				    String id = info.getId();

                    if (trackId.equals(id)) {
                        currentTrack = info;
                        String language = info.getLanguage();
                        Log.i(TAG, "audio language is " + language);
			    break;
                    }
                }
            }
	    } else if (type == TvTrackInfo.TYPE_SUBTITLE) {
		    for (MediaObjectTrack info : trackInfos) {
                if (info.getTrackType() == 2) {
                    String id = info.getId();

                    if (trackId.equals(id)) {
                        currentTrack = info;
                        String language = info.getLanguage();
                        Log.i(TAG, "subtitle language is " + language);
                        break;
                    }
                }
            }
        }
        return currentTrack;
    }

    /**
     * Returns the first audio track (type code 1) whose audio service type equals serviceType, or
     * null.
     */
    public MediaObjectTrack findTrackByAudioServiceType(MediaObjectTrack[] trackInfos, int serviceType) {
	    Log.i(TAG, "findTrackByAudioServiceType starts.");
            for (int i = 0; i< trackInfos.length; i++) {
                if (trackInfos[i].getTrackType() == 1) {
                   if (trackInfos[i].getAudioServiceType() == serviceType) {
                       return trackInfos[i];
                   }
            }
        }
        return null;
    }

    /**
     * Builds one TvTrackInfo per known track, copying language, label and the active state into
     * extras; a null array gives an empty list.
     */
    public List<TvTrackInfo> updateTrackList(MediaObjectTrack[] mediaObjectTrack) {
        Log.d(TAG,"HbbtvMediaObjectInfoManager updateTrackList starts");
        List<TvTrackInfo> tracksList = new ArrayList<>();

        if (mediaObjectTrack == null) {
            Log.d(TAG, "mediaObjectTrack is null");
            return tracksList;
        }

        try {
            List<TvTrackInfo> audioTrackList = new ArrayList<>();
            List<TvTrackInfo> videoTrackList = new ArrayList<>();
            List<TvTrackInfo> subtitleTrackList = new ArrayList<>();
            for (int i = 0; i < mediaObjectTrack.length; i++) {
                // track types: 0 video, 1 audio, 2 subtitle
                if (mediaObjectTrack[i].getTrackType() == 1) {
                    Log.i(TAG, "mediaObjectTrack[" + i + "] is AUDIO.");

                    String trackId = mediaObjectTrack[i].getId();
                    TvTrackInfo.Builder builder = new TvTrackInfo.Builder(TvTrackInfo.TYPE_AUDIO, trackId);
                    Bundle trackbundle = new Bundle();
                    Log.i(TAG, "Audio track Id is "+ trackId);

                    String language = mediaObjectTrack[i].getLanguage();
                    builder.setLanguage(language);
                    Log.i(TAG, "Audio track language is " + language);

                    String uiInfo = mediaObjectTrack[i].getLabel();
                    Log.i(TAG, "Audio track UiInfo is " + uiInfo);
                    if (!uiInfo.isEmpty()) {
                        trackbundle.putString("ui_info", uiInfo);
                    } else {
                        trackbundle.putString("ui_info", "");
                    }

                    // This flag is only logged; the extras below are driven by the service type
                    // instead.
                    boolean audioDescription = mediaObjectTrack[i].isAudioDescription();
                    Log.i(TAG, "Audio track audio description is " + audioDescription);

                    int serviceType = mediaObjectTrack[i].getAudioServiceType();
                    Log.i(TAG, "Audio track audio service type is " + serviceType);
                    // Service type 2 sets hearing_impaired; type 1 sets both audio_description and
                    // spoken_subtitles; any other value adds neither.
                    switch (serviceType) {
                        case 2:
                            trackbundle.putBoolean("hearing_impaired", true);
                            break;
                        case 1:
                            trackbundle.putBoolean("audio_description", true);
                            trackbundle.putBoolean("spoken_subtitles", true);
                            break;
                    }

                    // Defaults to false and turns true only for the active track;
                    // GetSelectedBroadbandAudioTrackId finds the current track through this key.
                    trackbundle.putBoolean("selected", false);
                    boolean active = mediaObjectTrack[i].isActive();
                    if (active) {
                        trackbundle.putBoolean("selected", true);
                    }
                    String encoding = mediaObjectTrack[i].getEncoding();
                    Log.i(TAG, "codes is " + encoding);
                    // Hyphens are dropped before storing, e.g. "E-AC-3" becomes "EAC3", which is
                    // stored under both audio_codes and audio_codec.
                    String code = encoding.replace("-", "");
                    if (!code.isEmpty()) {
                        trackbundle.putString("audio_codes", code);
                        trackbundle.putString("audio_codec", code);
                        // A description is set only when a codec is known: the label if there is
                        // one, otherwise "Standard".
                        builder.setDescription(uiInfo.isEmpty() ? "Standard" : uiInfo);
                    } else {
                        trackbundle.putString("audio_codec", "");
                    }
                    builder.setExtra(trackbundle);
                    audioTrackList.add(builder.build());
                    Log.d(TAG, "getAudioTrackInfoList track bundle = " + trackbundle);
                } else if (mediaObjectTrack[i].getTrackType() == 0) {
                    Log.i(TAG, "mediaObjectTrack[" + i + "] is VIDEO.");
                    String trackId = mediaObjectTrack[i].getId();
                    TvTrackInfo.Builder builder = new TvTrackInfo.Builder(TvTrackInfo.TYPE_VIDEO, trackId);
                    Bundle trackbundle = new Bundle();
                    Log.i(TAG, "Video track Id is "+ trackId);

                    String language = mediaObjectTrack[i].getLanguage();
                    builder.setLanguage(language);
                    Log.i(TAG, "Video track language is " + language);

                    String uiInfo = mediaObjectTrack[i].getLabel();
                    if (!uiInfo.isEmpty()) {
                        trackbundle.putString("ui_info", uiInfo);
                    } else {
                        trackbundle.putString("ui_info", "");
                    }
                    Log.i(TAG, "Video track UiInfo is " + uiInfo);

                    trackbundle.putBoolean("selected", false);
                    boolean active = mediaObjectTrack[i].isActive();
                    if (active) {
                        trackbundle.putBoolean("selected", true);
                    }
                    builder.setExtra(trackbundle);
                    videoTrackList.add(builder.build());
                    Log.d(TAG, "getVideoTrackInfoList track bundle = " + trackbundle);
                } else if (mediaObjectTrack[i].getTrackType() == 2) {
                        Log.i(TAG, "mediaObjectTrack[" + i + "] is SUBTITLE.");
                    String trackId = mediaObjectTrack[i].getId();
                    Log.i(TAG, "Subtitle track Id is "+ trackId + "and trackId is null:" + (trackId == null));
                    // A missing or empty id gets the default DVB subtitle id
                    if (trackId == null || trackId.isEmpty()) {
                        trackId = "id=0&type=4&teletext=0&hearing=0&flag=none&hd=0";
                    }
                    TvTrackInfo.Builder builder = new TvTrackInfo.Builder(TvTrackInfo.TYPE_SUBTITLE, trackId);
                    Bundle trackbundle = new Bundle();

                    String language = mediaObjectTrack[i].getLanguage();
                    builder.setLanguage(language);
                    Log.i(TAG, "Subtitle track language is " + language);

                    String uiInfo = mediaObjectTrack[i].getLabel();
                    if (!uiInfo.isEmpty()){
                        trackbundle.putString("ui_info", uiInfo);
                    } else {
                        trackbundle.putString("ui_info", "");
                    }
                    Log.i(TAG, "Subtitle track UiInfo is " + uiInfo);

                    trackbundle.putBoolean("selected", false);
                    boolean active = mediaObjectTrack[i].isActive();
                    if (active) {
                        trackbundle.putBoolean("selected", true);
                    }
                    builder.setExtra(trackbundle);
                    subtitleTrackList.add(builder.build());
                    Log.d(TAG, "getSubtitleTrackInfoList track bundle = " + trackbundle);
                } else {
                    Log.d(TAG, "getUnknownTrackInfoList");
                }
            }
            // The result is ordered video, audio, then subtitles, and input order is kept within
            // each group.
            tracksList.addAll(videoTrackList);
            tracksList.addAll(audioTrackList);
            tracksList.addAll(subtitleTrackList);
            Log.d(TAG, "get all tracks data = " + tracksList);
        } catch (Exception e) {
            Log.e(TAG, "getAudioTrackInfoList Exception = " + e.getMessage());
        }
        Log.d(TAG, "HbbtvMediaObjectInfoManager updateTrackList end");
        return tracksList;
    }

    /**
     * Returns the id of the first audio track whose extras mark it selected; getBoolean yields
     * false when the key is absent, and null comes back when no audio track is selected.
     */
    public String GetSelectedBroadbandAudioTrackId() {
        Log.i(TAG, "GetSelectedBroadbandAudioTrack strat.");
        int count = mTracks.size();
        for (int i=0; i <  count; i++) {
            TvTrackInfo subinfo = mTracks.get(i);
            if (subinfo.getType() == TvTrackInfo.TYPE_AUDIO) {
                   Bundle bundle = subinfo.getExtra();
                   boolean selected = bundle.getBoolean("selected");
                   if (selected) {
                       String id = subinfo.getId();
                       Log.i(TAG, "id = " + id + ". index = " + i);
                       return id;
                   }
            }
        }
        Log.i(TAG, "GetSelectedBroadbandAudioTrack end.");
        return null;
    }

    public String GetSelectedBroadbandSubtitleTrackId() {
        Log.i(TAG, "GetSelectedBroadbandSubtitleTrack strat.");
        int count = mTracks.size();
        for (int i=0; i <  count; i++) {
            TvTrackInfo subinfo = mTracks.get(i);
            if (subinfo.getType() == TvTrackInfo.TYPE_SUBTITLE) {
                   Bundle bundle = subinfo.getExtra();
                   boolean selected = bundle.getBoolean("selected");
                   if (selected) {
                       String id = subinfo.getId();
                       Log.i(TAG, "id = " + id + ". index = " + i);
                       return id;
                   }
            }
        }
        Log.i(TAG, "GetSelectedBroadbandSubtitleTrack end.");
        return null;
    }

    /**
     * Works in two passes over mTracks: the first clears the flag on the currently selected audio
     * track and asks the view to deselect it, the second sets the flag on the track whose id
     * equals trackId and asks to select it. For example, with a1 selected and a2 requested, a1
     * becomes false and is deselected, then a2 becomes true and is selected.
     */
    public boolean broadbandSelectAudioTrack(int type, String trackId) {
        Log.i(TAG, "broadbandSelectAudioTrack starts.");
        int count = mTracks.size();
        int index = 0;
        String audioLang = null;
        String ids = null;
        Boolean doSelectTrack = true;
        ids = GetSelectedBroadbandAudioTrackId();
        for (index=0; index < count; index++) {
            String id = mTracks.get(index).getId();
            // When nothing is selected, ids is null and no id matches, so the deselect step is
            // skipped.
            if (id.equals(ids)) {
                String previousLang = mTracks.get(index).getLanguage();
                Bundle mbundle = mTracks.get(index).getExtra();
                mbundle.putBoolean("selected", false);
                Log.i(TAG, "audioLang = " + previousLang);
                Log.i(TAG, "audioLang set to false is " + previousLang);
                doSelectTrack = selectTracks(type, ids, false);
                Log.i(TAG, "mHbbTvManager.selectBroadbandAudioTracks doSelectTrack ids " + ids);
                break;
            }
        }

        for (index=0; index < count; index++) {
            String id = mTracks.get(index).getId();
            // The match is on id alone across all track types; choosing the track that is already
            // selected deselects and then reselects it.
            if (id.equals(trackId)) {
                audioLang = mTracks.get(index).getLanguage();
                Bundle mbundle = mTracks.get(index).getExtra();
                mbundle.putBoolean("selected", true);
                Log.i(TAG, "audioLang = " + audioLang);
                Log.i(TAG, "audioLang set to true is " + audioLang);
                // This result replaces the deselect result, so only the last switch's value
                // decides the return.
                doSelectTrack = selectTracks(type, trackId, true);
                Log.i(TAG, "mHbbTvManager.selectBroadbandAudioTracks doSelectTrack trackId " + trackId);
                break;
            }
        }
        // The session is told of the selection even when trackId matched no track.
        mSession.notifyTrackSelected(type, trackId);

        // Fails when no track had the requested id (audioLang stays null) or when the last switch
        // reported false.
        if (audioLang == null || !doSelectTrack) {
            Log.i(TAG, "set trackId failed.");
            return false;
        }
        return true;
    }

    /**
     * Same two-pass flow as the audio selector, using the selected subtitle track for the deselect
     * step.
     */
    public boolean broadbandSelectSubtitleTrack(int type, String trackId) {
        Log.i(TAG, "broadbandSelectSubtitleTrack starts.");
        int count = mTracks.size();
        int index = 0;
        String subtitleLang = null;
        String ids = null;
        Boolean doSelectTrack = true;
        ids = GetSelectedBroadbandSubtitleTrackId();
        for (index=0; index < count; index++) {
            String id = mTracks.get(index).getId();
            if (id.equals(ids)) {
                String previousLang = mTracks.get(index).getLanguage();
                Bundle mbundle = mTracks.get(index).getExtra();
                mbundle.putBoolean("selected", false);
                Log.i(TAG, "subtitleLang = " + previousLang);
                Log.i(TAG, "subtitleLang set to false is " + previousLang);
                doSelectTrack = selectTracks(type, ids, false);
                Log.i(TAG, "mHbbTvManager.selectBroadbandSubtitleTracks doSelectTrack ids " + ids);
                break;
            }
        }

        // An id matching no subtitle track leaves subtitleLang null, which makes the method return
        // false below.
        for (index=0; index < count; index++) {
            String id = mTracks.get(index).getId();
            if (id.equals(trackId)) {
                subtitleLang = mTracks.get(index).getLanguage();
                Bundle mbundle = mTracks.get(index).getExtra();
                mbundle.putBoolean("selected", true);
                Log.i(TAG, "subtitleLang = " + subtitleLang);
                Log.i(TAG, "subtitleLang set to true is " + subtitleLang);
                doSelectTrack = selectTracks(type, trackId, true);
                Log.i(TAG, "mHbbTvManager.selectBroadbandSubtitleTracks doSelectTrack trackId " + trackId);
                break;
            }
        }
        // The session is told of the selection even when trackId matched no track.
        mSession.notifyTrackSelected(type, trackId);

        if (subtitleLang == null || !doSelectTrack) {
            Log.i(TAG, "set trackId failed.");
            return false;
        }
        return true;
    }

    /**
     * Passes audio and subtitle requests to their selectors and ignores what they return, so it
     * returns true for every type; any other type changes nothing.
     */
    public boolean broadbandSelectTrack(int type, String trackId) {
        Log.i(TAG, "broadbandSelectTrack: type is " + type + ", trackId is " + trackId);
        boolean result = true;
        if (type == TvTrackInfo.TYPE_AUDIO) {
            broadbandSelectAudioTrack(type, trackId);
        } else if (type == TvTrackInfo.TYPE_SUBTITLE) {
            broadbandSelectSubtitleTrack(type, trackId);
        }
        return result;
    }
}
