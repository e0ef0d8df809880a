package com.norsavex.host;

import android.os.Bundle;

import com.norsavex.core.shared.ISmartTvViewHost;
import com.norsavex.core.shared.ISmartTvViewHostClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the TV-browser service (a renderer, not rebuilt): the SmartTV view host. It starts
 * no application; it keeps the start parameters, the applications the SDK asked for and their
 * active state. Tests raise the service's application events through {@link #client}.
 */
public class SmartTvViewHost extends ISmartTvViewHost.Stub {
    public final ISmartTvViewHostClient client;
    public Bundle startParameters;
    /** Requested applications as "parentId name url", in call order. */
    public final List<String> createdApplications = new ArrayList<>();
    public final List<Integer> destroyedApplications = new ArrayList<>();
    /** Active applications: id to focused. */
    public final Map<Integer, Boolean> activeApplications = new LinkedHashMap<>();

    public SmartTvViewHost(ISmartTvViewHostClient client) {
        this.client = client;
    }

    @Override
    public void setCurrentStartParameters(Bundle startParameters) {
        this.startParameters = startParameters;
    }

    @Override
    public void createApplication(int parentId, String name, String url) {
        createdApplications.add(parentId + " " + name + " " + url);
    }

    @Override
    public void destroyApplication(int id) {
        activeApplications.remove(id);
        destroyedApplications.add(id);
    }

    @Override
    public void activateApplication(int id, boolean focused) {
        activeApplications.put(id, focused);
    }

    @Override
    public void deactivateApplication(int id) {
        activeApplications.remove(id);
    }
}
