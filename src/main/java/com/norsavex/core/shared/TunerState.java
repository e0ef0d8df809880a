/*
 * Int constants for a tuner's state, checked at compile time through @IntDef. Because flag is
 * false, a value is exactly one state, not a bit combination, and the annotation is kept in source
 * only.
 */
package com.norsavex.core.shared;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef(flag = false, value = {
    TunerState.UNKNOWN,
    TunerState.TUNED,
    TunerState.LOCKED,
    TunerState.UNLOCKED,
    TunerState.ERROR,
    TunerState.NOT_OWNED})
public @interface TunerState {
    int UNKNOWN     = 0;
    int TUNED       = 1;
    int LOCKED      = 2;
    int UNLOCKED    = 3;
    int ERROR       = 4;
    int NOT_OWNED   = 5;
}
