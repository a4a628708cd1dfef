package com.elberex.core.services.auth;

import javax.inject.Inject;

/**
 * Handed to the core synchronization by AuthModule; the present code calls none of its members.
 */
public class AuthInteractor {
    @Inject
    public AuthInteractor() {
    }
}
