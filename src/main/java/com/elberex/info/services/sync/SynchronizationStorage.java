/*
 * Mediates between synchronization and the local information base: categories, subcategories and
 * materials, each with a parallel statistic table keyed by the same id, plus an is-new table and
 * an in-memory cache. Saving runs top-down: categories first, then subcategories resolved against
 * stored categories, then materials resolved against stored subcategories, so a parent must
 * already be stored before its children are saved. Each save method gathers content beans and
 * statistic beans in a private holder during one pass and writes each list with a single addList
 * call. The updated-time getters report -1 for absent rows, and deletions remove the content and
 * statistic rows sharing one id.
 */
package com.elberex.info.services.sync;

import com.elberex.core.app.BaseApp;
import com.elberex.core.services.isnew.IsNewDto;
import com.elberex.downloadable.DownloadServiceBinder;
import com.elberex.info.data.InfoDataCache;
import com.elberex.info.data.beans.downloadable.CategoryDownloadable;
import com.elberex.info.data.beans.local.InfoCategoryBean;
import com.elberex.info.data.beans.local.InfoCategoryStatisticBean;
import com.elberex.info.data.beans.local.InfoMaterialBean;
import com.elberex.info.data.beans.local.InfoMaterialStatisticBean;
import com.elberex.info.data.beans.local.InfoSubCategoryBean;
import com.elberex.info.data.beans.local.InfoSubCategoryStatisticBean;
import com.elberex.info.data.beans.requests.get.InfoCategoryUpdateBean;
import com.elberex.info.data.beans.requests.get.InfoMaterialUpdateBean;
import com.elberex.info.data.beans.requests.get.dto.CategoryDTO;
import com.elberex.info.data.beans.requests.get.dto.MaterialDTO;
import com.elberex.info.data.beans.requests.get.dto.SubCategoryDTO;
import com.elberex.info.data.providers.InfoCategoryProvider;
import com.elberex.info.data.providers.InfoCategoryStatisticProvider;
import com.elberex.info.data.providers.InfoIsNewProvider;
import com.elberex.info.data.providers.InfoMaterialProvider;
import com.elberex.info.data.providers.InfoMaterialStatisticProvider;
import com.elberex.info.data.providers.InfoSubCategoryProvider;
import com.elberex.info.data.providers.InfoSubCategoryStatisticProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Класс используется для взаимодействия с локальным хранилищем информационной базы.
 */
class SynchronizationStorage {

    /**
     * Content tables; the statistic providers below use the same ids, which is why delete methods
     * pass one id to both.
     */
    private final InfoCategoryProvider categoryProvider;
    private final InfoSubCategoryProvider subCategoryProvider;
    private final InfoMaterialProvider materialProvider;

    private final InfoCategoryStatisticProvider categoryStatisticProvider;
    private final InfoSubCategoryStatisticProvider subCategoryStatisticProvider;
    private final InfoMaterialStatisticProvider materialStatisticProvider;

    /**
     * In-memory cache, cleared by dropAll and dropMemoryCache only.
     */
    private final InfoDataCache dataCache;

    /**
     * Holds is-new change records, read by getIsNewChanges and wiped by dropAll and
     * dropIsNewBeans.
     */
    private final InfoIsNewProvider infoIsNewProvider;

    SynchronizationStorage(final InfoCategoryProvider categoryProvider,
                           final InfoSubCategoryProvider subCategoryProvider,
                           final InfoMaterialProvider materialProvider,
                           final InfoCategoryStatisticProvider categoryStatisticProvider,
                           final InfoSubCategoryStatisticProvider subCategoryStatisticProvider,
                           final InfoMaterialStatisticProvider materialStatisticProvider,
                           final InfoDataCache dataCache, final InfoIsNewProvider infoIsNewProvider) {
        this.categoryProvider = categoryProvider;
        this.subCategoryProvider = subCategoryProvider;
        this.materialProvider = materialProvider;
        this.categoryStatisticProvider = categoryStatisticProvider;
        this.subCategoryStatisticProvider = subCategoryStatisticProvider;
        this.materialStatisticProvider = materialStatisticProvider;
        this.dataCache = dataCache;
        this.infoIsNewProvider = infoIsNewProvider;
    }

