/*
 * Creates and binds view holders for a menu list. View type 1 gives a plain item holder. Any other
 * type is matched against the header list and gives a header holder. Both kinds are inflated from
 * layouts and share one click listener. Subclasses can override the creation, binding and
 * inflation hooks.
 */
package com.elberex.screens.android.app.activity.container;

import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elberex.screens.android.R;
import com.elberex.screens.android.app.activity.ContainerActivity;
import com.elberex.screens.android.app.activity.container.holders.MenuHolder;
import com.elberex.screens.android.app.activity.container.holders.SimpleHeaderHolder;
import com.elberex.screens.android.app.activity.container.holders.SimpleItemHolder;

import java.util.List;

public class MenuItemRenderer {

    private final List<Header> headers;
    protected final ContainerActivity.OnItemClickListener itemClickListener;

    public MenuItemRenderer(List<Header> headers, ContainerActivity.OnItemClickListener itemClickListener) {
        this.headers = headers;
        this.itemClickListener = itemClickListener;
    }

    /**
     * The first header whose view type matches wins, so a duplicated type always resolves to the
     * earlier header. A type that no header has throws.
     */
    MenuHolder createHolder(ViewGroup parent, int viewType) {
        // view type 1 is a plain menu item, other types belong to headers
        if(viewType == 1)
            return createItemHolder(parent);

        for(Header header : headers){
            if(header.getViewType() == viewType)
                return createHeaderHolder(parent, header);
        }

        throw new IllegalArgumentException("Wrong viewType");
    }

    protected MenuHolder createItemHolder(ViewGroup parent){
        return new SimpleItemHolder(inflateView(parent, R.layout.item_menu), itemClickListener);
    }

    /**
     * The default holder ignores the matched header; overrides can use it to pick a layout or
     * holder per header.
     */
    protected MenuHolder createHeaderHolder(ViewGroup parent, Header header){
        return new SimpleHeaderHolder(inflateView(parent, R.layout.item_menu_header), itemClickListener);
    }

    /**
     * Position is unused by default and is there for overrides.
     */
    protected <T> void bindHolder(MenuHolder<T> holder, T data, int position){
        holder.bind(data);
    }

    /**
     * attachToRoot is false, so the parent only supplies layout params and the list adds the view
     * itself.
     */
    protected View inflateView(ViewGroup parent, @LayoutRes int layout) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }
}
