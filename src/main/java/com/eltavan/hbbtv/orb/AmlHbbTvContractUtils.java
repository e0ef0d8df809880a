/*
 * Reads channels and programmes of a TV input from the Android TV content provider, filtered by
 * the DVB delivery system that the DtvKit glue service reports as active. getCurrentDvbSource asks
 * the service for a source code. createTypeSelection turns that code into a selection on the
 * channel type column, and buildChannelMap uses the selection to load channels keyed by id.
 * getPrograms loads every programme of one channel, and getCurrentProgram and getNextProgram pick
 * from that list by time or by position. The query methods close their cursor and catch
 * exceptions, returning an empty map or list, or null, instead.
 */
package com.eltavan.hbbtv.orb;

import android.content.ContentResolver;
import android.database.Cursor;
import android.media.tv.TvContentRating;
import android.media.tv.TvContract;
import android.net.Uri;
import android.util.Log;
import android.util.LongSparseArray;

import com.norsavex.core.shared.Channel;
import com.norsavex.core.shared.Program;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.droidlogic.dtvkit.DtvkitGlueClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class AmlHbbTvContractUtils {
    public static final String PREFERENCES_FILE_KEY = "com.eltavan.hbbtv.model";
    private static final boolean DEBUG = false;
    private static final String TAG = "orb_TvContractUtils";
    private static final String CCId = "ccid:";
    private static final int IS_SEARCHABLE = 1;
    private TvContentRating[] mContentRatings;

    /**
     * Returns the service's "data" field. It falls back to 2 when the request throws, and a reply
     * without the field yields 0 through optInt, which createTypeSelection maps to no selection.
     */
    static public int getCurrentDvbSource() {
        int dvbsource = 2;
        try {
            JSONObject replyObj = DtvkitGlueClient.getInstance().request("Dvb.GetDvbSource", new JSONArray());
            if (replyObj != null) {
                dvbsource = replyObj.optInt("data");
            }
        } catch (Exception e) {
            dvbsource = 2;
        }
        return dvbsource;
    }

    /**
     * Codes 1, 2 and 4 select satellite, terrestrial and cable types, with the satellite and
     * terrestrial clauses OR-ing both generations. For code 1 the clause reads type="<TYPE_DVB_S>"
     * or type="<TYPE_DVB_S2>". Any other code leaves the result null.
     */
    private static String createTypeSelection() {
        String type = null;
        switch (getCurrentDvbSource()) {
            case 1: //DVBS
                type = "type=\"" + TvContract.Channels.TYPE_DVB_S + "\"" + " or " + "type=\"" + TvContract.Channels.TYPE_DVB_S2 + "\"";
                break;
            case 2: //DVBT
                type = "type=\"" + TvContract.Channels.TYPE_DVB_T + "\"" + " or " + "type=\"" + TvContract.Channels.TYPE_DVB_T2 + "\"";
                break;
            case 4: //DVBC
                type = "type=\"" + TvContract.Channels.TYPE_DVB_C + "\"";
                break;
        }
        return type;
    }

    public static LongSparseArray<Channel> buildChannelMap(ContentResolver resolver, String inputId) {
        LongSparseArray<Channel> map = new LongSparseArray<>();
        Cursor cursor = null;
        String mSelection = createTypeSelection();
        // With no known delivery system, the empty map is returned without querying the provider.
        if (mSelection == null) {
            Log.i(TAG, "getChannelList out - type invalid");
            return map;
        }
        try {
            cursor = resolver.query(
                    TvContract.buildChannelsUriForInput(inputId),
                    Channel.PROJECTION,
                    mSelection,
                    null,
                    null);
            if (cursor != null && cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    Channel chan = Channel.fromCursor(cursor);
                    // Channels are keyed by row id, so a repeated id keeps the last row read.
                    map.put(chan.getId(), chan);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "Content provider query: " + Arrays.toString(e.getStackTrace()));
        } finally {
            if (cursor != null) cursor.close();
        }

        return map;
    }

    /**
     * Reads only the first row of the given URI. It returns null when the cursor is null or empty,
     * or when the query or parsing throws.
     */
    public static Channel getTunedChannel(ContentResolver resolver, Uri uri) {
        Channel chan = null;
        Cursor cursor = null;

        try {
            cursor = resolver.query(
                    uri,
                    Channel.PROJECTION,
                    null,
                    null,
                    null);
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToNext();
                chan = Channel.fromCursor(cursor);
            }
        } catch (Exception e) {
            chan = null;
            Log.e(TAG, "getChannel Error parsing channel " + uri);
        } finally {
            if (cursor != null) cursor.close();
        }
        return chan;
    }

    public static List<Program> getPrograms(ContentResolver resolver, Uri channelUri) {
        // A null URI gives null, while a failed or empty query gives an empty list, so callers
        // must handle both.
        if (channelUri == null) return null;
        List<Program> programs = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = resolver.query(
                    TvContract.buildProgramsUriForChannel(channelUri),
                    Program.PROJECTION,
                    null,
                    null,
                    null);
            if (cursor == null || cursor.getCount() == 0) {
                Log.d(TAG, "ORB getPrograms failed!");
                return programs;
            }

            while (cursor.moveToNext()) {
                Program program = Program.fromCursor(cursor);
                programs.add(program);
            }
            Log.d(TAG, " getPrograms size = " + programs.size());
        } catch (Exception e) {
            Log.w(TAG, "Unable to get programs for " + channelUri, e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return programs;
    }

    public static Program getCurrentProgram(ContentResolver resolver, Uri channelUri) {
        List<Program> programs = getPrograms(resolver, channelUri);

        if (programs == null) {
            Log.i(TAG, "getCurrentProgram = null ");
            return null;
        }

        final long now = System.currentTimeMillis();
        for (Program program : programs) {
            Log.d(TAG, "program.getStartTimeUtcMillis = " + program.getStartTimeUtcMs() + "<" + now + "<" + program.getEndTimeUtcMs());
            // Takes the first programme in cursor order whose half-open interval contains now. For
            // example, start 1000 and end 2000 match now 1000 but not now 2000.
            if (program.getStartTimeUtcMs() <= now && program.getEndTimeUtcMs() > now) {
                return program;
            }
        }
        return null;
    }

    public static Program getNextProgram(ContentResolver resolver, Uri channelUri, Program current) {
        // Without a current programme, this returns the one airing now rather than the one after
        // it.
        if (current == null) {
            Log.i(TAG, "getNextProgram null ");
            return getCurrentProgram(resolver, channelUri);
        }
        List<Program> programs = getPrograms(resolver, channelUri);

        if (programs == null) return null;
        Program nextprogram = null;
        // The next programme is the following row in provider order, matched through
        // Program.equals. If current is absent, indexOf gives -1 and the first programme is
        // returned. After the last programme, null results.
        final int currIdx = programs.indexOf(current);
        if (currIdx + 1 < programs.size()) {
            nextprogram = programs.get(currIdx + 1);
        }
        return nextprogram;
    }
}
