/*
 * Shows materials grouped by MaterialLevel: each level is a header row (LevelHolder) followed by
 * its materials (MaterialHolderDs with scores shown). setData copies the given map into a
 * LinkedHashMap, which keeps the caller's level order, hands it to the base adapter's set, then
 * refreshes everything. canExpand is true for every position, and onBindViewHolder passes that to
 * header holders before the base binding runs.
 */
package com.elberex.core.screens.material_list;

import android.view.ViewGroup;

import com.elberex.core.R;
import com.elberex.core.data.MaterialListBean;
import com.elberex.core.data.user.MaterialLevel;
import com.elberex.core.view.adapters.expandable.ExpandableListAdapter;
import com.elberex.core.view.adapters.expandable.ExpandableViewHolder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MaterialsAdapter extends ExpandableListAdapter<MaterialCommonListPresenter, MaterialLevel, MaterialListBean> {

    public static final int TYPE_HEADER = 2;
    private static final int TYPE_MATERIAL = 3;

    private Map<MaterialLevel, List<MaterialListBean>> mData = new LinkedHashMap<>();

    public MaterialsAdapter(MaterialCommonListPresenter presenter) {
        super(presenter);
        setMinimalVisibleItems(Integer.MAX_VALUE);
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a MaterialListBean, namely a MaterialLevel, is treated as a header.
        if (getItem(position) instanceof MaterialListBean) {
            return TYPE_MATERIAL;
        } else {
            return TYPE_HEADER;
        }
    }

    public String getLevelName(MaterialLevel item) {
        return item.getName();
    }

    public boolean getIsEnabled(MaterialLevel item) {
        return item.isAvailable();
    }

    @Override
    protected ExpandableViewHolder<MaterialCommonListPresenter> onCreateViewHolder(ViewGroup parent, int viewType, MaterialCommonListPresenter presenter) {
        if (viewType == TYPE_MATERIAL) {
            return new MaterialHolderDs<>(inflateView(parent, R.layout.material_holder_grid_ds), presenter, true);
        } else {
            return new LevelHolder<>(inflateView(parent, R.layout.item_header_training), presenter);
        }
    }

    @Override
    public void onBindViewHolder(ExpandableViewHolder<MaterialCommonListPresenter> holder, int position, List<Object> payloads) {
        if (holder instanceof LevelHolder) {
            holder.canExpand(canExpand(position));
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    public void setData(Map<MaterialLevel, List<MaterialListBean>> data) {
        // Clearing first drops levels that are absent from the new map. The map is the adapter's
        // own, but the material lists inside it are still shared with the caller.
        mData.clear();
        mData.putAll(data);
        set(mData);
        notifyDataSetChanged();
    }

    @Override
    public boolean canExpand(int position) {
        return true;
    }
}
