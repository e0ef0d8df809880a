/*
 * Holds the origin and the camera and microphone flags of a page's permission request, while
 * subclasses supply grant and deny, which give the answer for it.
 */
package com.norsavex.core.sdk;

/**
 * A page's request to use the camera (video) and/or the microphone (audio). Answer on the UI
 * thread while the view is initialized.
 */
public abstract class PermissionRequest {
    final String origin;
    final boolean video;
    final boolean audio;

    /**
     * Package-private, so only classes of this package create requests.
     */
    PermissionRequest(String origin, boolean video, boolean audio) {
        this.origin = origin;
        this.video = video;
        this.audio = audio;
    }

    public String getOrigin() {
        return origin;
    }

    public boolean isVideo() {
        return video;
    }

    public boolean isAudio() {
        return audio;
    }

    public abstract void grant();

    public abstract void deny();
}
