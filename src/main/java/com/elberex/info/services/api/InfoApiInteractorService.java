/*
 * Implements the info server calls on the Retrofit service that the base class builds from
 * getServiceClass. The GET calls forward directly. The POST calls first build a JsonObject body,
 * using the base class's Gson to turn each list into a JSON array under a fixed key. Each method
 * returns a Call that has not run yet, so the caller chooses when to execute or enqueue it.
 */
package com.elberex.info.services.api;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.di.annotations.BaseUrl;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.services.network.RetrofitInteractorService;
import com.elberex.info.data.beans.requests.InfoSendViewedRequestBean;
import com.elberex.info.data.beans.requests.get.InfoAllDataUpdateBean;
import com.elberex.info.data.beans.requests.get.InfoByIdRequestBean;
import com.elberex.info.data.beans.requests.get.dto.CategoryDTO;
import com.elberex.info.data.beans.requests.send.MaterialFavorite;
import com.elberex.info.data.beans.requests.send.ViewInfo;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.OkHttpClient;
import retrofit2.Call;

public class InfoApiInteractorService extends RetrofitInteractorService<InfoRetrofitInterface> implements InfoApiInteractorServiceInterface {

    @Inject
    public InfoApiInteractorService(@BaseUrl String baseUrl, OkHttpClient client, AppEventBus eventBus) {
        super(baseUrl, client, eventBus);
    }

    @Override
    protected Class<InfoRetrofitInterface> getServiceClass() {
        // The base class creates its Retrofit proxy from this interface, so the annotated paths
        // there define every request sent here.
        return InfoRetrofitInterface.class;
    }

    @Override
    public Call<BaseElberexBean<ArrayList<CategoryDTO>, Object>> getInfo() {
        return getRetrofitService().getInfo();
    }

    @Override
    public Call<BaseElberexBean<InfoAllDataUpdateBean, Object>> getUpdatesInfo() {
        return getRetrofitService().getUpdatesInfo();
    }

    @Override
    public Call<BaseElberexBean<InfoByIdRequestBean, Object>> getInfoForIds(List<Integer> categoryIds, List<Integer> subCategoryIds, List<Integer> materialIds) {
        // For example, categories [1, 2], subcategories [] and materials [7] become
        // {"categories":[1,2],"subcategories":[],"materials":[7]}, and an empty list is sent as an
        // empty array.
        JsonObject json = new JsonObject();
        json.add("categories", getGson().toJsonTree(categoryIds));
        json.add("subcategories", getGson().toJsonTree(subCategoryIds));
        json.add("materials", getGson().toJsonTree(materialIds));
        return getRetrofitService().getInfoForIds(json);
    }

    @Override
    public Call<InfoSendViewedRequestBean> sendInfoView(List<ViewInfo> categories, List<ViewInfo> materials) {
        // The category views and material views go as two arrays under "categories" and
        // "materials", with each ViewInfo serialized by Gson.
        JsonObject json = new JsonObject();
        json.add("categories", getGson().toJsonTree(categories));
        json.add("materials", getGson().toJsonTree(materials));
        return getRetrofitService().sendInfoView(json);
    }

    @Override
    public Call<BaseElberexBean<Object, Object>> sendFavoriteInfo(List<MaterialFavorite> favorites) {
        // Unlike the other POSTs, only the "materials" key is sent here.
        JsonObject json = new JsonObject();
        json.add("materials", getGson().toJsonTree(favorites));
        return getRetrofitService().sendFavoriteInfo(json);
    }
}
