/*
 * Represents one broadcast programme as a row for the Android TV programs table, keeping every
 * field in a single ContentValues map that is validated, copied, parcelled and compared. Rows come
 * in through the full constructor, the Builder, a ContentValues map or fromCursor, and each path
 * must supply every PROJECTION column, even if only as null. Fields without a table column of
 * their own, such as the event id, ccid, parental guidance and the descriptor arrays, are packed
 * as JSON into the internal-provider-data column. They are parsed back lazily into a cached
 * JSONObject the first time a getter, equals or hashCode needs them. Integer columns are stored as
 * Long so that programs built here compare equal to ones read back from a cursor.
 */
package com.norsavex.core.shared;

import android.content.ContentValues;
import android.database.Cursor;
import android.media.tv.TvContentRating;
import android.media.tv.TvContract;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.norsavex.core.shared.annotation.UnstableApi;

import java.util.Arrays;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@UnstableApi
public class Program implements Parcelable {
    private static final String LOG_TAG = "tvsdk_Program";

    /**
     * Table ids checked by isFromPresentFollowingTable; a program whose table column holds either
     * value counts as present/following.
     */
    public static final int EIT_PRESENT_FOLLOWING_ACTUAL_TABLE_ID = 78;
    public static final int EIT_PRESENT_FOLLOWING_OTHER_TABLE_ID = 79;

    /**
     * The table id is kept in the provider flag column that this alias names; getTableId,
     * isFromPresentFollowingTable, Builder.withTableId and the full constructor all go through it.
     */
    public static final String COLUMN_TABLE_ID = TvContract.Programs.COLUMN_INTERNAL_PROVIDER_FLAG1;

    /**
     * Genre labels outside TvContract.Programs.Genres, produced by genreToName for codes with no
     * matching constant and stored in the genre column like any other genre name.
     */
    private static final String UNCLASSIFIED_GENRE = "UNCLASSIFIED";
    private static final String ADULT_GENRE = "ADULT";
    private static final String NOT_SUPPORTED_GENRE = "NOT_SUPPORTED";

    /**
     * Columns every Program map must contain, possibly as null: Program(ContentValues) rejects a
     * map missing any of them, and Builder pre-fills all of them with null. A cursor passed to
     * fromCursor needs at least these columns.
     */
    public static final String[] PROJECTION = {
            TvContract.Programs.COLUMN_START_TIME_UTC_MILLIS,
            TvContract.Programs.COLUMN_END_TIME_UTC_MILLIS,
            TvContract.Programs.COLUMN_INTERNAL_PROVIDER_FLAG1,
            TvContract.Programs.COLUMN_VERSION_NUMBER,
            TvContract.Programs.COLUMN_TITLE,
            TvContract.Programs.COLUMN_SHORT_DESCRIPTION,
            TvContract.Programs.COLUMN_LONG_DESCRIPTION,
            TvContract.Programs.COLUMN_CONTENT_RATING,
            TvContract.Programs.COLUMN_POSTER_ART_URI,
            TvContract.Programs.COLUMN_THUMBNAIL_URI,
            TvContract.Programs.COLUMN_INTERNAL_PROVIDER_DATA,
            TvContract.Programs.COLUMN_BROADCAST_GENRE
    };

    /**
     * The subset of PROJECTION that equals and hashCode compare. Poster art, thumbnail, genre, the
     * raw internal-provider-data string and extra columns such as channel id or _ID are left out,
     * so two programs differing only there are equal. The JSON fields are compared separately
     * through INTERNAL_PROVIDER_DATA_PROJECTION.
     */
    private static final String[] REQUIRED_COLUMNS = {
            TvContract.Programs.COLUMN_START_TIME_UTC_MILLIS,
            TvContract.Programs.COLUMN_END_TIME_UTC_MILLIS,
            TvContract.Programs.COLUMN_INTERNAL_PROVIDER_FLAG1,
            TvContract.Programs.COLUMN_VERSION_NUMBER,
            TvContract.Programs.COLUMN_TITLE,
            TvContract.Programs.COLUMN_SHORT_DESCRIPTION,
            TvContract.Programs.COLUMN_LONG_DESCRIPTION,
            TvContract.Programs.COLUMN_CONTENT_RATING,
    };

