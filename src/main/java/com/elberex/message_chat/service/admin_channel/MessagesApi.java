/*
 * Retrofit endpoints for the admin channel. The same GET messages request comes as an Rx Single
 * and as a plain Call, and a POST sends a JSON feedback body.
 */
package com.elberex.message_chat.service.admin_channel;

import com.elberex.core.data.api.BaseElberexBean;
import com.google.gson.JsonObject;

import io.reactivex.Single;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The admin channel's messages and the feedback sent to support.
 */
public interface MessagesApi {
    @GET("messages")
    Single<AdminChannelResponse> getMessagesAdminChannel();

    @GET("messages")
    Call<AdminChannelResponse> getMessagesAdminChannelCallForStateHandler();

    @POST("feedback")
    Single<BaseElberexBean<Integer, Object>> sendFeedback(@Body JsonObject body);
}
