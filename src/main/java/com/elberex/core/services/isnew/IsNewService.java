package com.elberex.core.services.isnew;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.di.annotations.BaseUrl;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.services.network.RetrofitInteractorService;

import java.util.List;

import javax.inject.Inject;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Sends the ids of seen items to "{path}/clear-is-new", so the server stops marking them new.
 */
public class IsNewService extends RetrofitInteractorService<IsNewService.IsNewApi> {

    public interface IsNewApi {
        @POST("{path}/clear-is-new")
        Single<BaseElberexBean<Object, Object>> send(@Path(value = "path", encoded = true) String path,
                                                     @Body List<IsNewDto> changes);
    }

    @Inject
    public IsNewService(@BaseUrl String baseUrl, OkHttpClient client, AppEventBus bus) {
        super(baseUrl, client, bus);
    }

    @Override
    protected Class<IsNewApi> getServiceClass() {
        return IsNewApi.class;
    }

    /**
     * Fire-and-forget: onSent runs on an io thread once the server accepted the ids; on failure
     * the ids stay with the sender for the next sync.
     */
    public void send(String path, List<IsNewDto> changes, SendIsNewCompletionListener onSent) {
        getRetrofitService().send(path, changes)
                .subscribeOn(Schedulers.io())
                .subscribe(bean -> {
                    if (!bean.isError()) {
                        onSent.onIdsSent();
                    }
                }, Throwable::printStackTrace);
    }
}
