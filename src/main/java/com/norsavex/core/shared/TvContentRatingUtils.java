/*
 * Converts TvContentRating arrays to and from their flattened string form.
 */
package com.norsavex.core.shared;

import android.media.tv.TvContentRating;

import java.util.Arrays;

public class TvContentRatingUtils {
    public static String[] flattenToString(TvContentRating[] contentRatings) {
        // A null or empty input becomes a single UNRATED entry, so the result always has at least
        // one string. For example, null gives one flattened UNRATED string.
        if ((contentRatings == null) || (contentRatings.length == 0)) {
            contentRatings = new TvContentRating[] {TvContentRating.UNRATED};
        }
        String[] strContentRatings = new String[contentRatings.length];
        for (int i = 0; i < contentRatings.length; i++) {
            strContentRatings[i] = contentRatings[i].flattenToString();
        }
        return strContentRatings;
    }

    public static String[] mapToString(TvContentRating[] input) {
        // Unlike flattenToString, a null input gives an empty array and an empty input stays
        // empty, with no UNRATED default.
        if (input == null) {
            return new String[0];
        }
        return Arrays.stream(input).map(TvContentRating::flattenToString).toArray(String[]::new);
    }

    public static TvContentRating[] mapToTvContentRating(String[] input) {
        if (input == null) {
            return new TvContentRating[0];
        }
        return Arrays.stream(input).map(TvContentRating::unflattenFromString).toArray(TvContentRating[]::new);
    }
}
