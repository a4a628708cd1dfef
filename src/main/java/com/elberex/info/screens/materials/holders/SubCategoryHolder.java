/*
 * Shows one header row of the materials list: the subcategory title and an expand control. A tap
 * on the control asks the presenter to expand or collapse the group at the holder's adapter
 * position, using the holder's current state.
 */
package com.elberex.info.screens.materials.holders;

import android.view.View;
import android.widget.TextView;

import com.elberex.core.view.adapters.expandable.ExpandableViewHolder;
import com.elberex.info.R;
import com.elberex.info.data.SubCategoryForView;
import com.elberex.info.screens.materials.MaterialsPresenter;

/**
 * A subcategory header of the materials list, with its expand / roll-up control.
 */
public class SubCategoryHolder extends ExpandableViewHolder<MaterialsPresenter> {
    private final TextView title;
    private final TextView expand;

    public SubCategoryHolder(View itemView, MaterialsPresenter presenter) {
        super(itemView, presenter);
        title = itemView.findViewById(R.id.title);
        expand = itemView.findViewById(R.id.expand);
        // isExpanded is read when the control is tapped, so the presenter gets the current state
        // and inverts it.
        expand.setOnClickListener(v -> getPresenter().onSubCategoryExpandClick(getAdapterPosition(), isExpanded()));
    }

    @Override
    public void refreshState(Object data) {
        title.setText(((SubCategoryForView) data).getTitle());
        // The label follows the state: roll-up while expanded, expand while collapsed.
        expand.setText(isExpanded() ? R.string.common_roll_up_button : R.string.common_expand_button);
    }

    @Override
    public void canExpand(boolean canExpand) {
        // The control is hidden when the group can't expand, before the base class records the
        // flag.
        expand.setVisibility(canExpand ? View.VISIBLE : View.GONE);
        super.canExpand(canExpand);
    }
}
