package com.elberex.screens.android.app.activity.container.holders;

import android.view.View;

import com.elberex.screens.android.app.activity.ContainerActivity;
import com.elberex.screens.android.app.activity.container.Header;

/**
 * A header row of the drawer menu with no data of its own.
 */
public class SimpleHeaderHolder extends MenuHolder<Header> {

    public SimpleHeaderHolder(View itemView, ContainerActivity.OnItemClickListener listener) {
        super(itemView);
        itemView.setOnClickListener(v -> listener.onItemClick(getAdapterPosition()));
    }

    @Override
    public void bind(Header item) {
    }
}
