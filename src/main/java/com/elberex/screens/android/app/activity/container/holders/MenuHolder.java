/*
 * Base row holder for the drawer menu; a subclass shows one item of type T.
 */
package com.elberex.screens.android.app.activity.container.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class MenuHolder<T> extends RecyclerView.ViewHolder {

    public MenuHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T item);
}
