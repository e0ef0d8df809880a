package com.norsavex.core.sdk;

import android.graphics.Rect;
import android.media.tv.TvTrackInfo;
import android.os.ParcelFileDescriptor;

import com.norsavex.core.shared.Channel;

import java.util.List;

/**
 * Every method has an empty default, so an implementation overrides only what it supports and
 * other calls are silently ignored.
 */
public interface TunerDelegate {

    default void setClient(TunerDelegateClient client) {}
    default void addClient(TunerDelegateClient client) {}
    default void removeClient(TunerDelegateClient client) {}

    default void switchChannelByOffset(int offset) {}
    default void setChannel(String ccid) {}
    /**
     * By default quietMode is dropped and the call goes to setChannel(ccid).
     */
    default void setChannel(String ccid, int quietMode) { setChannel(ccid); }
    default void setChannelByDsd(byte[] dsd, int serviceId) {}
    default void setChannelByTriplet(String broadcastSystemType, int originalNetworkId, int transportStreamId,
            int serviceId) {}
    default void setMockChannels(Channel[] mockChannels) {}
    /**
     * Selects the track indicated by track type and the selected track id.
     *
     * @param type Defines the type of the selected track
     * @param trackId The track id of the track that will be selected
     */
    default void selectTrack(int type, String trackId) {}
    default void createPrivateTrack(TvTrackInfo tvTrack) {}
    default void removePrivateTracks(List<String> tvTrackIds) {}
    default void setVideoWindow(Rect rect) {}
    default void videoBroadcastObjectReleased() {}

    default void setVisibility(boolean visible) {}

    /**
     * Stop playback and release the tuner.
     */
    default void stop() {}

    /**
     * False by default, matching startPidFilter and stopPidFilter, which do nothing by default.
     */
    default boolean supportsPidFilters() { return false; }
    default void startPidFilter(int pid) {}
    default void stopPidFilter(int pid) {}

    default void enableTimeline(String timelineSelector) {}
    default void disableTimeline(String timelineSelector) {}
    default void getTimelineDetails(String timelineSelector) {}

    default void onNewPidFilterDataFd(ParcelFileDescriptor fd) {}

    // CAS
    default void getSupportedCaSystems() {}
    /**
     * Open, send and close all take the same privateHostApplicationId to identify the session.
     */
    default void openSasSession(long privateHostApplicationId) {}
    default void closeSasSession(long privateHostApplicationId) {}
    default void sendSasMessage(long privateHostApplicationId, byte[] message) {}
}
