/*
 * Reads and writes object fields by name through reflection, searching the class and then each
 * superclass up to but not including Object. getFields builds that ordered list, findField picks
 * the first name match from it, and getField makes the match accessible before getValue or
 * setValue use it. A name that matches nothing throws IllegalArgumentException in getField, while
 * hasFieldName only reports false.
 */
package com.garneno.wotu;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Field access by name on any object, including fields declared in its superclasses. The two
 * argument forms match names ignoring case, so "workflowguid" finds workFlowGuid.
 */
public class ReflectUtil {

    /**
     * All fields declared by the class and its superclasses, the class's own first.
     */
    public static List<Field> getFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        // Stopping at Object or at null also ends the walk for interfaces, whose superclass is
        // null.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                fields.add(field);
            }
        }
        return fields;
    }

    public static boolean hasFieldName(Object instance, String fieldName, boolean ignoreCase) {
        return findField(instance.getClass(), fieldName, ignoreCase) != null;
    }

    public static boolean hasFieldName(Object instance, String fieldName) {
        return hasFieldName(instance, fieldName, true);
    }

    public static Object getValue(Object instance, String fieldName) {
        try {
            return getField(instance, fieldName).get(instance);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void setValue(Object instance, String fieldName, Object value) {
        try {
            getField(instance, fieldName).set(instance, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field getField(Object instance, String fieldName) {
        Field field = findField(instance.getClass(), fieldName, true);
        if (field == null) {
            throw new IllegalArgumentException("No field " + fieldName + " in " + instance.getClass().getName());
        }
        field.setAccessible(true);
        return field;
    }

    private static Field findField(Class<?> clazz, String fieldName, boolean ignoreCase) {
        // The first match wins, so a subclass field hides a superclass field of the same name.
        // When case is ignored, two names in one class that differ only by case resolve to
        // whichever the JVM lists first, since getDeclaredFields has no fixed order.
        for (Field field : getFields(clazz)) {
            if (ignoreCase ? field.getName().equalsIgnoreCase(fieldName) : field.getName().equals(fieldName)) {
                return field;
            }
        }
        return null;
    }
}
