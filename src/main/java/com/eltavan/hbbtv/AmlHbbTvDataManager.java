/*
 * Wraps single requests to the DTVKit glue client singleton. Each request is a resource or
 * function name plus a JSONArray of arguments. Every method catches and logs any exception, so
 * callers never see a failure. A failed read returns false.
 */
package com.eltavan.hbbtv;

import android.util.Log;

import org.droidlogic.dtvkit.DtvkitGlueClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class AmlHbbTvDataManager {

    private static final String TAG = "AmlHbbTvDataManager";

    /**
     * Always stops MHEG first, then starts it again only when mheg5_status is true, so a true call
     * restarts MHEG and a false call leaves it stopped.
     */
    public static void handMheg5Process(boolean mheg5_status) {

        Log.i(TAG,"handMheg5Process start");

        Log.d(TAG,"handMheg5Process mheg5Status = " + mheg5_status);

        processSpecificFunction("Mheg.stop",new JSONArray());

        if (mheg5_status) {
            JSONArray args = new JSONArray();
            // The start request's single argument names the service to run MHEG on.
            args.put("dvb://current");
            processSpecificFunction("Mheg.start",args);
        }

        Log.i(TAG,"handMheg5Process end");
    }

    /**
     * Sends the resource name with an empty argument list and reads the boolean "data" field of
     * the reply.
     */
    public static boolean getHbbTvSpecificData(String resource) {

        Log.i(TAG,"getHbbTvSpecificData start");
        boolean mGetHbbTvSpecificData = false;
        try {
            JSONArray args = new JSONArray();
            DtvkitGlueClient mHbbglueClent = DtvkitGlueClient.getInstance();
            JSONObject jsonObject = mHbbglueClent.request(resource, args);
            // getBoolean throws if "data" is missing or not a boolean; the catch below then leaves
            // the result at false, so false means either "off" or "failed".
            mGetHbbTvSpecificData = jsonObject.getBoolean("data");
            Log.d(TAG,"getHbbTvSpecificData result = " + mGetHbbTvSpecificData);
        } catch (Exception e) {
            Log.e(TAG,"getHbbTvSpecificData = " + e.getMessage());
        }
        Log.i(TAG,"getHbbTvSpecificData end");
        return mGetHbbTvSpecificData;
    }

    /**
     * Sends the flag as the only argument; the reply is ignored.
     */
    public static void setHbbTvSpecificStatus(String resource, boolean enabled ) {

        Log.i(TAG,"setHbbTvSpecificStatus start");
        try {
            JSONArray args = new JSONArray();
            args.put(enabled);
            DtvkitGlueClient mHbbglueClent = DtvkitGlueClient.getInstance();
            mHbbglueClent.request(resource, args);
        } catch (Exception e) {
            Log.e(TAG,"setHbbTvSpecificStatus = " + e.getMessage());
        }
        Log.i(TAG,"setHbbTvSpecificStatus end");
    }

    // Send a function request with its arguments to DTVKit
    public static void processSpecificFunction(String function, JSONArray list) {

        Log.i(TAG,"processSpecificFunction start");
        try {
            Log.d(TAG,"resource = " + function);
            DtvkitGlueClient mHbbglueClent = DtvkitGlueClient.getInstance();
            mHbbglueClent.request(function, list);
        } catch (Exception e) {
            // Failures are logged at info level, not error, and then dropped.
            Log.i(TAG,"processSpecificFunction Exception = " + e.getMessage());
        }
        Log.i(TAG,"processSpecificFunction end");
    }
}
