/*
 * The presenter decides what a tap does: the holder only reports isExpanded() and
 * getAdapterPosition(), both read at tap time, and refreshState maps the group's status to a title
 * string and prints its count.
 */
package com.elberex.core.screens.material_list;

import android.view.View;
import android.widget.TextView;

import com.elberex.core.R;
import com.elberex.core.data.MaterialGroupBean;
import com.elberex.core.view.adapters.expandable.ExpandableViewHolder;

/**
 * Header of a group of materials with one status: the status name and the number of materials.
 * A tap expands or collapses the group.
 */
public class GroupHolder<PRESENTER extends MaterialCommonListPresenter> extends ExpandableViewHolder<PRESENTER> {

    private final TextView title;
    private final TextView count;

    public GroupHolder(View itemView, PRESENTER presenter) {
        super(itemView, presenter);
        title = itemView.findViewById(R.id.title);
        count = itemView.findViewById(R.id.count);
        itemView.setOnClickListener(v -> presenter.onExpandClick(isExpanded(), getAdapterPosition()));
    }

    @Override
    public void refreshState(Object data) {
        // data is cast without a check, so any other bound type throws ClassCastException.
        MaterialGroupBean group = (MaterialGroupBean) data;
        // A status other than these three sets no title, so the text from the holder's earlier
        // bind stays.
        switch (group.getStatus()) {
            case NOT_PASSED_YET:
                title.setText(R.string.common_group_not_passed_yet_text);
                break;
            case FAILED:
                title.setText(R.string.common_group_failed_text);
                break;
            case PASSED:
                title.setText(R.string.common_group_passed_text);
                break;
        }
        count.setText(String.valueOf(group.getCount()));
    }
}
