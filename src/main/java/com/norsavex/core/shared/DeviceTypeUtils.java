package com.norsavex.core.shared;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import com.norsavex.core.shared.annotation.UnstableApi;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Maps Build fields to an integer device type code, and reads model, board and region properties.
 * The codes are plain numbers with no named constants, so isFireTv and isDeviceT31 depend on the
 * literal values 2 and 10.
 */
@UnstableApi
public class DeviceTypeUtils {
    private static final String LOG_TAG = "tvsdk_DeviceTypeUtils";
    private static final String CHANNEL_SCAN_COUNTRY_KEY = "CHANNEL_SCAN_COUNTRY";
    private static final String encodedMarker = "c2hpbmU=";

    /**
     * All three log branches in detectDevice share this flag, so only the first of those messages
     * is written per process. Detection still runs again on every call.
     */
    private static boolean amlogicLogged = false;

    /**
     * Returns a numeric device type code; 0 means the device type is unknown.
     */
    public static int detectDevice() {
        // Order matters: the manufacturer prefix takes priority over every device and model check
        // below.
        if (Build.MANUFACTURER.toLowerCase(Locale.ROOT).startsWith("amlogic")) {
            if (!amlogicLogged) {
                Log.d(LOG_TAG, "device: " + Build.DEVICE + ", model: " + Build.MODEL + ", manufacturer: " + Build.MANUFACTURER);
                Log.i(LOG_TAG, "Detected Amlogic device");
                amlogicLogged = true;
            }
            return 10;
        }
        if (Build.DEVICE.toLowerCase(Locale.ROOT).startsWith("bravia"))
            return 1;

        // Must stay above the "AFT" check. "AFTSHN..." also starts with "AFT" and would otherwise
        // get 2 instead of 10.
        if (Build.MODEL.startsWith("AFTSHN")) return 10;
        if (Build.MODEL.startsWith("AFT")) return 2;

        switch (Build.DEVICE) {
            case "f511":
                return 9;

            case "MB250":
            case "n00015":
                return 8;

            case "IP1400":
            case "IP2000":
                return 6;

            case "balto_eu":
                return 3;

            case "fugu":
                return 7;

            case "RealtekATV":
                return 5;

            case "foster":
            case "mdarcy":
            case "darcy":
                return 4;

            default:
                // Devices not listed by name are matched by comparing their Base64 form with
                // encodedMarker.
                String encoded = base64Encode(Build.DEVICE);
                if (encodedMarker.equals(encoded)) {
                    if (!amlogicLogged) {
                        Log.i(LOG_TAG, "Use alternative method for Amlogic device detection, model: " + Build.MODEL);
                        amlogicLogged = true;
                    }
                    return 10;
                }
                 if (!amlogicLogged) {
                    Log.w(LOG_TAG, "Detected unknown type of device: " + Build.DEVICE + ", model: " + Build.MODEL);
                    amlogicLogged = true;
                }
                return 0;
        }
    }

    public static boolean isFireTv() {
        int type = detectDevice();
        return type == 2
                || type == 10;
    }

    /**
     * Only models that report type 2 qualify, so an "AFTSHN" model (type 10) never matches, even
     * on board "m7632".
     */
    public static boolean isDeviceT31() {
        return (detectDevice() == 2)
                && Build.BOARD.equals("m7632");
    }

    /**
     * Always returns 0, whatever the device.
     */
    @Deprecated
    public static int maxAVDecoderResources() {
        return 0;
    }

    public static String boardName() {
        return SystemPropertiesUtils.get("ro.board.platform");
    }

    /**
     * Returns the content of the system property "ro.nrdp.oemmodel"
     *
     * @return the content of the system property "ro.nrdp.oemmodel"
     */
    public static String oemModelName() {
        return SystemPropertiesUtils.get("ro.nrdp.oemmodel");
    }

    /**
     * Returns the marketing name of the model.
     *
     * @return the marketing name of the model
     */
    public static String fullModelName() {
        final String productModel = Build.MODEL;
        // Models in this list return Build.MODEL unchanged, even when an OEM model property is
        // set.
        final List<String> models = Arrays.asList("AFTSO001", "AFTEU014", "AFTEUFF014", "AFTWI001", "AFTWMST22", "AFTANNA0", "AFTJULI1");
        if (models.contains(productModel)) {
            return productModel;
        }
        // Example: model "ABC1" with property "X_Y" gives "ABC1-X-Y". With a null or empty
        // property the result is just "ABC1".
        String oemmodel = oemModelName();
        if (oemmodel != null && !oemmodel.isEmpty()) {
            // Prepare oemmodel
            oemmodel = oemmodel.replace('_', '-');
            // The length check guards substring(5, 10). A shorter "AFTKA" model falls through to
            // the plain format below.
            if (productModel.startsWith("AFTKA") && productModel.length() >= 10) {
                final StringBuilder model = new StringBuilder();
                model.append("AFTKA");
                final String productModelSuffix = productModel.substring(5, 10);
                if (productModelSuffix.equals("DE001")) {
                    // We consider AFTKADE001 as the same as AFTKAUK001
                    model.append("UK001");
                } else {
                    model.append(productModelSuffix);
                    // Example: "AFTKAUK002" with "AMZ_HD40N200U" becomes
                    // "AFTKAUK002FHD-AMZ-HD40N200U". Any other OEM model adds no extra suffix.
                    if (productModelSuffix.equals("UK002")) {
                        if (oemmodel.equals("AMZ-HD40N200U")) {
                            model.append("FHD");
                        } else if (oemmodel.equals("AMZ-HD32N200U")) {
                            model.append("HD");
                        }
                    }
                }
                model.append("-").append(oemmodel);
                return model.toString();

            } else {
                return String.format("%s-%s", productModel, oemmodel);
            }
        } else {
            return productModel;
        }
    }

    /**
     * Returns the country id
     *
     * @param context Context in which to retrieve the content resolver
     * @return the country id
     */
    public static String getCountryId(Context context) {
        String country;
        // The secure setting is consulted only when isFireTv is true. A null or empty value falls
        // back to regionCode().
        if (isFireTv()) {
            country = Settings.Secure.getString(context.getContentResolver(), CHANNEL_SCAN_COUNTRY_KEY);
            if (country != null && !country.isEmpty()) {
                return country;
            }
        }
        return regionCode();
    }

     /**
     * Returns the ISO 3166 3-letter country code for the current device.
     *
     * @param context Context in which to retrieve the content resolver
     * @return The ISO 3166 3-letter country code (uppercase, ascii) or the empty string if it has not been set
     */
    public static String getISO3CountryId(Context context) {
        // Locale.getISO3Country throws MissingResourceException when the country has no
        // three-letter code.
        return new Locale("en", getCountryId(context)).getISO3Country();
    }

    /**
     * Returns the region code
     *
     * @return the region code
     */
    public static String regionCode() {
        return SystemPropertiesUtils.get("ro.product.region");
    }

    /**
     * Indicates if the current country is a Nordig country or not,
     *
     * @param context Context in which to retrieve the country id.
     * @return true if currently in a Nordig country, false any other way
     */
    public static boolean isNordig(Context context) {
        // The match is exact and case-sensitive, so only uppercase two-letter codes count.
        return Arrays.asList("DK", "FI", "IE", "NO", "SE")
                .contains(getCountryId(context));
    }

    private static String base64Encode(String value) {
        try {
            // NO_WRAP keeps a trailing newline out of the result, which the equals check against
            // encodedMarker relies on. UTF-8 is always supported, so the catch is not reached in
            // practice.
            return Base64.encodeToString(value.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
