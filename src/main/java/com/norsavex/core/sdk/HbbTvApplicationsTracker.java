/*
 * Keeps an in-memory table of HbbTV application state, keyed by an identifier built from appId,
 * orgId and appUrl, and records which application was last started. Each update and
 * videoBroadcastActivated handler finds or creates the entry for its triple and overwrites only
 * the fields it carries, so events can arrive in any order without a prior start. The has* queries
 * scan every entry, and getCurrentApplicationInfo reads the entry of the last started application.
 * Moving to the invalidated state empties the table and forgets the current application, so
 * afterwards every query reports false or an empty info.
 */
package com.norsavex.core.sdk;

import java.util.HashMap;

class HbbTvApplicationsTracker {
    /**
     * Holds one entry per distinct (appId, orgId, appUrl) triple. Entries are created lazily by
     * the handlers and dropped only by applicationStopped or by invalidation.
     */
    private final HashMap<HbbTvApplicationIdentifier, HbbTvApplicationInfo> applicationInfos = new HashMap<>();
    /**
     * Set by applicationStarted and cleared when that same application stops or the tracker is
     * invalidated. While it is non-null the table holds an entry for it, because both removal
     * paths also clear this field.
     */
    private HbbTvApplicationIdentifier currentIdentifier;
    /**
     * Starts invalidated, which matches the empty table at construction.
     */
    private AitState state = AitState.INVALIDATED;

    private enum AitState {
        INVALIDATED, PARSED
    }

    public HbbTvApplicationsTracker() {
    }

    /**
     * Only the INVALIDATED transition has side effects; moving to PARSED leaves all entries and
     * the current application untouched.
     */
    private void setState(AitState state) {
        this.state = state;
        if (state == AitState.INVALIDATED) {
            applicationInfos.clear();
            currentIdentifier = null;
        }
    }

    public void invalidate() {
        setState(AitState.INVALIDATED);
    }

    public void updateApplicationVisibility(int appId, int orgId, String appUrl,
                                    boolean isBroadcastRelated, boolean visible) {
        HbbTvApplicationIdentifier identifier = new HbbTvApplicationIdentifier(appId, orgId, appUrl);

        // Find-or-create: a visibility change for an application never seen before still produces
        // an entry, and its other fields keep whatever the HbbTvApplicationInfo constructor gives
        // them.
        HbbTvApplicationInfo existingInfo = applicationInfos.get(identifier);
        if (existingInfo == null) {
            existingInfo = new HbbTvApplicationInfo(identifier);
            applicationInfos.put(identifier, existingInfo);
        }
        existingInfo.setBroadcastRelated(isBroadcastRelated);
        existingInfo.setVisible(visible);
    }

    public void updateApplicationKeyset(int appId, int orgId, String appUrl,
                                    boolean isBroadcastRelated, int keyset, int[] otherKeys) {
        HbbTvApplicationIdentifier identifier = new HbbTvApplicationIdentifier(appId, orgId, appUrl);

        HbbTvApplicationInfo existingInfo = applicationInfos.get(identifier);
        if (existingInfo == null) {
            existingInfo = new HbbTvApplicationInfo(identifier);
            applicationInfos.put(identifier, existingInfo);
        }
        existingInfo.setBroadcastRelated(isBroadcastRelated);
        existingInfo.setKeyset(keyset);
        existingInfo.setOtherKeys(otherKeys);
    }

    public void updateApplicationActiveState(int appId, int orgId, String appUrl,
                                    boolean isBroadcastRelated, boolean isActive) {
        HbbTvApplicationIdentifier identifier = new HbbTvApplicationIdentifier(appId, orgId, appUrl);

        HbbTvApplicationInfo existingInfo = applicationInfos.get(identifier);
        if (existingInfo == null) {
            existingInfo = new HbbTvApplicationInfo(identifier);
            applicationInfos.put(identifier, existingInfo);
        }
        existingInfo.setBroadcastRelated(isBroadcastRelated);
        existingInfo.setActive(isActive);
    }

    public void applicationStarted(int appId, int orgId, String appUrl,
                                    boolean isBroadcastRelated, boolean isStartedAutomatically, boolean isTrusted,
                                    boolean isActive) {
        // The identifier is recorded before the lookup, so this application becomes current even
        // if earlier visibility or keyset updates already created its entry.
        // isStartedAutomatically and isTrusted are accepted but not stored here.
        currentIdentifier = new HbbTvApplicationIdentifier(appId, orgId, appUrl);
        HbbTvApplicationInfo existingInfo = applicationInfos.get(currentIdentifier);
        if (existingInfo == null) {
            existingInfo = new HbbTvApplicationInfo(currentIdentifier);
            applicationInfos.put(currentIdentifier, existingInfo);
        }
        existingInfo.setBroadcastRelated(isBroadcastRelated);
        existingInfo.setActive(isActive);
    }

