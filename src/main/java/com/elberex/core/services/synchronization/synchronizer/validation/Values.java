package com.elberex.core.services.synchronization.synchronizer.validation;

/**
 * Start values of DTO fields, left in place when the server does not send the field.
 */
public class Values {
    public static final int DEFAULT_INT = Integer.MIN_VALUE;
    public static final long DEFAULT_LONG = Long.MIN_VALUE;
}