    /**
     * Keys of the JSON object stored in the internal-provider-data column; the full constructor,
     * Builder and the getters must all use these same names.
     */
    public static final String INTERNAL_PROVIDER_DATA_EVENT_ID = "event_id";
    public static final String INTERNAL_PROVIDER_DATA_CCID = "ccid";
    public static final String INTERNAL_PROVIDER_DATA_PARENTAL_GUIDANCE_MODE =
            "parental_guidance_mode";
    public static final String INTERNAL_PROVIDER_DATA_PARENTAL_GUIDANCE_TEXT =
            "parental_guidance_text";
    public static final String INTERNAL_PROVIDER_DATA_PARENTAL_GUIDANCE_TYPE =
            "parental_guidance_type";
    public static final String INTERNAL_PROVIDER_DATA_COMPONENT_DESCRIPTORS =
            "component_descriptors";
    public static final String INTERNAL_PROVIDER_DATA_CONTENT_DESCRIPTORS =
            "content_descriptors";
    public static final String INTERNAL_PROVIDER_DATA_EXTENDED_EVENT_DESCRIPTION_ITEMS =
            "extended_event_description_items";
    public static final String INTERNAL_PROVIDER_DATA_LINKED_EVENTS = "linked_events";

    /**
     * The JSON keys compared by equals and hashed by hashCode, in a fixed order that keeps the
     * hash slots stable; a key written to the JSON but not listed here is ignored by both.
     */
    public static final String[] INTERNAL_PROVIDER_DATA_PROJECTION = {
            INTERNAL_PROVIDER_DATA_EVENT_ID,
            INTERNAL_PROVIDER_DATA_CCID,
            INTERNAL_PROVIDER_DATA_PARENTAL_GUIDANCE_MODE,
            INTERNAL_PROVIDER_DATA_PARENTAL_GUIDANCE_TEXT,
            INTERNAL_PROVIDER_DATA_PARENTAL_GUIDANCE_TYPE,
            INTERNAL_PROVIDER_DATA_COMPONENT_DESCRIPTORS,
            INTERNAL_PROVIDER_DATA_CONTENT_DESCRIPTORS,
            INTERNAL_PROVIDER_DATA_EXTENDED_EVENT_DESCRIPTION_ITEMS,
            INTERNAL_PROVIDER_DATA_LINKED_EVENTS
    };

