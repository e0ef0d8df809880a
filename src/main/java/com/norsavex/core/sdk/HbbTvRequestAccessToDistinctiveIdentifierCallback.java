/*
 * Answers an application's request for a distinctive identifier: allow, deny with or without a
 * reason code, or let the browser decide.
 */
package com.norsavex.core.sdk;

/**
 * Answers HbbTvClient.onApplicationRequestAccessToDistinctiveIdentifier.
 */
public interface HbbTvRequestAccessToDistinctiveIdentifierCallback {
    void allow();

    void denyWithReason(int reason);

    /**
     * The same as denyWithReason(0).
     */
    void deny();

    /**
     * Leaves the decision to the browser.
     */
    void handleInternally();
}
