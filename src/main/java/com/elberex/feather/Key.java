/*
 * Identifies a dependency by its class plus an optional qualifier annotation type or name, for use
 * as a lookup key. Named keys store Named as the qualifier together with the name, and equality
 * and hashing cover all three fields.
 */
package com.elberex.feather;

import java.lang.annotation.Annotation;

import javax.inject.Named;

public class Key<T> {
    final Class<T> type;
    final Class<? extends Annotation> qualifier;
    final String name;

    private Key(Class<T> type, Class<? extends Annotation> qualifier, String name) {
        this.type = type;
        this.qualifier = qualifier;
        this.name = name;
    }

    public static <T> Key<T> of(Class<T> type) {
        return new Key<>(type, null, null);
    }

    public static <T> Key<T> of(Class<T> type, Class<? extends Annotation> qualifier) {
        return new Key<>(type, qualifier, null);
    }

    public static <T> Key<T> of(Class<T> type, String name) {
        return new Key<>(type, Named.class, name);
    }

    /**
     * Only Named's value is kept from an annotation, so two uses of one qualifier type with
     * different attributes give equal keys.
     */
    static <T> Key<T> of(Class<T> type, Annotation annotation) {
        if (annotation == null) {
            return of(type);
        } else if (annotation.annotationType().equals(Named.class)) {
            return of(type, ((Named) annotation).value());
        } else {
            return of(type, annotation.annotationType());
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Key key = (Key) o;

        if (!type.equals(key.type)) return false;
        if (qualifier != null ? !qualifier.equals(key.qualifier) : key.qualifier != null)
            return false;
        return name != null ? name.equals(key.name) : key.name == null;

    }

    @Override
    public int hashCode() {
        int result = type.hashCode();
        result = 31 * result + (qualifier != null ? qualifier.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        String qualifiedBy;
        if (name != null) {
            qualifiedBy = "@\"" + name + "\"";
        } else if (qualifier != null) {
            qualifiedBy = "@" + qualifier.getSimpleName();
        } else {
            qualifiedBy = "";
        }

        // Gives, for example, java.lang.String@"url" for Key.of(String.class, "url"), or the
        // qualifier's simple name after @; a name takes precedence over the qualifier.
        return type.getName() + qualifiedBy;
    }
}
