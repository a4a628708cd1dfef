package com.elberex.core.services.links;

public interface LinkHandler {
    /**
     * @return true when the link was opened by the app, false to let the caller load it
     */
    boolean handle(String url);
}
