/*
 * Holds the five values of one component descriptor read from a JSON object and writes them back
 * under the same five keys. The constructor and toJson share the key constants, so toJson of a
 * parsed descriptor can be read again by the constructor.
 */
package com.norsavex.core.shared;

import com.norsavex.core.shared.annotation.UnstableApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A DVB component descriptor of a programme, kept as JSON in the programme's internal provider
 * data.
 */
@UnstableApi
public class ComponentDescriptor {
    /**
     * Keys of the stored JSON; renaming one makes JSON that is already stored unreadable by the
     * constructor.
     */
    private static final String KEY_STREAM_CONTENT = "stream_content";
    private static final String KEY_COMPONENT_TYPE = "component_type";
    private static final String KEY_COMPONENT_TAG = "component_tag";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_TEXT = "text";

    private final int streamContent;
    private final int componentType;
    private final int componentTag;
    private final String language;
    private final String text;

    /**
     * Throws JSONException when a key is missing.
     */
    public ComponentDescriptor(JSONObject json) throws JSONException {
        // getInt also accepts a numeric string or a double, truncating it, and throws when the
        // value cannot be read as a number.
        streamContent = json.getInt(KEY_STREAM_CONTENT);
        componentType = json.getInt(KEY_COMPONENT_TYPE);
        componentTag = json.getInt(KEY_COMPONENT_TAG);
        // getString turns a non-string value such as a number into its text instead of throwing.
        language = json.getString(KEY_LANGUAGE);
        text = json.getString(KEY_TEXT);
    }

    public JSONObject toJson() throws JSONException {
        // The numbers are written as ints, so a descriptor parsed from "3" comes back as 3.
        JSONObject json = new JSONObject();
        json.put(KEY_STREAM_CONTENT, streamContent);
        json.put(KEY_COMPONENT_TYPE, componentType);
        json.put(KEY_COMPONENT_TAG, componentTag);
        json.put(KEY_LANGUAGE, language);
        json.put(KEY_TEXT, text);
        return json;
    }
}
