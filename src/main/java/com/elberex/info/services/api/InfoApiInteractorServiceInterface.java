package com.elberex.info.services.api;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.info.data.beans.requests.InfoSendViewedRequestBean;
import com.elberex.info.data.beans.requests.get.InfoAllDataUpdateBean;
import com.elberex.info.data.beans.requests.get.InfoByIdRequestBean;
import com.elberex.info.data.beans.requests.get.dto.CategoryDTO;
import com.elberex.info.data.beans.requests.send.MaterialFavorite;
import com.elberex.info.data.beans.requests.send.ViewInfo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * The info server calls made by the sync: the whole tree, the update stamps, the items by id, and
 * the sent views and favourites.
 */
public interface InfoApiInteractorServiceInterface {
    Call<BaseElberexBean<ArrayList<CategoryDTO>, Object>> getInfo();

    Call<BaseElberexBean<InfoAllDataUpdateBean, Object>> getUpdatesInfo();

    Call<BaseElberexBean<InfoByIdRequestBean, Object>> getInfoForIds(List<Integer> categoryIds, List<Integer> subCategoryIds, List<Integer> materialIds);

    Call<InfoSendViewedRequestBean> sendInfoView(List<ViewInfo> categories, List<ViewInfo> materials);

    Call<BaseElberexBean<Object, Object>> sendFavoriteInfo(List<MaterialFavorite> favorites);
}