    /**
     * Builds a complete program in one call. genre must be non-null with no null entries, since
     * convertGenres reads its length and each element. The descriptor and target-event arrays may
     * be null, which leaves their JSON key out rather than storing an empty array.
     */
    public Program(String name, String shortDescription, String longDescription,
                   long startTimeUtcMs, long endTimeUtcMs, TvContentRating[] ratings,
                   int eventId, String ccid, int tableId, int version,
                   int parentalGuidanceMode, String parentalGuidanceText, int parentalGuidanceType,
                   String[] genre,
                   ComponentDescriptor[] componentDescriptors,
                   ContentDescriptor[] contentDescriptors,
                   ExtendedEventDescriptionItem[] extendedEventDescriptionItems,
                   TargetEvent[] targetEvents) {
        values = new ContentValues();

        values.put(TvContract.Programs.COLUMN_TITLE, name);
        values.put(TvContract.Programs.COLUMN_SHORT_DESCRIPTION, shortDescription);
        values.put(TvContract.Programs.COLUMN_LONG_DESCRIPTION, longDescription);
        values.put(TvContract.Programs.COLUMN_START_TIME_UTC_MILLIS, startTimeUtcMs);
        values.put(TvContract.Programs.COLUMN_END_TIME_UTC_MILLIS, endTimeUtcMs);
        values.put(TvContract.Programs.COLUMN_CONTENT_RATING, encodeRatings(ratings));
        // Stored as Long, like Builder.withVersion and fromCursor, because equals compares the
        // stored objects and an Integer 3 is not equal to a Long 3.
        values.put(TvContract.Programs.COLUMN_VERSION_NUMBER, (long) version);
        // Hex genre codes are first mapped to genre names and then joined by the platform encoder;
        // for example, codes 0x04 and 0x0C become SPORTS and ADULT.
        values.put(TvContract.Programs.COLUMN_BROADCAST_GENRE,
                TvContract.Programs.Genres.encode(convertGenres(genre)));
        values.put(TvContract.Programs.COLUMN_INTERNAL_PROVIDER_FLAG1, (long) tableId);

        // Explicit nulls keep every PROJECTION column present, the same invariant that
        // Program(ContentValues) enforces for other callers.
        values.putNull(TvContract.Programs.COLUMN_THUMBNAIL_URI);
        values.putNull(TvContract.Programs.COLUMN_POSTER_ART_URI);

        JSONObject internalProviderDataObj = new JSONObject();

        try {
            // A null ccid or guidance text leaves its key out, because JSONObject.put with a null
            // value removes the mapping; the getters then fall back to their defaults.
            internalProviderDataObj.put(INTERNAL_PROVIDER_DATA_EVENT_ID, eventId);
            internalProviderDataObj.put(INTERNAL_PROVIDER_DATA_CCID, ccid);
            internalProviderDataObj.put(INTERNAL_PROVIDER_DATA_PARENTAL_GUIDANCE_MODE,
                    parentalGuidanceMode);
            internalProviderDataObj.put(INTERNAL_PROVIDER_DATA_PARENTAL_GUIDANCE_TEXT,
                    parentalGuidanceText);
            internalProviderDataObj.put(INTERNAL_PROVIDER_DATA_PARENTAL_GUIDANCE_TYPE,
                    parentalGuidanceType);

            // Each array is serialized only when non-null, so its getter can tell absent (null)
            // from empty (zero length).
            if (componentDescriptors != null) {
                JSONArray componentDescriptorsArr = new JSONArray();

                for (ComponentDescriptor componentDescriptor : componentDescriptors) {
                    componentDescriptorsArr.put(componentDescriptor.toJson());
                }

                internalProviderDataObj.put(INTERNAL_PROVIDER_DATA_COMPONENT_DESCRIPTORS,
                        componentDescriptorsArr);
            }

            if (contentDescriptors != null) {
                JSONArray  contentDescriptorsArr= new JSONArray();

                for (ContentDescriptor contentDescriptor : contentDescriptors) {
                    contentDescriptorsArr.put(contentDescriptor.toJson());
                }

                internalProviderDataObj.put(INTERNAL_PROVIDER_DATA_CONTENT_DESCRIPTORS,
                        contentDescriptorsArr);
            }

            if (extendedEventDescriptionItems != null) {
                JSONArray extendedEventDescriptionItemsArr = new JSONArray();

                for (ExtendedEventDescriptionItem extendedEventDescriptionItem
                        : extendedEventDescriptionItems) {
                    extendedEventDescriptionItemsArr.put(extendedEventDescriptionItem.toJson());
                }

                internalProviderDataObj.put(INTERNAL_PROVIDER_DATA_EXTENDED_EVENT_DESCRIPTION_ITEMS,
                        extendedEventDescriptionItemsArr);
            }

            if (targetEvents != null) {
                JSONArray targetEventsArr = new JSONArray();

                for (TargetEvent targetEvent : targetEvents) {
                    targetEventsArr.put(targetEvent.toJson());
                }

                internalProviderDataObj.put(INTERNAL_PROVIDER_DATA_LINKED_EVENTS, targetEventsArr);
            }
        } catch (JSONException e) {
            // Any JSONException raised while filling the object is rethrown unchecked, so
            // construction fails instead of storing partial data.
            throw new RuntimeException(e);
        }

        // The serialized string is what gets stored, copied and parcelled; the JSONObject kept
        // below is only a cache of it.
        values.put(TvContract.Programs.COLUMN_INTERNAL_PROVIDER_DATA,
                internalProviderDataObj.toString());

        // Setting the cache here spares the first getter from reparsing the string that was just
        // written.
        internalProviderData = internalProviderDataObj;
    }

    /**
     * Checks that every PROJECTION key is present, where a null value counts as present, then
     * copies the map so later changes to the caller's map do not reach this program. The JSON
     * cache stays null and is parsed on first use.
     */
    public Program(ContentValues values) {
        TraceAdapter.beginSection("Program.init");

        for (String key : PROJECTION) {
            if (!values.containsKey(key)) {
                throw new IllegalArgumentException("Missing key: "+key);
            }
        }

        this.values = new ContentValues(values);

        TraceAdapter.endSection();
    }

    /**
     * Reads back the single ContentValues that writeToParcel wrote and runs it through the same
     * key check.
     */
    protected Program(Parcel in) {
        this(ContentValues.CREATOR.createFromParcel(in));
    }

