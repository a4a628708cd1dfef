package com.elberex.info.screens.materials;

import com.elberex.core.services.configuration.ConfigurationManager;

import javax.inject.Inject;

/**
 * The materials list of a catalog, refreshed by a swipe.
 */
public class MaterialsAndroidView extends AbstractMaterialsView<MaterialsPresenter> {

    @Inject
    public MaterialsAndroidView(ConfigurationManager configurationManager) {
        super(configurationManager);
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }
}
