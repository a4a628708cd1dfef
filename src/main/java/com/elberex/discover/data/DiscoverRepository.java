/*
 * Wraps the three discover providers (materials, categories and is-new records) for the rest of
 * the feature. getAllMaterials joins materials into their categories in memory. saveUpdates
 * applies server flags to stored materials. The is-new methods hand out pending changes and clear
 * them.
 */
package com.elberex.discover.data;

import com.elberex.core.services.isnew.IsNewDto;
import com.elberex.discover.data.beans.DiscoverBean;
import com.elberex.discover.data.beans.DiscoverCategoryBean;
import com.elberex.discover.data.dto.get.DiscoverUpdateDTO;
import com.elberex.discover.data.providers.DiscoverIsNewProvider;
import com.elberex.discover.data.providers.DiscoversCategoryProvider;
import com.elberex.discover.data.providers.DiscoversProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DiscoverRepository {

    private final DiscoversProvider discoversProvider;
    private final DiscoversCategoryProvider discoversCategoryProvider;
    private final DiscoverIsNewProvider isNewBeansProvider;

    @Inject
    DiscoverRepository(DiscoversProvider discoversProvider, DiscoverIsNewProvider isNewBeansProvider, DiscoversCategoryProvider discoversCategoryProvider) {
        this.discoversProvider = discoversProvider;
        this.isNewBeansProvider = isNewBeansProvider;
        this.discoversCategoryProvider = discoversCategoryProvider;
    }

    /**
     * Loads the whole list only to test its size.
     */
    boolean isEmpty () {
        return discoversProvider.getList().size() == 0;
    }

    public void saveDiscovers(List<DiscoverBean> discovers) {
        discoversProvider.addList(discovers);
    }

    public void saveCategories(List<DiscoverCategoryBean> categories) {
        discoversCategoryProvider.addList(categories);
    }

    public List<DiscoverBean> getDiscovers() {
        return discoversProvider.getList();
    }

    /**
     * Nested loop costing categories × materials steps. Each material goes into the category whose
     * id equals its categoryId, and a material with no matching category is left out.
     */
    public List<DiscoverCategoryBean> getAllMaterials() {
        List<DiscoverCategoryBean> categories = discoversCategoryProvider.getList();
        List<DiscoverBean> discovers =  discoversProvider.getList();

        for (DiscoverCategoryBean category : categories) {
            for (DiscoverBean discover : discovers) {
                if (discover.getCategoryId() == category.getId()) {
                    category.getDiscovers().add(discover);
                }
            }
        }
        return categories;
    }

    public List<DiscoverBean> getChangedDiscovers() {
        return discoversProvider.getChanged();
    }

    /**
     * Any failure, including a missing object, returns 0, so an absent material looks the same as
     * one updated at time 0.
     */
    public long getUpdatedAt (int id) {
        try {
            return discoversProvider.getObject(id).getUpdateAt();
        } catch (Exception e) {
            return 0;
        }
    }

    void removeDiscover (int id) {
        discoversProvider.deleteObject(id);
    }

    /**
     * Deletes materials, then categories, then is-new records. An SQLException stops the remaining
     * deletions and is only printed.
     */
    public void deleteAll() {
        try {
            discoversProvider.deleteAll();
            discoversCategoryProvider.deleteAll();
            isNewBeansProvider.deleteAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    void delete(Integer id) {
        discoversProvider.deleteObject(id);
    }

    /**
     * Only materials already stored are updated, and unknown ids are skipped. Server flags are
     * ints where 1 means true and any other value means false. For example, isNew=1 and isViwed=0
     * give new=true and viewed=false. All changed beans are written back in one addList call.
     */
    void saveUpdates(List<DiscoverUpdateDTO> updates) {
        List<DiscoverBean> discovers = new ArrayList<>();
        for (DiscoverUpdateDTO discoverUpdateDTO : updates) {
            DiscoverBean discover = discoversProvider.getObject(discoverUpdateDTO.getId());
            if (discover != null) {
                discover.setNew(discoverUpdateDTO.getIsNew() == 1);
                discover.setViewed(discoverUpdateDTO.getIsViwed() == 1);
                discover.setLiked(discoverUpdateDTO.getIsLiked() == 1);
                discovers.add(discover);
            }
        }
        discoversProvider.addList(discovers);
    }


    public List<IsNewDto> getIsNewChanges() {
        return isNewBeansProvider.getChanges();
    }

    /**
     * An SQLException here is printed and swallowed, so the caller carries on.
     */
    public void dropIsNewBeans() {
        try {
            isNewBeansProvider.deleteAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * Saving an existing bean through addObject is the update path; ViewAction calls this to
     * persist the view flags.
     */
    public void updateDiscover(DiscoverBean discover) {
        discoversProvider.addObject(discover);
    }

}
