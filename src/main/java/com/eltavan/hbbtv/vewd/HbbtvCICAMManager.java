/*
 * Relays CI CAM events, arriving as JSON objects, to the set of TunerDelegateClient callbacks held
 * in mTunerDelegateClientList. The constructor and syncClientList install that set, and each
 * notify method walks it and calls one callback per client. The SAS open, error, close and message
 * callbacks all pass the same fixed host application id. JSON and other exceptions in the CA
 * system and message paths are logged and swallowed, so callers get no error signal.
 */
package com.eltavan.hbbtv.vewd;

import android.util.ArraySet;
import android.util.Base64;
import android.util.Log;

import com.norsavex.core.sdk.TunerDelegateClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HbbtvCICAMManager {
    private static final String TAG = "HbbtvCICAMManager";

    /**
     * Session identifier passed to every SAS callback, so clients can match open, error, close and
     * message events to one another.
     */
    private static final long privateHostApplicationId = 74328296021098497L;
    private ArraySet<TunerDelegateClient> mTunerDelegateClientList = new ArraySet<TunerDelegateClient>();

    public HbbtvCICAMManager(ArraySet<TunerDelegateClient> clientList) {
        Log.d(TAG, "Init HbbtvCICAMManager start");
        mTunerDelegateClientList = clientList;
        Log.d(TAG, "Init HbbtvCICAMManager end");
    }

    /**
     * Replaces the set rather than merging into it; because the reference is stored, later changes
     * the caller makes to that set are seen by the next notification.
     */
    public void syncClientList(ArraySet<TunerDelegateClient> clientList) {
        Log.d(TAG, "syncClientList start");
        mTunerDelegateClientList = clientList;
        Log.d(TAG, "syncClientList end");
    }

    /**
     * With Base64.DEFAULT, malformed input makes decode throw IllegalArgumentException, which
     * notifySasMessage catches in its generic handler.
     */
    public byte[] Base64Decode(String encodeMsg) {
        Log.i(TAG, "Base64Decode in.");
        byte[] decodeMsg = Base64.decode(encodeMsg, Base64.DEFAULT);
        Log.i(TAG, "decode_DEFAULT is " + Arrays.toString(decodeMsg));
        Log.i(TAG, "Base64Decode out.");
        return decodeMsg;
    }

    /**
     * Expects {"result":[{"id":N},...]} and keeps ids in array order, e.g. [{"id":17},{"id":256}]
     * gives clients [17, 256]; a null response still notifies clients, with an empty list.
     */
    public void notifyCaSystemIdsUpdate(JSONObject response) {
        Log.i(TAG, "notifyCaSystemIdsUpdate in.");

        try {
            JSONArray array = null;
            ArrayList<Integer> caSystemIds = new ArrayList<Integer>();
            if(response != null) {
                // A missing "result" key throws JSONException here, so no client is notified.
                array = (JSONArray)response.get("result");
                if(array == null || (array.length() == 0)) {
                    Log.d(TAG, "getCICAMCaSystems then get null");
                }
                for (int i = 0; i < array.length(); i++) {
                    caSystemIds.add((Integer) ((JSONObject)array.get(i)).get("id"));
                }
                Log.i(TAG, "caSystemIds is " + caSystemIds);
            } else {
                Log.d(TAG, "getCICAMCaSystems then get null");
            }
            // Clients are notified only after parsing finishes, so a failure on any entry means no
            // client sees a partial list.
            for (TunerDelegateClient client : mTunerDelegateClientList) {
                client.onCaSystemIdsUpdate(caSystemIds);
                Log.d(TAG, "notify CaSystemIdsUpdated ");
            }
        } catch (JSONException e) {
            Log.e(TAG, "Parsing response failed", e);
        } catch (Exception e) {
            Log.e(TAG, "CIPlus.getCICAMCaSystems request failed: " + e.toString());
        }
        Log.i(TAG, "notifyCaSystemIdsUpdate out.");
    }

    /**
     * The response is not read here or in the error and close paths; only the fixed id is sent.
     */
    public void notifySasSessionOpen(JSONObject response) {
        Log.i(TAG, "notifySasSessionOpen in.");
        for (TunerDelegateClient client : mTunerDelegateClientList) {
            client.onSasSessionOpen(privateHostApplicationId);
            Log.d(TAG, "notify SasSessionOpen ");
        }
        Log.i(TAG, "notifySasSessionOpen out.");
    }

    public void notifySasSessionError(JSONObject response) {
        Log.i(TAG, "notifySasSessionError in.");
        for (TunerDelegateClient client : mTunerDelegateClientList) {
            client.onSasSessionError(privateHostApplicationId);
            Log.d(TAG, "notify SasSessionError ");
        }
        Log.i(TAG, "notifySasSessionError out.");
    }

    public void notifySasSessionClose(JSONObject response) {
        Log.i(TAG, "notifySasSessionClose in.");
        for (TunerDelegateClient client : mTunerDelegateClientList) {
            client.onSasSessionClose(privateHostApplicationId);
            Log.d(TAG, "notify SasSessionClose");
        }
        Log.i(TAG, "notifySasSessionClose out.");
    }

    public void notifySasMessage(JSONObject response) {
        Log.i(TAG, "notifySasMessage in.");
        try {
            // Only checks that the "len" field is present and numeric.
            response.getInt("len");
            // The "msg" text is Base64 and its decoded bytes go unchanged to each client; an
            // exception from any client ends the loop for the rest.
            String encodeMsg = response.getString("msg");
            byte[] decodeMsg = Base64Decode(encodeMsg);
            Log.i(TAG, "decodeMsg is " + Arrays.toString(decodeMsg));
            for (TunerDelegateClient client : mTunerDelegateClientList) {
                client.onSasMessage(privateHostApplicationId, decodeMsg);
                Log.d(TAG, "notify SasMessage");
            }
        } catch (JSONException e) {
            Log.e(TAG, "Parsing response failed", e);
        } catch (Exception e) {
            Log.e(TAG, "CIPlus.sasSendMsg request failed: " + e.toString());
        }
        Log.i(TAG, "notifySasMessage out.");
    }
}
