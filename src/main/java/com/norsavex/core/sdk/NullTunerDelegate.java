package com.norsavex.core.sdk;

/**
 * The delegate of a TunerDelegateClient that has none: every request is ignored.
 */
final class NullTunerDelegate implements TunerDelegate {
}
