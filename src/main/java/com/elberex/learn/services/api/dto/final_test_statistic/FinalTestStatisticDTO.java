/*
 * Immutable record of one final-test result to send. Lombok's @Data generates a constructor for
 * the final fields plus getters, and the underscore names are the JSON keys Gson writes.
 */
package com.elberex.learn.services.api.dto.final_test_statistic;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public final class FinalTestStatisticDTO {
    private final int id;
    private final long timestamp;
    private final int completed;
    @SerializedName("user_scores")
    private final int userScores;
    @SerializedName("current_turn")
    private final int currentTurn;
    /**
     * Kept as a raw JsonElement, so the result structure is sent as given, with no typed model.
     */
    @SerializedName("user_results")
    private final JsonElement userResults;
    @SerializedName("complete_date")
    private final long completeDate;
    @SerializedName("test_time")
    private final long testTime;
}
