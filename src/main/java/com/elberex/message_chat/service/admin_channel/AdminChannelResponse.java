/*
 * Binds the generic response bean to an AdminChannelMessagesBean success value and an untyped
 * second parameter, for use as a Retrofit response type.
 */
package com.elberex.message_chat.service.admin_channel;

import com.elberex.core.data.api.BaseElberexBean;

public class AdminChannelResponse extends BaseElberexBean<AdminChannelMessagesBean, Object> {
}
