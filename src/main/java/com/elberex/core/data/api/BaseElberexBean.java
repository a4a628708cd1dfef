package com.elberex.core.data.api;

/**
 * The server's answer envelope: {"success": DATA} or {"error": {"code", "message", "log": LOG}}.
 */
public class BaseElberexBean<DATA, LOG> {
    public DATA success;
    public ErrorBean<LOG> error;

    public boolean isError() {
        return error != null;
    }
}
