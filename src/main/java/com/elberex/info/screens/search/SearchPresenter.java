/*
 * Filters the catalog's materials by the current query and keeps the subcategory groups in their
 * loaded order. loadData replaces the full map and applies the stored query again, so a reload
 * keeps the filter. Each query change filters again, pushes the result to the view and expands
 * every group shown. The stored query is written back into the search field when the menu is
 * rebuilt.
 */
package com.elberex.info.screens.search;

import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.info.data.SubCategoryForView;
import com.elberex.info.data.beans.local.InfoMaterialBean;
import com.elberex.info.screens.materials.MaterialsPresenter;
import com.elberex.info.services.sync.InfoSynchronizationService;

import io.reactivex.Scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

/**
 * Searches the materials of a catalog (-400: of every catalog) by title and short description.
 * A query of three characters or more filters; a shorter one shows everything.
 */
public class SearchPresenter extends MaterialsPresenter {

    /**
     * The unfiltered groups. The field materials holds either this same map or a filtered copy of
     * it.
     */
    private Map<SubCategoryForView, List<InfoMaterialBean>> allMaterials = new LinkedHashMap<>();
    private String query = "";

    @Inject
    public SearchPresenter(@MainThread Scheduler mainThread,
                           ConfigurationManager configurationManager,
                           InfoSynchronizationService synchronizationService) {
        super(mainThread, configurationManager, synchronizationService);
    }

    @Override
    protected boolean loadData() {
        allMaterials = getInteractor().getMaterials(getCategoryId());
        // The stored query is applied again here, so data that reloads while "pump" is typed still
        // shows only matches.
        materials = filter(query);
        return true;
    }

    public void onFilterChanged(String query) {
        this.query = query;
        materials = filter(query);
        getView().setData(materials);
        // Every group still shown is expanded, so matches are not hidden inside collapsed groups.
        getView().setExpanded(new ArrayList<>(materials.keySet()));
    }

    public void onOptionsMenuPrepared() {
        getView().setQuery(query);
    }

    public void onSearchClosed() {
        getRouter().back();
    }

    private Map<SubCategoryForView, List<InfoMaterialBean>> filter(String query) {
        if (query.length() < 3) {
            // Returns the full map itself rather than a copy, so "ab" shows every material.
            return allMaterials;
        }
        // Both sides are lowercased with the default locale, so "Pump" matches a title "Water
        // pump".
        String lowerQuery = query.toLowerCase(Locale.getDefault());
        Map<SubCategoryForView, List<InfoMaterialBean>> found = new LinkedHashMap<>();
        for (Map.Entry<SubCategoryForView, List<InfoMaterialBean>> group : allMaterials.entrySet()) {
            List<InfoMaterialBean> matches = new ArrayList<>();
            for (InfoMaterialBean material : group.getValue()) {
                for (String text : material.getSearchContent()) {
                    // Null texts are skipped, and the break adds a material once even when its
                    // title and its description both match.
                    if (text != null && text.toLowerCase(Locale.getDefault()).contains(lowerQuery)) {
                        matches.add(material);
                        break;
                    }
                }
            }
            // A group with no matches is left out, so the result has only non-empty groups.
            if (!matches.isEmpty()) {
                found.put(group.getKey(), matches);
            }
        }
        return found;
    }
}
