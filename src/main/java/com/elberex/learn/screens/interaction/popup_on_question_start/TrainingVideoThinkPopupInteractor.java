/*
 * Looks up the Interaction that the think popup presenter titles and opens, by id, through
 * InteractionProvider.
 */
package com.elberex.learn.screens.interaction.popup_on_question_start;

import com.elberex.learn.data.db.providers.training.InteractionProvider;
import com.elberex.learn.data.db.tables.training.Interaction;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

public class TrainingVideoThinkPopupInteractor extends Interactor {
    private final InteractionProvider interactionProvider;

    @Inject
    public TrainingVideoThinkPopupInteractor(InteractionProvider interactionProvider) {
        this.interactionProvider = interactionProvider;
    }

    /**
     * Returns whatever the provider gives for the id, with no check of its own.
     */
    public Interaction getInteraction(int interactionId) {
        return interactionProvider.getObject(interactionId);
    }
}
