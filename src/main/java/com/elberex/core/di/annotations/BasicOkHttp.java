package com.elberex.core.di.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Marks the OkHttpClient without the authorising interceptor.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface BasicOkHttp {
}
