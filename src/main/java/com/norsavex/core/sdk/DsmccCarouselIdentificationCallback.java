/*
 * Gives the browser a yes-or-no answer on whether two DSM-CC locators share one carousel.
 */
package com.norsavex.core.sdk;

/**
 * Answers HbbTvClient.onDsmccCarouselIdentificationRequested: whether the new locator points to
 * the same carousel as the base locator.
 */
public interface DsmccCarouselIdentificationCallback {
    void notifySameCarousel();

    void notifyOtherCarousel();
}
