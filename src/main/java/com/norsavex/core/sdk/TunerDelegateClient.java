/*
 * Connects an in-process TunerDelegate to a remote ITunerDelegateHost over binder, in both
 * directions. Requests from the host arrive on delegateStub, are posted to the UI thread and are
 * forwarded to whatever delegate is current when the task runs. Events from the delegate come in
 * through the public on* methods, which pass them to the host and route any RemoteException to
 * Browser.getInstance().handleRemoteExceptionAndThrow. The constructor installs a
 * NullTunerDelegate, activate stores the host and attaches the delegate, and dispose detaches
 * everything and drops the caches. In between, the class keeps the last channel list and the
 * selected track per type, so the host gets channel diffs and only changed selections, and it
 * holds the descriptor that PID filter data is written to.
 */
package com.norsavex.core.sdk;

import android.graphics.Rect;
import android.media.tv.TvTrackInfo;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.Log;

import com.norsavex.core.shared.Channel;
import com.norsavex.core.shared.ChunkedTransactionHelper;
import com.norsavex.core.shared.ITunerDelegate;
import com.norsavex.core.shared.ITunerDelegateHost;
import com.norsavex.core.shared.IoUtils;

import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class TunerDelegateClient {
    private static final String LOG_TAG = "tvsdk_TunerDelegateClient";

    public static final int TIMELINE_OPERATION_STATUS_OK = 0;
    public static final int TIMELINE_OPERATION_STATUS_ERROR = 1;

    /**
     * Current delegate. It is never null once the constructor returns, because setDelegate rejects
     * null and dispose swaps in a NullTunerDelegate.
     */
    private TunerDelegate delegate;
    /**
     * Remote side that receives events. It is null before activate and after dispose; the
     * host-forwarding methods then drop the event, though the channel and track caches are still
     * updated.
     */
    private ITunerDelegateHost host;
    private boolean listeningToChannelEvents;
    /**
     * Copy of the last list handed to onChannelListChanged and the baseline for the next diff. It
     * is null until the first list arrives and again after dispose.
     */
    private ArrayList<Channel> channels;
    /**
     * Selected track ID per track type, as last reported by the delegate. It is null until
     * onTracksChanged runs, and while it is null both track-selection paths log an error and do
     * nothing.
     */
    private Map<Integer, String> selectedTracks;

    /**
     * Held atomically because setPidFilterDataFd swaps it on the binder thread without posting to
     * the UI thread, and onPidFilterData reads it without any UI-thread check.
     */
    private final AtomicReference<ParcelFileDescriptor> pidFilterDataFd = new AtomicReference<>();

    /**
     * Binder endpoint handed to the host through getDelegateStub. Every method except
     * setPidFilterDataFd posts its work to the UI thread and reads the delegate field inside the
     * posted task. A call queued before setDelegate or dispose therefore reaches the delegate that
     * is current when the task runs, for example the NullTunerDelegate after dispose.
     */
    private final ITunerDelegate delegateStub = new ITunerDelegate.Stub() {
        @Override
        public void switchChannelByOffset(final int offset) {
            ThreadUtils.runOnUiThread(() -> {
                final TunerDelegate delegate = TunerDelegateClient.this.delegate;
                if (delegate != null) delegate.switchChannelByOffset(offset);
            });
        }

        @Override
        public void setChannel(final String ccid, final int quietMode) {
            ThreadUtils.runOnUiThread(() -> {
                final TunerDelegate delegate = TunerDelegateClient.this.delegate;
                if (delegate != null) delegate.setChannel(ccid, quietMode);
            });
        }

        @Override
        public void setChannelByDsd(final byte[] dsd, final int serviceId) {
            ThreadUtils.runOnUiThread(() -> {
                final TunerDelegate delegate = TunerDelegateClient.this.delegate;
                if (delegate != null) delegate.setChannelByDsd(dsd, serviceId);
            });
        }

        @Override
        public void setChannelByTriplet(final String broadcastSystemType, final int originalNetworkId,
                                        final int transportStreamId, final int serviceId) {
            ThreadUtils.runOnUiThread(() -> {
                final TunerDelegate delegate = TunerDelegateClient.this.delegate;
                if (delegate != null) {
                    delegate.setChannelByTriplet(broadcastSystemType, originalNetworkId, transportStreamId,
                            serviceId);
                }
            });
        }

        @Override
        public void setMockChannels(final Channel[] mockChannels) {
            ThreadUtils.runOnUiThread(() -> {
                final TunerDelegate delegate = TunerDelegateClient.this.delegate;
                if (delegate != null) delegate.setMockChannels(mockChannels);
            });
        }

        @Override
        public void selectTrack(int type, String trackId) {
            // Routed through selectTrackIfChanged, so a request for the track already recorded as
            // selected never reaches the delegate.
            ThreadUtils.runOnUiThread(() -> selectTrackIfChanged(type, trackId));
        }

        @Override
        public void createPrivateTrack(TvTrackInfo tvTrack) {
            ThreadUtils.runOnUiThread(() -> {
                final TunerDelegate delegate = TunerDelegateClient.this.delegate;
                if (delegate != null) delegate.createPrivateTrack(tvTrack);
            });
        }

        @Override
        public void removePrivateTracks(List<String> tvTrackIds) {
            ThreadUtils.runOnUiThread(() -> {
                final TunerDelegate delegate = TunerDelegateClient.this.delegate;
                if (delegate != null) delegate.removePrivateTracks(tvTrackIds);
            });
        }

        @Override
        public void setVideoWindow(Rect rect) {
            ThreadUtils.runOnUiThread(() -> {
                final TunerDelegate delegate = TunerDelegateClient.this.delegate;
                if (delegate != null) delegate.setVideoWindow(rect);
            });
        }

        @Override
        public void videoBroadcastObjectReleased() {
            ThreadUtils.runOnUiThread(() -> {
                final TunerDelegate delegate = TunerDelegateClient.this.delegate;
                if (delegate != null) delegate.videoBroadcastObjectReleased();
            });
        }

        @Override
        public void setVisibility(boolean visible) {
            ThreadUtils.runOnUiThread(() -> {
                final TunerDelegate delegate = TunerDelegateClient.this.delegate;
                if (delegate != null) delegate.setVisibility(visible);
            });
        }

        @Override
        public void stop() {
            ThreadUtils.runOnUiThread(() -> {
                final TunerDelegate delegate = TunerDelegateClient.this.delegate;
                if (delegate != null) delegate.stop();
            });
        }

        @Override
        public void setPidFilterDataFd(final ParcelFileDescriptor dataFileDescriptor) {
            // Runs on the calling thread instead of being posted. The descriptor swap and the
            // close of the previous descriptor happen at once; only the delegate notification is
            // deferred to the UI thread.
            updatePidFilterDataFd(dataFileDescriptor);
        }

        @Override
        public void startPidFilter(final int pid) {
            ThreadUtils.runOnUiThread(() -> {
                final TunerDelegate delegate = TunerDelegateClient.this.delegate;
                if (delegate != null) delegate.startPidFilter(pid);
            });
        }

        @Override
        public void stopPidFilter(final int pid) {
            ThreadUtils.runOnUiThread(() -> {
                final TunerDelegate delegate = TunerDelegateClient.this.delegate;
                if (delegate != null) delegate.stopPidFilter(pid);
            });
        }

        @Override
        public void enableTimeline(final String timelineSelector) {
            ThreadUtils.runOnUiThread(() -> {
                final TunerDelegate delegate = TunerDelegateClient.this.delegate;
                if (delegate != null) delegate.enableTimeline(timelineSelector);
            });
        }

        @Override
        public void disableTimeline(final String timelineSelector) {
            ThreadUtils.runOnUiThread(() -> {
                final TunerDelegate delegate = TunerDelegateClient.this.delegate;
                if (delegate != null) delegate.disableTimeline(timelineSelector);
            });
        }

        @Override
        public void getTimelineDetails(final String timelineSelector) {
            ThreadUtils.runOnUiThread(() -> {
                final TunerDelegate delegate = TunerDelegateClient.this.delegate;
                if (delegate != null) delegate.getTimelineDetails(timelineSelector);
            });
        }

        @Override
        public void getSupportedCaSystems() {
            ThreadUtils.runOnUiThread(() -> {
                final TunerDelegate delegate = TunerDelegateClient.this.delegate;
                if (delegate != null) delegate.getSupportedCaSystems();
            });
        }

        @Override
        public void openSasSession(final long privateHostApplicationId) {
            ThreadUtils.runOnUiThread(() -> {
                final TunerDelegate delegate = TunerDelegateClient.this.delegate;
                if (delegate != null) delegate.openSasSession(privateHostApplicationId);
            });
        }

        @Override
        public void closeSasSession(final long privateHostApplicationId) {
            ThreadUtils.runOnUiThread(() -> {
                final TunerDelegate delegate = TunerDelegateClient.this.delegate;
                if (delegate != null) delegate.closeSasSession(privateHostApplicationId);
            });
        }

        @Override
        public void sendSasMessage(final long privateHostApplicationId, final byte[] message) {
            ThreadUtils.runOnUiThread(() -> {
                final TunerDelegate delegate = TunerDelegateClient.this.delegate;
                if (delegate != null) delegate.sendSasMessage(privateHostApplicationId, message);
            });
        }
    };

    /**
     * Package-private. Starting with a NullTunerDelegate means the delegate field is set before
     * any stub call can arrive.
     */
    TunerDelegateClient() {
        setDelegate(new NullTunerDelegate());
    }

    public interface PidFilterData {
        int getPid();
        ByteBuffer getData();
    }

    /**
     * Detaches the previous delegate by removing this client and clearing its client reference,
     * then stores the new one. It does not attach the new delegate; that happens in activate. A
     * delegate set after activate receives host requests but has not been given this client until
     * activate runs again.
     */
    void setDelegate(TunerDelegate tunerDelegate) {
        if (tunerDelegate == null) {
            throw new IllegalArgumentException("TunerDelegate cannot be null");
        }
        if (delegate != null) {
            delegate.removeClient(this);
            delegate.setClient(null);
        }
        delegate = tunerDelegate;
    }

    /**
     * True after construction or dispose, unless setDelegate has since installed a real delegate.
     */
    boolean isNullDelegate() {
        return delegate instanceof NullTunerDelegate;
    }

    /**
     * Order matters here. The host is stored first so that events raised by the delegate once
     * attached can reach it. The host is then told the enabled features and whether the delegate
     * supports PID filters. Only after that is the delegate given this client.
     */
    void activate(ITunerDelegateHost tunerDelegateHost, int enabledFeatures, int tunerDelegateMode) {
        this.host = tunerDelegateHost;
        // True only when enabledFeatures is exactly 3; any other value, such as 1 or 7, leaves
        // channel events off.
        this.listeningToChannelEvents = enabledFeatures == 3;
        try {
            tunerDelegateHost.activateDelegate(enabledFeatures, delegate.supportsPidFilters(), tunerDelegateMode);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
        delegate.addClient(this);
        delegate.setClient(this);
    }

    public boolean isListeningToChannelEvents() {
        return listeningToChannelEvents;
    }

    ITunerDelegate getDelegateStub() {
        return delegateStub;
    }

    public void onChannelChanged(Channel channel) {
        // ThreadUtils.checkUiThread is applied here and in the other channel, video, track, tuner
        // and timeline callbacks.
        ThreadUtils.checkUiThread();
        try {
            // The field is read once into a local so the null check and the call use the same
            // reference; the same pattern recurs in the other callbacks.
            final ITunerDelegateHost host = this.host;
            if (host != null) host.onChannelChanged(channel);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    public void onChannelChangeError(Channel channel, int errorState) {
        ThreadUtils.checkUiThread();
        try {
            final ITunerDelegateHost host = this.host;
            if (host != null) host.onChannelChangeError(channel, errorState);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Turns the full list into a diff against the previous list and sends only the change.
     * Example: old [A, B, C] and new [B, C, D] give removed indices [0] in the old list, new
     * channels [D] and new indices [2] in the new list.
     */
    public void onChannelListChanged(List<Channel> channels) {
        ThreadUtils.checkUiThread();
        if (channels == null) {
            throw new IllegalArgumentException("Channel list cannot be null");
        }
        // A list with the same elements in the same order sends nothing. A reordered list with the
        // same elements passes this check and replaces the cache, but both diffs come out empty,
        // so the host hears nothing.
        if (Objects.equals(this.channels, channels)) {
            return;
        }
        ArrayList<Channel> oldChannels = this.channels;
        // this.channels must be an ArrayList because it is put in a Bundle as a parcelable array
        // list. It is always a copy, so a caller that changes its list and passes it again is
        // compared against what was sent.
        this.channels = new ArrayList<>(channels);

        // When the new list is empty but the old one is not, every old index is reported removed
        // and nothing is added; for example, an old list of size 2 gives removed [0, 1].
        ArrayList<Channel> bundledNewChannels = null;
        ArrayList<Integer> bundledRemovedChannelsIndices = null;
        ArrayList<Integer> bundledNewChannelsIndices = null;

        // only changes
        HashSet<Channel> addedChannelsDiff = null;
        HashSet<Channel> removedChannelsDiff = null;

        // new or add
        if (oldChannels == null || oldChannels.isEmpty()) {
            // With no previous list, every channel counts as new: three channels give indices [0,
            // 1, 2] plus the whole list. If the new list is also empty, both are empty and
            // notifyChannelListChanged sends nothing.
            bundledNewChannelsIndices = allChannelIndices(this.channels);
            bundledNewChannels = this.channels;
        } else if (oldChannels.isEmpty() || this.channels.isEmpty()) {
            // remove
            bundledRemovedChannelsIndices = allChannelIndices(oldChannels);
        } else {
            // modify
            removedChannelsDiff = channelDifference(oldChannels, this.channels);
            // Both differences use List.contains, so they compare with Channel.equals and cost the
            // old size times the new size. A channel present in both lists, in any position, is
            // neither added nor removed.
            addedChannelsDiff = channelDifference(this.channels, oldChannels);
        }

        if (addedChannelsDiff != null) {
            bundledNewChannelsIndices = indicesOfChannels(addedChannelsDiff, this.channels);
            // Filters the new list rather than copying the set, so added channels keep their order
            // and line up with the ascending indices above. An added channel that appears twice is
            // included once per occurrence, matching its two indices.
            bundledNewChannels = new ArrayList<>(this.channels.stream()
                    .filter((channel) -> !oldChannels.contains(channel)).collect(Collectors.toList()));
        }

        if (removedChannelsDiff != null) {
            // Removed indices are positions in the old list, while new indices are positions in
            // the new list.
            bundledRemovedChannelsIndices = indicesOfChannels(removedChannelsDiff, oldChannels);
        }

        try {
            notifyChannelListChanged(
                    bundledRemovedChannelsIndices,
                    bundledNewChannels,
                    bundledNewChannelsIndices);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    public void onVideoAvailable() {
        ThreadUtils.checkUiThread();
        try {
            final ITunerDelegateHost host = this.host;
            if (host != null) host.onVideoAvailable();
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    public void onVideoUnavailable(int reason) {
        ThreadUtils.checkUiThread();
        try {
            final ITunerDelegateHost host = this.host;
            if (host != null) host.onVideoUnavailable(reason);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Replaces the selection cache with a copy of the delegate's map before notifying, because
     * notifyTracksChanged reads it. This is also the step that makes the track-selection paths
     * active.
     */
    public void onTracksChanged(final List<TvTrackInfo> tvTracks,
                                final Map<Integer, String> selectedPerType) {
        ThreadUtils.checkUiThread();
        selectedTracks = new HashMap<>(selectedPerType);
        try {
            notifyTracksChanged(new ArrayList<>(tvTracks));
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    public void onTrackSelected(int type, String trackId) {
        ThreadUtils.checkUiThread();
        if (selectedTracks == null) {
            Log.e(LOG_TAG, "Unexpected track selection");
            return;
        }
        // put returns the previous value, so one step both updates the cache and detects a repeat.
        // Reporting track "x" twice for a type sends only the first report, and reporting null for
        // a type with no entry sends nothing.
        if (Objects.equals(selectedTracks.put(type, trackId), trackId)) {
            return;
        }
        try {
            final ITunerDelegateHost host = this.host;
            if (host != null) host.onTrackSelected(type, trackId);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    public void onTunerStateChanged(final int tunerState, final int tunerError) {
        ThreadUtils.checkUiThread();
        try {
            final ITunerDelegateHost host = this.host;
            if (host != null) host.onTunerStateChanged(tunerState, tunerError);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * There is no UI-thread check here. When no descriptor has been set, or dispose has cleared
     * it, the data is dropped.
     */
    public void onPidFilterData(final ByteBuffer pidFilterData) {
        final ParcelFileDescriptor pfd = pidFilterDataFd.get();
        if (pfd == null) {
            return;
        }
        try {
            IoUtils.writeToFileDescriptor(pfd.getFileDescriptor(), pidFilterData);
        } catch (ClosedChannelException e) {
            // The receiving side closed the channel; drop the data
        }
    }

    public void onTimelineEnabled(int operationStatus, final String timelineSelector) {
        ThreadUtils.checkUiThread();
        try {
            final ITunerDelegateHost host = this.host;
            if (host != null) host.onTimelineEnabled(operationStatus, timelineSelector);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    public void onPositionObtained(double timeSec,
                                   double rate,
                                   long timestampUs,
                                   double originalTimeSec,
                                   String timelineSelector) {
        ThreadUtils.checkUiThread();
        try {
            final ITunerDelegateHost host = this.host;
            if (host != null) host.onPositionObtained(timeSec, rate, timestampUs,
                    originalTimeSec, timelineSelector);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    public void onTimelineDetailsObtained(long unitsPerTick, boolean hasUnitsPerTick,
                                          long unitsPerSecond, boolean hasUnitsPerSecond,
                                          double timelineOffset, boolean hasTimelineOffset,
                                          double accuracy, boolean hasAccuracy,
                                          String timelineSelector) {
        ThreadUtils.checkUiThread();
        try {
            final ITunerDelegateHost host = this.host;
            if (host != null) host.onTimelineDetailsObtained(unitsPerTick, hasUnitsPerTick,
                    unitsPerSecond, hasUnitsPerSecond, timelineOffset, hasTimelineOffset, accuracy,
                    hasAccuracy, timelineSelector);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Unboxes the list into an int[] for the binder call; the conversion is skipped when there is
     * no host. Like the SAS callbacks below, it makes no UI-thread check.
     */
    public void onCaSystemIdsUpdate(ArrayList<Integer> caSystemIds) {
        try {
            final ITunerDelegateHost host = this.host;
            if (host != null) {
                final int[] casSystemIds = new int[caSystemIds.size()];
                for (int i = 0, size = casSystemIds.length; i < size; i++) {
                    casSystemIds[i] = caSystemIds.get(i);
                }
                host.onCaSystemIdsUpdate(casSystemIds);
            }
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    public void onSasSessionOpen(final long privateHostApplicationId) {
        try {
            final ITunerDelegateHost host = this.host;
            if (host != null) host.onSasSessionOpen(privateHostApplicationId);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    public void onSasSessionError(final long privateHostApplicationId) {
        try {
            final ITunerDelegateHost host = this.host;
            if (host != null) host.onSasSessionError(privateHostApplicationId);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    public void onSasSessionClose(final long privateHostApplicationId) {
        try {
            final ITunerDelegateHost host = this.host;
            if (host != null) host.onSasSessionClose(privateHostApplicationId);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    public void onSasMessage(final long privateHostApplicationId, final byte[] message) {
        try {
            final ITunerDelegateHost host = this.host;
            if (host != null) host.onSasMessage(privateHostApplicationId, message);
        } catch (RemoteException e) {
            Browser.getInstance().handleRemoteExceptionAndThrow(e);
        }
    }

    /**
     * Teardown runs in this order. The PID descriptor is closed, and the host is cleared so later
     * events are dropped. The old delegate is then detached behind a NullTunerDelegate. Finally
     * the caches are reset, so the next channel list is sent whole and track selections are
     * ignored until onTracksChanged.
     */
    public void dispose() {
        updatePidFilterDataFd(null);
        host = null;
        setDelegate(new NullTunerDelegate());
        listeningToChannelEvents = false;
        channels = null;
        selectedTracks = null;
    }

    /**
     * Sends only when at least one index was removed or added; a list that is null here is stored
     * as null in the Bundle. The method reference binds the current host at this point, and
     * ChunkedTransactionHelper.sendBundle delivers the bundle through it.
     */
    private void notifyChannelListChanged(ArrayList<Integer> removedChannelsIndices,
                                         ArrayList<Channel> newChannels,
                                         ArrayList<Integer> newChannelsIndices) throws RemoteException {
        if (host != null) {
            if ((removedChannelsIndices != null && removedChannelsIndices.size() > 0) ||
                (newChannelsIndices != null && newChannelsIndices.size() > 0)) {
                final Bundle bundle = new Bundle();
                bundle.putIntegerArrayList("removedChannelsIndices", removedChannelsIndices);
                bundle.putParcelableArrayList("newChannels", newChannels);
                bundle.putIntegerArrayList("newChannelsIndices", newChannelsIndices);
                ChunkedTransactionHelper.sendBundle(bundle, host::onChannelListChanged);
            }
        }
    }

    /**
     * Requires selectedTracks to be set, which onTracksChanged does just before calling. Types
     * mapped to null have no selection and are dropped, so the host receives only track IDs, in
     * the map's iteration order.
     */
    private void notifyTracksChanged(List<TvTrackInfo> bundledTracks) throws RemoteException {
        if (host != null) {
            final ArrayList<String> enabledTracks = new ArrayList<>(selectedTracks.values());
            enabledTracks.removeIf(Objects::isNull);
            host.onTracksChanged(bundledTracks, enabledTracks);
        }
    }

    /**
     * Runs on the UI thread, posted by the stub. It does not record the new selection; the cache
     * changes only when the delegate reports back through onTrackSelected. A request the delegate
     * ignores therefore leaves the cache unchanged.
     */
    private void selectTrackIfChanged(int type, String trackId) {
        if (selectedTracks == null) {
            Log.e(LOG_TAG, "Unexpected track selection");
            return;
        }
        // Requesting the track already selected, or null for a type with no selection, does
        // nothing.
        if (Objects.equals(selectedTracks.get(type), trackId)) {
            return;
        }
        final TunerDelegate delegate = this.delegate;
        if (delegate != null) {
            delegate.selectTrack(type, trackId);
        }
    }

    /**
     * getAndSet hands the previous descriptor to exactly one caller, so each descriptor is closed
     * once even when swaps race. The close happens at once; the delegate learns of the new
     * descriptor, or of null, later on the UI thread.
     */
    private void updatePidFilterDataFd(final ParcelFileDescriptor newPfd) {
        final ParcelFileDescriptor oldPfd = pidFilterDataFd.getAndSet(newPfd);
        if (oldPfd != null) IoUtils.closeSilently(oldPfd);
        ThreadUtils.runOnUiThread(() -> {
            final TunerDelegate delegate = this.delegate;
            if (delegate != null) delegate.onNewPidFilterDataFd(newPfd);
        });
    }

    /**
     * Positions 0 to size-1, so size 3 gives [0, 1, 2]; an empty list gives an empty result.
     */
    private ArrayList<Integer> allChannelIndices(ArrayList<Channel> channels) {
        return new ArrayList<>(IntStream.range(0, channels.size()).boxed().collect(Collectors.toList()));
    }

    /**
     * Elements of setA that are missing from setB by equals; duplicates collapse in the returned
     * set.
     */
    private HashSet<Channel> channelDifference(ArrayList<Channel> setA, ArrayList<Channel> setB) {
        return new HashSet<>(setA.stream().filter(item -> !setB.contains(item)).collect(Collectors.toList()));
    }

    /**
     * Every position in superset whose element is in subset, in ascending order, so duplicates
     * yield one index per occurrence. For example, subset {D} in [B, C, D] gives [2].
     */
    private ArrayList<Integer> indicesOfChannels(HashSet<Channel> subset, ArrayList<Channel> superset) {
        return new ArrayList<>(IntStream.range(0, superset.size()).filter(index -> subset.contains(superset.get(index)))
                .boxed().collect(Collectors.toList()));
    }
}
