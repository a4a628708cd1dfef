/*
 * Gson-mapped material entry from a user's rating detail, with predicates that classify it by its
 * status and type strings.
 */
package com.elberex.rating.services.dtos;

import com.elberex.core.data.api.Image;
import com.google.gson.annotations.SerializedName;

import lombok.Value;

@Value
public class MaterialsDto {
    public static final String TYPE_TRAINING = "trainings";
    public static final String TYPE_INTERVIEW = "interviews";
    public static final String TYPE_TEST = "tests";

    private static final String FAIL = "fail";
    private static final String SUCCESS = "success";
    private static final String NOT_STARTED = "not_started";

    public int id;
    public String name;
    public String type;
    public Image image;
    public String status;

    @SerializedName("max_scores")
    public int maxScores;
    @SerializedName("current_scores")
    public int currentScores;
    @SerializedName("complete_date")
    public int completeDate;
    /**
     * Integer flag, and RatingConverter treats only the value 1 as under checking.
     */
    @SerializedName("is_checking")
    public int isChecking;
    @SerializedName("is_checked")
    public int isChecked;

    /**
     * These are exact, case-sensitive comparisons on status. A material whose status matches none
     * of the three constants fails all three checks.
     */
    public boolean isNotStarted() {
        return status.equals(NOT_STARTED);
    }

    public boolean isFail() {
        return status.equals(FAIL);
    }

    public boolean isSuccess() {
        return status.equals(SUCCESS);
    }

    public boolean isTraining() {
        return type.equals(TYPE_TRAINING);
    }

    public boolean isTest() {
        return type.equals(TYPE_TEST);
    }

    /**
     * True for the interviews type.
     */
    public boolean isSurvey() {
        return type.equals(TYPE_INTERVIEW);
    }
}
