/*
 * Binds a Category to its title row. The status picks the title string, which is formatted with
 * the count; a plural resource formats the points; the arrow's rotation follows isExpanded. Clicks
 * pass the bound category and its adapter position to DetalizationPresenter.onExpandClick.
 */
package com.elberex.rating.screens.detalization.holders;

import android.view.View;
import android.widget.TextView;

import com.elberex.core.view.adapters.header_expandable.Category;
import com.elberex.rating.R;
import com.elberex.rating.screens.detalization.DetalizationPresenter;
import com.elberex.screens.android.screen.list.ScreenViewHolder;

/**
 * A category's title row: its status, how many materials it holds and their points. A tap expands
 * or collapses it.
 */
public class CategoryHolder extends ScreenViewHolder<Object, DetalizationPresenter> {
    private final TextView title;
    private final TextView points;
    private final View arrow;

    public CategoryHolder(View itemView, DetalizationPresenter presenter) {
        super(itemView, presenter);
        title = itemView.findViewById(R.id.title);
        points = itemView.findViewById(R.id.points);
        arrow = itemView.findViewById(R.id.arrow);
        // The category and position are read when the click happens, not when the holder is built.
        itemView.setOnClickListener(v -> getPresenter().onExpandClick((Category) getActualData(), getAdapterPosition()));
    }

    @Override
    public void refreshState(Object data) {
        final Category category = (Category) data;
        final int titleId;
        switch (category.status) {
            case NOT_STARTED:
                titleId = R.string.achievements_category_in_progress_text;
                break;
            case FAIL:
                titleId = R.string.achievements_category_failed_text;
                break;
            default:
                titleId = R.string.achievements_category_completed_text;
        }
        title.setText(itemView.getContext().getString(titleId, category.count));
        // scores both picks the plural form and fills the number, e.g. 1 gives the singular form
        // and 5 the plural in English.
        points.setText(itemView.getResources().getQuantityString(R.plurals.common_point_number_text, category.scores, category.scores));
        // Set on every bind so a reused row does not keep an old angle.
        arrow.setRotation(category.isExpanded ? 180 : 0);
    }
}
