/*
 * Binds a material level header row: refreshState casts the bound object to MaterialLevel and puts
 * its name into the title view, which the constructor looks up once.
 */
package com.elberex.core.screens.material_list;

import android.view.View;
import android.widget.TextView;

import com.elberex.core.R;
import com.elberex.core.data.user.MaterialLevel;
import com.elberex.core.view.adapters.expandable.ExpandableViewHolder;

/**
 * Material level header holder.
 */
public class LevelHolder<PRESENTER extends MaterialCommonListPresenter> extends ExpandableViewHolder<PRESENTER> {

    private final TextView title;
    private MaterialLevel material;

    public LevelHolder(View itemView, PRESENTER presenter) {
        super(itemView, presenter);
        title = itemView.findViewById(R.id.title);
    }

    @Override
    public void refreshState(Object data) {
        // The cast throws ClassCastException if anything other than a MaterialLevel is bound to
        // this holder.
        material = (MaterialLevel) data;
        title.setText(material.getName());
    }

}
