/*
 * Converts stored statistic entities into the DTOs sent during sync: final test, training,
 * material with interactions, and SCORM statistics. Each method walks its input list in order and
 * builds a new output list, so a null input list throws NullPointerException. The injected storage
 * supplies data the entities do not carry: training timestamps for final test and SCORM DTOs, and
 * section statistics for training DTOs. The final test and training conversions filter their
 * input. The material and SCORM conversions map it one to one.
 */
package com.elberex.learn.services.sync;

import com.elberex.core.services.dto.StatisticItemDto;
import com.elberex.finaltest.data.common.UserAnswers;
import com.elberex.finaltest.data.common.UserResults;
import com.elberex.finaltest.data.common.dto.UserAnswersDTO;
import com.elberex.finaltest.data.common.dto.UserResultsDTO;
import com.elberex.learn.data.db.tables.statistic.FinalTestStatistic;
import com.elberex.learn.data.db.tables.statistic.InteractionStatistic;
import com.elberex.learn.data.db.tables.statistic.MaterialStatistic;
import com.elberex.learn.data.db.tables.statistic.ScormStatistic;
import com.elberex.learn.data.db.tables.statistic.TrainingStatistic;
import com.elberex.learn.services.api.dto.final_test_statistic.FinalTestStatisticDTO;
import com.elberex.learn.services.api.dto.training.ScormStatisticDto;
import com.elberex.learn.services.api.dto.training_statistic.InteractionStatisticDTO;
import com.elberex.learn.services.api.dto.training_statistic.MaterialStatisticDTO;
import com.elberex.learn.services.api.dto.training_statistic.SectionStatisticDTO;
import com.elberex.learn.services.api.dto.training_statistic.TrainingStatisticUpdateDTO;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class DTOConverter {

    /**
     * Source of training timestamps and section statistics used while converting.
     */
    private final LearnSyncStorage storage;

    @Inject
    public DTOConverter(LearnSyncStorage storage) {
        this.storage = storage;
    }

    public List<FinalTestStatisticDTO> finalTestStatisticToDtos(List<FinalTestStatistic> statistics) {
        List<FinalTestStatisticDTO> finalTestStatisticDTOS = new ArrayList<>();

        for (FinalTestStatistic statistic: statistics) {

            // Timestamp comes from storage by statistic id, not from the entity, and is looked up
            // even for statistics that are later skipped.
            long timestamp = storage.getTrainingTimestamp(statistic.getId());

            List<UserResultsDTO> userResultsDTOS = new LinkedList<>();

            // A statistic with null or empty user results yields no DTO at all, whatever its
            // completion state.
            if (statistic.getUserResults() != null && statistic.getUserResults().size() > 0) {
                List<UserResults> userResults = statistic.getUserResults();
                List<UserResultsDTO> userResultsTempList = new LinkedList<>();

                for (UserResults results : userResults) {
                    List<UserAnswers> userAnswers = results.getUserAnswers();
                    LinkedList<UserAnswersDTO> userAnswersDTOS = new LinkedList<>();
                    // Each results entry must have a non-null answers list, otherwise the loop
                    // throws.
                    for (UserAnswers answers : userAnswers) {
                        userAnswersDTOS.add(new UserAnswersDTO(
                                answers.getId(),
                                answers.isCorrect() ? 1 : 0
                        ));
                    }
                    userResultsTempList.add(new UserResultsDTO(
                            results.getId(),
                            results.getUserComment(),
                            userAnswersDTOS
                    ));
                }

                // userResultsDTOS starts empty, so after this call it holds exactly the converted
                // results, in input order.
                userResultsDTOS.addAll(userResultsTempList);

                // Results are serialized into a Gson JSON tree, an array of result objects, each
                // with its nested answers.
                JsonElement userResultsJson = new Gson().toJsonTree(userResultsDTOS);

                // Only statistics with completed equal to 1 are emitted. For example, one with
                // completed 0 but with recorded results is dropped.
                if (statistic.getCompleted() == 1) {
                    finalTestStatisticDTOS.add(new FinalTestStatisticDTO(
                            statistic.getId(),
                            timestamp,
                            statistic.getCompleted(),
                            statistic.getUserScores(),
                            statistic.getCurrentTurn(),
                            userResultsJson,
                            statistic.getCompleteDate(),
                            statistic.getTestTime()
                    ));
                }
            }
        }

        return finalTestStatisticDTOS;
    }

    public List<TrainingStatisticUpdateDTO> statisticToDto(List<TrainingStatistic> statistics) {
        List<TrainingStatisticUpdateDTO> trainingDTOs = new ArrayList<>();
        for (TrainingStatistic statistic : statistics) {
            // Section statistics are fetched for every training statistic, including ones the
            // check below skips, and this converter is passed along to the storage.
            List<SectionStatisticDTO> sectionStatistics = storage.getSectionsStatistic(statistic.getId(), this);
            // A training statistic is sent if it has started (startTime above 0) or is flagged
            // changed. One with startTime 0 and changed false is skipped.
            if (statistic.getStartTime() > 0 || statistic.isChanged()) {
                // The pdf, link and html items each become a 1/0 viewed flag plus their view date.
                trainingDTOs.add(new TrainingStatisticUpdateDTO(
                        statistic.getId(),
                        statistic.getTimestamp(),
                        statistic.getCompleted(),
                        statistic.getStartTime(),
                        statistic.getUserScores(),
                        statistic.getWeekTime(),
                        statistic.getDayTime(),
                        sectionStatistics,
                        null,
                        new StatisticItemDto(statistic.pdf.getViewed() ? 1 : 0, statistic.pdf.getViewDate()),
                        new StatisticItemDto(statistic.link.getViewed() ? 1 : 0, statistic.link.getViewDate()),
                        new StatisticItemDto(statistic.html.getViewed() ? 1 : 0, statistic.html.getViewDate())
                ));
            }
        }
        return trainingDTOs;
    }

    public List<MaterialStatisticDTO> materialStatisticToDto(List<MaterialStatistic> materialStatistics, Map<Integer, List<InteractionStatistic>> interactionStatisticsList) {
        List<MaterialStatisticDTO> materialStatisticDTOS = new ArrayList<>();
        for (MaterialStatistic materialStatistic : materialStatistics) {
            // Interactions are looked up by material id. A material missing from the map gets null
            // here, and the loop below then throws, so every material needs an entry, even an
            // empty list.
            List<InteractionStatistic> interactionStatistics = interactionStatisticsList.get(materialStatistic.getId());
            List<InteractionStatisticDTO> interactionStatisticDTOS = new ArrayList<>();
            for (InteractionStatistic interactionStatistic : interactionStatistics) {
                interactionStatisticDTOS.add(new InteractionStatisticDTO(
                        interactionStatistic.getId(),
                        interactionStatistic.getCompleted(),
                        interactionStatistic.getUserScores()
                ));
            }
            // One DTO per material, carrying its user duration and converted interactions, in
            // input order.
            materialStatisticDTOS.add(new MaterialStatisticDTO(
                    materialStatistic.getId(),
                    materialStatistic.getUserDuration(),
                    interactionStatisticDTOS
            ));
        }
        return materialStatisticDTOS;
    }

    public List<ScormStatisticDto> scormStatisticToDto(List<ScormStatistic> statistics) {
        List<ScormStatisticDto> dtos = new ArrayList<>();

        for (ScormStatistic statistic: statistics) {
            // As with final tests, the timestamp is read from storage by id, and the SCORM data is
            // passed through unchanged.
            long timestamp = storage.getTrainingTimestamp(statistic.getId());

            dtos.add(new ScormStatisticDto(
                    statistic.getId(),
                    timestamp,
                    statistic.getData()
            ));
        }

        return dtos;
    }
}
