/*
 * Binds a category header row. It shows a localized title for the TESTS and TRAININGS categories
 * and an expand or roll-up label that matches the holder's current expanded state. A tap on that
 * label sends the row's adapter position and current state to the presenter, which then tells the
 * view to collapse or expand that group.
 */
package com.elberex.info.screens.certificate_list.adapter;

import android.view.View;
import android.widget.TextView;

import com.elberex.core.view.adapters.expandable.ExpandableViewHolder;
import com.elberex.info.R;
import com.elberex.info.data.beans.local.CertificateCategory;
import com.elberex.info.screens.certificate_list.CertificateListPresenter;

public class CertificateCategoryHolder extends ExpandableViewHolder<CertificateListPresenter> {

    private final TextView title;
    private final TextView expand;

    public CertificateCategoryHolder(View itemView, CertificateListPresenter presenter) {
        super(itemView, presenter);
        title = itemView.findViewById(R.id.title);
        expand = itemView.findViewById(R.id.expand);
    }

    @Override
    public void refreshState(Object item) {
        // The label reflects the state at bind time: roll-up text while expanded, expand text
        // while collapsed.
        expand.setText(isExpanded()
                ? R.string.common_roll_up_button
                : R.string.common_expand_button);
        if (item instanceof CertificateCategory) {
            switch ((CertificateCategory) item) {
                case TESTS:
                    title.setText(R.string.info_certs_evaluat_section_name_text);
                    break;
                case TRAININGS:
                    title.setText(R.string.info_certs_courses_section_name_text);
                    break;
            }

            // The position and expanded state are read when the tap happens, not when the row is
            // bound, so they stay correct after items shift.
            expand.setOnClickListener(v -> getPresenter().onCategoryExpandClick(getAdapterPosition(), isExpanded()));
        }
    }

    @Override
    public void canExpand(boolean canExpand) {
        // GONE removes the control from the layout entirely, and the base class is then told the
        // same flag.
        expand.setVisibility(canExpand ? View.VISIBLE : View.GONE);
        super.canExpand(canExpand);
    }
}
