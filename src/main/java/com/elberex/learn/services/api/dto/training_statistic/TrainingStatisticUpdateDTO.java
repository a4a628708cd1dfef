/*
 * Immutable statistics report for one training: sections nest materials, which nest interactions,
 * beside the final test and the pdf, link and html items. Values arrive through Lombok's
 * all-arguments constructor in field order.
 */
package com.elberex.learn.services.api.dto.training_statistic;

import com.elberex.core.services.dto.StatisticItemDto;
import com.elberex.learn.services.api.dto.final_test_statistic.FinalTestStatisticDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Value;

@Value
public class TrainingStatisticUpdateDTO {
    int id;
    /**
     * Fields without SerializedName use their Java names as JSON keys.
     */
    long timestamp;
    int completed;
    @SerializedName("start_time")
    long startTime;
    @SerializedName("user_scores")
    int userScores;
    @SerializedName("week_time")
    List<Integer> weekTime;
    @SerializedName("day_time")
    List<Integer> dayTime;
    List<SectionStatisticDTO> sections;
    @SerializedName("final_test")
    FinalTestStatisticDTO finalTest;
    @SerializedName("pdf")
    StatisticItemDto pdf;
    @SerializedName("link")
    StatisticItemDto link;
    @SerializedName("html")
    StatisticItemDto html;
}
