/*
 * Reads Android system properties through reflection on android.os.SystemProperties. That class is
 * not part of the public SDK, so it cannot be called directly. Each typed getter looks up the
 * matching static method by name and parameter types, then invokes it with the key and a default.
 * Any reflection or invocation failure is caught and the caller's default is returned unchanged,
 * so callers always get a value. The int, string and long getters also log every key and result at
 * info level.
 */
package com.eltavan.hbbtv;

import android.util.Log;

import java.lang.reflect.Method;

public class HbbTvPropSettingManager {
    /**
     * Gates only the debug failure logs of the boolean, int and string getters; getLong logs its
     * failure at error level regardless.
     */
    private static final boolean DEBUG = true;
    private static final String TAG = "HbbTvPropSettingManager";

    // The key to remap function
    public static final String HBBTV_KEY_REMAP = "vendor.tv.dtv.hbbtv.keyremap";
    /**
     * Property key, read through the getters below like HBBTV_KEY_REMAP.
     */
    public static final String HBBTV_ENGINE = "vendor.tv.dtv.hbbtv.engine";

    /**
     * Returns defValue both when the property is unset, because SystemProperties falls back to it,
     * and when reflection fails.
     */
    public static boolean getBoolean(String name, boolean defValue) {
        boolean result = defValue;
        try {
            Class<?> SystemProperties = Class
                    .forName("android.os.SystemProperties");
            // Parameters Types
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = { String.class, boolean.class };
            Method getBoolean = SystemProperties.getMethod("getBoolean",
                    paramTypes);
            // Parameters
            Object[] params = { name, defValue };
            // The static method ignores the receiver passed to invoke; the Boolean result is
            // unboxed into result.
            result = (Boolean) getBoolean.invoke(SystemProperties, params);
        } catch (Exception e) {
            // Catching Exception covers a missing class, a missing method, access errors and an
            // exception thrown inside the invoked method.
            e.printStackTrace();
            if (DEBUG) {
                Log.d(TAG, "getBoolean Exception = " + e.getMessage());
            }
        }

        return result;
    }

    public static int getInt(String name, int defValue) {
        int result = defValue;
        try {
            Class<?> SystemProperties = Class
                    .forName("android.os.SystemProperties");
            // Parameters Types
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = { String.class, int.class };
            Method getInt = SystemProperties.getMethod("getInt", paramTypes);
            // Parameters
            Object[] params = { name, defValue };
            result = (Integer) getInt.invoke(SystemProperties, params);
        } catch (Exception e) {
            e.printStackTrace();
            if (DEBUG) {
                Log.d(TAG, "getLInt Exception = " + e.getMessage());
            }
        }
        Log.i(TAG, "getInt key = " + name + ", result = " + result);
        return result;
    }

    public static String getString(String name, String defValue) {
        String result = defValue;
        try {
            Class<?> SystemProperties = Class
                    .forName("android.os.SystemProperties");
            // Parameters Types
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = {String.class, String.class};
            // The String getter of SystemProperties is named "get", not "getString", with a
            // (String, String) signature.
            Method getString = SystemProperties.getMethod("get", paramTypes);
            // Parameters
            Object[] params = {name, defValue};
            result = (String) getString.invoke(SystemProperties, params);
        } catch (Exception e) {
            e.printStackTrace();
            if (DEBUG) {
                Log.d(TAG,"getString Exception = " + e.getMessage());
            }
        }
        Log.i(TAG, "getString key = " + name + ", result = " + result);
        return result;
    }

    public static long getLong (String name, long defValue) {
        long result = defValue;
        try {
            Class<?> SystemProperties = Class
                    .forName("android.os.SystemProperties");
            // Parameters Types
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = { String.class, long.class };
            Method getLong = SystemProperties.getMethod("getLong", paramTypes);
            // Parameters
            Object[] params = { name, defValue };
            // Unlike the other getters, the failure here is always logged at error level.
            result = (Long) getLong.invoke(SystemProperties, params);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getLong Exception = " + e.getMessage());
        }
        Log.i(TAG, "getLong key = " + name + ", result = " + result);
        return result;
    }
}
