package com.elberex.core.services.synchronization.synchronizer.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a DTO field that ReflectiveClassChecker checks: canBeNull = false rejects null,
 * canBeDefault = false rejects the Values default the field starts with (a value never sent).
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ValidationRule {
    boolean canBeNull() default true;

    boolean canBeDefault() default true;
}
