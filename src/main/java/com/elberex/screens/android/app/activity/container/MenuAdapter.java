/*
 * Adapter for the drawer's mixed list. Rows that implement Header report their own view type, and
 * every other row is type 1; the renderer creates and binds every holder. The list is kept as
 * passed, so later changes to it show only after a notify call.
 */
package com.elberex.screens.android.app.activity.container;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.elberex.screens.android.app.activity.container.holders.MenuHolder;

import java.util.List;

/**
 * The drawer menu: Header rows and module rows (view type 1), made by the renderer.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuHolder> {

    private final MenuItemRenderer renderer;
    private final List<Object> items;

    public MenuAdapter(MenuItemRenderer renderer, List<Object> items) {
        this.renderer = renderer;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        final Object item = items.get(position);
        // For example, a Header row returning 0 followed by a module row gives view types 0 and 1.
        return item instanceof Header ? ((Header) item).getViewType() : 1;
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return renderer.createHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(MenuHolder holder, int position) {
        // The holder is raw, so the renderer must pair each view type with a holder that accepts
        // that row's item type.
        renderer.bindHolder(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
