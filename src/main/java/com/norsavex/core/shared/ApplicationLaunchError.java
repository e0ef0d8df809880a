package com.norsavex.core.shared;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that carries the browser's reason why an HbbTV application was not started
 * (IHbbTvViewHostClient.onAitApplicationNotStarted and onApplicationNotStarted).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ApplicationLaunchError {
}
