/*
 * execute takes one of two paths chosen by useLocalStorageOnly: a deferred repository read, or
 * api.getDiscovers mapped so each category DTO becomes a DiscoverCategoryBean and each of its
 * video DTOs a DiscoverBean. Both are lazy Singles, so nothing is read, fetched or written until a
 * subscriber arrives, and a failed request writes nothing.
 */
package com.elberex.discover.actions;

import com.elberex.discover.data.DiscoverRepository;
import com.elberex.discover.data.beans.DiscoverBean;
import com.elberex.discover.data.beans.DiscoverCategoryBean;
import com.elberex.discover.data.dto.get.DiscoverCategoryDTO;
import com.elberex.discover.data.dto.get.DiscoverDTO;
import com.elberex.discover.data.responses.DiscoversGETResponse;
import com.elberex.discover.services.DiscoverRetrofitService;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Every category with its videos: fetched from the server and stored in place of the old ones,
 * or read from the local store alone.
 */
public class GetAllMaterialsAction extends Action {

    private final DiscoverRetrofitService api;
    private final DiscoverRepository repository;
    private boolean localStorageOnly;

    @Inject
    public GetAllMaterialsAction(DiscoverRetrofitService api, DiscoverRepository repository) {
        this.api = api;
        this.repository = repository;
    }

    /**
     * The flag stays on this instance for later execute calls; returns this for chaining.
     */
    public GetAllMaterialsAction useLocalStorageOnly(boolean localStorageOnly) {
        this.localStorageOnly = localStorageOnly;
        return this;
    }

    @Override
    public Single<List<DiscoverCategoryBean>> execute() {
        if (localStorageOnly) {
            return Single.fromCallable(repository::getAllMaterials);
        }
        return api.getDiscovers().map(response -> {
            List<DiscoverCategoryBean> categories = new ArrayList<>();
            List<DiscoverBean> discovers = new ArrayList<>();
            // Example: two categories holding 3 and 2 videos give 2 category beans and 5 video
            // beans.
            for (DiscoverCategoryDTO categoryDTO : ((DiscoversGETResponse.Categories) response.success).categories) {
                categories.add(new DiscoverCategoryBean(categoryDTO));
                for (DiscoverDTO discoverDTO : categoryDTO.getDiscovers()) {
                    discovers.add(new DiscoverBean(discoverDTO));
                }
            }
            repository.deleteAll();
            repository.saveCategories(categories);
            repository.saveDiscovers(discovers);
            // Read back from the repository after the saves, so both paths return the same stored
            // view.
            return repository.getAllMaterials();
        });
    }
}
