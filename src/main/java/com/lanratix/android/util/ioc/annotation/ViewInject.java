/*
 * Runtime-retained field annotation read by InjectUtils.injectViews; a field whose id is absent
 * keeps its value.
 */
package com.lanratix.android.util.ioc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Id of the view that InjectUtils sets into the field.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    int value();
}
