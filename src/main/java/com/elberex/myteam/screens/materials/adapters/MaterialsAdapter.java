/*
 * Backs the materials list with an internal list that set replaces wholesale before signalling a
 * full data change. Every row uses one layout and one holder type wired to the presenter. Item ids
 * are row positions.
 */
package com.elberex.myteam.screens.materials.adapters;

import android.view.ViewGroup;

import com.elberex.myteam.R;
import com.elberex.myteam.data.beans.MaterialListBean;
import com.elberex.myteam.screens.materials.MaterialsPresenter;
import com.elberex.myteam.screens.materials.holders.MaterialsHolder;
import com.elberex.screens.android.screen.list.ListAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MaterialsAdapter extends ListAdapter<MaterialsPresenter, MaterialListBean, MaterialsHolder> {
    /**
     * Owned list: set copies the elements in, so later changes to the caller's collection do not
     * show here.
     */
    private final List<MaterialListBean> data = new ArrayList<>();

    public MaterialsAdapter(MaterialsPresenter presenter) {
        super(presenter);
        setHasStableIds(true);
    }

    @Override
    protected MaterialsHolder onCreateViewHolder(ViewGroup parent, int viewType, MaterialsPresenter presenter) {
        return new MaterialsHolder(inflateView(parent, R.layout.item_myteam_training), presenter);
    }

    @Override
    protected MaterialListBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Only one view type exists, so the layout id itself serves as the type.
        return R.layout.item_myteam_training;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void set(Collection<MaterialListBean> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so with stable ids on, an id follows a row slot and not a
        // particular item.
        return position;
    }
}
