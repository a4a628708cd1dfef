/*
 * Keeps the learn module's local tables in step with the sync. LearnStateHandler reads pending
 * statistics and seen marks from here and writes the server's categories, trainings and statistics
 * back through it. Saving a training first deletes its sections, materials, interactions and final
 * test, then rebuilds them from the DTO, carrying over only the old download status. Statistics
 * are saved as a tree from training down to interactions, with the final test statistic next to
 * it. Each provider handles one table, and this class keeps no other state.
 */
package com.elberex.learn.services.sync;

import com.elberex.core.data.api.dto.training.InteractionDTO;
import com.elberex.core.data.api.dto.training.MaterialDTO;
import com.elberex.core.data.api.dto.training.SectionDTO;
import com.elberex.core.data.api.dto.training.TrainingCategoryDTO;
import com.elberex.core.data.api.dto.training.TrainingCategoryLightweightDTO;
import com.elberex.core.data.api.dto.training.TrainingDTO;
import com.elberex.core.data.db.tables.training.Training;
import com.elberex.core.data.db.tables.training.TrainingCategory;
import com.elberex.core.services.isnew.IsNewDto;
import com.elberex.learn.data.db.providers.LearnIsNewProvider;
import com.elberex.learn.data.db.providers.final_test.FinalTestProvider;
import com.elberex.learn.data.db.providers.statistic.FinalTestStatisticProvider;
import com.elberex.learn.data.db.providers.statistic.InteractionStatisticProvider;
import com.elberex.learn.data.db.providers.statistic.MaterialStatisticProvider;
import com.elberex.learn.data.db.providers.statistic.ScormStatisticProvider;
import com.elberex.learn.data.db.providers.statistic.SectionStatisticProvider;
import com.elberex.learn.data.db.providers.statistic.TrainingStatisticProvider;
import com.elberex.learn.data.db.providers.training.InteractionProvider;
import com.elberex.learn.data.db.providers.training.MaterialProvider;
import com.elberex.learn.data.db.providers.training.SectionProvider;
import com.elberex.learn.data.db.providers.training.TrainingCategoryProvider;
import com.elberex.learn.data.db.providers.training.TrainingProvider;
import com.elberex.learn.data.db.tables.final_test.FinalTest;
import com.elberex.learn.data.db.tables.statistic.FinalTestStatistic;
import com.elberex.learn.data.db.tables.statistic.InteractionStatistic;
import com.elberex.learn.data.db.tables.statistic.MaterialStatistic;
import com.elberex.learn.data.db.tables.statistic.ScormStatistic;
import com.elberex.learn.data.db.tables.statistic.SectionStatistic;
import com.elberex.learn.data.db.tables.statistic.TrainingStatistic;
import com.elberex.learn.data.db.tables.training.Interaction;
import com.elberex.learn.data.db.tables.training.Material;
import com.elberex.learn.data.db.tables.training.Section;
import com.elberex.learn.services.api.dto.final_test_statistic.FinalTestStatisticDTO;
import com.elberex.learn.services.api.dto.training.ScormStatisticDto;
import com.elberex.learn.services.api.dto.training_statistic.InteractionStatisticDTO;
import com.elberex.learn.services.api.dto.training_statistic.MaterialStatisticDTO;
import com.elberex.learn.services.api.dto.training_statistic.SectionStatisticDTO;
import com.elberex.learn.services.api.dto.training_statistic.TrainingStatisticUpdateDTO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * The learn sync's reads and writes of the local store: trainings with their sections, materials,
 * interactions and final tests from the server's DTOs, and the statistics both ways.
 */
public class LearnSyncStorage {
    private final TrainingCategoryProvider categoryProvider;
    private final TrainingProvider trainingProvider;
    private final SectionProvider sectionProvider;
    private final MaterialProvider materialProvider;
    private final InteractionProvider interactionProvider;
    private final FinalTestProvider finalTestProvider;
    private final TrainingStatisticProvider trainingStatisticProvider;
    private final SectionStatisticProvider sectionStatisticProvider;
    private final MaterialStatisticProvider materialStatisticProvider;
    private final InteractionStatisticProvider interactionStatisticProvider;
    private final FinalTestStatisticProvider finalTestStatisticProvider;
    private final ScormStatisticProvider scormStatisticProvider;
    private final LearnIsNewProvider isNewProvider;

