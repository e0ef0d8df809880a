/*
 * Builds the device part of the browser's user agent from platform build fields and the full model
 * name.
 */
package com.norsavex.core.sdk;

import android.os.Build;

import com.norsavex.core.shared.DeviceTypeUtils;

/**
 * User agent parts that describe the device.
 */
class UserAgentUtils {

    private UserAgentUtils() {
    }

    /**
     * The device's vendor, model and software version, e.g. "Acme; TV1000-X; 1.2.3".
     */
    static String getVendorUserAgentSuffix() {
        // The three parts are joined by a semicolon and a space, with nothing added around them.
        return Build.MANUFACTURER + "; " + DeviceTypeUtils.fullModelName() + "; " + Build.VERSION.INCREMENTAL;
    }
}