    /**
     * Reads the current row of a cursor queried with PROJECTION, keeping integer columns as Long
     * (as Builder stores them) so that equals matches; extra columns such as _ID are kept.
     */
    public static Program fromCursor(Cursor cursor) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            String column = cursor.getColumnName(i);
            // Each cell is read by its storage type rather than by column name: an INTEGER cell
            // becomes Long, a NULL cell stays null, and every other type, including float, is read
            // with getString.
            switch (cursor.getType(i)) {
                case Cursor.FIELD_TYPE_INTEGER:
                    values.put(column, cursor.getLong(i));
                    break;
                case Cursor.FIELD_TYPE_NULL:
                    values.putNull(column);
                    break;
                default:
                    values.put(column, cursor.getString(i));
                    break;
            }
        }
        // Throws IllegalArgumentException if the cursor lacked any PROJECTION column.
        return new Program(values);
    }

    /**
     * Joins the flattened rating strings with commas; getRatings splits on the same separator, so
     * the two must stay in step.
     */
    private static String encodeRatings(TvContentRating[] ratings) {
        return TextUtils.join(",", TvContentRatingUtils.flattenToString(ratings));
    }

    /**
     * Parses the internal-provider-data column into the cache once; later calls return straight
     * away. A null column (caught as NullPointerException) or malformed text (JSONException)
     * leaves an empty object, so each JSON getter then returns its default: 0, -1, an empty string
     * or null.
     */
    private void initializeInternalProviderDataIfNeeded() {
        TraceAdapter.beginSection("Program.initializeInternalProviderDataIfNeeded");

        if (internalProviderData == null) {
            String internalProviderDataString =
                    values.getAsString(TvContract.Programs.COLUMN_INTERNAL_PROVIDER_DATA);

            try {
                internalProviderData = new JSONObject(internalProviderDataString);
            } catch (NullPointerException | JSONException e) {
                internalProviderData = new JSONObject();
            }
        }

        TraceAdapter.endSection();
    }

    /**
     * Maps each hex genre code string to a genre name at the same position. Only a lowercase 0x
     * prefix is accepted, so 0x05 decodes to 5 and gives FAMILY_KIDS, while 5 or 0X05 are logged
     * and become UNCLASSIFIED.
     */
    private String[] convertGenres(String[] genres) {
        String[] converted = new String[genres.length];

        for (int i = 0 ; i < genres.length ; i++) {
            if (genres[i].startsWith("0x")) {
                try {
                    // Integer.decode reads the text after the prefix as hexadecimal; a non-hex
                    // character there throws, and the program is caught below.
                    converted[i] = genreToName(Integer.decode(genres[i]));
                }
                catch (NumberFormatException e) {
                    Log.i(LOG_TAG, "Cannot parse genre value: " + genres[i]);
                    converted[i] = UNCLASSIFIED_GENRE;
                }
            }
            else {
                Log.i(LOG_TAG, "Cannot parse genre value: " + genres[i]);
                converted[i] = UNCLASSIFIED_GENRE;
            }
        }

        return converted;
    }

    /**
     * Maps a numeric genre code to a TvContract genre constant or to one of this class's three
     * extra labels. Several codes share a result: 0x02 and 0x08 both give NEWS, 0x03 and 0x06 give
     * ENTERTAINMENT, and 0x0B, 0x0D and 0x0E give NOT_SUPPORTED_GENRE. 0x00 and any unlisted code,
     * such as 0x10 or a negative value, give UNCLASSIFIED_GENRE.
     */
    private String genreToName(int genre) {
        switch (genre) {
            // based on TvContract.Programs.Genres.*
            case 0x01:
                return TvContract.Programs.Genres.MOVIES;
            case 0x02:
                return TvContract.Programs.Genres.NEWS;
            case 0x03:
            case 0x06:
                return TvContract.Programs.Genres.ENTERTAINMENT;
            case 0x04:
                return TvContract.Programs.Genres.SPORTS;
            case 0x05:
                return TvContract.Programs.Genres.FAMILY_KIDS;
            case 0x07:
                return TvContract.Programs.Genres.ARTS;
            case 0x08:
                return TvContract.Programs.Genres.NEWS;
            case 0x09:
                return TvContract.Programs.Genres.EDUCATION;
            case 0x0A:
                return TvContract.Programs.Genres.LIFE_STYLE;
            case 0x0C:
                return ADULT_GENRE;
            case 0x0F:
                return TvContract.Programs.Genres.DRAMA;
            case 0x0B:
            case 0x0D:
            case 0x0E:
                return NOT_SUPPORTED_GENRE;
            case 0x00:
                return UNCLASSIFIED_GENRE;
            default:
                return UNCLASSIFIED_GENRE;
        }
    }

    /**
     * Public interface
     */

    public void setPosterArtUri(String posterArtUri) {
        // Poster art and thumbnail are the only columns that can change after construction; both
        // are outside REQUIRED_COLUMNS, so changing them never alters equals or hashCode.
        values.put(TvContract.Programs.COLUMN_POSTER_ART_URI, posterArtUri);
    }

    public void setThumbnailUri(String thumbnailUri) {
        values.put(TvContract.Programs.COLUMN_THUMBNAIL_URI, thumbnailUri);
    }

    /**
     * _ID exists only when the map carried it, for example from fromCursor on a row that includes
     * _ID. Programs from the Builder or the full constructor have none, so this throws
     * RuntimeException.
     */
    public long getId() {
        Long id = values.getAsLong(TvContract.Programs._ID);

        if (id != null) {
            return id;
        }
        else {
            throw new RuntimeException("Program id is not available");
        }
    }
    public String getName() {
        return values.getAsString(TvContract.Programs.COLUMN_TITLE);
    }

    public String getShortDescription() {
        return values.getAsString(TvContract.Programs.COLUMN_SHORT_DESCRIPTION);
    }

    public String getLongDescription() {
        return values.getAsString(TvContract.Programs.COLUMN_LONG_DESCRIPTION);
    }

    /**
     * Unboxes the Long, so the start column must be non-null; a Builder that never called
     * withStartTimeUtcMs leaves it null, and this throws NullPointerException. getEndTimeUtcMs has
     * the same requirement.
     */
    public long getStartTimeUtcMs() {
        return values.getAsLong(TvContract.Programs.COLUMN_START_TIME_UTC_MILLIS);
    }

    public long getEndTimeUtcMs() {
        return values.getAsLong(TvContract.Programs.COLUMN_END_TIME_UTC_MILLIS);
    }

    /**
     * Requires a non-null rating column, which Builder sets only through withRatings. Each
     * comma-separated part is unflattened separately, mirroring encodeRatings; an empty column
     * has no ratings.
     */
    public TvContentRating[] getRatings() {
        String ratingStr = values.getAsString(TvContract.Programs.COLUMN_CONTENT_RATING);
        if (ratingStr.isEmpty()) {
            return new TvContentRating[0];
        }

        String[] ratingArray = ratingStr.split(",");

        TvContentRating[] tvContentRatings = new TvContentRating[ratingArray.length];

        for (int i = 0 ; i < ratingArray.length ; i++) {
            tvContentRatings[i] = TvContentRating.unflattenFromString(ratingArray[i]);
        }

        return tvContentRatings;
    }

    /**
     * Decodes the joined genre string written by the full constructor; the Builder never sets the
     * genre column, so on that path it stays null.
     */
    public String[] getGenre() {
        return TvContract.Programs.Genres.decode(
                values.getAsString(TvContract.Programs.COLUMN_BROADCAST_GENRE));
    }

    public String getPosterArtUri() {
        return values.getAsString(TvContract.Programs.COLUMN_POSTER_ART_URI);
    }

    /**
     * getAsInteger converts the stored Long back to int; a null column, as left by a Builder that
     * never called withVersion, gives -1.
     */
    public int getVersion() {
        Integer programVersion = values.getAsInteger(TvContract.Programs.COLUMN_VERSION_NUMBER);

        if (programVersion != null) {
            return programVersion;
        }
        else {
            return -1;
        }
    }

    public String getThumbnailUri() {
        return values.getAsString(TvContract.Programs.COLUMN_THUMBNAIL_URI);
    }

    /**
     * Each JSON getter first fills the cache, then reads with a default for a missing or
     * unreadable key: event id 0, ccid and guidance text an empty string, guidance mode and type
     * -1.
     */
    public int getEventId() {
        initializeInternalProviderDataIfNeeded();

        return internalProviderData.optInt(INTERNAL_PROVIDER_DATA_EVENT_ID, 0);
    }

    public String getCcid() {
        initializeInternalProviderDataIfNeeded();

        return internalProviderData.optString(INTERNAL_PROVIDER_DATA_CCID, "");
    }

    /**
     * Reads the alias column; a null column, as after a Builder that never called withTableId,
     * gives -1.
     */
    public int getTableId() {
        Integer tableId = values.getAsInteger(COLUMN_TABLE_ID);

        return tableId != null ? tableId : -1;
    }

    public int getParentalGuidanceMode() {
        initializeInternalProviderDataIfNeeded();

        return internalProviderData.optInt(INTERNAL_PROVIDER_DATA_PARENTAL_GUIDANCE_MODE, -1);
    }

    public String getParentalGuidanceText() {
        initializeInternalProviderDataIfNeeded();

        return internalProviderData.optString(INTERNAL_PROVIDER_DATA_PARENTAL_GUIDANCE_TEXT, "");
    }

    public int getParentalGuidanceType() {
        initializeInternalProviderDataIfNeeded();

        return internalProviderData.optInt(INTERNAL_PROVIDER_DATA_PARENTAL_GUIDANCE_TYPE, -1);
    }

    /**
     * Returns null both when the key is absent and when any element fails to read, never a partial
     * array; a stored empty array gives a zero-length result. Each call builds new objects. The
     * three getters below follow the same rules.
     */
    public ComponentDescriptor[] getComponentDescriptors() {
        initializeInternalProviderDataIfNeeded();

        JSONArray componentDescriptorsArr =
                internalProviderData.optJSONArray(INTERNAL_PROVIDER_DATA_COMPONENT_DESCRIPTORS);

        if (componentDescriptorsArr == null) {
            return null;
        } else {
            ComponentDescriptor[] componentDescriptors =
                    new ComponentDescriptor[componentDescriptorsArr.length()];

            for (int i = 0 ; i < componentDescriptors.length ; i++) {
                try {
                    componentDescriptors[i] =
                            new ComponentDescriptor(componentDescriptorsArr.getJSONObject(i));
                } catch (JSONException e) {
                    return null;
                }
            }

            return componentDescriptors;
        }
    }

    public ContentDescriptor[] getContentDescriptors() {
        initializeInternalProviderDataIfNeeded();

        JSONArray contentDescriptorsArr =
                internalProviderData.optJSONArray(INTERNAL_PROVIDER_DATA_CONTENT_DESCRIPTORS);

        if (contentDescriptorsArr == null) {
            return null;
        } else {
            ContentDescriptor[] contentDescriptors =
                    new ContentDescriptor[contentDescriptorsArr.length()];

            for (int i = 0 ; i < contentDescriptors.length ; i++) {
                try {
                    contentDescriptors[i] =
                            new ContentDescriptor(contentDescriptorsArr.getJSONObject(i));
                } catch (JSONException e) {
                    return null;
                }
            }

            return contentDescriptors;
        }
    }

    public ExtendedEventDescriptionItem[] getExtendedEventDescriptionItems() {
        initializeInternalProviderDataIfNeeded();

        JSONArray extendedEventDescriptionItemsArr =
                internalProviderData.optJSONArray(
                        INTERNAL_PROVIDER_DATA_EXTENDED_EVENT_DESCRIPTION_ITEMS);

        if (extendedEventDescriptionItemsArr == null) {
            return null;
        } else {
            ExtendedEventDescriptionItem[] extendedEventDescriptionItems =
                    new ExtendedEventDescriptionItem[extendedEventDescriptionItemsArr.length()];

            for (int i = 0 ; i < extendedEventDescriptionItems.length ; i++) {
                try {
                    extendedEventDescriptionItems[i] =
                            new ExtendedEventDescriptionItem(
                                    extendedEventDescriptionItemsArr.getJSONObject(i));
                } catch (JSONException e) {
                    return null;
                }
            }

            return extendedEventDescriptionItems;
        }
    }

    public TargetEvent[] getLinkedEvents() {
        initializeInternalProviderDataIfNeeded();

        JSONArray targetEventsArr =
                internalProviderData.optJSONArray(INTERNAL_PROVIDER_DATA_LINKED_EVENTS);

        if (targetEventsArr == null) {
            return null;
        } else {
            TargetEvent[] linkedEvents = new TargetEvent[targetEventsArr.length()];

            for (int i = 0 ; i < linkedEvents.length ; i++) {
                try {
                    linkedEvents[i] = new TargetEvent(targetEventsArr.getJSONObject(i));
                } catch (JSONException e) {
                    return null;
                }
            }

            return linkedEvents;
        }
    }

    /**
     * Returns a new map, so the caller can change it without affecting this program; it includes
     * extra columns such as channel id or _ID that equals ignores.
     */
    public ContentValues toContentValues() {
        return new ContentValues(values);
    }

    @Override
    public String toString() {
        // Prints the raw map, including the JSON as one string, not the parsed fields.
        return values.toString();
    }

    /**
     * A null table id, as from a Builder that never set one, counts as not present/following.
     */
    public boolean isFromPresentFollowingTable() {
        Integer tableId = values.getAsInteger(COLUMN_TABLE_ID);

        if (tableId == null) {
            return false;
        } else {
            return tableId == EIT_PRESENT_FOLLOWING_ACTUAL_TABLE_ID
                    || tableId == EIT_PRESENT_FOLLOWING_OTHER_TABLE_ID;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Program)) {
            return false;
        }

        Program other = (Program)o;

        // Compares only REQUIRED_COLUMNS, using the stored objects themselves, so a title that is
        // null on one side and empty on the other counts as different.
        for (String key : REQUIRED_COLUMNS) {
            if (!Objects.equals(other.values.get(key), values.get(key))) {
                return false;
            }
        }

        // Both caches are filled before comparing, so equals can parse JSON on either object as a
        // side effect.
        initializeInternalProviderDataIfNeeded();
        other.initializeInternalProviderDataIfNeeded();

        // opt yields null for a missing key, so a key absent on both sides reaches compareObjects
        // as two nulls; nested arrays such as the descriptor lists go through the same helper.
        for (String key : INTERNAL_PROVIDER_DATA_PROJECTION) {
            // json objects
            if (!JsonUtils.compareObjects(internalProviderData.opt(key),
                                          other.internalProviderData.opt(key))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Hashes what equals compares: the REQUIRED_COLUMNS values and the 9 JSON strings.
     * optString returns "" for a missing key, so an absent JSON field hashes like an empty string,
     * and the null check never skips a slot.
     */
    @Override
    public int hashCode() {
        // One slot per compared column and per JSON key, 8 + 9 = 17 slots in fixed order, so the
        // hash depends on position as well as on value.
        Object[] dataToHash = new Object[REQUIRED_COLUMNS.length
                + INTERNAL_PROVIDER_DATA_PROJECTION.length];
        int i = 0;

        for (String key : REQUIRED_COLUMNS) {
            dataToHash[i++] = values.get(key);
        }

        initializeInternalProviderDataIfNeeded();

        for (String key : INTERNAL_PROVIDER_DATA_PROJECTION) {
            // optString turns non-string values into text, so a number 5 and a string 5 in the
            // same field hash alike, and an array hashes by its JSON text.
            String stringValue = internalProviderData.optString(key);

            if (stringValue != null) {
                dataToHash[i++] = stringValue;
            }
        }

        return Arrays.hashCode(dataToHash);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the map is written, not the JSON cache; the receiving side rebuilds the cache from
        // the internal-provider-data column on first use.
        values.writeToParcel(dest, flags);
    }

    /**
     * Goes through Program(Parcel), so a parcel whose map lacks a PROJECTION key throws
     * IllegalArgumentException while unparcelling.
     */
    public static final Creator<Program> CREATOR = new Creator<Program>() {
        @Override
        public Program createFromParcel(Parcel in) {
            return new Program(in);
        }

        @Override
        public Program[] newArray(int size) {
            return new Program[size];
        }
    };

    /**
     * Object attributes
     */

    private final ContentValues values;
    /**
     * values holds every column and is what gets copied, parcelled and compared. This field is a
     * parsed cache of its internal-provider-data column; it stays null until first needed, unless
     * the full constructor or Builder.build fills it.
     */
    private JSONObject internalProviderData;

    /**
     * Collects columns and JSON fields step by step; each with method overwrites any earlier value
     * for its key and returns the builder for chaining.
     */
    public static final class Builder {
        private ContentValues values;
        private JSONObject internalProviderData;

        public Builder() {
            values = new ContentValues();

            // Pre-filling every PROJECTION column with null lets build pass the key check in
            // Program(ContentValues) even when only some fields were set. Unset columns stay null,
            // which getters such as getStartTimeUtcMs and getRatings cannot accept.
            for (String key : PROJECTION) {
                values.putNull(key);
            }

            internalProviderData = new JSONObject();
        }

        /**
         * Stores one JSON field. A null value removes the key under JSONObject.put rules, so
         * withCcid(null) undoes an earlier withCcid. Any JSONException is rethrown unchecked.
         */
        private void putInternalProviderData(String key, Object value) {
            try {
                internalProviderData.put(key, value);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        public Builder withName(String name) {
            values.put(TvContract.Programs.COLUMN_TITLE, name);

            return this;
        }

        /**
         * The channel id is in neither PROJECTION nor REQUIRED_COLUMNS: it travels with
         * toContentValues and parcels but plays no part in equals or hashCode.
         */
        public Builder withChannelId(long channelId) {
            values.put(TvContract.Programs.COLUMN_CHANNEL_ID, channelId);

            return this;
        }

        public Builder withShortDescription(String shortDescription) {
            values.put(TvContract.Programs.COLUMN_SHORT_DESCRIPTION, shortDescription);

            return this;
        }

        public Builder withLongDescription(String longDescription) {
            values.put(TvContract.Programs.COLUMN_LONG_DESCRIPTION, longDescription);

            return this;
        }

        public Builder withStartTimeUtcMs(long startTimeUtcMs) {
            values.put(TvContract.Programs.COLUMN_START_TIME_UTC_MILLIS, startTimeUtcMs);

            return this;
        }

        public Builder withEndTimeUtcMs(long endTimeUtcMs) {
            values.put(TvContract.Programs.COLUMN_END_TIME_UTC_MILLIS, endTimeUtcMs);

            return this;
        }

        public Builder withRatings(TvContentRating[] ratings) {
            values.put(TvContract.Programs.COLUMN_CONTENT_RATING, encodeRatings(ratings));

            return this;
        }

        public Builder withEventId(int eventId) {
            putInternalProviderData(INTERNAL_PROVIDER_DATA_EVENT_ID, eventId);

            return this;
        }

        public Builder withCcid(String ccid) {
            putInternalProviderData(INTERNAL_PROVIDER_DATA_CCID, ccid);

            return this;
        }

        public Builder withTableId(int tableId) {
            // Stored as Long in the table-id alias column, the same way as in the full
            // constructor.
            values.put(COLUMN_TABLE_ID, (long) tableId);

            return this;
        }

        public Builder withVersion(int version) {
            values.put(TvContract.Programs.COLUMN_VERSION_NUMBER, (long) version);

            return this;
        }

        public Builder withParentalGuidanceMode(int parentalGuidanceMode) {
            putInternalProviderData(INTERNAL_PROVIDER_DATA_PARENTAL_GUIDANCE_MODE,
                    parentalGuidanceMode);

            return this;
        }

        public Builder withParentalGuidanceText(String parentalGuidanceText) {
            putInternalProviderData(INTERNAL_PROVIDER_DATA_PARENTAL_GUIDANCE_TEXT,
                    parentalGuidanceText);

            return this;
        }

        public Builder withParentalGuidanceType(int parentalGuidanceType) {
            putInternalProviderData(INTERNAL_PROVIDER_DATA_PARENTAL_GUIDANCE_TYPE,
                    parentalGuidanceType);

            return this;
        }

        /**
         * A null array is a no-op that keeps any earlier value; it does not clear the key. A
         * non-null array replaces the whole stored list. The next three methods behave the same
         * way.
         */
        public Builder withComponents(ComponentDescriptor[] componentDescriptors) {
            if (componentDescriptors != null) {
                try {
                    JSONArray componentsArray = new JSONArray();

                    for (ComponentDescriptor componentDescriptor : componentDescriptors) {
                        componentsArray.put(componentDescriptor.toJson());
                    }

                    internalProviderData.put(INTERNAL_PROVIDER_DATA_COMPONENT_DESCRIPTORS,
                                             componentsArray);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            return this;
        }

        public Builder withContentDescriptors(ContentDescriptor[] contentDescriptors) {
            if (contentDescriptors != null) {
                try {
                    JSONArray contentsArray = new JSONArray();

                    for (ContentDescriptor contentDescriptor : contentDescriptors) {
                        contentsArray.put(contentDescriptor.toJson());
                    }

                    internalProviderData.put(INTERNAL_PROVIDER_DATA_CONTENT_DESCRIPTORS,
                            contentsArray);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            return this;
        }

        public Builder withExtendedEventDescriptionItems(
                ExtendedEventDescriptionItem[] extendedEventDescriptionItems) {
            if (extendedEventDescriptionItems != null) {
                try {
                    JSONArray extendedDescriptionsArray = new JSONArray();

                    for (ExtendedEventDescriptionItem extendedEventDescriptionItem
                            : extendedEventDescriptionItems) {

                        extendedDescriptionsArray.put(extendedEventDescriptionItem.toJson());
                    }

                    internalProviderData.put(
                            INTERNAL_PROVIDER_DATA_EXTENDED_EVENT_DESCRIPTION_ITEMS,
                            extendedDescriptionsArray);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            return this;
        }

        /**
         * Stored under the linked-events key, which getLinkedEvents reads back as TargetEvent
         * objects.
         */
        public Builder withTargetEvents(TargetEvent[] targetEvents) {
            if (targetEvents != null) {
                try {
                    JSONArray targetEventsArray = new JSONArray();

                    for (TargetEvent targetEvent : targetEvents) {
                        targetEventsArray.put(targetEvent.toJson());
                    }

                    internalProviderData.put(INTERNAL_PROVIDER_DATA_LINKED_EVENTS,
                            targetEventsArray);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            return this;
        }

        public Builder withPosterArtUri(String posterArtUri) {
            values.put(TvContract.Programs.COLUMN_POSTER_ART_URI, posterArtUri);

            return this;
        }

        public Builder withThumbnailUri(String thumbnailUri) {
            values.put(TvContract.Programs.COLUMN_THUMBNAIL_URI, thumbnailUri);

            return this;
        }

        /**
         * Serializes the JSON into its column just before copying, so the program sees every field
         * set so far. Program(ContentValues) copies the map, and the cache is parsed from that
         * string rather than shared with the builder, so later builder calls do not change a built
         * program. A second build gives a separate program that includes the later changes.
         */
        public Program build() {
            values.put(TvContract.Programs.COLUMN_INTERNAL_PROVIDER_DATA,
                    internalProviderData.toString());

            Program program = new Program(values);

            program.initializeInternalProviderDataIfNeeded();

            return program;
        }
    }
}
