/*
 * Binds a Category row. refreshState picks a title string and a marker colour from the category's
 * status and formats the count into the title. The click listener is set once in the constructor
 * and hands the bound category and its adapter position to the presenter's onExpandClick.
 */
package com.elberex.myteam.screens.material_details.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.elberex.core.view.adapters.header_expandable.Category;
import com.elberex.myteam.R;
import com.elberex.myteam.screens.material_details.MaterialDetailsPresenter;
import com.elberex.screens.android.screen.list.ScreenViewHolder;

/**
 * A status group's title row with its employee count; a tap expands or collapses it.
 */
public class CategoryHolder extends ScreenViewHolder<Object, MaterialDetailsPresenter> {
    private final TextView title;
    private final View marker;

    public CategoryHolder(View itemView, MaterialDetailsPresenter presenter) {
        super(itemView, presenter);
        title = itemView.findViewById(R.id.sectionTitle);
        marker = itemView.findViewById(R.id.marker);
        // The data and the position are read when the tap happens, not when the holder is built,
        // because holders are reused for other rows.
        itemView.setOnClickListener(v -> getPresenter().onExpandClick((Category) getActualData(), getAdapterPosition()));
    }

    @Override
    public void refreshState(Object data) {
        Category category = (Category) data;
        int titleId;
        int colorId;
        switch (category.status) {
            case NOT_STARTED:
                titleId = R.string.myteam_not_started_category_text;
                colorId = R.color.notStarted;
                break;
            case FAIL:
                titleId = R.string.myteam_failed_category_text;
                colorId = R.color.wrong;
                break;
            // Any status other than NOT_STARTED and FAIL falls through to the passed title and the
            // correct colour.
            default:
                titleId = R.string.myteam_passed_category_text;
                colorId = R.color.correct;
        }
        // The count fills the title string's format argument; for example, a count of 3 gives the
        // passed text with 3 in it.
        title.setText(itemView.getContext().getString(titleId, category.count));
        marker.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), colorId));
        // The expand arrow turns 180 degrees while the category is expanded and back to 0 when it
        // is collapsed. It is looked up on each bind, not kept in a field.
        itemView.findViewById(R.id.expand).setRotation(category.isExpanded ? 180 : 0);
    }
}
