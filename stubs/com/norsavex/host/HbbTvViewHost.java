package com.norsavex.host;

import android.view.KeyEvent;

import com.norsavex.core.shared.HandsetCapabilities;
import com.norsavex.core.shared.IHbbTvViewHost;
import com.norsavex.core.shared.IHbbTvViewHostClient;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the TV-browser service (a renderer, not rebuilt): the HbbTV view host. It runs no
 * application; it keeps what the SDK sets (AIT, application, channel, statuses, timeouts,
 * handset), records the answers and one-shot calls in {@link #calls}, and answers only from that
 * state or from fields a test sets. Tests raise the service's events through {@link #client}.
 */
public class HbbTvViewHost extends IHbbTvViewHost.Stub {
    public final IHbbTvViewHostClient client;
    /** Answers to request callbacks and one-shot calls, as "name arg1 arg2...", in call order. */
    public final List<String> calls = new ArrayList<>();

    // AIT of the current service (parseAit / loadAndParseDvbiXmlAit), cleared by invalidateAit.
    public int aitOnId, aitTsId, aitServiceId;
    public String aitCcid, aitUrl;
    public byte[] aitData;
    public boolean aitInvalidated;

    // Application requested by the SDK.
    public String appUrl;
    public boolean allowAutoTransit;
    public int appId, orgId;
    public boolean terminated;

    // Tuned channel and statuses.
    public int onId, tsId, sid;
    public String ccid;
    public int broadbandStatus;
    public boolean cicamAvailable, timeShift;

    public int httpLoadTimeout, dvbLoadTimeout, cicamLoadTimeout;

    /** Set by a test: whether a handset can be started. */
    public boolean handsetSupported;
    public HandsetCapabilities handsetCapabilities;
    public boolean handsetStarted;

    /** Set by a test: the window id and the key codes the application consumes. */
    public long windowId;
    public final Set<Integer> consumedKeyCodes = new HashSet<>();

    public HbbTvViewHost(IHbbTvViewHostClient client) {
        this.client = client;
    }

    private void record(String name, Object... args) {
        calls.add(BrowserHostService.describe(name, args));
    }

    @Override
    public void appUrlLoadRequestCallbackAllow() {
        record("appUrlLoadRequestCallbackAllow");
    }

    @Override
    public void appUrlLoadRequestCallbackDeny() {
        record("appUrlLoadRequestCallbackDeny");
    }

    @Override
    public void appUrlLoadRequestCallbackDenyUser() {
        record("appUrlLoadRequestCallbackDenyUser");
    }

    @Override
    public void aitAppLoadRequestCallbackAllow() {
        record("aitAppLoadRequestCallbackAllow");
    }

    @Override
    public void aitAppLoadRequestCallbackAllowAndOverrideSecPolicy(boolean isTrusted) {
        record("aitAppLoadRequestCallbackAllowAndOverrideSecPolicy", isTrusted);
    }

    @Override
    public void aitAppLoadRequestCallbackAllowAsTivuPrivileged() {
        record("aitAppLoadRequestCallbackAllowAsTivuPrivileged");
    }

    @Override
    public void aitAppLoadRequestCallbackDeny(boolean keepRunning, boolean denyUser) {
        record("aitAppLoadRequestCallbackDeny", keepRunning, denyUser);
    }

    @Override
    public void requestToAccessDistinctiveIdentifierAllow(int requestId) {
        record("requestToAccessDistinctiveIdentifierAllow", requestId);
    }

    @Override
    public void requestToAccessDistinctiveIdentifierDenyWithReason(int requestId, int reason) {
        record("requestToAccessDistinctiveIdentifierDenyWithReason", requestId, reason);
    }

    @Override
    public void requestToAccessDistinctiveIdentifierHandleInternally(int requestId) {
        record("requestToAccessDistinctiveIdentifierHandleInternally", requestId);
    }

    @Override
    public void cicamFileRequestCallbackSuccess(long requestId, byte[] content) {
        record("cicamFileRequestCallbackSuccess", requestId, content);
    }

    @Override
    public void cicamFileRequestCallbackNotFound(long requestId) {
        record("cicamFileRequestCallbackNotFound", requestId);
    }

    @Override
    public void cicamFileRequestCallbackFailure(long requestId) {
        record("cicamFileRequestCallbackFailure", requestId);
    }

    @Override
    public void dsmccFileRequestCallbackSuccess(long requestId, byte[] content) {
        record("dsmccFileRequestCallbackSuccess", requestId, content);
    }

    @Override
    public void dsmccFileRequestCallbackNotFound(long requestId) {
        record("dsmccFileRequestCallbackNotFound", requestId);
    }

    @Override
    public void dsmccFileRequestCallbackFailure(long requestId) {
        record("dsmccFileRequestCallbackFailure", requestId);
    }

    @Override
    public void dsmccCarouselIdentificationCallbackSameCarousel(long requestId) {
        record("dsmccCarouselIdentificationCallbackSameCarousel", requestId);
    }

    @Override
    public void dsmccCarouselIdentificationCallbackOtherCarousel(long requestId) {
        record("dsmccCarouselIdentificationCallbackOtherCarousel", requestId);
    }

    @Override
    public void applicationLoadTimedOutCallbackContinueWaiting(long windowId, long viewId) {
        record("applicationLoadTimedOutCallbackContinueWaiting", windowId, viewId);
    }

    @Override
    public void applicationLoadTimedOutCallbackAbort(long windowId, long viewId) {
        record("applicationLoadTimedOutCallbackAbort", windowId, viewId);
    }

    @Override
    public void parseAit(int onId, int tsId, int serviceId, String ccid, byte[] aitData) {
        setAit(onId, tsId, serviceId, ccid);
        this.aitData = aitData;
    }

    @Override
    public void loadAndParseDvbiXmlAit(int onId, int tsId, int serviceId, String ccid, String url) {
        setAit(onId, tsId, serviceId, ccid);
        aitUrl = url;
    }

    private void setAit(int onId, int tsId, int serviceId, String ccid) {
        aitOnId = onId;
        aitTsId = tsId;
        aitServiceId = serviceId;
        aitCcid = ccid;
        aitData = null;
        aitUrl = null;
        aitInvalidated = false;
    }

    @Override
    public void invalidateAit() {
        aitData = null;
        aitUrl = null;
        aitInvalidated = true;
    }

    @Override
    public void loadUrlApplication(String url, boolean allowAutoTransit) {
        appUrl = url;
        this.allowAutoTransit = allowAutoTransit;
        terminated = false;
    }

    @Override
    public void loadAitApplication(int appId, int orgId) {
        this.appId = appId;
        this.orgId = orgId;
        terminated = false;
    }

    @Override
    public void terminateApplication() {
        terminated = true;
    }

    @Override
    public void terminateApplicationAndLaunchAutostart() {
        terminated = true;
        record("terminateApplicationAndLaunchAutostart");
    }

    @Override
    public void raiseDsmccStreamEvent(int subscribeId, String name, String data, String text, String status) {
        record("raiseDsmccStreamEvent", subscribeId, name, data, text, status);
    }

    @Override
    public void raiseDashStreamEvent(int listenerId, String name, String text, String status,
                                     String eventId, double start, double end, byte[] data) {
        record("raiseDashStreamEvent", listenerId, name, text, status, eventId, start, end, data);
    }

    @Override
    public void channelChanged(int onId, int tsId, int sid, String ccid) {
        this.onId = onId;
        this.tsId = tsId;
        this.sid = sid;
        this.ccid = ccid;
    }

    @Override public void setBroadbandStatus(int status) { broadbandStatus = status; }
    @Override public void setCicamStatus(boolean available) { cicamAvailable = available; }
    @Override public void enableTimeShiftMode() { timeShift = true; }
    @Override public void disableTimeShiftMode() { timeShift = false; }
    @Override public void clearFsaDiskCache() { record("clearFsaDiskCache"); }
    @Override public int getHttpLoadTimeout() { return httpLoadTimeout; }
    @Override public void setHttpLoadTimeout(int seconds) { httpLoadTimeout = seconds; }
    @Override public int getDvbLoadTimeout() { return dvbLoadTimeout; }
    @Override public void setDvbLoadTimeout(int seconds) { dvbLoadTimeout = seconds; }
    @Override public int getCicamLoadTimeout() { return cicamLoadTimeout; }
    @Override public void setCicamLoadTimeout(int seconds) { cicamLoadTimeout = seconds; }

    @Override
    public boolean startHandset(HandsetCapabilities capabilities) {
        handsetCapabilities = capabilities;
        handsetStarted = handsetSupported;
        return handsetStarted;
    }

    @Override public void stopHandset() { handsetStarted = false; }
    @Override public void notifyVideoBroadcastBlocked() { record("notifyVideoBroadcastBlocked"); }
    @Override
    public void notifyVideoBroadcastUnblocked() {
        record("notifyVideoBroadcastUnblocked");
    }

    @Override public long getHbbTvWindowId() { return windowId; }

    /** -1 when the application consumes the key, else the key's own character. */
    @Override
    public int preHandleKeyEvent(KeyEvent event) {
        return consumedKeyCodes.contains(event.getKeyCode()) ? -1 : event.getUnicodeChar();
    }
}
