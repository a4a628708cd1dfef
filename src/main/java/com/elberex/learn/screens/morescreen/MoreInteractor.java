/*
 * Supplies the More screen with data read from local providers. It returns a category's trainings
 * with optional tag filtering, and expands each training with its sections, materials,
 * interactions, final test and statistics. It also looks up categories, reports network state and
 * starts a sync. getRow calls getFullTraining for each training that passes the filter, so one row
 * build runs queries for every section and material of every shown training. Nothing is cached
 * between calls, so each call reads the providers afresh.
 */
package com.elberex.learn.screens.morescreen;

import com.elberex.core.data.db.tables.training.Training;
import com.elberex.core.data.db.tables.training.TrainingCategory;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.core.services.synchronization.EmptyUpdateListener;
import com.elberex.learn.data.beans.FullTrainingWithStatistic;
import com.elberex.learn.data.beans.LearnItem;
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
import com.elberex.learn.data.db.providers.training.TrainingCategoryProvider;
import com.elberex.learn.data.db.providers.training.TrainingProvider;
import com.elberex.learn.data.db.tables.training.Material;
import com.elberex.learn.data.db.tables.training.Section;
import com.elberex.learn.services.sync.LearnSynchronizationService;
import com.elberex.screens.types.base.interactor.Interactor;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MoreInteractor extends Interactor {
    private final TrainingProvider trainingProvider;
    private final TrainingCategoryProvider trainingCategoryProvider;
    private final LearnSynchronizationService synchronizationService;
    private final NetworkStateProvider networkStateManager;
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
    public MoreInteractor(
            TrainingProvider trainingProvider,
            TrainingCategoryProvider trainingCategoryProvider,
            LearnSynchronizationService synchronizationService,
            NetworkStateProvider networkStateManager,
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
        this.trainingCategoryProvider = trainingCategoryProvider;
        this.synchronizationService = synchronizationService;
        this.networkStateManager = networkStateManager;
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

    public Training getTraining(int trainingId) {
        return trainingProvider.getObject(trainingId);
    }

    /**
     * Builds the list for one category: an optional tags header, then one training item for each
     * training that matches selectedTag, in the order the provider returns them.
     */
    public List<LearnItem> getRow(String selectedTag, int categoryId) {
        List<Training> trainings = trainingProvider.getTrainingItemsByCategoryId(categoryId);
        // Tags are gathered from every training in the category before filtering, so the tag row
        // stays the same whichever tag is selected.
        List<Tag> tags = trainingProvider.getSortedTags(trainings, "");

        final List<LearnItem> out = new ArrayList<>();

        // The tags header is added only when at least one tag exists, so a category without tags
        // starts straight with trainings.
        if (!tags.isEmpty()) out.add(LearnItem.tags(selectedTag, tags));

        for (Training training : trainings) {
            List<String> trainingTags = training.tags;
            // An empty selectedTag keeps every training. Otherwise a training is dropped when its
            // tag list is null or lacks the tag. For example, selecting "java" keeps a training
            // tagged [java, web] and drops one tagged [web] or one with no tags.
            final boolean isFilteredOut = !selectedTag.isEmpty() && (trainingTags == null || !trainingTags.contains(selectedTag));
            if (!isFilteredOut)
                out.add(LearnItem.training(getFullTraining(training)));
        }

        return out;
    }

    /**
     * Assembles one training with everything below it. The steps run in this order because
     * interactions are looked up by the materials collected from the sections first.
     */
    public FullTrainingWithStatistic getFullTraining(Training t){
        FullTrainingWithStatistic full = new FullTrainingWithStatistic(t);

        int trainingId = t.id;

        //Init sections
        full.setSections(sectionProvider.getSectionsByTrainingId(trainingId));

        //Init materials and statistic
        full.materials = new ArrayList<>();
        full.materialsStatistic = new ArrayList<>();
        full.interactions = new ArrayList<>();
        full.interactionStatistic = new ArrayList<>();

        // Materials and their statistics are appended section by section, so the materials list
        // follows the section order returned by the provider.
        for(Section s : full.getSections()){
            full.getMaterials().addAll(materialProvider.getMaterialsBySectionId(s.id));
            full.materialsStatistic.addAll(materialStatisticProvider.getMaterialStatisticBySectionId(s.id));
        }

        //Init interactions
        for(Material m: full.materials){
            // Interactions and their statistics are likewise joined across all materials of the
            // training into flat lists.
            full.interactions.addAll(interactionProvider.getInteractionsByMaterialId(m.id));
            full.interactionStatistic.addAll(interactionStatisticProvider.getStatisticByMaterialId(m.id));
        }

        //Init final test
        full.finalTest = finalTestProvider.getObject(trainingId);
        // The final test itself is read with getObject, while its statistic, like the SCORM and
        // training statistics below, comes from getOrCreate keyed by the training id.
        full.finalTestStatistic = finalTestStatisticProvider.getOrCreate(trainingId);

        //Init scorm
        full.scormStatistic = scormStatisticProvider.getOrCreate(trainingId);

        //Init training statistic
        full.trainingStatistic = trainingStatisticProvider.getOrCreate(trainingId);

        return full;
    }

    public TrainingCategory getCategory(int categoryId) {
        return trainingCategoryProvider.getObject(categoryId);
    }

    /**
     * Starts a synchronization with a listener object that is not kept here; MorePresenter learns
     * the outcome through SyncDone events on the app event bus.
     */
    public void sync() {
        synchronizationService.sync(new EmptyUpdateListener());
    }

    public boolean isOnline() {
        return networkStateManager.isConnected();
    }
}
