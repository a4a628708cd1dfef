/*
 * Performs the learn module's steps of the BaseStateHandler sync. sendData uploads pending
 * statistics and seen marks. Then receiveAllData or receiveUpdates writes the server's data into
 * LearnSyncStorage. The SyncState payload carries the sent flags, a map of TrainingChange by
 * training id, and the send and receive exceptions. The handlers return new SyncState objects, but
 * the changes map is one instance filled in place. A training whose statistic the server refused
 * during sendData reaches receiveUpdates through that map and is fetched again. Every API call
 * goes through callAsyncAndWaitCompletion, and its result is null-checked before use.
 */
package com.elberex.learn.services.sync;

import com.elberex.core.data.api.dto.training.TrainingCategoryDTO;
import com.elberex.core.data.db.tables.training.Training;
import com.elberex.core.data.db.tables.training.TrainingCategory;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.services.MaintenanceException;
import com.elberex.core.services.RequestException;
import com.elberex.core.services.UpdateException;
import com.elberex.core.services.isnew.IsNewDto;
import com.elberex.core.services.isnew.IsNewService;
import com.elberex.core.services.synchronization.fsm.BaseStateHandler;
import com.elberex.core.services.synchronization.fsm.SyncDoneException;
import com.elberex.learn.data.db.tables.statistic.ScormStatistic;
import com.elberex.learn.services.api.LearnApiInteractorServiceInterface;
import com.elberex.learn.services.api.dto.StatisticUpdateSuccessDTO;
import com.elberex.learn.services.api.dto.final_test_statistic.FinalTestStatisticDTO;
import com.elberex.learn.services.api.dto.final_test_statistic.FinalTestStatisticSuccessDTO;
import com.elberex.learn.services.api.dto.training.CategoryUpdateDTO;
import com.elberex.learn.services.api.dto.training.ScormStatisticDto;
import com.elberex.learn.services.api.dto.training.TrainingUpdateDTO;
import com.elberex.learn.services.api.dto.training.TrainingsAndCategoriesDTO;
import com.elberex.learn.services.api.dto.training.TrainingsAndCategoriesUpdateDTO;
import com.elberex.learn.services.api.dto.training_statistic.TrainingStatisticSuccessDTO;
import com.elberex.learn.services.api.dto.training_statistic.TrainingStatisticUpdateDTO;

import org.slf4j.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The learn module's steps of the sync state machine: send the statistics, then receive all data
 * or only what changed.
 */
public class LearnStateHandler extends BaseStateHandler<SyncState> {
    private final LearnSyncStorage storage;
    private final LearnApiInteractorServiceInterface api;
    private final DTOConverter converter;
    private final Logger logger;
    private final IsNewService isNewService;

    public LearnStateHandler(AppEventBus eventBus, LearnSyncStorage storage, LearnApiInteractorServiceInterface api,
                             DTOConverter converter, Logger logger, IsNewService isNewService) {
        super(eventBus);
        this.storage = storage;
        this.api = api;
        this.converter = converter;
        this.logger = logger;
        this.isNewService = isNewService;
    }

    @Override
    public SyncState createPayload() {
        // The payload starts with nothing sent, an empty mutable map that sendData puts into, and
        // no exceptions.
        return new SyncState(false, false, new HashMap<>(), null, null);
    }

    /**
     * These two copies replace one exception and keep everything else, including the same changes
     * map.
     */
    @Override
    protected SyncState createPayloadWithSendException(SyncState data, Exception e) {
        return new SyncState(data.isStatisticSended(), data.isFinalTestSended(), data.getChanges(), e, data.getReceiveException());
    }

    @Override
    protected SyncState createPayloadWithReceiveException(SyncState data, Exception e) {
        return new SyncState(data.isStatisticSended(), data.isFinalTestSended(), data.getChanges(), data.getSendException(), e);
    }