    /**
     * Emptiness is judged by the category table alone; stored subcategories or materials do not
     * make this return false.
     */
    public boolean isEmpty() {
        return categoryProvider.getList().size() == 0;
    }

    List<InfoMaterialStatisticBean> getLocalMaterialChangedStatistic() {
        return materialStatisticProvider.getChanged();
    }

    List<InfoCategoryStatisticBean> getLocalCategoriesStatistic() {
        return categoryStatisticProvider.getList();
    }

    /**
     * When getObject yields null for an unknown id, dereferencing it throws NullPointerException
     * and -1 is returned instead of a timestamp.
     */
    long getLocalCategoryUpdatedTime(final int id) {
        try {
            return categoryProvider.getObject(id).getUpdatedAt();
        } catch (NullPointerException e) {
            return -1;
        }
    }

    /**
     * Same -1 convention as for categories, applied to subcategory rows.
     */
    long getLocalSubCategoryUpdatedTime(final int id) {
        try {
            return subCategoryProvider.getObject(id).getUpdatedAt();
        } catch (NullPointerException e) {
            return -1;
        }
    }

    /**
     * Same -1 convention, applied to material rows.
     */
    long getLocalMaterialUpdatedTime(final int id) {
        try {
            return materialProvider.getObject(id).getUpdatedAt();
        } catch (NullPointerException e) {
            return -1;
        }
    }

