/*
 * Wraps android.os.Trace so callers can mark synchronous and asynchronous trace sections on any
 * API level. On API 28 and below, each async begin or end is recorded as an empty synchronous
 * section whose name ends in "AsyncSectionBegin" or "AsyncSectionEnd". Newer levels pass the name
 * and cookie to the platform async calls. AsyncTraceToken carries one name and cookie pair from
 * begin to end, so the two calls always match.
 */
package com.norsavex.core.shared;

import android.os.Build;
import android.os.Trace;

/**
 * Tracing limitations are addressed by this adapter.
 *
 **/
public class TraceAdapter {
    public static class AsyncTraceToken {
        private final String sectionName;
        private final int cookie;

        private AsyncTraceToken(String sectionName) {
            this.sectionName = sectionName;
            // The cookie is the token's own identity hash, so two tokens with the same name
            // usually get different cookies and their async sections stay apart.
            this.cookie = hashCode();
        }

        public void end() {
            TraceAdapter.endAsyncSection(this.sectionName, this.cookie);
        }
    }

    private TraceAdapter() {
    }

    public static void beginSection(String sectionName) {
        Trace.beginSection(sectionName);
    }

    public static void endSection() {
        Trace.endSection();
    }

    public static void beginAsyncSection(String methodName, int cookie) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            // Ending at once keeps the marker zero-length, so it never encloses or unbalances a
            // synchronous section the caller has open.
            Trace.beginSection(methodName + "AsyncSectionBegin");
            Trace.endSection();
        } else {
            Trace.beginAsyncSection(methodName, cookie);
        }
    }

    public static void endAsyncSection(String methodName, int cookie) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            Trace.beginSection(methodName + "AsyncSectionEnd");
            Trace.endSection();
        } else {
            Trace.endAsyncSection(methodName, cookie);
        }
    }

    /**
     * Pairs with token.end() or endAsyncSection(token), which reuse the same name and cookie.
     */
    public static AsyncTraceToken beginAsyncSection(String name) {
        AsyncTraceToken token = new AsyncTraceToken(name);
        beginAsyncSection(token.sectionName, token.cookie);
        return token;
    }

    public static void endAsyncSection(AsyncTraceToken token) {
        endAsyncSection(token.sectionName, token.cookie);
    }
}
