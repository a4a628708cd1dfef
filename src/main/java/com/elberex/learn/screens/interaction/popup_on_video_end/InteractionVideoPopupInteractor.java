/*
 * Reads the Interaction whose name the end-of-video popup shows, by id, through
 * InteractionProvider.
 */
package com.elberex.learn.screens.interaction.popup_on_video_end;

import com.elberex.learn.data.db.providers.training.InteractionProvider;
import com.elberex.learn.data.db.tables.training.Interaction;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

public class InteractionVideoPopupInteractor extends Interactor {
    private final InteractionProvider interactionProvider;

    @Inject
    public InteractionVideoPopupInteractor(InteractionProvider interactionProvider) {
        this.interactionProvider = interactionProvider;
    }

    /**
     * Passes the id straight to the provider and returns its object unchanged.
     */
    public Interaction getInteraction(int interactionId) {
        return interactionProvider.getObject(interactionId);
    }
}
