/*
 * Build identity constants for the shared jar, all public strings: a file name, a version label, a
 * hash and a numeric code.
 */
package com.norsavex.core.shared;

import com.norsavex.core.shared.annotation.UnstableApi;

@UnstableApi
public class SharedJarBuildInfo {
    public static final String NAME = "vewdcore-shared.jar";
    public static final String VERSION = "4.23/arm";

    public static final String HASH = "64927d5a90c07f36ae1bdcfcea1adb05ce381c16bc4cad0e7a3b2fecf6155b12";

    public static final String ERP_NUMBER = "9106372";
}
