package com.norsavex.host;

import android.media.tv.TvTrackInfo;
import android.os.Bundle;

import com.norsavex.core.shared.Channel;
import com.norsavex.core.shared.ChunkedTransactionData;
import com.norsavex.core.shared.ChunkedTransactionHelper;
import com.norsavex.core.shared.ITunerDelegate;
import com.norsavex.core.shared.ITunerDelegateHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the TV-browser service (a renderer, not rebuilt): the host side of a tuner
 * delegate. It keeps what the SDK's TunerDelegateClient reports (activation, channel, the channel
 * list rebuilt from the diffs it sends, tracks, tuner state, video availability, timelines, CA /
 * SAS) and draws nothing. Tests send the service's tuner requests through {@link #client}.
 */
public class TunerDelegateHost extends ITunerDelegateHost.Stub {
    public final ITunerDelegate client;
    private final ChunkedTransactionHelper transactionHelper = new ChunkedTransactionHelper();

    public boolean activated;
    public int enabledFeatures, tunerDelegateMode;
    public boolean supportsPidFilters;

    public Channel channel, failedChannel;
    public int channelErrorState;
    /** The client's channel list, rebuilt from each diff; the last diff in the other fields. */
    public final List<Channel> channels = new ArrayList<>();
    public List<Integer> removedChannelsIndices, newChannelsIndices;

    public List<TvTrackInfo> tracks;
    public List<String> selectedTrackIds;
    public final Map<Integer, String> selectedTracks = new HashMap<>();
    public int tunerState, tunerError;
    public boolean videoAvailable;
    public int videoUnavailableReason;
    public int[] caSystemIds;
    /** Timeline and SAS reports as "name arg1 arg2...", in call order. */
    public final List<String> events = new ArrayList<>();

    public TunerDelegateHost(ITunerDelegate client) {
        this.client = client;
    }

    private void record(String name, Object... args) {
        events.add(BrowserHostService.describe(name, args));
    }

    @Override
    public void activateDelegate(int enabledFeatures, boolean supportsPidFilters, int tunerDelegateMode) {
        activated = true;
        this.enabledFeatures = enabledFeatures;
        this.supportsPidFilters = supportsPidFilters;
        this.tunerDelegateMode = tunerDelegateMode;
    }

    @Override
    public void onChannelChanged(Channel channel) {
        this.channel = channel;
    }

    @Override
    public void onChannelChangeError(Channel channel, int errorState) {
        failedChannel = channel;
        channelErrorState = errorState;
    }

    /**
     * Removed indices point into the old list and new indices into the new one, so the removals
     * are applied from the back first, then the new channels are inserted in ascending order.
     */
    @Override
    public void onChannelListChanged(ChunkedTransactionData data) {
        Bundle bundle = transactionHelper.receive(data);
        if (bundle == null) return;
        removedChannelsIndices = bundle.getIntegerArrayList("removedChannelsIndices");
        newChannelsIndices = bundle.getIntegerArrayList("newChannelsIndices");
        List<Channel> newChannels = bundle.getParcelableArrayList("newChannels", Channel.class);
        if (removedChannelsIndices != null)
            for (int i = removedChannelsIndices.size() - 1; i >= 0; i--)
                channels.remove((int) removedChannelsIndices.get(i));
        if (newChannelsIndices != null)
            for (int i = 0; i < newChannelsIndices.size(); i++)
                channels.add(newChannelsIndices.get(i), newChannels.get(i));
    }

    @Override
    public void onVideoAvailable() {
        videoAvailable = true;
    }

    @Override
    public void onVideoUnavailable(int reason) {
        videoAvailable = false;
        videoUnavailableReason = reason;
    }

    @Override
    public void onTracksChanged(List<TvTrackInfo> tracks, List<String> selectedTrackIds) {
        this.tracks = tracks;
        this.selectedTrackIds = selectedTrackIds;
    }

    @Override
    public void onTrackSelected(int type, String trackId) {
        selectedTracks.put(type, trackId);
    }

    @Override
    public void onTunerStateChanged(int state, int error) {
        tunerState = state;
        tunerError = error;
    }

    @Override
    public void onTimelineEnabled(int status, String selector) {
        record("onTimelineEnabled", status, selector);
    }

    @Override
    public void onPositionObtained(double timeSec, double rate, long timestampUs, double originalTimeSec,
                                   String selector) {
        record("onPositionObtained", timeSec, rate, timestampUs, originalTimeSec, selector);
    }

    @Override
    public void onTimelineDetailsObtained(long unitsPerTick, boolean hasUnitsPerTick, long unitsPerSecond,
                                          boolean hasUnitsPerSecond, double timelineOffset,
                                          boolean hasTimelineOffset, double accuracy, boolean hasAccuracy,
                                          String selector) {
        record("onTimelineDetailsObtained", unitsPerTick, hasUnitsPerTick, unitsPerSecond, hasUnitsPerSecond,
                timelineOffset, hasTimelineOffset, accuracy, hasAccuracy, selector);
    }

    @Override
    public void onCaSystemIdsUpdate(int[] caSystemIds) {
        this.caSystemIds = caSystemIds;
    }

    @Override public void onSasSessionOpen(long id) { record("onSasSessionOpen", id); }
    @Override public void onSasSessionError(long id) { record("onSasSessionError", id); }
    @Override public void onSasSessionClose(long id) { record("onSasSessionClose", id); }
    @Override
    public void onSasMessage(long id, byte[] message) {
        record("onSasMessage", id, message);
    }

}
