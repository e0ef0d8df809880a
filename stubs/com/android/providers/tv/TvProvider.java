package com.android.providers.tv;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.tv.TvContract;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Android's TV provider (the platform's TvContract.AUTHORITY provider, not part of
 * this project), which Robolectric does not serve. It holds channels and programs in in-memory
 * SQLite tables that the example or a test fills through ContentResolver.insert, and answers the
 * queries the HbbTV module makes: channels of an input (?input=), one channel
 * (channel/<id>) and the programs of a channel (?channel=), with the caller's selection (such as
 * the channel type selection) applied as given. Register it with
 * Robolectric.setupContentProvider(TvProvider.class, TvContract.AUTHORITY).
 */
public class TvProvider extends ContentProvider {
    private static final String CHANNELS_TABLE = "channels";
    private static final String PROGRAMS_TABLE = "programs";
    private static final int CHANNELS = 1;
    private static final int CHANNEL_ID = 2;
    private static final int PROGRAMS = 3;

    private final UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        mUriMatcher.addURI(TvContract.AUTHORITY, "channel", CHANNELS);
        mUriMatcher.addURI(TvContract.AUTHORITY, "channel/#", CHANNEL_ID);
        mUriMatcher.addURI(TvContract.AUTHORITY, "program", PROGRAMS);
        // The null name gives an in-memory database that lasts only as long as this provider,
        // whereas the platform provider keeps its data on disk. Both tables hold far fewer columns
        // than the platform's, so inserting any other column makes insertOrThrow throw.
        mHelper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + CHANNELS_TABLE + " ("
                        + TvContract.Channels._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + TvContract.Channels.COLUMN_INPUT_ID + " TEXT, "
                        + TvContract.Channels.COLUMN_TYPE + " TEXT, "
                        + TvContract.Channels.COLUMN_DISPLAY_NAME + " TEXT, "
                        + TvContract.Channels.COLUMN_ORIGINAL_NETWORK_ID + " INTEGER, "
                        + TvContract.Channels.COLUMN_TRANSPORT_STREAM_ID + " INTEGER, "
                        + TvContract.Channels.COLUMN_SERVICE_ID + " INTEGER)");
                db.execSQL("CREATE TABLE " + PROGRAMS_TABLE + " ("
                        + TvContract.Programs._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + TvContract.Programs.COLUMN_CHANNEL_ID + " INTEGER, "
                        + TvContract.Programs.COLUMN_START_TIME_UTC_MILLIS + " INTEGER, "
                        + TvContract.Programs.COLUMN_END_TIME_UTC_MILLIS + " INTEGER, "
                        + TvContract.Programs.COLUMN_INTERNAL_PROVIDER_FLAG1 + " INTEGER, "
                        + TvContract.Programs.COLUMN_VERSION_NUMBER + " INTEGER, "
                        + TvContract.Programs.COLUMN_TITLE + " TEXT, "
                        + TvContract.Programs.COLUMN_SHORT_DESCRIPTION + " TEXT, "
                        + TvContract.Programs.COLUMN_LONG_DESCRIPTION + " TEXT, "
                        + TvContract.Programs.COLUMN_CONTENT_RATING + " TEXT, "
                        + TvContract.Programs.COLUMN_POSTER_ART_URI + " TEXT, "
                        + TvContract.Programs.COLUMN_THUMBNAIL_URI + " TEXT, "
                        + TvContract.Programs.COLUMN_INTERNAL_PROVIDER_DATA + " TEXT, "
                        + TvContract.Programs.COLUMN_BROADCAST_GENRE + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        String table;
        String where = null;
        List<String> args = new ArrayList<>();
        switch (mUriMatcher.match(uri)) {
            case CHANNELS:
                table = CHANNELS_TABLE;
                if (uri.getQueryParameter("input") != null) {
                    where = TvContract.Channels.COLUMN_INPUT_ID + " = ?";
                    args.add(uri.getQueryParameter("input"));
                }
                break;
            case CHANNEL_ID:
                table = CHANNELS_TABLE;
                where = TvContract.Channels._ID + " = ?";
                args.add(uri.getLastPathSegment());
                break;
            case PROGRAMS:
                table = PROGRAMS_TABLE;
                // Only the channel parameter filters here. The start_time and end_time parameters
                // that TvContract.buildProgramsUriForChannel(channelId, start, end) adds are
                // ignored, although the platform provider limits programs to that window.
                if (uri.getQueryParameter("channel") != null) {
                    where = TvContract.Programs.COLUMN_CHANNEL_ID + " = ?";
                    args.add(uri.getQueryParameter("channel"));
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (selection != null) {
            where = (where == null) ? selection : where + " AND (" + selection + ")";
            if (selectionArgs != null) {
                args.addAll(Arrays.asList(selectionArgs));
            }
        }
        return mHelper.getReadableDatabase().query(table, projection, where,
                args.toArray(new String[0]), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (mUriMatcher.match(uri)) {
            case CHANNELS:
                return TvContract.buildChannelUri(
                        mHelper.getWritableDatabase().insertOrThrow(CHANNELS_TABLE, null, values));
            case PROGRAMS:
                return TvContract.buildProgramUri(
                        mHelper.getWritableDatabase().insertOrThrow(PROGRAMS_TABLE, null, values));
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        // The platform provider returns the TvContract MIME types here, but this stub always gives
        // null.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The platform provider supports update and delete, but here both throw.
        throw new UnsupportedOperationException("not used");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("not used");
    }
}
