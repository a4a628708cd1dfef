package com.elberex.core.data.api;

/**
 * Error part of the server envelope; log carries details such as field errors or attempts left.
 */
public class ErrorBean<LOG> {
    public int code;
    public String message;
    public LOG log;

    @Override
    public String toString() {
        return "ErrorBean{code=" + code + ", message=" + message + ", log=" + log + "}";
    }
}
