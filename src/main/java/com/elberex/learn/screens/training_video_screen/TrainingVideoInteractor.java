/*
 * Gives the training video screen its data: sections, materials, interactions and their statistics
 * from the database providers, plus test settings merged from global and per-training values. It
 * also times a viewing session. startSession records the start time. endSession keeps the furthest
 * video position in the material statistic, adds the elapsed time to the training statistic's day
 * and week buckets, stores it and starts a sync. The two session calls share startTime, so
 * endSession must follow startSession to measure one session.
 */
package com.elberex.learn.screens.training_video_screen;

import com.elberex.core.data.common.TestSettings;
import com.elberex.core.services.ElberexAudioManager;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.core.services.synchronization.EmptyUpdateListener;
import com.elberex.core.services.time.TimeHandler;
import com.elberex.learn.data.FinalTestSettingsProvider;
import com.elberex.learn.data.db.providers.statistic.InteractionStatisticProvider;
import com.elberex.learn.data.db.providers.statistic.MaterialStatisticProvider;
import com.elberex.learn.data.db.providers.statistic.TrainingStatisticProvider;
import com.elberex.learn.data.db.providers.training.InteractionProvider;
import com.elberex.learn.data.db.providers.training.MaterialProvider;
import com.elberex.learn.data.db.providers.training.SectionProvider;
import com.elberex.learn.data.db.providers.training.TrainingProvider;
import com.elberex.learn.data.db.tables.statistic.InteractionStatistic;
import com.elberex.learn.data.db.tables.statistic.MaterialStatistic;
import com.elberex.learn.data.db.tables.statistic.TrainingStatistic;
import com.elberex.learn.data.db.tables.training.Interaction;
import com.elberex.learn.data.db.tables.training.Material;
import com.elberex.learn.data.db.tables.training.Section;
import com.elberex.learn.screens.base_video.BaseVideoInteractor;
import com.elberex.learn.services.LearnContextInteractorService;
import com.elberex.learn.services.sync.LearnSynchronizationService;

