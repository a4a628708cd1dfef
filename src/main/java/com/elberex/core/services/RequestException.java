package com.elberex.core.services;

/**
 * The server refused a request with an error code.
 */
public class RequestException extends Exception {
    private final int code;

    public RequestException(int code, String message) {
        super(code + ": " + message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
