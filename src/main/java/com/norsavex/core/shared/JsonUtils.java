/*
 * Deep structural equality for values taken from org.json trees. It recurses through objects and
 * arrays and compares numbers by numeric value.
 */
package com.norsavex.core.shared;

import java.util.Iterator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Compares two values read from JSON by content: objects key by key, arrays element by
     * element, numbers by value whatever their boxed type (a parsed 5 is an Integer, a stored one
     * may be a Long). null and a missing value are equal.
     */
    public static boolean compareObjects(Object a, Object b) {
        if (a instanceof JSONObject && b instanceof JSONObject) {
            JSONObject objA = (JSONObject) a;
            JSONObject objB = (JSONObject) b;
            // With equal lengths, and every key of objA present in objB with an equal value, the
            // key sets must be the same, so objB need not be walked.
            if (objA.length() != objB.length()) {
                return false;
            }
            Iterator<String> keys = objA.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!objB.has(key) || !compareObjects(objA.opt(key), objB.opt(key))) {
                    return false;
                }
            }
            return true;
        }
        if (a instanceof JSONArray && b instanceof JSONArray) {
            JSONArray arrA = (JSONArray) a;
            JSONArray arrB = (JSONArray) b;
            if (arrA.length() != arrB.length()) {
                return false;
            }
            for (int i = 0; i < arrA.length(); i++) {
                if (!compareObjects(arrA.opt(i), arrB.opt(i))) {
                    return false;
                }
            }
            return true;
        }
        if (a instanceof Number && b instanceof Number) {
            // Both sides become doubles, so Integer 5 and Long 5L, or 5 and 5.0, compare equal.
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        // Strings, booleans, nulls and mismatched kinds, such as an object against an array, are
        // left to equals, which is false for a mismatch.
        return Objects.equals(a, b);
    }
}
