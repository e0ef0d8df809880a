/*
 * Keeps one description and item text pair of an extended event descriptor and converts it from
 * and to JSON under the keys "description" and "item".
 */
package com.norsavex.core.shared;

import com.norsavex.core.shared.annotation.UnstableApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One item of a DVB extended event descriptor (a description and its text), kept as JSON in the
 * programme's internal provider data.
 */
@UnstableApi
public class ExtendedEventDescriptionItem {
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_ITEM = "item";

    private final String description;
    private final String item;

    /**
     * Throws JSONException when a key is missing.
     */
    public ExtendedEventDescriptionItem(JSONObject json) throws JSONException {
        // Both keys are required; a missing one throws from the constructor, so no half-built item
        // is ever returned.
        description = json.getString(KEY_DESCRIPTION);
        item = json.getString(KEY_ITEM);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(KEY_DESCRIPTION, description);
        json.put(KEY_ITEM, item);
        return json;
    }
}
