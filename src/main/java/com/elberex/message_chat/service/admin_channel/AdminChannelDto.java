/*
 * Carries one admin channel message as Gson reads it from JSON; is_new and send_date arrive under
 * snake_case keys, and Lombok generates the accessors.
 */
package com.elberex.message_chat.service.admin_channel;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public final class AdminChannelDto {
    private final int id;
    private final int order;
    private final String text;
    private final String title;
    @SerializedName("is_new")
    private final int isNew;
    @SerializedName("send_date")
    private final long sendDate;
}