    /**
     * Очистка всех таблиц информационной базы и кэша в памяти.
     */
    void dropAll() {
        // Deletes run in sequence; if one throws SQLException the later deletes and the cache
        // clear are skipped and the error is only printed.
        try {
            categoryProvider.deleteAll();
            subCategoryProvider.deleteAll();
            materialProvider.deleteAll();
            categoryStatisticProvider.deleteAll();
            subCategoryStatisticProvider.deleteAll();
            materialStatisticProvider.deleteAll();
            infoIsNewProvider.deleteAll();

            dataCache.clear();
        } catch (final SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Besides the two rows, cancels any queued download for this category; child subcategories and
     * materials are not deleted here.
     */
    void deleteCategory(final int id) {
        categoryProvider.deleteObject(id);
        categoryStatisticProvider.deleteObject(id);

        // The binder is fetched from the application assembly on every call rather than held as a
        // field.
        final DownloadServiceBinder binder = BaseApp.getApplication().getAssembly().getInstance(DownloadServiceBinder.class);
        final CategoryDownloadable categoryDownloadable = binder.getDownloadableFromQueue(id, CategoryDownloadable.class);
        if (categoryDownloadable != null) {
            binder.remove(categoryDownloadable);
        }
    }

    void deleteSubCategory(final int id) {
        subCategoryProvider.deleteObject(id);
        subCategoryStatisticProvider.deleteObject(id);
    }

    void deleteMaterial(final int id) {
        materialProvider.deleteObject(id);
        materialStatisticProvider.deleteObject(id);
    }

    /**
     * Nested subcategories and materials are saved only for categories whose isHtml is 0; for an
     * html category its subcategory list is ignored even when present.
     */
    void saveCategoriesAndInnerMaterials(ArrayList<CategoryDTO> categoryDTOList) {
        // Categories go first because saveSubCategories resolves each parent through
        // categoryProvider and skips subcategories whose parent is not found.
        saveCategories(categoryDTOList);
        for (CategoryDTO categoryDTO:categoryDTOList) {
            if (categoryDTO.getIsHtml()==0){
                List<SubCategoryDTO> subCategoryDTOList = categoryDTO.getSubcategories();
                if (subCategoryDTOList!=null) {
                    saveSubCategories(subCategoryDTOList,categoryDTO.getId());
                    for (SubCategoryDTO subCategoryDTO: subCategoryDTOList) {
                        List<MaterialDTO> materialDTOList =subCategoryDTO.getMaterials();
                        if (materialDTOList!=null) {
                            saveMaterials(materialDTOList,subCategoryDTO.getId());
                        }
                    }
                }
            }
        }
    }


    /**
     * The stored row is read before addList so isChanged compares old and new data: stored
     * updatedAt 100, incoming 200 with non-null html gives true; a category not yet stored, or one
     * with null html, gives false.
     */
    void saveCategories(List<CategoryDTO> categoryDTOList) {
        TempCategories tempCategories = new TempCategories();
        for (CategoryDTO categoryDTO : categoryDTOList) {
            InfoCategoryBean existingCategory = categoryProvider.getObject(categoryDTO.getId());

            // isNew here is true for any positive value, while the statistic bean below uses == 1,
            // so an incoming 2 yields true here and false there.
            tempCategories.categoryBeanList.add(
                    InfoCategoryBean.builder()
                            .id(categoryDTO.getId())
                            .title(categoryDTO.getTitle())
                            .description(categoryDTO.getDescription())
                            .html(categoryDTO.getHtml())
                            .order(categoryDTO.getOrder())
                            .updatedAt(categoryDTO.getUpdatedAt())
                            .image(categoryDTO.getImage())
                            .isNew(categoryDTO.getIsNew() > 0)
                            .isChanged(existingCategory != null && existingCategory.getUpdatedAt() < categoryDTO.getUpdatedAt() && categoryDTO.getHtml()!=null)
                            .fullSize(categoryDTO.getFullSize())
                            .build()
            );

            // viewDate is scaled by 1000; the 1000L operand keeps the multiplication in long
            // arithmetic.
            tempCategories.categoryStatisticBeanList.add(
                    InfoCategoryStatisticBean.builder()
                            .id(categoryDTO.getId())
                            .isNew(categoryDTO.getIsNew() == 1)
                            .viewDate(categoryDTO.getViewDate() * 1000L)
                            .build()
            );
        }

        // Content rows are written before statistic rows, and both lists stay index-aligned since
        // each iteration adds to both.
        categoryProvider.addList(tempCategories.categoryBeanList);
        categoryStatisticProvider.addList(tempCategories.categoryStatisticBeanList);
    }

    /**
     * Parent resolution: a positive parentId argument overrides the DTO's own value; otherwise a
     * DTO parentId <= 0 falls back to the category of the already stored subcategory, and a
     * positive one is looked up directly. Subcategories with no resolvable category are skipped.
     */
    void saveSubCategories(List<SubCategoryDTO> subcategoryDTOList, final int parentId) {
        TempSubCategories tempSubCategories = new TempSubCategories();
        for (SubCategoryDTO subcategory : subcategoryDTOList) {
            InfoCategoryBean category = null;

            // The DTO is mutated so the later branch sees the argument's parent id.
            if (parentId > 0) {
                category = categoryProvider.getObject(parentId);
                subcategory.setParentId(parentId);
            }

            // Example: argument 0, DTO parentId 0, stored subcategory linked to category 5 gives
            // category 5; with no stored row the subcategory is dropped.
            if (subcategory.getParentId() <= 0) {
                InfoSubCategoryBean infoSubCategoryBean = subCategoryProvider.getObject(subcategory.getId());
                if (infoSubCategoryBean != null)
                    category = infoSubCategoryBean.getCategory();
            } else
                category = categoryProvider.getObject(subcategory.getParentId());

            if (category == null)
                continue;

            // Normalizes the DTO's parentId to the resolved category so the statistic lookup below
            // uses the same parent.
            subcategory.setParentId(category.getId());
            tempSubCategories.subCategoryBeanList.add(
                    InfoSubCategoryBean.builder()
                            .id(subcategory.getId())
                            .order(subcategory.getOrder())
                            .title(subcategory.getTitle())
                            .updatedAt(subcategory.getUpdatedAt())
                            .category(category)
                            .build()
            );

            // The statistic bean links to the parent's statistic row, fetched by the resolved
            // parent id.
            tempSubCategories.subCategoryStatisticBeanList.add(
                    InfoSubCategoryStatisticBean.builder()
                            .id(subcategory.getId())
                            .category(categoryStatisticProvider.getObject(subcategory.getParentId()))
                            .build()
            );
        }

        subCategoryProvider.addList(tempSubCategories.subCategoryBeanList);
        subCategoryStatisticProvider.addList(tempSubCategories.subCategoryStatisticBeanList);
    }

    /**
     * Mirrors saveSubCategories one level down, resolving each material's subcategory and skipping
     * materials without one.
     */
    void saveMaterials(List<MaterialDTO> materialDTOList, final int parentId) {
        TempMaterials tempMaterials = new TempMaterials();
        for (MaterialDTO materialDTO : materialDTOList) {
            InfoSubCategoryBean subcategory = null;

            // A positive argument overrides the DTO's parentId, as for subcategories.
            if (parentId > 0) {
                subcategory = subCategoryProvider.getObject(parentId);
                materialDTO.setParentId(parentId);
            }

            // The stored material is read once and serves both as fallback parent source and as
            // the baseline for isChanged.
            InfoMaterialBean existingMaterial = materialProvider.getObject(materialDTO.getId());
            if (materialDTO.getParentId() <= 0) {
                if (existingMaterial != null)
                    subcategory = existingMaterial.getSubcategory();
            } else {
                subcategory = subCategoryProvider.getObject(materialDTO.getParentId());
            }

            // Materials without a resolvable subcategory produce neither a content nor a statistic
            // bean.
            if (subcategory != null) {
                materialDTO.setParentId(subcategory.getId());
                // Example: stored updatedAt 100, incoming 150 gives true; equal timestamps or a
                // new material give false.
                boolean isChanged = existingMaterial != null && existingMaterial.getUpdatedAt() < materialDTO.getUpdatedAt();

                tempMaterials.materialBeanList.add(
                        new InfoMaterialBean(materialDTO, isChanged, subcategory)
                );

                // Flags count only when exactly 1; viewDate is scaled by 1000 as for categories.
                tempMaterials.materialStatisticBeanList.add(
                        InfoMaterialStatisticBean.builder()
                                .id(materialDTO.getId())
                                .date(materialDTO.getViewDate() * 1000L)
                                .isFavorite(materialDTO.getIsFavorite() == 1)
                                .isNew(materialDTO.getIsNew() == 1)
                                .subcategory(subCategoryStatisticProvider.getObject(materialDTO.getParentId()))
                                .build()
                );
            }
        }

        // Written only after the loop, so lookups inside it see the table as it was before this
        // call.
        materialProvider.addList(tempMaterials.materialBeanList);
        materialStatisticProvider.addList(tempMaterials.materialStatisticBeanList);
    }

    List<InfoCategoryBean> getLocalCategories() {
        return categoryProvider.getList();
    }

    List<InfoSubCategoryBean> getLocalSubCategories() {
        return subCategoryProvider.getList();
    }

    List<InfoMaterialBean> getLocalMaterials() {
        return materialProvider.getList();
    }

    /**
     * Only categories present in the supplied list are touched; update entries with unknown ids
     * are ignored. The beans are mutated in place and written back together with their statistic
     * rows.
     */
    void saveCategoryUpdates(final List<InfoCategoryBean> categories, final List<InfoCategoryUpdateBean> updatesList) {
        final List<InfoCategoryBean> categoryBeans = new ArrayList<>();
        final List<InfoCategoryStatisticBean> categoryStatisticBeans = new ArrayList<>();

        for (InfoCategoryUpdateBean bean : updatesList) {
            final InfoCategoryBean category = getCategory(categories, bean.getId());
            if (category != null) {
                // getOrCreate supplies a statistic row even when none is stored yet, so a known
                // category always gets one.
                final InfoCategoryStatisticBean categoryStatisticBean = categoryStatisticProvider.getOrCreate(bean.getId());
                category.setNew(bean.getIsNew() == 1);
                categoryStatisticBean.setNew(bean.getIsNew() == 1);
                categoryStatisticBean.setViewDate(bean.getViewDate() * 1000L);

                categoryBeans.add(category);
                categoryStatisticBeans.add(categoryStatisticBean);
            }
        }

        categoryProvider.addList(categoryBeans);
        categoryStatisticProvider.addList(categoryStatisticBeans);
    }

    /**
     * Linear scan returning the first id match or null, so applying m updates over n categories
     * costs up to n times m comparisons.
     */
    public InfoCategoryBean getCategory(List<InfoCategoryBean> categories, int categoryId) {
        for (InfoCategoryBean category : categories) {
            if (category.getId() == categoryId)
                return category;
        }
        return null;
    }

    /**
     * Only statistic fields change here; the material bean itself is written back unchanged.
     */
    void saveMaterialUpdates(final List<InfoMaterialBean> materials, final List<InfoMaterialUpdateBean> updatesList) {
        final List<InfoMaterialBean> materialBeans = new ArrayList<>();
        final List<InfoMaterialStatisticBean> materialStatisticBeans = new ArrayList<>();

        for (InfoMaterialUpdateBean bean : updatesList) {
            final InfoMaterialBean material = getMaterial(materials, bean.getId());
            if (material != null) {
                // As with categories, a missing statistic row is created rather than skipped.
                final InfoMaterialStatisticBean materialStatisticBean = materialStatisticProvider.getOrCreate(bean.getId());
                materialStatisticBean.setNew(bean.getIsNew() == 1);
                materialStatisticBean.setDate(bean.getViewDate() * 1000L);
                materialStatisticBean.setFavorite(bean.getIsFavorite() == 1);

                materialBeans.add(material);
                materialStatisticBeans.add(materialStatisticBean);
            }
        }

        materialProvider.addList(materialBeans);
        materialStatisticProvider.addList(materialStatisticBeans);
    }

    /**
     * Linear scan returning the first match or null.
     */
    public InfoMaterialBean getMaterial(List<InfoMaterialBean> materials, int materialId) {
        for (InfoMaterialBean material : materials) {
            if (material.getId() == materialId)
                return material;
        }
        return null;
    }

    public void clearChangedMaterials() {
        materialStatisticProvider.clearChanged();
    }

    public void dropMemoryCache() {
        dataCache.clear();
    }

    public List<IsNewDto> getIsNewChanges() {
        return infoIsNewProvider.getIsNewChanges();
    }

    /**
     * Collects materials under subcategories whose category has non-null html; categories are
     * reached only through subcategories, so an html category with none contributes nothing.
     */
    public List<InfoMaterialBean> getMaterialsInHtml() {
        List<InfoMaterialBean> result = new ArrayList<>();
        List<InfoSubCategoryBean> subcategories = subCategoryProvider.getList();
        for (InfoSubCategoryBean infoSubcategory : subcategories) {
            // Subcategories without a linked category are skipped.
            if (infoSubcategory.getCategory() != null) {
                InfoCategoryBean category = infoSubcategory.getCategory();
                if (category.getHtml() != null) {
                    List<InfoMaterialBean> materials = materialProvider.getMaterialListWithParentId(infoSubcategory.getId());
                    result.addAll(materials);
                }
            }
        }
        return result;
    }

    /**
     * Clears only the is-new table; an SQLException is printed and not propagated.
     */
    public void dropIsNewBeans() {
        try {
            infoIsNewProvider.deleteAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Per-call holders pairing each content list with its statistic list, filled together so index
     * i in both refers to the same id.
     */
    private class TempCategories {
        List<InfoCategoryBean> categoryBeanList = new ArrayList<>();
        List<InfoCategoryStatisticBean> categoryStatisticBeanList = new ArrayList<>();
    }

    private class TempSubCategories {
        List<InfoSubCategoryBean> subCategoryBeanList = new ArrayList<>();
        List<InfoSubCategoryStatisticBean> subCategoryStatisticBeanList = new ArrayList<>();
    }

    private class TempMaterials {
        List<InfoMaterialBean> materialBeanList = new ArrayList<>();
        List<InfoMaterialStatisticBean> materialStatisticBeanList = new ArrayList<>();
    }
}
