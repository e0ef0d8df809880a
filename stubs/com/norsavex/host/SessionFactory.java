/*
 * Hands out the host-side session objects the SDK asks for. Each supported create call builds a
 * host around the given params or client, passes it through keep and returns the same object. keep
 * appends that object to the service's sessions list in creation order, and nothing in this file
 * removes an entry from that list.
 */
package com.norsavex.host;

import com.norsavex.core.shared.BrowserUiSessionParams;
import com.norsavex.core.shared.HbbTvSessionParams;
import com.norsavex.core.shared.IBroadcastResourceHostClient;
import com.norsavex.core.shared.IBroadcastResourceSession;
import com.norsavex.core.shared.IBrowserChannelScannerHostClient;
import com.norsavex.core.shared.IBrowserChannelScannerSession;
import com.norsavex.core.shared.IBrowserUiSession;
import com.norsavex.core.shared.IClientSessionFactory;
import com.norsavex.core.shared.IHbbTvSession;
import com.norsavex.core.shared.IPidFilterSession;
import com.norsavex.core.shared.IPrimaryTunerDelegateObserverHostClient;
import com.norsavex.core.shared.IPrimaryTunerDelegateObserverSession;
import com.norsavex.core.shared.ISmartTvSession;
import com.norsavex.core.shared.ITunerSession;
import com.norsavex.core.shared.ITunerTrackerHostClient;
import com.norsavex.core.shared.ITunerTrackerSession;
import com.norsavex.core.shared.ITvMetadataTrackerHostClient;
import com.norsavex.core.shared.ITvMetadataTrackerSession;
import com.norsavex.core.shared.ITvStoreSession;
import com.norsavex.core.shared.IWebSession;
import com.norsavex.core.shared.IWindowlessTunerDelegateSession;
import com.norsavex.core.shared.SmartTvSessionParams;
import com.norsavex.core.shared.TunerSessionParams;
import com.norsavex.core.shared.TvStoreSessionParams;
import com.norsavex.core.shared.WebSessionParams;
import com.norsavex.core.shared.WindowlessTunerDelegateSessionParams;

/**
 * Stand-in for the TV-browser service (a renderer, not rebuilt): its session factory. Every
 * session it opens is kept in the service's sessions list. The tuner, tracker, scanner and
 * metadata sessions, which the SDK never opens, are not offered: asking for one throws.
 */
public class SessionFactory extends IClientSessionFactory.Stub {
    private final BrowserHostService service;

    public SessionFactory(BrowserHostService service) {
        this.service = service;
    }

    private <T> T keep(T session) {
        service.sessions.add(session);
        return session;
    }

    @Override
    public IWebSession createWebSession(WebSessionParams params) {
        return keep(new WebSessionHost(service, params));
    }

    @Override
    public IBrowserUiSession createBrowserUiSession(BrowserUiSessionParams params) {
        return keep(new BrowserUiSessionHost(service, params));
    }

    @Override
    public ITvStoreSession createTvStoreSession(TvStoreSessionParams params) {
        return keep(new TvStoreSessionHost(service, params));
    }

    @Override
    public IBroadcastResourceSession createBroadcastResourceSession(IBroadcastResourceHostClient client) {
        return keep(new BroadcastResourceSessionHost(client));
    }

    @Override
    public IHbbTvSession createHbbTvSession(HbbTvSessionParams params) {
        return keep(new HbbTvSessionHost(service, params));
    }

    @Override
    public IPidFilterSession createPidFilterSession() {
        return keep(new PidFilterSessionHost());
    }

    @Override
    public ITunerSession createTunerSession(TunerSessionParams params) {
        throw new UnsupportedOperationException("not offered");
    }

    @Override
    public ITunerTrackerSession createTunerTrackerSession(ITunerTrackerHostClient client) {
        throw new UnsupportedOperationException("not offered");
    }

    @Override
    public ITvMetadataTrackerSession createTvMetadataTrackerSession(ITvMetadataTrackerHostClient client) {
        throw new UnsupportedOperationException("not offered");
    }

    @Override
    public IBrowserChannelScannerSession createBrowserChannelScannerSession(IBrowserChannelScannerHostClient client) {
        throw new UnsupportedOperationException("not offered");
    }

    @Override
    public IWindowlessTunerDelegateSession createWindowlessTunerDelegateSession(
            WindowlessTunerDelegateSessionParams params) {
        return keep(new WindowlessTunerDelegateSessionHost(params));
    }

    @Override
    public IPrimaryTunerDelegateObserverSession createPrimaryTunerDelegateObserverSession(
            IPrimaryTunerDelegateObserverHostClient client) {
        return keep(new PrimaryTunerDelegateObserverSessionHost(client));
    }

    @Override
    public ISmartTvSession createSmartTvSession(SmartTvSessionParams params) {
        return keep(new SmartTvSessionHost(service, params));
    }
}
