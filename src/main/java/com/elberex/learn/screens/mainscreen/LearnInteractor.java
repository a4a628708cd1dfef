/*
 * Builds the learning main screen's content from locally stored trainings. Each training is
 * expanded with its sections, materials, interactions and statistics. The trainings are then
 * grouped into rows by category, filtered by a tag or search text, sorted, and preceded by a tag
 * or chip item. getLearnRows runs that pipeline lazily inside a Single, and getTagsRow produces
 * one chip item for a category. The rest are pass-throughs to the training provider, the network
 * state and a background synchronization.
 */
package com.elberex.learn.screens.mainscreen;

import com.elberex.core.data.db.tables.training.Training;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.core.services.synchronization.EmptyUpdateListener;
import com.elberex.learn.data.beans.FullTrainingWithStatistic;
import com.elberex.learn.data.beans.LearnItem;
import com.elberex.learn.data.beans.LearnRowBean;
import com.elberex.learn.data.beans.Tag;
import com.elberex.learn.data.db.providers.final_test.FinalTestProvider;
import com.elberex.learn.data.db.providers.statistic.FinalTestStatisticProvider;
import com.elberex.learn.data.db.providers.statistic.InteractionStatisticProvider;
import com.elberex.learn.data.db.providers.statistic.MaterialStatisticProvider;
import com.elberex.learn.data.db.providers.statistic.ScormStatisticProvider;
import com.elberex.learn.data.db.providers.statistic.TrainingStatisticProvider;
import com.elberex.learn.data.db.providers.training.InteractionProvider;
import com.elberex.learn.data.db.providers.training.MaterialProvider;
import com.elberex.learn.data.db.providers.training.SectionProvider;
import com.elberex.learn.data.db.providers.training.TrainingProvider;
import com.elberex.learn.data.db.tables.training.Material;
import com.elberex.learn.data.db.tables.training.Section;
import com.elberex.learn.services.sync.LearnSynchronizationService;
import com.elberex.screens.types.base.interactor.Interactor;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class LearnInteractor extends Interactor {
    private final TrainingProvider trainingProvider;
    private final NetworkStateProvider networkStateProvider;
    private final LearnSynchronizationService synchronizationService;

    private final SectionProvider sectionProvider;
    private final MaterialStatisticProvider materialStatisticProvider;
    private final InteractionProvider interactionProvider;
    private final InteractionStatisticProvider interactionStatisticProvider;
    private final MaterialProvider materialProvider;
    private final FinalTestProvider finalTestProvider;
    private final FinalTestStatisticProvider finalTestStatisticProvider;
    private final ScormStatisticProvider scormStatisticProvider;
    private final TrainingStatisticProvider trainingStatisticProvider;


    @Inject
    public LearnInteractor(TrainingProvider trainingProvider,
                           NetworkStateProvider networkStateProvider,
                           LearnSynchronizationService synchronizationService,

                           SectionProvider sectionProvider,
                           MaterialStatisticProvider materialStatisticProvider,
                           InteractionProvider interactionProvider,
                           InteractionStatisticProvider interactionStatisticProvider,
                           MaterialProvider materialProvider,
                           FinalTestProvider finalTestProvider,
                           FinalTestStatisticProvider finalTestStatisticProvider,
                           ScormStatisticProvider scormStatisticProvider,
                           TrainingStatisticProvider trainingStatisticProvider) {
        this.trainingProvider = trainingProvider;
        this.networkStateProvider = networkStateProvider;
        this.synchronizationService = synchronizationService;

        this.sectionProvider = sectionProvider;
        this.materialStatisticProvider = materialStatisticProvider;
        this.interactionProvider = interactionProvider;
        this.interactionStatisticProvider = interactionStatisticProvider;
        this.materialProvider = materialProvider;
        this.finalTestProvider = finalTestProvider;
        this.finalTestStatisticProvider = finalTestStatisticProvider;
        this.scormStatisticProvider = scormStatisticProvider;
        this.trainingStatisticProvider = trainingStatisticProvider;
    }

    /**
     * Groups trainings into one row per category name and keeps in each row only the trainings
     * that pass the filter. A category still gets a row object when none of its trainings pass,
     * but such empty rows are dropped at the end. Tags are then looked up and, when any exist,
     * placed before the rows as the first item.
     */
    public List<LearnItem> convertToRows(List<FullTrainingWithStatistic> trainings, String tagName, String searchQuery) {
        ArrayList<LearnRowBean> rateBeans = new ArrayList<>();
        for (FullTrainingWithStatistic training : trainings) {
            LearnRowBean rateBean = null;
            boolean isAlreadyInList = false;
            // Linear scan for a row with the same category name; a row whose title is null never
            // matches, so trainings whose category name is null each start a new row.
            for (LearnRowBean iterationBean : rateBeans) {
                if (iterationBean.title != null && iterationBean.title.equals(training.getCategory().name)) {
                    rateBean = iterationBean;
                    isAlreadyInList = true;
                }
            }
            if (rateBean == null) {
                // Built from the training's category name, order and id, with an empty item list
                // and a zero count.
                rateBean = new LearnRowBean(training.category.name, training.category.order, new ArrayList<>(), training.category.id, 0);
            }
            // keep the training when no filter is set, it has the tag, or its name matches the query
            if (searchQuery.isEmpty() && tagName.isEmpty() || training.tags.contains(tagName)
                    || !searchQuery.isEmpty() && training.name.toLowerCase().contains(searchQuery.toLowerCase())) {
                // && binds tighter than ||, so the test reads as (no query and no tag) or (has the
                // tag) or (query set and the name contains it, ignoring case). For example, with
                // an empty tagName and searchQuery "Safety", a training named "Fire safety basics"
                // passes through the last clause. newCount counts only kept trainings that are
                // new.
                rateBean.newCount += training.isNew ? 1 : 0;
                rateBean.items.add(training);
            }
            // The row is added even when this training was filtered out, so each category name
            // seen gets one row.
            if (!isAlreadyInList) {
                rateBeans.add(rateBean);
            }
        }

        // Rows go in ascending priority; within a row, trainings go in descending order value, so
        // orders 3, 7, 5 end up as 7, 5, 3.
        Collections.sort(rateBeans, (lhs, rhs) -> Integer.compare(lhs.priority, rhs.priority));
        for (LearnRowBean groupBean : rateBeans) {
            Collections.sort(groupBean.items, (lhs, rhs) -> Integer.compare(rhs.getOrder(), lhs.getOrder()));
        }

        List<LearnItem> items = new ArrayList<>();

        String oldTagName = tagName;

        List<Tag> sortedTags;
        // Without a query, tags come only from trainings left in the rows after filtering and are
        // shown as a tag bar with the current selection. With a query, they are drawn from all
        // trainings, matched against the query, and shown as chips instead.
        if (searchQuery.isEmpty()) {
            sortedTags = trainingProvider.getSortedTags(rowsTrainings(rateBeans), "");
        } else {
            sortedTags = trainingProvider.getSortedTags(trainings, searchQuery);
        }

        if (!sortedTags.isEmpty()) {
            if (searchQuery.isEmpty()) {
                items.add(LearnItem.tags(oldTagName, sortedTags));
            } else {
                items.add(LearnItem.chips(sortedTags));
            }
        }

        for (LearnRowBean plainBean : rateBeans) {
            // Categories whose trainings were all filtered out are skipped here.
            if (!plainBean.items.isEmpty()) {
                items.add(LearnItem.row(plainBean));
            }
        }

        return items;
    }

    /**
     * Flattens the rows back into one training list, in row order, for the tag lookup.
     */
    private List<Training> rowsTrainings(ArrayList<LearnRowBean> learnRowBeans){
        List<Training> trainings = new ArrayList<>();
        for (LearnRowBean rowBean: learnRowBeans) {
            trainings.addAll(rowBean.items);
        }
        return trainings;
    }

    public List<Training> getTrainings() {
        return trainingProvider.getList();
    }

    public Training getTraining(int trainingId) {
        return trainingProvider.getObject(trainingId);
    }

    public Single<List<LearnItem>> getLearnRows(String tagName, String searchQuery) {
        // Single.create defers the work: the preview list is read and expanded only when the
        // Single is subscribed, on whatever scheduler the caller chooses, and an exception thrown
        // inside is delivered as an error.
        return Single.create(emitter -> {
            List<FullTrainingWithStatistic> trainings = new ArrayList<>();
            for (Training training : trainingProvider.getPreviewList()) {
                trainings.add(getFullTraining(training));
            }

            emitter.onSuccess(convertToRows(trainings, tagName, searchQuery));
        });
    }

    /**
     * Assembles a training with everything it contains. Sections come first, then the materials
     * and their statistics for each section, then the interactions and their statistics for each
     * collected material.
     */
    public FullTrainingWithStatistic getFullTraining(Training training) {

        FullTrainingWithStatistic fullTrainingWithStatistic = new FullTrainingWithStatistic(training);
        int trainingId = training.id;
        fullTrainingWithStatistic.setSections(sectionProvider.getSectionsByTrainingId(trainingId));

        fullTrainingWithStatistic.materials = new ArrayList<>();
        fullTrainingWithStatistic.materialsStatistic = new ArrayList<>();
        fullTrainingWithStatistic.interactions = new ArrayList<>();
        fullTrainingWithStatistic.interactionStatistic = new ArrayList<>();

        for (Section section : fullTrainingWithStatistic.getSections()) {
            fullTrainingWithStatistic.getMaterials().addAll(materialProvider.getMaterialsBySectionId(section.id));
            fullTrainingWithStatistic.materialsStatistic.addAll(materialStatisticProvider.getMaterialStatisticBySectionId(section.id));
        }

        // Must follow the section loop, since it walks the materials gathered there; a training
        // without sections ends with empty material and interaction lists.
        for (Material material : fullTrainingWithStatistic.materials) {
            fullTrainingWithStatistic.interactions.addAll(interactionProvider.getInteractionsByMaterialId(material.id));
            fullTrainingWithStatistic.interactionStatistic.addAll(interactionStatisticProvider.getStatisticByMaterialId(material.id));
        }

        // The final test is a plain lookup, while the three statistics use getOrCreate; all four
        // are keyed by the training id.
        fullTrainingWithStatistic.finalTest = finalTestProvider.getObject(trainingId);
        fullTrainingWithStatistic.finalTestStatistic = finalTestStatisticProvider.getOrCreate(trainingId);
        fullTrainingWithStatistic.scormStatistic = scormStatisticProvider.getOrCreate(trainingId);
        fullTrainingWithStatistic.trainingStatistic = trainingStatisticProvider.getOrCreate(trainingId);

        return fullTrainingWithStatistic;
    }

    public boolean isOnline() {
        return networkStateProvider.isConnected();
    }

    public void sync() {
        // Starts a sync whose outcome is ignored; the caller is not told when it ends or fails.
        synchronizationService.sync(new EmptyUpdateListener());
    }

    public Single<List<LearnItem>> getTagsRow(int categoryId) {
        // Emits a list holding one chips item with the tags of the given category.
        return Single.create(emitter -> emitter.onSuccess(Collections.singletonList(LearnItem.chips(trainingProvider.getTrainingsTags(categoryId)))));
    }
}
