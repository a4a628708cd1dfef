package com.elberex.core.screens.material_list;

import com.elberex.core.data.MaterialListBean;
import com.elberex.screens.android.screen.list.ListPresenter;

/**
 * Presenter of a list of materials grouped under expandable headers (results, attestation, my team).
 */
public abstract class MaterialCommonListPresenter<ROUTER, VIEW, INTERACTOR, ARGUMENTS>
        extends ListPresenter<ROUTER, VIEW, INTERACTOR, ARGUMENTS> {

    public abstract void onExpandClick(boolean expanded, int position);

    public abstract void onMaterialClick(MaterialListBean material);

    /**
     * Selected rows are drawn highlighted; nothing is selected unless a subclass keeps a selection.
     */
    public boolean isMaterialSelected(MaterialListBean material) {
        return false;
    }
}
