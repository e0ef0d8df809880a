/*
 * A value key for an HbbTV application, fit for hash sets and maps because equals and hashCode
 * both use all three fields.
 */
package com.norsavex.core.sdk;

import java.util.Objects;

/**
 * Identifies an HbbTV application by application id, organisation id and URL; equal by value.
 */
public class HbbTvApplicationIdentifier {
    final int appId;
    final int orgId;
    final String appUrl;

    public HbbTvApplicationIdentifier(int appId, int orgId, String appUrl) {
        this.appId = appId;
        this.orgId = orgId;
        this.appUrl = appUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HbbTvApplicationIdentifier)) return false;
        HbbTvApplicationIdentifier other = (HbbTvApplicationIdentifier) o;
        // Objects.equals lets two identifiers whose URLs are both null compare equal.
        return appId == other.appId && orgId == other.orgId && Objects.equals(appUrl, other.appUrl);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal identifiers give equal
        // hashes.
        return Objects.hash(appId, orgId, appUrl);
    }
}
