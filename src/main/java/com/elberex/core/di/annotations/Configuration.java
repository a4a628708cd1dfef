package com.elberex.core.di.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Marks the DaoProvider of the configuration database.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface Configuration {
}
