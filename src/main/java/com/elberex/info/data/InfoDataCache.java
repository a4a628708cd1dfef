package com.elberex.info.data;

import com.elberex.info.data.providers.InfoMaterialProvider;
import com.elberex.info.data.providers.InfoSubCategoryProvider;

/**
 * The in-memory object caches of the subcategory and material tables, dropped when the stored
 * tree changes.
 */
public class InfoDataCache {
    private final InfoSubCategoryProvider subCategoryProvider;
    private final InfoMaterialProvider materialProvider;

    public InfoDataCache(InfoSubCategoryProvider subCategoryProvider, InfoMaterialProvider materialProvider) {
        this.subCategoryProvider = subCategoryProvider;
        this.materialProvider = materialProvider;
    }

    public void clear() {
        subCategoryProvider.getDao().clearObjectCache();
        materialProvider.getDao().clearObjectCache();
    }
}
