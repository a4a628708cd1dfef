package com.elberex.message_chat.sync;

import com.elberex.message_chat.service.admin_channel.AdminChannelResponse;

import retrofit2.Call;

/**
 * The call the admin-channel sync makes: every message of the channel.
 */
public interface AdminChannelSyncRetrofitApiInterface {
    Call<AdminChannelResponse> getAllMessage();
}
