package com.elberex.core.di.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Marks whether the device is a tablet (boolean).
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface IsTablet {
}
