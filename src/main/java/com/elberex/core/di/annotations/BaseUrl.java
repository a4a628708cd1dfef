package com.elberex.core.di.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Marks the REST server's base URL (String).
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface BaseUrl {
}
