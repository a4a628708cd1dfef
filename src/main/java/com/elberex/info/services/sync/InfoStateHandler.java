/*
 * Runs one sync pass of the info module for the base state handler. The send step reports locally
 * recorded category and material views and material favorites to the API. The receive step either
 * reloads the whole category tree or applies an incremental update. Every network call goes
 * through callAsyncAndWaitCompletion and blocks until it finishes, and all local reads and writes
 * go through the shared SynchronizationStorage. The SyncState payload carries per-id update and
 * delete flags from sendData into receiveUpdates, and failures are recorded by building a new
 * SyncState with the exception set, because the payload fields are final.
 */
package com.elberex.info.services.sync;

import com.elberex.core.events.AppEventBus;
import com.elberex.core.services.MaintenanceException;
import com.elberex.core.services.RequestException;
import com.elberex.core.services.UpdateException;
import com.elberex.core.services.isnew.IsNewService;
import com.elberex.core.services.synchronization.fsm.BaseStateHandler;
import com.elberex.core.services.synchronization.fsm.SyncDoneException;
import com.elberex.core.services.synchronization.synchronizer.validation.ReflectiveClassChecker;
import com.elberex.core.services.synchronization.synchronizer.validation.Validator;
import com.elberex.info.data.beans.local.InfoCategoryBean;
import com.elberex.info.data.beans.local.InfoCategoryStatisticBean;
import com.elberex.info.data.beans.local.InfoMaterialBean;
import com.elberex.info.data.beans.local.InfoMaterialStatisticBean;
import com.elberex.info.data.beans.local.InfoSubCategoryBean;
import com.elberex.info.data.beans.requests.InfoSendViewedRequestBean;
import com.elberex.info.data.beans.requests.get.InfoAllDataUpdateBean;
import com.elberex.info.data.beans.requests.get.InfoByIdRequestBean;
import com.elberex.info.data.beans.requests.get.InfoCategoryUpdateBean;
import com.elberex.info.data.beans.requests.get.InfoMaterialUpdateBean;
import com.elberex.info.data.beans.requests.get.InfoSubCategoriesUpdateBean;
import com.elberex.info.data.beans.requests.get.dto.CategoryDTO;
import com.elberex.info.data.beans.requests.get.dto.MaterialDTO;
import com.elberex.info.data.beans.requests.get.dto.SubCategoryDTO;
import com.elberex.info.data.beans.requests.send.MaterialFavorite;
import com.elberex.info.data.beans.requests.send.ViewInfo;
import com.elberex.info.services.api.InfoApiInteractorServiceInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Класс для работы со стейтами фреймворка синхронизации.
 * <p>
 * Реализует методы для отправки и получения данных.
 * <p>
 * {@link com.elberex.core.services.synchronization.fsm.SyncFsm}
 */
public class InfoStateHandler extends BaseStateHandler<SyncState> {

    private final InfoApiInteractorServiceInterface api;
    private final SynchronizationStorage storage;
    private final IsNewService isNewService;

    /**
     * There is one validator per DTO type, and each holds a single reflective checker bound to
     * that class. checkValid(...).isValid decides whether an item from the server is kept.
     */
    private final Validator<CategoryDTO> categoryValidator;
    private final Validator<SubCategoryDTO> subCategoryValidator;
    private final Validator<MaterialDTO> materialValidator;

    public InfoStateHandler(
            AppEventBus eventBus,
            SynchronizationStorage storage,
            InfoApiInteractorServiceInterface api,
            IsNewService isNewService) {
        super(eventBus);
        this.storage = storage;
        this.api = api;
        this.isNewService = isNewService;

        categoryValidator = new Validator<>();
        categoryValidator.addChecker(new ReflectiveClassChecker<>(CategoryDTO.class));

        subCategoryValidator = new Validator<>();
        subCategoryValidator.addChecker(new ReflectiveClassChecker<>(SubCategoryDTO.class));

        materialValidator = new Validator<>();
        materialValidator.addChecker(new ReflectiveClassChecker<>(MaterialDTO.class));
    }

    @Override
    public SyncState createPayload() {
        // The initial payload has both flags false, no exceptions, and two empty mutable maps that
        // sendData later fills by id.
        return new SyncState(false, false, new HashMap<>(), new HashMap<>(), null, null);
    }

    @Override
    protected SyncState createPayloadWithSendException(SyncState data, Exception e) {
        // The same change-map instances, not copies, move into the new payload. Only the send
        // exception is replaced; an earlier receive exception is kept. The receive variant below
        // mirrors this the other way round.
        return new SyncState(
                data.isFavoritesSended(),
                data.isViewsSended(),
                data.getChanges(),
                data.getCategoryChanges(),
                e,
                data.getReceiveException());
    }

