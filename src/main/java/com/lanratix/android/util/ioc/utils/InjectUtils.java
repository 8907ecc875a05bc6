/*
 * Uses reflection to wire an object to its views and to move annotated fields into and out of a
 * Bundle. Each public method walks from the target's runtime class up through its superclasses,
 * stopping at the first class whose name begins with android. or java., and handles only the
 * members each class declares itself. saveInstance and restoreInstance agree on keys built from
 * the declaring class and the field name, so restoreInstance expects a Bundle that saveInstance
 * filled. injectViews must run after root holds the inflated views.
 */
package com.lanratix.android.util.ioc.utils;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lanratix.android.util.ioc.annotation.OnClick;
import com.lanratix.android.util.ioc.annotation.SaveInstance;
import com.lanratix.android.util.ioc.annotation.ViewInject;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Binds annotated views and click handlers, and keeps @SaveInstance fields in a Bundle. Fields and
 * methods of the target's class and of its own superclasses are handled; ids absent from the view
 * tree are skipped.
 */
public class InjectUtils {

    /**
     * Sets each @ViewInject field from root.findViewById and makes each @OnClick method the click
     * listener of its views.
     */
    public static void injectViews(View root, final Object target) {
        for (Class<?> cls = target.getClass(); isOwnClass(cls); cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                // findViewById searches the whole tree under root; a missing id leaves the field
                // unchanged rather than setting it to null.
                View view = root.findViewById(inject.value());
                if (view != null) {
                    try {
                        // getDeclaredFields includes private fields, so access is opened before
                        // each set.
                        field.setAccessible(true);
                        field.set(target, view);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            for (final Method method : cls.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick == null) {
                    continue;
                }
                // Made accessible once here, so private handlers can be invoked from the listener
                // later.
                method.setAccessible(true);
                // One listener per method is shared by all of that method's ids.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The parameter count picks the call form: a handler with one
                            // parameter receives the clicked view, and one with none is called
                            // with no arguments.
                            if (method.getParameterTypes().length == 0) {
                                method.invoke(target);
                            } else {
                                method.invoke(target, v);
                            }
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        } catch (InvocationTargetException e) {
                            // Unwraps the handler's own exception, so a RuntimeException surfaces
                            // unchanged and a checked one is wrapped in IllegalStateException.
                            Throwable cause = e.getCause();
                            if (cause instanceof RuntimeException) {
                                throw (RuntimeException) cause;
                            }
                            throw new IllegalStateException(cause);
                        }
                    }
                };
                for (int id : onClick.value()) {
                    View view = root.findViewById(id);
                    if (view != null) {
                        view.setOnClickListener(listener);
                    }
                }
            }
        }
    }

    /**
     * Puts each non-null @SaveInstance field of target into the bundle: Parcelable and Serializable
     * values (numbers, strings, lists of strings included) as they are, other objects as JSON.
     */
    public static void saveInstance(Object target, Bundle outState) {
        for (Class<?> cls = target.getClass(); isOwnClass(cls); cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                if (field.getAnnotation(SaveInstance.class) == null) {
                    continue;
                }
                Object value = getValue(field, target);
                String key = keyOf(field);
                // Order matters: Parcelable is checked before Serializable, so a value that is
                // both is stored as a Parcelable; String, Integer and ArrayList are Serializable
                // and are stored as they are.
                if (value instanceof Parcelable) {
                    outState.putParcelable(key, (Parcelable) value);
                } else if (value instanceof Serializable) {
                    outState.putSerializable(key, (Serializable) value);
                } else if (value != null) {
                    // Only values that are neither are turned into JSON text; a null field writes
                    // nothing, so its key is absent from the bundle.
                    outState.putString(key, JSON.toJSONString(value));
                }
            }
        }
    }

    /**
     * Sets the @SaveInstance fields of target from a bundle written by saveInstance; fields the
     * bundle does not hold keep their value. A null bundle changes nothing.
     */
    public static void restoreInstance(Object target, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        for (Class<?> cls = target.getClass(); isOwnClass(cls); cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                if (field.getAnnotation(SaveInstance.class) == null) {
                    continue;
                }
                // A missing key gives null, and the field then keeps its current value.
                Object value = savedInstanceState.get(keyOf(field));
                if (value == null) {
                    continue;
                }
                // A String stored for a non-String field is JSON written by saveInstance; parsing
                // with the generic type keeps element types, so a List<Foo> field gets Foo
                // elements back.
                if (value instanceof String && field.getType() != String.class) {
                    value = JSON.parseObject((String) value, field.getGenericType());
                }
                try {
                    field.setAccessible(true);
                    field.set(target, value);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static Object getValue(Field field, Object target) {
        try {
            field.setAccessible(true);
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String keyOf(Field field) {
        // Keys include the declaring class name, so fields with the same name in a class and its
        // superclass do not collide: field count in class Foo is stored under Foo's full name
        // followed by .count.
        return field.getDeclaringClass().getName() + "." + field.getName();
    }

    // The platform's and the JDK's classes carry none of these annotations.
    private static boolean isOwnClass(Class<?> cls) {
        // A null class ends the walk.
        if (cls == null) {
            return false;
        }
        String name = cls.getName();
        return !name.startsWith("android.") && !name.startsWith("java.");
    }
}
