/*
 * Carries one parental control request's URL, id and content ratings to the client and passes the
 * client's decision on to the supplied Callback. The constructor and every method first check that
 * they run on the UI thread.
 */
package com.norsavex.core.sdk;

import android.media.tv.TvContentRating;

import com.norsavex.core.shared.annotation.StableFvpApi;

/**
 * Parental control query.
 */

public class ParentalControlQuery {

    /**
     * Receives the decision; allow and deny on the query call straight through to it.
     */
    interface Callback {
        void allow();
        void deny();
    }

    private final String url;
    private final String queryId;
    private final TvContentRating[] ratings;
    private final Callback callback;

    ParentalControlQuery(String url, String queryId, TvContentRating[] ratings, Callback callback) {
        ThreadUtils.checkUiThread();
        this.url = url;
        this.queryId = queryId;
        this.ratings = ratings;
        this.callback = callback;
    }

    /**
     * @return URL of this query.
     */
    public String getUrl() {
        ThreadUtils.checkUiThread();
        return url;
    }

    /**
     * @return query identifier.
     */
    public String getQueryId() {
        ThreadUtils.checkUiThread();
        return queryId;
    }

    /**
     * @return ratings set with current query.
     */
    @StableFvpApi
    public TvContentRating[] getRatings() {
        ThreadUtils.checkUiThread();
        return ratings;
    }

    /**
     * Allow current query.
     */
    @StableFvpApi
    public void allow() {
        ThreadUtils.checkUiThread();
        callback.allow();
    }

    /**
     * Deny current query.
     */
    @StableFvpApi
    public void deny() {
        ThreadUtils.checkUiThread();
        callback.deny();
    }
    
}