    @Override
    protected SyncState createPayloadWithReceiveException(SyncState data, Exception e) {
        return new SyncState(
                data.isFavoritesSended(),
                data.isViewsSended(),
                data.getChanges(),
                data.getCategoryChanges(),
                data.getSendException(),
                e);
    }

    @Override
    protected SyncState sendData(SyncState data) throws UpdateException, MaintenanceException, RequestException, SyncDoneException {
        List<ViewInfo> categoryViewedTimes = new ArrayList<>();
        List<ViewInfo> materialViewedTimes = new ArrayList<>();
        List<MaterialFavorite> favorites = new ArrayList<>();

        // Category statistics with a viewDate of zero or less are not reported.
        for (InfoCategoryStatisticBean bean : storage.getLocalCategoriesStatistic()) {
            if (bean.viewDate > 0)
                categoryViewedTimes.add(new ViewInfo(bean));
        }

        // Every changed material statistic becomes a favorite entry whatever its date. Only the
        // view list is filtered by a positive date.
        for (InfoMaterialStatisticBean bean : storage.getLocalMaterialChangedStatistic()) {
            if (bean.date > 0)
                materialViewedTimes.add(new ViewInfo(bean));
            favorites.add(new MaterialFavorite(bean));
        }

        // Category and material views share one request, which is made only when at least one of
        // the two lists is non-empty.
        if (categoryViewedTimes.size() > 0 || materialViewedTimes.size() > 0) {
            InfoSendViewedRequestBean.InfoCategoryAndMaterialViewedBean response =
                    (InfoSendViewedRequestBean.InfoCategoryAndMaterialViewedBean) callAsyncAndWaitCompletion(
                            api.sendInfoView(categoryViewedTimes, materialViewedTimes));

            if (response != null) {
                if (response.categories != null) {
                    for (ViewInfo categoryViewInfo : response.categories) {
                        // An error entry with any code other than 5302 marks that category for
                        // re-fetch in receiveUpdates. A needDelete flag that is already set is
                        // kept, and a new entry starts with needDelete false. For example, an
                        // existing (7, false, true) becomes (7, true, true).
                        if (categoryViewInfo.isError() && categoryViewInfo.error.code != 5302) {
                            MaterialChange changes = data.getCategoryChanges().get(categoryViewInfo.id);
                            if (changes == null) {
                                changes = new MaterialChange(categoryViewInfo.id, true, false);
                            } else {
                                changes = new MaterialChange(categoryViewInfo.id, true, changes.isNeedDelete());
                            }

                            data.getCategoryChanges().put(categoryViewInfo.id, changes);
                        }
                    }
                }

                if (response.materials != null) {
                    for (ViewInfo materialViewInfo : response.materials) {
                        // Same rule as for categories, but the flags go into the material change
                        // map that receiveUpdates reads for materials.
                        if (materialViewInfo.isError() && materialViewInfo.error.code != 5302) {
                            MaterialChange changes = data.getChanges().get(materialViewInfo.id);
                            if (changes == null) {
                                changes = new MaterialChange(materialViewInfo.id, true, false);
                            } else {
                                changes = new MaterialChange(materialViewInfo.id, true, changes.isNeedDelete());
                            }

                            data.getChanges().put(materialViewInfo.id, changes);
                        }
                    }
                }
            }
        }

        if (favorites.size() > 0) {
            // The favorites response is not inspected; only an exception thrown by the call stops
            // the pass.
            callAsyncAndWaitCompletion(api.sendFavoriteInfo(favorites));
        }

        // Changed-material statistics are cleared only after both calls above have returned. If
        // either one throws, this line is not reached and the statistics stay stored for the next
        // pass.
        storage.clearChangedMaterials();

        List list = storage.getIsNewChanges();
        if (list.size() > 0) {
            // isNew changes are sent under the key "info". dropIsNewBeans is handed to the service
            // as its callback rather than called here.
            isNewService.send("info", list, storage::dropIsNewBeans);
        }

        return data;
    }

    @Override
    public void onCancel() {

    }

    @Override
    protected SyncState receiveAllData(SyncState data) throws MaintenanceException, UpdateException, RequestException {
        // A full reload fetches the whole tree and prunes invalid entries before dropAll runs. The
        // pruned list is then saved in one call.
        ArrayList<CategoryDTO> categories = (ArrayList<CategoryDTO>) callAsyncAndWaitCompletion(api.getInfo());
        validateAndRemoveInvalid(categories);
        storage.dropAll();
        storage.saveCategoriesAndInnerMaterials(categories);

        return data;
    }

