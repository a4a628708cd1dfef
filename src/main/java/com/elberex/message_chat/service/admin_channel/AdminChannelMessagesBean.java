/*
 * Holds the message list that an admin channel response carries as its success value.
 */
package com.elberex.message_chat.service.admin_channel;

import java.util.List;

import lombok.Data;

@Data
public final class AdminChannelMessagesBean {
    private final List<AdminChannelDto> messages;
}
