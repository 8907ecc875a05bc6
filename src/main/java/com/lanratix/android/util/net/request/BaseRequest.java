/*
 * Base of every request: subclasses give the url and the response class and may switch to GET or
 * to another task class, while getParams builds the form fields by reflection over public getters.
 * The map keeps the order in which getMethods returns the methods, and Java does not fix that
 * order.
 */
package com.lanratix.android.util.net.request;

import android.content.Context;

import com.lanratix.android.util.net.response.ResponseData;
import com.lanratix.android.util.net.task.BaseTask;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request the net helper can send. Its form fields are the values of its public getters, so
 * properties that subclasses add (or compute) are sent as they read.
 */
public abstract class BaseRequest {

    public abstract String getUrl();

    public boolean isGet() {
        return false;
    }

    public Class<? extends BaseTask> getTaskClass() {
        // The task class needs a public no-argument constructor, because RequestHelper builds it
        // by reflection.
        return BaseTask.class;
    }

    public abstract Class<? extends ResponseData> getResponseClass();

    /**
     * The form fields: every public no-arg getter of a plain value (string, number, boolean) that
     * this base class does not declare itself, by property name; null values are left out.
     */
    public Map<String, String> getParams(Context context) {
        Map<String, String> params = new LinkedHashMap<>();
        // getMethods includes inherited public methods, so getters declared in intermediate
        // superclasses are sent too.
        for (Method method : getClass().getMethods()) {
            String name = method.getName();
            // The prefix length marks where the property name starts: getUserId gives userId and
            // isActive gives active; a name that is only get or is, is skipped.
            int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
            // Static methods, Object's getClass, getters of other types and getters BaseRequest
            // declares itself, such as getUrl and isGet, are filtered out.
            if (prefix == 0 || name.length() == prefix || method.getParameterTypes().length != 0
                    || Modifier.isStatic(method.getModifiers()) || method.getDeclaringClass() == Object.class
                    || !isValueType(method.getReturnType()) || isDeclaredHere(name)) {
                continue;
            }
            try {
                // Every matching getter is called, so a getter that computes its value runs on
                // each call to getParams.
                Object value = method.invoke(this);
                if (value != null) {
                    params.put(Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1),
                            String.valueOf(value));
                }
            } catch (Exception e) {
                // The getter's name becomes the message, so a failure shows which property broke.
                throw new IllegalStateException(name, e);
            }
        }
        return params;
    }

    private static boolean isValueType(Class<?> type) {
        // Primitive returns such as int and char pass, and so do String, any Number subclass and
        // Boolean; a Character wrapper does not.
        return type.isPrimitive() && type != void.class || type == String.class
                || Number.class.isAssignableFrom(type) || type == Boolean.class;
    }

    private static boolean isDeclaredHere(String name) {
        try {
            // getMethod finds public no-argument methods declared on or inherited by BaseRequest,
            // so a subclass's override of getUrl still matches and is never sent as a field.
            BaseRequest.class.getMethod(name);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }
}
