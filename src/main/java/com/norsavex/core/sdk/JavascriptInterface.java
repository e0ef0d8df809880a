package com.norsavex.core.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of an object added with addJavascriptInterface as callable from the page.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface JavascriptInterface {
    /**
     * How the page calls the method: 0 auto (async when it returns a CompletableFuture), 1 async,
     * 2 sync. A void method must use 0.
     */
    int mode() default 0;
}
