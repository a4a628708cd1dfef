/*
 * Shows a module row of the drawer and reports taps on it to the activity's listener.
 */
package com.elberex.screens.android.app.activity.container.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberex.screens.android.R;
import com.elberex.screens.android.app.activity.ContainerActivity;
import com.elberex.screens.android.module.AndroidModuleDescription;

/**
 * A module row of the drawer menu: its icon and title.
 */
public class SimpleItemHolder extends MenuHolder<AndroidModuleDescription> {

    private final ImageView icon;
    private final TextView title;

    public SimpleItemHolder(View itemView, ContainerActivity.OnItemClickListener listener) {
        super(itemView);
        // The views are looked up once here, so bind does not search the row on every rebind.
        icon = itemView.findViewById(R.id.menu_icon);
        title = itemView.findViewById(R.id.menu_title);
        // The position is read at tap time, not at bind time, so it stays correct after rows move.
        // It can be RecyclerView.NO_POSITION (-1) while the layout is changing.
        itemView.setOnClickListener(v -> listener.onItemClick(getAdapterPosition()));
    }

    @Override
    public void bind(AndroidModuleDescription item) {
        // getDrawable returns a drawable resource id.
        icon.setImageResource(item.getDrawable());
        title.setText(item.getTitle());
    }
}