import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class TrainingVideoInteractor extends BaseVideoInteractor {

    private SectionProvider sectionProvider;
    private MaterialProvider materialProvider;
    private InteractionProvider interactionProvider;
    private MaterialStatisticProvider materialStatisticProvider;
    private TrainingStatisticProvider trainingStatisticProvider;
    private TrainingProvider trainingProvider;
    private FinalTestSettingsProvider testSettingsProvider;
    private LearnSynchronizationService synchronizationService;
    private TimeHandler timeHandler;
    /**
     * Written only by startSession. If endSession runs without it, the value is 0 and the
     * "session" becomes the whole current time value.
     */
    private long startTime;
    private final InteractionStatisticProvider interactionStatisticProvider;

    @Inject
    public TrainingVideoInteractor(SectionProvider sectionProvider, MaterialProvider materialProvider,
                                   InteractionProvider interactionProvider, MaterialStatisticProvider materialStatisticProvider,
                                   TrainingStatisticProvider trainingStatisticProvider, TrainingProvider trainingProvider, FinalTestSettingsProvider testSettingsProvider,
                                   LearnSynchronizationService synchronizationService, NetworkStateProvider provider, LearnContextInteractorService service,
                                   TimeHandler timeHandler, InteractionStatisticProvider interactionStatisticProvider, ElberexAudioManager audioManager) {
        super(service, provider, audioManager);
        this.sectionProvider = sectionProvider;
        this.materialProvider = materialProvider;
        this.interactionProvider = interactionProvider;
        this.testSettingsProvider = testSettingsProvider;
        this.materialStatisticProvider = materialStatisticProvider;
        this.trainingStatisticProvider = trainingStatisticProvider;
        this.trainingProvider = trainingProvider;
        this.synchronizationService = synchronizationService;
        this.timeHandler = timeHandler;
        this.interactionStatisticProvider = interactionStatisticProvider;
    }

    public TestSettings getTrainingSettings(int trainingId) {
        // The global final-test settings are merged with this training's own settings through
        // TestSettings.merge, which decides which value wins.
        return testSettingsProvider.getSettings().merge(trainingProvider.getTrainingSettings(trainingId));
    }

    public List<Material> getMaterialsBySectionId(int sectionId) {
        return materialProvider.getMaterialsBySectionId(sectionId);
    }

    public List<Interaction> getInteractionsByMaterialId(int materialIndex) {
        return interactionProvider.getInteractionsByMaterialId(materialIndex);
    }

    public Material getMaterial(int materialId) {
        return materialProvider.getObject(materialId);
    }

    public void updateMaterial(Material material) {
        materialProvider.updateMaterial(material);
    }

    public Section getSection(int sectionId) {
        return sectionProvider.getObject(sectionId);
    }

    /**
     * Sections are walked in the order the provider returns them, and the one after the matching
     * id is returned. With ids [4, 7, 9], sectionId 7 gives section 9, while 9 or an absent id
     * gives null.
     */
    public Section getNextSection(int trainingId, int sectionId) {
        List<Section> sections = sectionProvider.getSectionsByTrainingId(trainingId);
        for (Iterator<Section> iterator = sections.iterator(); iterator.hasNext(); ) {
            Section next = iterator.next();
            if (next.getId() == sectionId && iterator.hasNext()) {
                return iterator.next();
            }
        }
        return null;
    }

    public Material getMaterialByVideoIndex(int sectionId, int videoIndex) {
        List<Material> materials = getMaterialsBySectionId(sectionId);
        // A null material list or an index past the end yields null. For example, with three
        // materials, index 3 returns null.
        if (materials != null && videoIndex < materials.size()) {
            return materials.get(videoIndex);
        }
        return null;
    }

    public MaterialStatistic getMaterialStatisticByIndex(int sectionId, int videoIndex, int trainingId) {
        // The statistic of the material at that position in the section, made if it has none yet;
        // this requires a material at that index.
        Material material = getMaterialByVideoIndex(sectionId, videoIndex);
        return materialStatisticProvider.getOrCreate(material.getId(), sectionId, trainingId);
    }

    public MaterialStatistic getMaterialStatistic(int materialId, int sectionId, int trainingId) {
        return materialStatisticProvider.getOrCreate(materialId, sectionId, trainingId);
    }

    public void updateMaterialStatistic(MaterialStatistic statistic) {
        // Updates go through addObject, the same call used to store training statistics.
        materialStatisticProvider.addObject(statistic);
    }

    public void startSession() {
        this.startTime = timeHandler.getTime();
    }

    public Interaction getInteraction(int interactionId) {
        return interactionProvider.getObject(interactionId);
    }

    public void endSession(int trainingStatisticId, int sectionId, int materialId, int videoPosition) {
        MaterialStatistic materialStatistic = getMaterialStatistic(materialId, sectionId, trainingStatisticId);
        TrainingStatistic trainingStatistic = trainingStatisticProvider.getObject(trainingStatisticId);

        // The stored duration only grows, so it records the furthest point reached. With 120
        // stored, position 90 changes nothing and position 150 is saved.
        if (videoPosition > materialStatistic.getUserDuration()) {
            materialStatistic.setUserDuration(videoPosition);
            updateMaterialStatistic(materialStatistic);
        }

        // The elapsed time is in the units of timeHandler.getTime, measured from the last
        // startSession.
        long session = (timeHandler.getTime() - this.startTime);

        // The day and week lists grow with zeros until the current index exists. For example, a
        // size-3 list with day index 5 gets three zeros and reaches size 6, so set never goes out
        // of range.
        int day = timeHandler.getDayTimeIndex();
        while (trainingStatistic.getDayTime().size() - 1 < day) {
            trainingStatistic.getDayTime().add(0);
        }
        int week = timeHandler.getWeekTimeIndex();
        while (trainingStatistic.getWeekTime().size() - 1 < week) {
            trainingStatistic.getWeekTime().add(0);
        }
        // The session time is added to the current day and week buckets and narrowed to int to fit
        // the lists' element type.
        trainingStatistic.getDayTime().set(day, (int) (trainingStatistic.getDayTime().get(day) + session));
        trainingStatistic.getWeekTime().set(week, (int) (trainingStatistic.getWeekTime().get(week) + session));
        // Marking the statistic changed before storing it is what lets the following sync pick it
        // up. The sync is started with an EmptyUpdateListener, and nothing here waits for its
        // result.
        trainingStatistic.setChanged(true);
        trainingStatisticProvider.addObject(trainingStatistic);
        synchronizationService.sync(new EmptyUpdateListener());
    }

    public InteractionStatistic getInteractionStatistic(int id) {
        return interactionStatisticProvider.getObject(id);
    }

}
