/*
 * Holds the client build identity; Browser requires the service to report the same VERSION and
 * BUILD_HASH.
 */
package com.norsavex.core.sdk;

class ClientJarBuildInfo {

    public static final String JAR_NAME = "vewdcore-client.jar";
    public static final String VERSION = "4.23/arm";
    public static final String BUILD_HASH = "64927d5a90c07f36ae1bdcfcea1adb05ce381c16bc4cad0e7a3b2fecf6155b12";
    public static final String BUILD_NUMBER = "9106372";

}
