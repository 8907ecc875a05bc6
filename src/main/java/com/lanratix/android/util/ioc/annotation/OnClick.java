/*
 * Runtime-retained method annotation read by InjectUtils.injectViews, which sets one shared
 * listener on every listed view it finds.
 */
package com.lanratix.android.util.ioc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Ids of the views whose clicks call the method; the method takes no argument or the clicked View.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
    /**
     * Several ids may share one method; ids that are not found are skipped.
     */
    int[] value();
}
