package com.elberex.core.di.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Marks whether the app was installed from the store (boolean).
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface IsAppFromMarket {
}
