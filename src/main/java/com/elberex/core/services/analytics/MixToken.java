package com.elberex.core.services.analytics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * The Mixpanel project token.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface MixToken {
}
