/*
 * Holds the four integer identifiers of a linked event and converts them from and to a JSONObject
 * under fixed key names. toJson produces the form that the JSON constructor reads, so a round trip
 * gives the same values.
 */
package com.norsavex.core.shared;

import com.norsavex.core.shared.annotation.UnstableApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event a programme links to (its service triplet and event id), kept as JSON in the
 * programme's internal provider data.
 */
@UnstableApi
public class TargetEvent {
    private static final String KEY_ORIGINAL_NETWORK_ID = "original_network_id";
    private static final String KEY_TRANSPORT_STREAM_ID = "transport_stream_id";
    private static final String KEY_SERVICE_ID = "service_id";
    private static final String KEY_EVENT_ID = "event_id";

    /**
     * The values have no range check; whatever int the JSON gives is kept.
     */
    private final int originalNetworkId;
    private final int transportStreamId;
    private final int serviceId;
    private final int eventId;

    /**
     * Throws JSONException when a key is missing.
     */
    public TargetEvent(JSONObject json) throws JSONException {
        // getInt also accepts a numeric string and truncates a double. It throws on a value it
        // cannot coerce, not only on a missing key.
        originalNetworkId = json.getInt(KEY_ORIGINAL_NETWORK_ID);
        transportStreamId = json.getInt(KEY_TRANSPORT_STREAM_ID);
        serviceId = json.getInt(KEY_SERVICE_ID);
        eventId = json.getInt(KEY_EVENT_ID);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(KEY_ORIGINAL_NETWORK_ID, originalNetworkId);
        json.put(KEY_TRANSPORT_STREAM_ID, transportStreamId);
        json.put(KEY_SERVICE_ID, serviceId);
        json.put(KEY_EVENT_ID, eventId);
        return json;
    }
}
