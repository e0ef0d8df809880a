/*
 * A mutable record of one application's state. Package-private setters let SDK code update the
 * flags, keyset and keys as application events arrive, while public getters give callers a view.
 * The copy constructor gives a snapshot that later updates to the original do not change.
 */
package com.norsavex.core.sdk;

import java.util.HashSet;
import java.util.Set;

/**
 * State of one HbbTV application as tracked from the application events.
 */
public class HbbTvApplicationInfo {
    /**
     * Null in the info of no application; final and shared by copies.
     */
    final HbbTvApplicationIdentifier identifier;
    private boolean broadcastRelated;
    private boolean visible;
    private boolean active;
    private int keyset;
    private int[] otherKeys;
    /**
     * Ids of the video/broadcast objects the application has activated.
     */
    private final Set<Integer> videoBroadcastIds = new HashSet<>();

    /**
     * An info of no application (null identifier).
     */
    public HbbTvApplicationInfo() {
        // The cast picks the identifier constructor, because a bare null would also match the copy
        // constructor and the call would be ambiguous.
        this((HbbTvApplicationIdentifier) null);
    }

    public HbbTvApplicationInfo(HbbTvApplicationIdentifier identifier) {
        this.identifier = identifier;
    }

    /**
     * A copy that shares no mutable state with the original.
     */
    public HbbTvApplicationInfo(HbbTvApplicationInfo other) {
        identifier = other.identifier;
        broadcastRelated = other.broadcastRelated;
        visible = other.visible;
        active = other.active;
        keyset = other.keyset;
        // Clones the array so the copy's keys stay fixed when the original's array changes; a null
        // stays null.
        otherKeys = other.otherKeys == null ? null : other.otherKeys.clone();
        // A fresh set with the same ids; Integer values are immutable, so copying the elements is
        // enough.
        videoBroadcastIds.addAll(other.videoBroadcastIds);
    }

    void setBroadcastRelated(boolean broadcastRelated) {
        this.broadcastRelated = broadcastRelated;
    }

    void setVisible(boolean visible) {
        this.visible = visible;
    }

    void setActive(boolean active) {
        this.active = active;
    }

    void setKeyset(int keyset) {
        this.keyset = keyset;
    }

    void setOtherKeys(int[] otherKeys) {
        // Stores the given array itself, without a copy.
        this.otherKeys = otherKeys;
    }

    /**
     * The live set: the tracker adds and removes ids through it.
     */
    public Set<Integer> getVideoBroadcastIds() {
        return videoBroadcastIds;
    }

    public boolean isBroadcastRelated() {
        return broadcastRelated;
    }

    public boolean isVisible() {
        return visible;
    }
}
