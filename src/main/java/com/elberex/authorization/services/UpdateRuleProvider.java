package com.elberex.authorization.services;

import com.elberex.core.di.annotations.IsAppFromMarket;

import javax.inject.Inject;

/**
 * A build from the market is updated by the market; any other build asks the server.
 */
public class UpdateRuleProvider {

    private final boolean isAppFromMarket;

    @Inject
    public UpdateRuleProvider(@IsAppFromMarket boolean isAppFromMarket) {
        this.isAppFromMarket = isAppFromMarket;
    }

    public UpdateRule get() {
        return isAppFromMarket ? UpdateRule.NO_UPDATE : UpdateRule.SHOULD_UPDATE;
    }
}
