/*
 * Runs under Robolectric so that ContentValues, TvTrackInfo and Bundle behave as Android objects.
 * Each test passes one value through a single shared-data path (a HashSet, a ContentValues round
 * trip through Program, or TrackInfoExtra.getEncodingCompat) and checks the result.
 */
package com.norsavex.core.shared;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.media.tv.TvContract;
import android.media.tv.TvTrackInfo;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/** Equality, hashing and the read-back rules of the shared data. */
@RunWith(RobolectricTestRunner.class)
public class SharedDataRulesTest {

    @Test
    public void equalValuesHashAlike() {
        Set<Object> set = new HashSet<>();
        set.add(new EitTableVersion(0x4e, 3, 1000, 2000));
        set.add(new EitTableVersion(0x4e, 3, 1000, 2000));
        // Programmes that differ only in what equals ignores (images, genre) are one entry.
        Program.Builder builder = new Program.Builder().withName("News").withStartTimeUtcMs(1000)
                .withEndTimeUtcMs(2000).withEventId(7);
        set.add(builder.withPosterArtUri("content://a").build());
        set.add(builder.withPosterArtUri("content://b").withThumbnailUri("content://t").build());
        // The count is two because the equal EitTableVersion pair collapses to one entry and the
        // two programs collapse to one. A larger count means one of the pairs did not compare
        // equal with matching hashes.
        assertEquals(2, set.size());
    }

    @Test
    public void programWithAnEmptyRatingColumnHasNoRatings() {
        ContentValues values = new Program.Builder().withName("News").build().toContentValues();
        // An empty string is put in the rating column, so reading it back must give no ratings
        // rather than one empty rating.
        values.put(TvContract.Programs.COLUMN_CONTENT_RATING, "");
        assertEquals(0, new Program(values).getRatings().length);
    }

    @Test
    public void encodingIsReadFromTheTrack() {
        TvTrackInfo track = new TvTrackInfo.Builder(TvTrackInfo.TYPE_AUDIO, "a1").setEncoding("ac3").build();
        assertEquals("ac3", TrackInfoExtra.getEncodingCompat(track, new Bundle()));
        TvTrackInfo plain = new TvTrackInfo.Builder(TvTrackInfo.TYPE_AUDIO, "a2").build();
        // When the track has no encoding and the Bundle is empty, the expected result is the fixed
        // "und", not null.
        assertEquals("und", TrackInfoExtra.getEncodingCompat(plain, new Bundle()));
    }
}
