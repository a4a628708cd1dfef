/*
 * Records the result of an answered single-question interaction and provides the lookups the
 * presenter reads first. The presenter loads the interaction and checks for an existing statistic,
 * then calls saveStatistic. That method scores the answer, adds the points to the statistic of the
 * training that owns the material, and marks the interaction statistic completed. The completed
 * flag is the shared state that limits scoring to once per interaction: any later call leaves both
 * statistics untouched.
 */
package com.elberex.learn.screens.interaction.mcq;

import com.elberex.learn.data.db.providers.statistic.InteractionStatisticProvider;
import com.elberex.learn.data.db.providers.statistic.TrainingStatisticProvider;
import com.elberex.learn.data.db.providers.training.InteractionProvider;
import com.elberex.learn.data.db.providers.training.MaterialProvider;
import com.elberex.learn.data.db.tables.statistic.InteractionStatistic;
import com.elberex.learn.data.db.tables.statistic.TrainingStatistic;
import com.elberex.learn.data.db.tables.training.Interaction;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

public class TrainingVideoTestMcqInteractor extends Interactor {

    private InteractionProvider interactionProvider;
    private InteractionStatisticProvider interactionStatisticProvider;
    private TrainingStatisticProvider trainingStatisticProvider;
    private MaterialProvider materialProvider;

    @Inject
    public TrainingVideoTestMcqInteractor(InteractionProvider interactionProvider,
                                          InteractionStatisticProvider interactionStatisticProvider,
                                          TrainingStatisticProvider trainingStatisticProvider,
                                          MaterialProvider materialProvider) {
        this.interactionProvider = interactionProvider;
        this.interactionStatisticProvider = interactionStatisticProvider;
        this.trainingStatisticProvider = trainingStatisticProvider;
        this.materialProvider = materialProvider;
    }

    public Interaction getInteraction(int interactionId) {
        return interactionProvider.getObject(interactionId);
    }

    public InteractionStatistic getInteractionStatistic(int interactionId) {
        return interactionStatisticProvider.getObject(interactionId);
    }

    public boolean isInteractionStatisticExists(int interactionId) {
        return interactionStatisticProvider.isInteractionStatisticExists(interactionId);
    }

    /**
     * Scores only while the interaction statistic is not completed. getOrCreate supplies a
     * statistic keyed by interaction and material when none exists yet, so the first submission
     * always has a row to fill.
     */
    public void saveStatistic(int interactionId, int materialId, boolean correct) {
        InteractionStatistic interactionStatistic = interactionStatisticProvider.getOrCreate(interactionId, materialId);
        if (interactionStatistic.getCompleted() == 0) {
            Interaction interaction = interactionProvider.getObject(interactionId);
            // A correct answer earns the interaction's full score and a wrong one earns nothing,
            // with no partial credit. For example, if getScores() is 5, correct gives 5 and
            // incorrect gives 0.
            int addScores = (correct ? 1 : 0) * interaction.getScores();
            interactionStatistic.setUserScores(addScores);

            // A failure here is logged and the interaction is left uncompleted, so a later call
            // can add these points to the training total.
            try {
                // The training is found by walking from the material to its section and then to
                // its training, so the points go to the training that contains this material.
                int trainingId = materialProvider.getObject(materialId).getSection().getTraining().getId();
                TrainingStatistic trainingStatistic = trainingStatisticProvider.getOrCreate(trainingId);
                trainingStatistic.setUserScores(trainingStatistic.getUserScores() + addScores);
                trainingStatistic.setChanged(true);
                trainingStatisticProvider.addObject(trainingStatistic);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // Storing completed as 1 is what makes every later call skip scoring.
            interactionStatistic.setCompleted(1);
            interactionStatisticProvider.addObject(interactionStatistic);
        }
    }
}