    /**
     * Sends the training, final test and SCORM statistics and the opened ids. A statistic the
     * server refuses marks its training for a full fetch in receiveUpdates.
     */
    @Override
    protected SyncState sendData(SyncState data) throws UpdateException, MaintenanceException, RequestException, SyncDoneException {
        Map<Integer, TrainingChange> changes = data.getChanges();
        boolean statisticSent = false;
        // getTrainingStatistics returns the whole table, so every stored training statistic is
        // sent, whether it changed or not.
        List<TrainingStatisticUpdateDTO> statistics = converter.statisticToDto(storage.getTrainingStatistics());
        if (!statistics.isEmpty()) {
            List<StatisticUpdateSuccessDTO<TrainingStatisticSuccessDTO, Object>> results =
                    callAsyncAndWaitCompletion(api.sendTrainingStatistic(statistics));
            // A null result skips the per-item bookkeeping, but statisticSent is still set below.
            // The flag therefore means a send was made, not that it succeeded.
            if (results != null) {
                for (StatisticUpdateSuccessDTO<TrainingStatisticSuccessDTO, Object> result : results) {
                    if (result.getSuccess() != null) {
                        storage.setTrainingStatisticSent(result.getId(), result.getSuccess().getTimestamp());
                    } else {
                        // A refused statistic records a TrainingChange under that training id. If
                        // the same id comes back twice, only the last entry stays in the map.
                        changes.put(result.getId(), new TrainingChange(result.getId(), true, false));
                    }
                }
            }
            statisticSent = true;
        }

        boolean finalTestSent = false;
        // Only changed final test statistics are read here. A SQLException while reading them
        // gives an empty list, so nothing is sent.
        List<FinalTestStatisticDTO> finalTests = converter.finalTestStatisticToDtos(storage.getChangedFinalTestStatistics());
        if (!finalTests.isEmpty()) {
            List<StatisticUpdateSuccessDTO<FinalTestStatisticSuccessDTO, Object>> results =
                    callAsyncAndWaitCompletion(api.sendFinalTestStatistic(finalTests));
            if (results != null) {
                for (StatisticUpdateSuccessDTO<FinalTestStatisticSuccessDTO, Object> result : results) {
                    if (result.getSuccess() != null) {
                        storage.setFinalTestStatisticSent(result.getId(), result.getSuccess().getCurrentTurn());
                    } else {
                        // Final test results use training ids as keys, as
                        // setFinalTestStatisticSent shows. A refusal here therefore lands on the
                        // same map entry as a refused training statistic.
                        changes.put(result.getId(), new TrainingChange(result.getId(), true, false));
                    }
                }
            }
            finalTestSent = true;
        }

        List<ScormStatistic> scorms = storage.getChangedScormStatistics();
        if (!scorms.isEmpty()) {
            // The SCORM response is not read. Every changed SCORM statistic is marked sent once
            // this call returns without throwing.
            callAsyncAndWaitCompletion(api.sendScormStatistic(converter.scormStatisticToDto(scorms)));
            storage.setScormStatisticsSent(scorms);
        }

        List<IsNewDto> isNew = storage.getIsNewChanges();
        if (isNew.size() > 0) {
            // The marks are sent under the "trainings" key. The pending marks are cleared only
            // through the dropIsNewBeans callback handed to isNewService.
            isNewService.send("trainings", isNew, storage::dropIsNewBeans);
        }
        // The exceptions carry over unchanged. Only the flags and the changes map are new.
        return new SyncState(statisticSent, finalTestSent, changes, data.getSendException(), data.getReceiveException());
    }

    @Override
    public void onCancel() {

    }

    /**
     * Full reload: all local trainings and statistics are replaced by the server's.
     */
    @Override
    protected SyncState receiveAllData(SyncState data) throws MaintenanceException, UpdateException, RequestException {
        // All three fetches finish before dropAll, so a fetch that throws leaves local data
        // untouched. A null result after the drop leaves that table empty.
        List<TrainingCategoryDTO> categories = callAsyncAndWaitCompletion(api.getAllTrainings());
        List<TrainingStatisticUpdateDTO> statistics = callAsyncAndWaitCompletion(api.getTrainingsStatistic());
        List<ScormStatisticDto> scorms = callAsyncAndWaitCompletion(api.getScormsStatistic());
        storage.dropAll();
        if (categories != null) storage.saveCategories(categories);
        if (statistics != null) storage.saveStatistics(statistics);
        if (scorms != null) storage.saveScormStatistics(scorms);
        return data;
    }

