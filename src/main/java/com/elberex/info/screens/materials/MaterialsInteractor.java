/*
 * Gathers a catalog's materials into groups for the list, and reads and writes each material's
 * favourite and view statistics. getMaterials picks its source by category id: for -100, each
 * material that has a favourite statistic; for -400, the materials under every subcategory;
 * otherwise, only the subcategories of that category. It then sorts and groups the result.
 * toggleFavorite and setViewed both use getOrCreate, mark the statistic changed and save it with
 * addObject. loadFile hands downloads to the context service.
 */
package com.elberex.info.screens.materials;

import com.elberex.info.data.SubCategoryForView;
import com.elberex.info.data.beans.local.InfoCategoryBean;
import com.elberex.info.data.beans.local.InfoMaterialBean;
import com.elberex.info.data.beans.local.InfoMaterialStatisticBean;
import com.elberex.info.data.beans.local.InfoSubCategoryBean;
import com.elberex.info.data.providers.InfoCategoryProvider;
import com.elberex.info.data.providers.InfoMaterialProvider;
import com.elberex.info.data.providers.InfoMaterialStatisticProvider;
import com.elberex.info.data.providers.InfoSubCategoryProvider;
import com.elberex.info.services.InfoContextInteractorServiceInterface;
import com.elberex.screens.types.base.interactor.Interactor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Single;

import javax.inject.Inject;

/**
 * Materials of a catalog grouped by subcategory, favourites and views, read from and written to
 * the info database. Category -100 is the favourites, -400 every catalog.
 */
public class MaterialsInteractor extends Interactor {
    private final InfoCategoryProvider categoryProvider;
    private final InfoSubCategoryProvider subCategoryProvider;
    private final InfoMaterialProvider materialProvider;
    private final InfoMaterialStatisticProvider statisticProvider;
    private final InfoContextInteractorServiceInterface contextService;

    @Inject
    public MaterialsInteractor(InfoCategoryProvider categoryProvider,
                               InfoSubCategoryProvider subCategoryProvider,
                               InfoMaterialProvider materialProvider,
                               InfoMaterialStatisticProvider statisticProvider,
                               InfoContextInteractorServiceInterface contextService) {
        this.categoryProvider = categoryProvider;
        this.subCategoryProvider = subCategoryProvider;
        this.materialProvider = materialProvider;
        this.statisticProvider = statisticProvider;
        this.contextService = contextService;
    }

    /**
     * Looks the category up by primary key. The presenter skips setting the title when the result
     * is null.
     */
    public InfoCategoryBean getCategory(int id) {
        return categoryProvider.getObject(id);
    }

    /**
     * Looks the material up by primary key. DetailsPresenter treats a null result as no data
     * loaded.
     */
    public InfoMaterialBean getMaterial(int id) {
        return materialProvider.getObject(id);
    }

    /**
     * Groups, highest order first, with their materials, highest order first; subcategories without
     * materials are left out.
     */
    public Map<SubCategoryForView, List<InfoMaterialBean>> getMaterials(int categoryId) {
        List<InfoMaterialBean> materials = new ArrayList<>();
        if (categoryId == -100) {
            // Favourites come from the statistic table. Each favourite statistic's id is looked up
            // as a material id, and statistics whose material no longer exists are skipped.
            for (InfoMaterialStatisticBean statistic : statisticProvider.getMaterialListWithFavorites()) {
                InfoMaterialBean material = materialProvider.getObject(statistic.getId());
                if (material != null) {
                    materials.add(material);
                }
            }
        } else {
            // -400 takes every subcategory row. Any other id, including the -1 the presenter uses
            // when it has no arguments, queries that category's subcategories, so an unknown id
            // gives no materials.
            List<InfoSubCategoryBean> subCategories = categoryId == -400
                    ? subCategoryProvider.getList() : subCategoryProvider.getSubCategories(categoryId);
            for (InfoSubCategoryBean subCategory : subCategories) {
                materials.addAll(materialProvider.getMaterialListWithParentId(subCategory.getId()));
            }
        }
        // Sorts by subcategory order descending, then by material order descending, so the
        // materials of one subcategory end up next to each other. For example, (sub 5, mat 1),
        // (sub 9, mat 2) and (sub 5, mat 7) sort to (9,2), (5,7), (5,1). Each material's
        // getSubcategory() must be non-null.
        Collections.sort(materials, (o1, o2) -> Integer.compare(o2.getSubcategory().getOrder(), o1.getSubcategory().getOrder()) != 0
                ? Integer.compare(o2.getSubcategory().getOrder(), o1.getSubcategory().getOrder())
                : Integer.compare(o2.getOrder(), o1.getOrder()));
        // LinkedHashMap keeps the groups in sorted insertion order. Each material builds a fresh
        // SubCategoryForView key, so two materials share a group only when their keys are equal
        // under equals and hashCode.
        Map<SubCategoryForView, List<InfoMaterialBean>> groups = new LinkedHashMap<>();
        for (InfoMaterialBean material : materials) {
            SubCategoryForView group = new SubCategoryForView(material.getSubcategory());
            if (!groups.containsKey(group)) {
                groups.put(group, new ArrayList<>());
            }
            groups.get(group).add(material);
        }
        return groups;
    }

    public boolean isFavorite(int materialId) {
        return statisticProvider.isFavorite(materialId);
    }

    public boolean isNew(int materialId) {
        return statisticProvider.isNew(materialId);
    }

    /**
     * The change is kept for the next sync, which sends it to the server.
     */
    public void toggleFavorite(int materialId) {
        // getOrCreate supplies a row even for a material that has no statistic yet. Each call
        // flips the stored flag, so two calls in a row restore it, and isChanged marks the row as
        // needing to be sent.
        InfoMaterialStatisticBean statistic = statisticProvider.getOrCreate(materialId);
        statistic.isFavorite = !statistic.isFavorite;
        statistic.isChanged = true;
        statisticProvider.addObject(statistic);
    }

    /**
     * The first view date is kept; the material is no longer new, and the next sync sends the view.
     */
    public void setViewed(int materialId) {
        InfoMaterialStatisticBean statistic = statisticProvider.getOrCreate(materialId);
        // A date of zero or less counts as unset. Only in that case is the current time in
        // milliseconds stored.
        if (statistic.date <= 0) {
            statistic.date = System.currentTimeMillis();
        }
        statistic.isNew = false;
        statistic.isChanged = true;
        statisticProvider.addObject(statistic);
    }

    public Single<String> loadFile(String url, long size) {
        // Returns the context service's Single as it is, so subscribing and choosing schedulers
        // are left to the caller.
        return contextService.loadFile(url, size);
    }
}
