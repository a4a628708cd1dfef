package com.elberex.core.di.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Marks the company's id (int).
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface CompanyId {
}