    /**
     * Incremental sync. A training or category is fetched again when the server's update time is
     * newer than the local one or it is missing locally, and deleted when the server no longer
     * lists it. A training's statistic is fetched when the server's timestamp differs. A training whose seen mark
     * had not reached the server when the updates were asked for stays seen.
     */
    @Override
    protected SyncState receiveUpdates(SyncState data) throws MaintenanceException, UpdateException, RequestException {
        // For example, training 7 has been opened but its seen mark is still pending, and the
        // server reports isNew 1 for it. updateIsNew then receives false for training 7.
        List<Integer> unsentSeen = new ArrayList<>();
        for (IsNewDto seen : storage.getIsNewChanges()) unsentSeen.addAll(seen.getIds());
        TrainingsAndCategoriesUpdateDTO update = callAsyncAndWaitCompletion(api.getUpdates());
        // Without update data nothing is deleted or fetched, and the changes recorded by sendData
        // are not used.
        if (update == null) return data;

        List<Integer> updateCategories = new ArrayList<>();
        List<Integer> deleteCategories = new ArrayList<>();
        Map<Integer, Long> localCategories = new HashMap<>();
        // Every local category starts as a deletion candidate. Each category the server lists is
        // removed from that list below, leaving only the ones the server dropped.
        for (TrainingCategory category : storage.getLocalCategories()) {
            localCategories.put(category.id, category.updatedAt);
            deleteCategories.add(category.id);
        }
        if (update.getCategories() != null) {
            for (CategoryUpdateDTO category : update.getCategories()) {
                // The (Integer) cast selects List.remove(Object). Without it, remove(int) would
                // remove by position, which could throw or remove the wrong id.
                deleteCategories.remove((Integer) category.getId());
                Long local = localCategories.get(category.getId());
                // A local time of 100 and a server time of 120 cause a refetch. Equal times do
                // not, and neither does a newer local time.
                if (local == null || local < category.getUpdatedAt()) updateCategories.add(category.getId());
            }
        }

        List<Integer> updateTrainings = new ArrayList<>();
        List<Integer> updateStatistics = new ArrayList<>();
        List<Integer> deleteTrainings = new ArrayList<>();
        Map<Integer, Long> localTrainings = new HashMap<>();
        for (Training training : storage.getLocalTrainings()) {
            localTrainings.put(training.id, training.updatedAt);
            deleteTrainings.add(training.id);
        }
        // Changes from sendData join these lists whatever getUpdates says. A training can
        // therefore appear more than once in updateTrainings, and the list is sent as it is.
        for (TrainingChange change : data.getChanges().values()) {
            if (change.isNeedDelete()) deleteTrainings.add(change.getId());
            if (change.isNeedUpdate()) {
                updateTrainings.add(change.getId());
                updateStatistics.add(change.getId());
            }
        }
        if (update.getTrainings() != null) {
            for (TrainingUpdateDTO training : update.getTrainings()) {
                // This uses the same remove(Object) cast as for categories.
                deleteTrainings.remove((Integer) training.getId());
                Long local = localTrainings.get(training.getId());
                // Only trainings that are not fetched again have isNew set here. The value is true
                // when the server counts the training as new (isNew above 0) and no seen mark for
                // it is still pending.
                if (local == null || local < training.getUpdatedAt()) updateTrainings.add(training.getId());
                else storage.updateIsNew(training.getId(), training.getIsNew() > 0 && !unsentSeen.contains(training.getId()));
                // A training with no local statistic reads as 0, so any nonzero server timestamp
                // fetches its statistic. This check also runs for trainings that are being fetched
                // again.
                if (storage.getTrainingTimestamp(training.getId()) != training.getTimestamp()) {
                    updateStatistics.add(training.getId());
                }
            }
        }

        // Deletes run before any fetch, so nothing fetched below is removed by them.
        for (Integer id : deleteTrainings) storage.deleteTraining(id);
        for (Integer id : deleteCategories) storage.deleteCategory(id);

        // One call fetches both lists, and the call is skipped when both lists are empty.
        if (updateCategories.size() + updateTrainings.size() > 0) {
            TrainingsAndCategoriesDTO updates = callAsyncAndWaitCompletion(api.getUpdatesById(updateCategories, updateTrainings));
            if (updates != null) {
                // Categories are saved before trainings because saveTrainings attaches each
                // training to a category already stored and skips any training whose category is
                // missing.
                if (updates.getCategories() != null) storage.saveLightweightCategories(updates.getCategories());
                if (updates.getTrainings() != null) storage.saveTrainings(updates.getTrainings());
            }
        }
        if (updateStatistics.size() > 0) {
            // Training and SCORM statistics are fetched with the same id list.
            List<TrainingStatisticUpdateDTO> statistics = callAsyncAndWaitCompletion(api.getTrainingsStatisticById(updateStatistics));
            if (statistics != null) storage.saveStatistics(statistics);
            List<ScormStatisticDto> scorms = callAsyncAndWaitCompletion(api.getScormStatisticById(updateStatistics));
            if (scorms != null) storage.saveScormStatistics(scorms);
        }
        return data;
    }

    /**
     * Both error handlers only log the stored exception and return null instead of a state.
     */
    @Override
    protected SyncState handleReceiveErrors(SyncState syncState) {
        logger.error("Learn receive failed", syncState.getReceiveException());
        return null;
    }

    @Override
    protected SyncState handleSendErrors(SyncState syncState) {
        logger.error("Learn send failed", syncState.getSendException());
        return null;
    }

    @Override
    protected boolean isLocalDataInvalidOrEmpty(SyncState syncState) {
        // Any stored training counts as local data. Categories and statistics are not checked.
        return storage.isEmpty();
    }
}
