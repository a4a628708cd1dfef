package com.elberex.downloadable;

import java.io.Serializable;

/**
 * Row id of a queued downloadable: its class, id and place in the queue.
 */
public class Key implements Serializable {
    private final String value;

    Key(String value) {
        this.value = value;
    }

    public static Key of(Downloadable downloadable, int order) {
        return new Key(downloadable.getClass().getName() + ":" + downloadable.getId() + ":" + order);
    }

    @Override
    public String toString() {
        return value;
    }
}
