package com.norsavex.core.shared.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks API that is kept out of the public API.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD})
public @interface HiddenApi {
}
