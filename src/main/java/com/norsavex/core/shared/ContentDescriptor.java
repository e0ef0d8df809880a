/*
 * Reads the two genre nibbles and the user byte of a content descriptor entry from a JSON object
 * and writes them back as JSON under the same keys.
 */
package com.norsavex.core.shared;

import com.norsavex.core.shared.annotation.UnstableApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A DVB content descriptor entry (the programme's genre nibbles), kept as JSON in the programme's
 * internal provider data.
 */
@UnstableApi
public class ContentDescriptor {
    private static final String KEY_NIBBLE_LEVEL_1 = "content_nibble_level_1";
    private static final String KEY_NIBBLE_LEVEL_2 = "content_nibble_level_2";
    private static final String KEY_USER_BYTE = "user_byte";

    private final int nibbleLevel1;
    private final int nibbleLevel2;
    private final int userByte;

    /**
     * Throws JSONException when a key is missing.
     */
    public ContentDescriptor(JSONObject json) throws JSONException {
        // The values are kept as given: a nibble outside 0–15 or a byte outside 0–255 is not
        // rejected here.
        nibbleLevel1 = json.getInt(KEY_NIBBLE_LEVEL_1);
        nibbleLevel2 = json.getInt(KEY_NIBBLE_LEVEL_2);
        userByte = json.getInt(KEY_USER_BYTE);
    }

    public JSONObject toJson() throws JSONException {
        // A descriptor parsed from numeric strings is written back with numbers.
        JSONObject json = new JSONObject();
        json.put(KEY_NIBBLE_LEVEL_1, nibbleLevel1);
        json.put(KEY_NIBBLE_LEVEL_2, nibbleLevel2);
        json.put(KEY_USER_BYTE, userByte);
        return json;
    }
}
