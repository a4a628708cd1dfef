/*
 * Drag-and-drop interactor that reuses the multiple-choice interactor as it is, only passing its
 * four providers to the parent constructor.
 */
package com.elberex.learn.screens.interaction.dnd;

import com.elberex.learn.data.db.providers.statistic.InteractionStatisticProvider;
import com.elberex.learn.data.db.providers.statistic.TrainingStatisticProvider;
import com.elberex.learn.data.db.providers.training.InteractionProvider;
import com.elberex.learn.data.db.providers.training.MaterialProvider;
import com.elberex.learn.screens.interaction.mcq.TrainingVideoTestMcqInteractor;

import javax.inject.Inject;

/**
 * The same interaction and statistic store as the other questions of a video.
 */
public class TrainingVideoTestDndInteractor extends TrainingVideoTestMcqInteractor {
    /**
     * Declares no methods, so every interactor call of TrainingVideoTestDndPresenter, from loading
     * the interaction to saving its statistic, runs inherited code.
     */
    @Inject
    public TrainingVideoTestDndInteractor(InteractionProvider interactionProvider,
                                          InteractionStatisticProvider interactionStatisticProvider,
                                          TrainingStatisticProvider trainingStatisticProvider,
                                          MaterialProvider materialProvider) {
        super(interactionProvider, interactionStatisticProvider, trainingStatisticProvider, materialProvider);
    }
}
