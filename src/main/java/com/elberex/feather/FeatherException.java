/*
 * Unchecked error that Feather throws when a key has no provider or when creating a value fails.
 */
package com.elberex.feather;

public class FeatherException extends RuntimeException {
    FeatherException(String message) {
        super(message);
    }

    FeatherException(String message, Throwable cause) {
        super(message, cause);
    }
}
