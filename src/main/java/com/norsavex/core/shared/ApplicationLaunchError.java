package com.norsavex.core.shared;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Why an HbbTV application was not started (IHbbTvViewHostClient.onAitApplicationNotStarted and
 * onApplicationNotStarted).
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef(flag = false, value = {
    ApplicationLaunchError.UNKNOWN,
    ApplicationLaunchError.LOAD_FAILED,
    ApplicationLaunchError.NOT_ALLOWED})
public @interface ApplicationLaunchError {
    int UNKNOWN     = 0;
    /** The application's page could not be loaded. */
    int LOAD_FAILED = 1;
    /** The security policy or the client refused the launch. */
    int NOT_ALLOWED = 2;
}