    @Inject
    public LearnSyncStorage(TrainingCategoryProvider categoryProvider, TrainingProvider trainingProvider,
                            SectionProvider sectionProvider, MaterialProvider materialProvider,
                            InteractionProvider interactionProvider, FinalTestProvider finalTestProvider,
                            TrainingStatisticProvider trainingStatisticProvider,
                            SectionStatisticProvider sectionStatisticProvider,
                            MaterialStatisticProvider materialStatisticProvider,
                            InteractionStatisticProvider interactionStatisticProvider,
                            FinalTestStatisticProvider finalTestStatisticProvider,
                            ScormStatisticProvider scormStatisticProvider, LearnIsNewProvider isNewProvider) {
        this.categoryProvider = categoryProvider;
        this.trainingProvider = trainingProvider;
        this.sectionProvider = sectionProvider;
        this.materialProvider = materialProvider;
        this.interactionProvider = interactionProvider;
        this.finalTestProvider = finalTestProvider;
        this.trainingStatisticProvider = trainingStatisticProvider;
        this.sectionStatisticProvider = sectionStatisticProvider;
        this.materialStatisticProvider = materialStatisticProvider;
        this.interactionStatisticProvider = interactionStatisticProvider;
        this.finalTestStatisticProvider = finalTestStatisticProvider;
        this.scormStatisticProvider = scormStatisticProvider;
        this.isNewProvider = isNewProvider;
    }

    /**
     * The timestamp of the training's statistic, 0 when it has none.
     */
    public long getTrainingTimestamp(int trainingId) {
        TrainingStatistic statistic = trainingStatisticProvider.getObject(trainingId);
        // Returning 0 lets receiveUpdates treat a missing statistic as outdated whenever the
        // server's timestamp is not 0.
        return statistic != null ? statistic.getTimestamp() : 0;
    }

    /**
     * Builds the upload form of one training's statistics. For each section it gathers the
     * materials and a map from material id to that material's interactions, and
     * converter.materialStatisticToDto combines them. This costs one query per section and one per
     * material.
     */
    public List<SectionStatisticDTO> getSectionsStatistic(int trainingId, DTOConverter converter) {
        List<SectionStatisticDTO> sections = new ArrayList<>();
        for (SectionStatistic section : sectionStatisticProvider.getSectionStatisticByTrainingId(trainingId)) {
            List<MaterialStatistic> materials = materialStatisticProvider.getMaterialStatisticBySectionId(section.getId());
            Map<Integer, List<InteractionStatistic>> interactions = new HashMap<>();
            for (MaterialStatistic material : materials) {
                interactions.put(material.getId(), interactionStatisticProvider.getStatisticByMaterialId(material.getId()));
            }
            sections.add(new SectionStatisticDTO(section.getId(), converter.materialStatisticToDto(materials, interactions)));
        }
        return sections;
    }

    /**
     * Only the training table is checked, so a store holding categories but no trainings still
     * counts as empty.
     */
    public boolean isEmpty() {
        return trainingProvider.getList().isEmpty();
    }

    /**
     * Returns the whole table, whether or not each statistic changed.
     */
    public List<TrainingStatistic> getTrainingStatistics() {
        return trainingStatisticProvider.getList();
    }

