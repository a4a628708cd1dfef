package com.elberex.discover.actions;

import io.reactivex.Single;

/**
 * One discover request with its local bookkeeping, run by execute().
 */
public abstract class Action {
    public abstract Single execute();
}