    @Override
    protected SyncState receiveUpdates(SyncState data) throws MaintenanceException, UpdateException, RequestException {
        storage.dropMemoryCache();
        InfoAllDataUpdateBean update = (InfoAllDataUpdateBean) callAsyncAndWaitCompletion(api.getUpdatesInfo());

        // The update lists collect ids to request again by id, and the delete lists collect ids to
        // remove locally.
        List<Integer> updateCategoriesIds = new ArrayList<>();
        List<Integer> updateSubCategoriesIds = new ArrayList<>();
        List<Integer> updateMaterialsIds = new ArrayList<>();

        List<Integer> deleteCategoriesIds = new ArrayList<>();
        List<Integer> deleteSubCategoriesIds = new ArrayList<>();
        List<Integer> deleteMaterialsIds = new ArrayList<>();

        // Flags set by sendData seed the lists. A single entry can appear in both its delete list
        // and its update list.
        for (Map.Entry<Integer, MaterialChange> item : data.getCategoryChanges().entrySet()) {
            if (item.getValue().isNeedDelete()) deleteCategoriesIds.add(item.getKey());
            if (item.getValue().isNeedUpdate()) updateCategoriesIds.add(item.getKey());
        }

        for (Map.Entry<Integer, MaterialChange> item : data.getChanges().entrySet()) {
            if (item.getValue().isNeedDelete()) deleteMaterialsIds.add(item.getKey());
            if (item.getValue().isNeedUpdate()) updateMaterialsIds.add(item.getKey());
        }

        List<InfoCategoryBean> localCategories = storage.getLocalCategories();
        List<InfoSubCategoryBean> localSubCategories = storage.getLocalSubCategories();
        List<InfoMaterialBean> localMaterials = storage.getLocalMaterials();

        // Every local id starts as a delete candidate. Ids that appear in the server listing are
        // taken out below, so what remains is what the server no longer lists. For example, local
        // {1,2,3} against server {1,3} deletes 2.
        for (InfoCategoryBean category : localCategories) {
            deleteCategoriesIds.add(category.id);
        }

        for (InfoSubCategoryBean subCategory : localSubCategories) {
            deleteSubCategoriesIds.add(subCategory.id);
        }

        for (InfoMaterialBean material : localMaterials) {
            deleteMaterialsIds.add(material.id);
        }

        if (update.getCategories() != null) {
            for (InfoCategoryUpdateBean category : update.getCategories()) {
                // The Integer cast selects remove(Object) rather than remove(int index), which
                // would treat the id as a position. Only the first occurrence is removed, so an id
                // also flagged needDelete by sendData stays in the list and is still deleted.
                deleteCategoriesIds.remove((Integer) category.id);
                // A missing local item reports -1, so a new server item with any updatedAt above
                // -1 is fetched. Local 100 against server 150 triggers a fetch; equal values do
                // not.
                if (getLocalCategoryUpdatedTime(category.id, localCategories) < category.updatedAt) {
                    updateCategoriesIds.add(category.id);
                }
            }

            storage.saveCategoryUpdates(localCategories, update.getCategories());
        }

        // When a section of the update is null, nothing of that type leaves its delete list, so
        // every local item of that type is deleted below.
        if (update.getSubcategories() != null) {
            for (InfoSubCategoriesUpdateBean subcategory : update.getSubcategories()) {
                deleteSubCategoriesIds.remove((Integer) subcategory.id);
                if (getLocalSubCategoryUpdatedTime(subcategory.id, localSubCategories) < subcategory.updatedAt) {
                    updateSubCategoriesIds.add(subcategory.id);
                }
            }
        }

        if (update.getMaterials() != null) {
            for (InfoMaterialUpdateBean material : update.getMaterials()) {
                deleteMaterialsIds.remove((Integer) material.id);
                if (getLocalMaterialUpdatedTime(material.id, localMaterials) < material.updatedAt) {
                    updateMaterialsIds.add(material.id);
                }
            }

            storage.saveMaterialUpdates(localMaterials, update.getMaterials());
        }

        // Deletions run before the by-id fetch, so items fetched again are saved after the
        // removals and are not removed by them.
        for (Integer id : deleteCategoriesIds) {
            storage.deleteCategory(id);
        }

        for (Integer id : deleteSubCategoriesIds) {
            storage.deleteSubCategory(id);
        }

        for (Integer id : deleteMaterialsIds) {
            storage.deleteMaterial(id);
        }

        // The by-id request is made only if at least one update list is non-empty. Each returned
        // section that is null is skipped.
        if ((updateCategoriesIds.size() + updateSubCategoriesIds.size() + updateMaterialsIds.size()) > 0) {
            InfoByIdRequestBean updates = (InfoByIdRequestBean) callAsyncAndWaitCompletion(
                    api.getInfoForIds(updateCategoriesIds, updateSubCategoriesIds, updateMaterialsIds));

            if (updates.getCategories() != null) {
                List<CategoryDTO> savedCategories = new ArrayList<>();

                for (CategoryDTO categoryDTO : updates.getCategories()) {
                    // Items that fail validation are dropped without notice. Those that pass are
                    // saved as one batch.
                    if (categoryValidator.checkValid(categoryDTO).isValid) {
                        savedCategories.add(categoryDTO);
                    }
                }

                storage.saveCategories(savedCategories);
            }

            if (updates.getSubcategories() != null) {
                List<SubCategoryDTO> savedSubCategories = new ArrayList<>();

                for (SubCategoryDTO subCategoryDTO : updates.getSubcategories()) {
                    if (subCategoryValidator.checkValid(subCategoryDTO).isValid) {
                        savedSubCategories.add(subCategoryDTO);
                    }
                }

                storage.saveSubCategories(savedSubCategories, -1);
            }

            if (updates.getMaterials() != null) {
                List<MaterialDTO> savedMaterials = new ArrayList<>();

                for (MaterialDTO materialDTO : updates.getMaterials()) {
                    if (materialValidator.checkValid(materialDTO).isValid) {
                        savedMaterials.add(materialDTO);
                    }
                }

                storage.saveMaterials(savedMaterials, -1);
            }
        }

        // Runs after all saves, so every material the storage returns here is deleted, including
        // ones just fetched.
        List<InfoMaterialBean> materialsInHtml = storage.getMaterialsInHtml();

        for (InfoMaterialBean bean : materialsInHtml) {
            storage.deleteMaterial(bean.id);
        }

        return data;
    }

