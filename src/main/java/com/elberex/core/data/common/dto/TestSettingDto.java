/*
 * Gson binding for the test settings payload, mapping snake_case JSON keys to fields. Flags arrive
 * as ints, and TestSettings treats only 1 as true.
 */
package com.elberex.core.data.common.dto;

import com.google.gson.annotations.SerializedName;

public class TestSettingDto {
    @SerializedName("show_result_text")
    public int showResultText;

    @SerializedName("test_passed")
    public String testPassed;

    @SerializedName("test_perfect")
    public String testPerfect;

    /**
     * Test failed message
     */
    @SerializedName("test_failed")
    public String testFailed;

    @SerializedName("result_value")
    public int resultValue;

    @SerializedName("show_correct_answers")
    public int showCorrectAnswers;

    @SerializedName("allow_see_details")
    public int allowSeeDetails;

    @SerializedName("random_questions")
    public int randomQuestions;

    /**
     * Copied unchanged into TestSettings, where isAllow compares it with ALL, MANAGER_ONLY and
     * NOBODY.
     */
    @SerializedName("allow_skip_material")
    public int allowSkipMaterial;
}
