/*
 * Talks to the admin channel and feedback endpoints through the Retrofit service that the base
 * class exposes, built from the injected base URL and OkHttp client. The reactive request turns a
 * response into local AdminChannelBean objects. getAllMessage hands the raw Call to
 * AdminChannelStateHandler through AdminChannelSyncRetrofitApiInterface. Feedback is sent as a
 * three-field JSON object.
 */
package com.elberex.message_chat.service.admin_channel;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.di.annotations.BaseUrl;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.services.network.RetrofitInteractorService;
import com.elberex.message_chat.data.admin_channel.AdminChannelBean;
import com.elberex.message_chat.sync.AdminChannelSyncRetrofitApiInterface;
import com.google.gson.JsonObject;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

import retrofit2.Call;

public class MessagesApiService extends RetrofitInteractorService<MessagesApi>
        implements AdminChannelSyncRetrofitApiInterface {

    @Inject
    public MessagesApiService(@BaseUrl String baseUrl, OkHttpClient okHttpClient, AppEventBus appEventBus) {
        super(baseUrl, okHttpClient, appEventBus);
    }

    @Override
    protected Class<MessagesApi> getServiceClass() {
        return MessagesApi.class;
    }

    /**
     * Запрос всех сообщений из админского канала
     *
     * @return {@link Single<List<AdminChannelBean>>}
     */
    public Single<List<AdminChannelBean>> requestForGetMessages() {
        return getRetrofitService()
                .getMessagesAdminChannel()
                .flatMap(adminChannelMessagesBeanBaseElberexBean -> {
                    // An error response fails the Single with a plain Exception that carries no
                    // message. Otherwise each DTO is wrapped in an AdminChannelBean in server
                    // order, and an empty list yields an empty list.
                    if (adminChannelMessagesBeanBaseElberexBean.isError()) {
                        return Single.error(new Exception());
                    } else {
                        List<AdminChannelBean> adminChannelBeanList = new ArrayList<>();
                        for (AdminChannelDto adminChannelDto : adminChannelMessagesBeanBaseElberexBean.success.getMessages()) {
                            adminChannelBeanList.add(new AdminChannelBean(adminChannelDto));
                        }
                        return Single.just(adminChannelBeanList);
                    }
                });
    }

    @Override
    public Call<AdminChannelResponse> getAllMessage() {
        return getRetrofitService().getMessagesAdminChannelCallForStateHandler();
    }

    /**
     * Unlike requestForGetMessages, this returns the response envelope as it is, so the caller
     * must check isError itself; the email argument travels under the subject key.
     */
    public Single<BaseElberexBean<Integer, Object>> sendFeedback(String email, String message, String deviceInfo) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("subject", email);
        jsonObject.addProperty("body", message);
        jsonObject.addProperty("info", deviceInfo);
        return getRetrofitService().sendFeedback(jsonObject);
    }
}