    /**
     * Linear scan by id that returns -1 when the id is not local. The two helpers below work the
     * same way for subcategories and materials.
     */
    private long getLocalCategoryUpdatedTime(int id, List<InfoCategoryBean> localCategories) {
        for (InfoCategoryBean localCategory : localCategories) {
            if (localCategory.id == id) return localCategory.updatedAt;
        }

        return -1;
    }

    private long getLocalSubCategoryUpdatedTime(int id, List<InfoSubCategoryBean> localSubCaterogies) {
        for (InfoSubCategoryBean localSubCategory : localSubCaterogies) {
            if (localSubCategory.id == id) return localSubCategory.updatedAt;
        }

        return -1;
    }

    private long getLocalMaterialUpdatedTime(int id, List<InfoMaterialBean> localMaterials) {
        for (InfoMaterialBean localMaterial : localMaterials) {
            if (localMaterial.id == id) return localMaterial.updatedAt;
        }

        return -1;
    }

    /**
     * Prunes in place at three levels. An invalid item is removed from its list and deleted from
     * storage by id, and the loop index is then decremented so the element that shifted into its
     * slot is still checked. For example, with [A,B,C] and B invalid at i=1, B is removed, i drops
     * to 0 and then rises to 1, and C is checked. Children of an invalid parent are never
     * inspected.
     */
    private void validateAndRemoveInvalid(ArrayList<CategoryDTO> categories) {
        if (categories != null) {
            for (int i = 0; i < categories.size(); i++) {
                CategoryDTO category = categories.get(i);

                if (!categoryValidator.checkValid(category).isValid) {
                    categories.remove(i);
                    storage.deleteCategory(category.id);
                    i--;
                } else {
                    // The subcategory and material lists are changed in place inside the DTOs, so
                    // receiveAllData saves the pruned tree.
                    List<SubCategoryDTO> subCategories = categories.get(i).subcategories;
                    if (subCategories != null) {
                        for (int j = 0; j < subCategories.size(); j++) {
                            SubCategoryDTO subCategory = subCategories.get(j);

                            if (!subCategoryValidator.checkValid(subCategory).isValid) {
                                subCategories.remove(j);
                                storage.deleteSubCategory(subCategory.id);
                                j--;
                            } else {
                                List<MaterialDTO> subCategoryMaterials = subCategory.materials;
                                if (subCategoryMaterials != null) {
                                    for (int k = 0; k < subCategoryMaterials.size(); k++) {
                                        MaterialDTO material = subCategoryMaterials.get(k);

                                        if (!materialValidator.checkValid(material).isValid) {
                                            subCategoryMaterials.remove(k);
                                            storage.deleteMaterial(material.id);
                                            k--;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected SyncState handleReceiveErrors(SyncState syncState) {
        // Only prints the stored exception and returns null as the next payload. The send variant
        // below does the same.
        syncState.getReceiveException().printStackTrace();
        return null;
    }

    @Override
    protected SyncState handleSendErrors(SyncState syncState) {
        syncState.getSendException().printStackTrace();
        return null;
    }

    @Override
    protected boolean isLocalDataInvalidOrEmpty(SyncState syncState) {
        // The payload is not consulted; storage emptiness alone decides the result.
        return storage.isEmpty();
    }

    @Override
    protected long getTimeoutBetweenSyncs() {
        return 0;
    }
}
