/*
 * The app answers an application URL load request once: allow, a plain deny, or a deny that
 * records the user's refusal.
 */
package com.norsavex.core.sdk;

/**
 * Answers HbbTvClient.onAppUrlLoadRequest. Use on the UI thread while the view is initialized.
 */
public interface AppUrlLoadRequestCallback {
    void allow();

    void deny();

    /**
     * Denies because the user refused.
     */
    void denyUser();
}
