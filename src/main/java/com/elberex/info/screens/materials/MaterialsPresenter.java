/*
 * Loads and shows a catalog's grouped materials and handles taps on them. loadData asks the
 * interactor for the groups of the argument category. onDataLoaded sets the title, hands the
 * groups to the view, and restores any saved expanded groups and scroll offset. Opening a material
 * passes the current groups, offset and expanded state to the router, so the list can later be
 * rebuilt as it was. receiveData runs a synchronization and reports the outcome to the base
 * presenter.
 */
package com.elberex.info.screens.materials;

import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.screens.details.BaseDetailsPresenter;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.info.InfoRouter;
import com.elberex.info.data.SubCategoryForView;
import com.elberex.info.data.beans.local.InfoCategoryBean;
import com.elberex.info.data.beans.local.InfoMaterialBean;
import com.elberex.info.services.sync.InfoSynchronizationService;

import io.reactivex.Scheduler;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Materials of one catalog (or the favourites, -100) grouped by subcategory. A tap opens the
 * material, the star marks it as a favourite.
 */
public class MaterialsPresenter extends BaseDetailsPresenter<InfoRouter, AbstractMaterialsView, MaterialsInteractor, MaterialsArguments> {

    private final InfoSynchronizationService synchronizationService;
    /**
     * Starts as an empty map, so the field is not null before the first load.
     */
    protected Map<SubCategoryForView, List<InfoMaterialBean>> materials = Collections.emptyMap();

    @Inject
    public MaterialsPresenter(@MainThread Scheduler mainThread,
                              ConfigurationManager configurationManager,
                              InfoSynchronizationService synchronizationService) {
        super(mainThread, configurationManager);
        this.synchronizationService = synchronizationService;
    }

    protected int getCategoryId() {
        // Gives -1 when the screen has no arguments, which matches neither -100 nor -400.
        return getArguments() != null ? getArguments().categoryId : -1;
    }

    @Override
    protected boolean loadData() {
        materials = getInteractor().getMaterials(getCategoryId());
        // An empty favourites list still counts as loaded. Any other category with no materials
        // returns false.
        return getCategoryId() == -100 || !materials.isEmpty();
    }

    @Override
    protected void onDataLoaded() {
        InfoCategoryBean category = getInteractor().getCategory(getCategoryId());
        if (category != null) {
            getView().setTitle(category.getTitle());
        }
        getView().setData(materials);
        // Expanded groups and offset are restored together, and only when the arguments carry a
        // non-empty expanded set.
        if (getArguments() != null && getArguments().expanded != null && !getArguments().expanded.isEmpty()) {
            getView().setExpanded(getArguments().expanded);
            getView().setOffset(getArguments().offset);
        }
    }

    @Override
    protected void receiveData() {
        synchronizationService.syncAndWaitOnMainThread(new UpdateListener() {
            @Override
            public void onEndUpdate() {
                onReceiveSuccess();
            }

            @Override
            public void onError(Exception e) {
                onReceiveFailed();
            }
        });
    }

    public void onMaterialClick(int materialId) {
        // Passes a read-only view of the current map, so nothing can change it through that
        // reference.
        getRouter().startMaterialDetailsScreen(getCategoryId(), materialId,
                Collections.unmodifiableMap(materials), getView().getOffset(), getView().getExpanded());
    }

    public void onSubCategoryExpandClick(int position, boolean expanded) {
        // The holder passes its current state, so an expanded group collapses and a collapsed one
        // expands.
        if (expanded) {
            getView().collapseGroup(position);
        } else {
            getView().expandGroup(position);
        }
    }

    public boolean isFavorite(int materialId) {
        return getInteractor().isFavorite(materialId);
    }

    public boolean isNew(int materialId) {
        return getInteractor().isNew(materialId);
    }

    /**
     * In the favourites a material taken out of them leaves the list.
     */
    public void toggleFavorite(InfoMaterialBean material, int position) {
        getInteractor().toggleFavorite(material.getId());
        // In the favourites a toggle can remove the row, so the whole list reloads. Anywhere else,
        // only the tapped row is redrawn to update its star.
        if (getCategoryId() == -100) {
            needReload();
            reloadData();
        } else {
            getView().refreshItem(position);
        }
    }

    public void onSearchClick() {
        getRouter().startSearchScreen(getCategoryId());
    }
}
