/*
 * The package-private binding that pages call; the method keeps the annotation's default mode 0,
 * which a void method must use.
 */
package com.norsavex.core.sdk;

/**
 * Javascript binding that lets an HbbTV application start a native application.
 */
interface HbbTvExtensionBinding {
    @JavascriptInterface
    void createNativeApplication(String packageName, String contentUri);
}
