/*
 * Lets the app refuse a page's persistent storage quota request.
 */
package com.norsavex.core.sdk;

/**
 * Answers ChromeClient.onRequestPersistentStorageQuotaPermission.
 */
public interface PersistentStorageQuotaRequestHandler {
    void deny();
}
