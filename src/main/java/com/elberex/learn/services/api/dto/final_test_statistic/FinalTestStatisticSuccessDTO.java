/*
 * Server reply for one uploaded final test: a score percentage, the current turn and an int
 * timestamp.
 */
package com.elberex.learn.services.api.dto.final_test_statistic;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class FinalTestStatisticSuccessDTO {
    int percent;
    @SerializedName("current_turn")
    int currentTurn;
    int timestamp;
}
