/*
 * Adapts the grouped materials for the expandable list. The view type is chosen by the item
 * itself: materials get material holders, and any other item gets a subcategory header. After the
 * base binding, each holder is told whether its position can expand, and header holders use that
 * to show or hide their control.
 */
package com.elberex.info.screens.materials.adapters;

import android.view.ViewGroup;

import com.elberex.core.view.adapters.expandable.ExpandableListAdapter;
import com.elberex.core.view.adapters.expandable.ExpandableViewHolder;
import com.elberex.info.R;
import com.elberex.info.data.SubCategoryForView;
import com.elberex.info.data.beans.local.InfoMaterialBean;
import com.elberex.info.screens.materials.MaterialsPresenter;
import com.elberex.info.screens.materials.holders.MaterialHolder;
import com.elberex.info.screens.materials.holders.SubCategoryHolder;

import java.util.List;

/**
 * Subcategory headers (view type 2) each followed by its materials; a collapsed group shows the
 * configured number of materials.
 */
public class MaterialAdapter extends ExpandableListAdapter<MaterialsPresenter, SubCategoryForView, InfoMaterialBean> {
    public static final int TYPE_HEADER = 2;
    public static final int TYPE_MATERIAL = 3;

    public MaterialAdapter(MaterialsPresenter presenter, int maxVisibleItems) {
        super(presenter);
        // maxVisibleItems becomes the base adapter's minimal visible item count, which limits how
        // many materials a collapsed group shows.
        setMinimalVisibleItems(maxVisibleItems);
    }

    @Override
    protected ExpandableViewHolder<MaterialsPresenter> onCreateViewHolder(ViewGroup parent, int viewType, MaterialsPresenter presenter) {
        if (viewType == TYPE_HEADER) {
            return new SubCategoryHolder(inflateView(parent, R.layout.item_info_subcategory), presenter);
        }
        return new MaterialHolder(inflateView(parent, R.layout.item_info_material), presenter);
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is not an InfoMaterialBean, such as a SubCategoryForView group key, is
        // treated as a header.
        return getItem(position) instanceof InfoMaterialBean ? TYPE_MATERIAL : TYPE_HEADER;
    }

    @Override
    public void onBindViewHolder(ExpandableViewHolder<MaterialsPresenter> holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // The flag is set on every bind because holders are reused for other positions.
        holder.canExpand(canExpand(position));
    }
}
