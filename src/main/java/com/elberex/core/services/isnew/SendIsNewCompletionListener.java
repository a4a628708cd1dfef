package com.elberex.core.services.isnew;

public interface SendIsNewCompletionListener {
    /**
     * The server took the ids; the sender may drop them.
     */
    void onIdsSent();
}
