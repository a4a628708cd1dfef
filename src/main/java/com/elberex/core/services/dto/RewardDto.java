/*
 * Gson target for a reward record. Lombok's @Value makes the class final, with private final
 * fields, getters, an all-args constructor and value equality. The isNew and canReject flags stay
 * ints as received.
 */
package com.elberex.core.services.dto;

import com.elberex.core.data.api.ApiFile;
import com.google.gson.annotations.SerializedName;

import lombok.Value;

@Value
public class RewardDto {
    public int id;
    @SerializedName("assignment_id")
    public int assignmentId;
    @SerializedName("badge_id")
    public int badgeId;
    public String name;
    public String description;
    public ApiFile icon;
    public int scores;
    @SerializedName("updated_at")
    public long updatedAt;
    public long order;
    @SerializedName("award_date")
    public long awardDate;
    public String comment;
    @SerializedName("is_new")
    public int isNew;
    @SerializedName("can_reject")
    public int canReject;
}
