package com.elberex.screens.android.module.interactor;

import android.content.Context;

/**
 * Base of interactor services that need a Context.
 */
public abstract class ContextInteractorService {

    private final Context context;

    public ContextInteractorService(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
