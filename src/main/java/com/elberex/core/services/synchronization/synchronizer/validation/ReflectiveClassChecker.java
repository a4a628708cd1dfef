/*
 * Validates an object by reading, through reflection, each field marked with ValidationRule in the
 * given class and its superclasses, and rejecting the object at the first field whose value breaks
 * its rule. A null object fails at once.
 */
package com.elberex.core.services.synchronization.synchronizer.validation;

import java.lang.reflect.Field;

/**
 * Checks the @ValidationRule fields of a class and of its superclasses.
 */
public class ReflectiveClassChecker<T> {
    private final Class<T> type;

    public ReflectiveClassChecker(Class<T> type) {
        this.type = type;
    }

    public boolean check(T object) {
        if (object == null) {
            return false;
        }
        // Walks from the given class up the superclass chain and stops before Object, so only
        // fields declared along that chain are checked.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ValidationRule rule = field.getAnnotation(ValidationRule.class);
                if (rule != null && !isValid(rule, read(field, object))) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean isValid(ValidationRule rule, Object value) {
        if (value == null) {
            return rule.canBeNull();
        }
        // An Integer equal to Values.DEFAULT_INT, or a Long equal to DEFAULT_LONG or DEFAULT_INT,
        // counts as a default; values of any other type never do.
        boolean isDefault = (value instanceof Integer && (Integer) value == Values.DEFAULT_INT)
                || (value instanceof Long && ((Long) value == Values.DEFAULT_LONG || (Long) value == Values.DEFAULT_INT));
        return rule.canBeDefault() || !isDefault;
    }

    private static Object read(Field field, Object object) {
        try {
            // Lets private fields be read; an access failure is rethrown as an unchecked
            // IllegalStateException.
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
