/*
 * The app answers an AIT application load request once: allow as is, allow with a trust override,
 * allow as Tivu privileged, or deny with a reason.
 */
package com.norsavex.core.sdk;

/**
 * Answers HbbTvClient.onAitAppLoadRequest, once. Use on the UI thread while the view is
 * initialized.
 */
public interface AitAppLoadRequestCallback {
    void allow();

    void allowAndOverrideSecurityPolicy(boolean isTrusted);

    void allowAsTivuPrivileged();

    /**
     * @param reason 0 to 3; 1 and 2 keep the running application, 3 also marks the user's refusal.
     */
    void deny(int reason);
}
