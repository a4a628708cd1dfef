package com.elberex.authorization;

/**
 * Turns a failed request into the text shown to the user.
 */
public interface ErrorHandler {

    String getMessage(Throwable throwable);
}
