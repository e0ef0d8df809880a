/*
 * An unchecked exception, so calls to the browser service can report a lost process without a
 * throws clause.
 */
package com.norsavex.core.sdk;

/**
 * Thrown when a call to the browser service fails because its process is gone.
 */
public class BrowserProcessGoneException extends RuntimeException {
    /**
     * Keeps the underlying failure as the cause.
     */
    public BrowserProcessGoneException(String message, Throwable cause) {
        super(message, cause);
    }
}
