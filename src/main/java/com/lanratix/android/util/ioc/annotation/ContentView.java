/*
 * Runtime-retained type annotation that carries a layout resource id, so it can be read by
 * reflection while the app runs.
 */
package com.lanratix.android.util.ioc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Layout resource an activity or fragment shows as its content.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ContentView {
    int value();
}
