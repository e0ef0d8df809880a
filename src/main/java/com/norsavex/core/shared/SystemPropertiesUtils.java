/*
 * Reads Android system properties through reflection on android.os.SystemProperties; if the class
 * or method cannot be reached or the call fails, it logs a warning and returns an empty string.
 */
package com.norsavex.core.shared;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemPropertiesUtils {
    private static final String LOG_TAG = "tvsdk_SystemPropertiesUtils";

    public static String get(String key) {
        try {
            Class<?> systemPropertiesClass =
                    Class.forName("android.os.SystemProperties");

            Method getMethod = systemPropertiesClass.getMethod("get", String.class);

            // The receiver is null because get(String) is static; the result is cast straight to
            // String.
            return (String)getMethod.invoke(null, key);
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException |
                ClassNotFoundException | IllegalArgumentException e) {
            Log.w(LOG_TAG, "Error trying to use system properties. Property: "
                    + key +". " + e.toString());

            return "";
        }
    }
}
