package com.elberex.core.services;

import java.io.IOException;

/**
 * A request failed: the server was not reached (code 0) or refused it with an error code. The sync services
 * tell a failed request by IOException.
 */
public class RequestException extends IOException {
    private final int code;

    public RequestException(int code, String message) {
        super(code + ": " + message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
