/*
 * Persisted final-test result tied to one Training through a foreign key, built either from a
 * Training alone or from a FinalTestStatisticDTO. The DTO constructor copies the scalar results
 * and turns the DTO's JSON user results into UserResults objects. It uses the training id both as
 * this row's id and as the foreign key.
 */
package com.elberex.learn.data.db.tables.statistic;

import com.elberex.core.data.db.tables.training.Training;
import com.elberex.finaltest.data.common.TestStatisticCommon;
import com.elberex.finaltest.data.common.UserResults;
import com.elberex.finaltest.data.common.dto.UserResultsDTO;
import com.elberex.learn.services.api.dto.final_test_statistic.FinalTestStatisticDTO;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.LinkedList;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@DatabaseTable
@EqualsAndHashCode(callSuper = false)
@ToString
@NoArgsConstructor
@RequiredArgsConstructor
@Getter
@Setter
public class FinalTestStatistic
        extends TestStatisticCommon
        implements Serializable {

    @NonNull
    @DatabaseField(foreign = true, canBeNull = false, foreignAutoRefresh = true)
    public Training training;

    @DatabaseField
    long completeDate;

    @DatabaseField
    long testTime;

    public FinalTestStatistic(FinalTestStatisticDTO dto, int trainingid) {
        this.id = trainingid;
        this.completed = dto.getCompleted();
        this.userScores = dto.getUserScores();
        this.currentTurn = dto.getCurrentTurn();
        this.completeDate = dto.getCompleteDate();
        this.testTime = dto.getTestTime();
        // Read as an array only when the element is present and is neither JSON null nor an
        // object; otherwise the list stays empty rather than null.
        if ((dto.getUserResults() != null)&&(!dto.getUserResults().isJsonNull())&&(!dto.getUserResults().isJsonObject())) {
            userResults = new LinkedList<>();
            JsonArray userResultsDTO = dto.getUserResults().getAsJsonArray();
            for (JsonElement jsonElement : userResultsDTO) {
                // Each array element is deserialized with Gson into a UserResultsDTO, then wrapped
                // in UserResults.
                userResults.add(new UserResults(new Gson().fromJson(jsonElement, UserResultsDTO.class)));
            }
        } else {
            userResults = new LinkedList<>();
        }
        this.training = new Training(trainingid);
    }
}