    public void applicationStopped(int appId, int orgId, String appUrl,
                                   boolean isBroadcastRelated, boolean willLoadNewApp) {
        HbbTvApplicationIdentifier identifier = new HbbTvApplicationIdentifier(appId, orgId, appUrl);
        // Stopping drops the whole entry, including its video broadcast ids, so a later update for
        // the same triple starts from a fresh entry.
        applicationInfos.remove(identifier);
        // The current application is cleared only when the stopped triple matches it; stopping any
        // other application leaves the current one in place.
        if (identifier.equals(currentIdentifier)) {
            currentIdentifier = null;
        }
    }

    public void videoBroadcastActivated(int videoBroadcastId, int appId, int orgId, String appUrl,
                                        boolean isBroadcastRelated) {
        HbbTvApplicationIdentifier identifier = new HbbTvApplicationIdentifier(appId, orgId, appUrl);

        HbbTvApplicationInfo existingInfo = applicationInfos.get(identifier);
        if (existingInfo == null) {
            existingInfo = new HbbTvApplicationInfo(identifier);
            applicationInfos.put(identifier, existingInfo);
        }
        existingInfo.setBroadcastRelated(isBroadcastRelated);
        // Each activation adds its id to the entry, so the entry counts as having an active video
        // broadcast until the matching deactivation.
        existingInfo.getVideoBroadcastIds().add(videoBroadcastId);
    }

    public void videoBroadcastDeactivated(int videoBroadcastId, int appId, int orgId, String appUrl) {
        HbbTvApplicationIdentifier identifier = new HbbTvApplicationIdentifier(appId, orgId, appUrl);

        // Unlike the other handlers, this one never creates an entry, so a deactivation for an
        // unknown triple is ignored.
        HbbTvApplicationInfo existingInfo = applicationInfos.get(identifier);
        if (existingInfo != null) {
            existingInfo.getVideoBroadcastIds().remove(videoBroadcastId);
        }
    }

    public void updateApplicationStatus(int appId, int orgId, String appUrl, boolean isBroadcastRelated) {
        HbbTvApplicationIdentifier identifier = new HbbTvApplicationIdentifier(appId, orgId, appUrl);

        HbbTvApplicationInfo existingInfo = applicationInfos.get(identifier);
        if (existingInfo == null) {
            existingInfo = new HbbTvApplicationInfo(identifier);
            applicationInfos.put(identifier, existingInfo);
        }
        existingInfo.setBroadcastRelated(isBroadcastRelated);
    }

    /**
     * This method and markAitParsingCompleted both move to PARSED, which keeps the table as it is.
     */
    public void markAitParsed() {
        setState(AitState.PARSED);
    }

    public void markAitParsingCompleted() {
        setState(AitState.PARSED);
    }

    public void markInvalidated() {
        setState(AitState.INVALIDATED);
    }

    public boolean hasCurrentApplication() {
        return currentIdentifier != null;
    }

    /**
     * Returns true when some broadcast-related entry has at least one video broadcast id. For
     * example, a broadcast-related entry with ids {3} gives true, and the same entry after id 3 is
     * deactivated gives false.
     */
    public boolean hasActiveBroadcastRelatedApplication() {
        for (HbbTvApplicationInfo info : applicationInfos.values())
            if (!info.getVideoBroadcastIds().isEmpty() && info.isBroadcastRelated())
                return true;

        return false;
    }

    /**
     * Works like the previous check but also requires the entry to be visible, so a hidden
     * broadcast-related entry with ids {3} yields false.
     */
    public boolean hasVisibleBroadcastRelatedApplication() {
        for (HbbTvApplicationInfo info : applicationInfos.values())
            if (info.isVisible() && !info.getVideoBroadcastIds().isEmpty() && info.isBroadcastRelated())
                return true;

        return false;
    }

    /**
     * Visibility and video broadcasts play no part here: any single entry whose broadcast-related
     * flag is false makes this true.
     */
    public boolean hasNonBroadcastRelatedApplication() {
        for (HbbTvApplicationInfo info : applicationInfos.values())
            if (!info.isBroadcastRelated())
                return true;

        return false;
    }

    /**
     * With no current application, an empty info is returned rather than null. Otherwise a new
     * info is built from the stored entry for the current identifier.
     */
    public HbbTvApplicationInfo getCurrentApplicationInfo() {
        if (currentIdentifier == null)
            return new HbbTvApplicationInfo();
        else
            return new HbbTvApplicationInfo(applicationInfos.get(currentIdentifier));
    }
}