    /**
     * A SQLException is printed and becomes an empty list, so the send step skips final tests.
     */
    public List<FinalTestStatistic> getChangedFinalTestStatistics() {
        try {
            return finalTestStatisticProvider.getChangedElements();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Loads every SCORM statistic and keeps the changed ones in memory.
     */
    public List<ScormStatistic> getChangedScormStatistics() {
        List<ScormStatistic> changed = new ArrayList<>();
        for (ScormStatistic statistic : scormStatisticProvider.getList()) {
            if (statistic.getChanged()) changed.add(statistic);
        }
        return changed;
    }

    /**
     * The server took the training statistic: it is no longer changed and carries the server's
     * timestamp.
     */
    public void setTrainingStatisticSent(int trainingId, long timestamp) {
        // A training with no local statistic is ignored. Otherwise the edited object is written
        // back with addObject.
        TrainingStatistic statistic = trainingStatisticProvider.getObject(trainingId);
        if (statistic != null) {
            statistic.setChanged(false);
            statistic.setTimestamp(timestamp);
            trainingStatisticProvider.addObject(statistic);
        }
    }

    /**
     * currentTurn comes from the server's success answer and replaces the local value.
     */
    public void setFinalTestStatisticSent(int trainingId, int currentTurn) {
        FinalTestStatistic statistic = finalTestStatisticProvider.getObject(trainingId);
        if (statistic != null) {
            statistic.setChanged(false);
            statistic.setCurrentTurn(currentTurn);
            finalTestStatisticProvider.addObject(statistic);
        }
    }

    /**
     * Writes each object it is given back with changed set to false, without reading the table
     * again.
     */
    public void setScormStatisticsSent(List<ScormStatistic> statistics) {
        for (ScormStatistic statistic : statistics) {
            statistic.setChanged(false);
            scormStatisticProvider.addObject(statistic);
        }
    }

    public List<IsNewDto> getIsNewChanges() {
        return isNewProvider.getChanges();
    }

    public void dropIsNewBeans() {
        isNewProvider.dropIsNewBeans();
    }

    public List<TrainingCategory> getLocalCategories() {
        return categoryProvider.getList();
    }

    public List<Training> getLocalTrainings() {
        return trainingProvider.getList();
    }

    /**
     * Used by the full reload. Each category is stored first, then every training nested in its
     * DTO is saved under it.
     */
    public void saveCategories(List<TrainingCategoryDTO> categories) {
        for (TrainingCategoryDTO dto : categories) {
            TrainingCategory category = new TrainingCategory(dto);
            categoryProvider.addObject(category);
            if (dto.getTrainings() != null) {
                for (TrainingDTO training : dto.getTrainings()) {
                    saveTraining(training, category);
                }
            }
        }
    }

    /**
     * Used by the incremental sync. Each category row is replaced, and its trainings are not
     * touched here.
     */
    public void saveLightweightCategories(List<TrainingCategoryLightweightDTO> categories) {
        for (TrainingCategoryLightweightDTO dto : categories) {
            categoryProvider.addObject(new TrainingCategory(dto));
        }
    }

    /**
     * A training whose category is not stored is skipped without notice.
     */
    public void saveTrainings(List<TrainingDTO> trainings) {
        for (TrainingDTO dto : trainings) {
            TrainingCategory category = categoryProvider.getObject(dto.getCategoryId());
            if (category != null) saveTraining(dto, category);
        }
    }

    /**
     * Replaces the training with its sections, materials, interactions and final test. A
     * training's download state stays as it was.
     */
    private void saveTraining(TrainingDTO dto, TrainingCategory category) {
        // The old row is read before its content is deleted so its download status can be carried
        // over. When the old status is null, the new training keeps its own.
        Training old = trainingProvider.getObject(dto.getId());
        // Content is deleted first so sections, materials or a final test the server removed do
        // not linger.
        deleteTrainingContent(dto.getId());
        Training training = new Training(dto, category, false);
        if (old != null && old.downloadStatus != null) training.downloadStatus = old.downloadStatus;
        trainingProvider.addObject(training);
        if (dto.getSections() != null) {
            for (SectionDTO sectionDTO : dto.getSections()) {
                Section section = new Section(sectionDTO, training);
                sectionProvider.addObject(section);
                // A section whose materials are null is stored with no materials, and a material
                // whose interactions are null is stored with no interactions.
                if (sectionDTO.getMaterials() == null) continue;
                for (MaterialDTO materialDTO : sectionDTO.getMaterials()) {
                    Material material = new Material(materialDTO, section);
                    materialProvider.addObject(material);
                    if (materialDTO.getInteractions() == null) continue;
                    for (InteractionDTO interactionDTO : materialDTO.getInteractions()) {
                        interactionProvider.addObject(new Interaction(interactionDTO, material, training));
                    }
                }
            }
        }
        if (dto.getFinalTest() != null) {
            // deleteTrainingContent removes this row by training id the next time the training is
            // saved or deleted.
            finalTestProvider.addObject(new FinalTest(dto));
        }
    }

    private void deleteTrainingContent(int trainingId) {
        // Children are deleted before their parents: each material's interactions, then the
        // material, then the section. The training row itself is left to the caller.
        for (Section section : sectionProvider.getSectionsByTrainingId(trainingId)) {
            for (Material material : materialProvider.getMaterialsBySectionId(section.id)) {
                interactionProvider.deleteByMaterialId(material.id);
                materialProvider.deleteObject(material.id);
            }
            sectionProvider.deleteObject(section.id);
        }
        finalTestProvider.deleteObject(trainingId);
    }

    /**
     * Removes the training's content and then its row. Its statistics stay in their tables.
     */
    public void deleteTraining(int trainingId) {
        deleteTrainingContent(trainingId);
        trainingProvider.deleteObject(trainingId);
    }

    public void deleteCategory(int categoryId) {
        // Deletes only the category row. Its trainings are deleted separately, as receiveUpdates
        // does from its own list.
        categoryProvider.deleteObject(categoryId);
    }

    /**
     * The write is skipped when the flag already matches, so an unchanged training is not
     * rewritten on every sync.
     */
    public void updateIsNew(int trainingId, boolean isNew) {
        Training training = trainingProvider.getObject(trainingId);
        if (training != null && training.isNew != isNew) {
            training.isNew = isNew;
            trainingProvider.addObject(training);
        }
    }

    /**
     * Stores the server's statistics of each training, from the training down to its
     * interactions, with the final test's.
     */
    public void saveStatistics(List<TrainingStatisticUpdateDTO> statistics) {
        // Unlike saveTraining, this removes nothing first. Each row is added without clearing the
        // training's existing statistics.
        for (TrainingStatisticUpdateDTO dto : statistics) {
            TrainingStatistic trainingStatistic = new TrainingStatistic(dto);
            trainingStatisticProvider.addObject(trainingStatistic);
            if (dto.getSections() != null) {
                for (SectionStatisticDTO sectionDTO : dto.getSections()) {
                    SectionStatistic sectionStatistic = new SectionStatistic(sectionDTO, trainingStatistic);
                    sectionStatisticProvider.addObject(sectionStatistic);
                    if (sectionDTO.getMaterials() == null) continue;
                    for (MaterialStatisticDTO materialDTO : sectionDTO.getMaterials()) {
                        materialStatisticProvider.addObject(new MaterialStatistic(materialDTO, sectionStatistic));
                        if (materialDTO.getInteractions() == null) continue;
                        for (InteractionStatisticDTO interactionDTO : materialDTO.getInteractions()) {
                            // An interaction statistic takes the material id from the DTO, while a
                            // material statistic holds the section statistic object.
                            interactionStatisticProvider.addObject(new InteractionStatistic(interactionDTO, materialDTO.getId()));
                        }
                    }
                }
            }
            FinalTestStatisticDTO finalTest = dto.getFinalTest();
            if (finalTest != null) {
                FinalTestStatistic statistic = new FinalTestStatistic(finalTest, dto.getId());
                // The final test statistic is linked to a Training built from the id alone, not to
                // a row read from the store.
                statistic.setTraining(new Training(dto.getId()));
                finalTestStatisticProvider.addObject(statistic);
            }
        }
    }

    public void saveScormStatistics(List<ScormStatisticDto> statistics) {
        for (ScormStatisticDto dto : statistics) {
            scormStatisticProvider.addObject(new ScormStatistic(dto));
        }
    }

    /**
     * Drops the trainings and their statistics; the ids opened as seen stay until they are sent.
     */
    public void dropAll() {
        // A SQLException stops the deletes that remain after it. The exception is printed and the
        // partly cleared store is left as it is.
        try {
            categoryProvider.deleteAll();
            trainingProvider.deleteAll();
            sectionProvider.deleteAll();
            materialProvider.deleteAll();
            interactionProvider.deleteAll();
            finalTestProvider.deleteAll();
            trainingStatisticProvider.deleteAll();
            sectionStatisticProvider.deleteAll();
            materialStatisticProvider.deleteAll();
            interactionStatisticProvider.deleteAll();
            finalTestStatisticProvider.deleteAll();
            scormStatisticProvider.deleteAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
