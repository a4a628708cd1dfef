/*
 * Supplies RatingContextInteractorService for the rating screens: the Context goes up to
 * ContextInteractorService, and online status is taken from NetworkStateProvider.
 */
package com.elberex.rating;

import android.content.Context;

import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.rating.services.RatingContextInteractorService;
import com.elberex.screens.android.module.interactor.ContextInteractorService;

import javax.inject.Inject;

/**
 * Answers the rating screens' device questions from the Android Context.
 */
public class RatingContextInteractorServiceImpl extends ContextInteractorService implements RatingContextInteractorService {
    private final NetworkStateProvider networkStateProvider;

    @Inject
    public RatingContextInteractorServiceImpl(Context context, NetworkStateProvider networkStateProvider) {
        super(context);
        this.networkStateProvider = networkStateProvider;
    }

    /**
     * Online means what NetworkStateProvider.isConnected reports; nothing else is checked here.
     */
    @Override
    public boolean isOnline() {
        return networkStateProvider.isConnected();
    }
}
