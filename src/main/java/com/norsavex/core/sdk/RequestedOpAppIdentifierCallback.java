package com.norsavex.core.sdk;

/**
 * Passed to HbbTvClient.onRunningOpAppQuery.
 */
public interface RequestedOpAppIdentifierCallback {
}
