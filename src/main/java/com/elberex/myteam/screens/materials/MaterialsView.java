/*
 * Shows the materials list. The presenter pushes data in through setData, which replaces the
 * adapter's contents. Empty and non-empty changes go first to an optional listener, such as a
 * tablet container, and then to the base list view. The options menu hides search and sends
 * refresh to the presenter.
 */
package com.elberex.myteam.screens.materials;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.screens.ElberexListView;
import com.elberex.core.services.Notifier;
import com.elberex.core.view.decorators.ElberexGroupShadowDecorator;
import com.elberex.myteam.R;
import com.elberex.myteam.data.beans.MaterialListBean;
import com.elberex.myteam.screens.material_details.MenuController;
import com.elberex.myteam.screens.materials.adapters.MaterialsAdapter;
import com.elberex.screens.android.screen.list.OnEmptyListener;

import java.util.List;

import javax.inject.Inject;

public class MaterialsView extends ElberexListView<MaterialsPresenter, MaterialsAdapter> implements MenuController {

    /**
     * Optional listener; when it is null, empty and non-empty changes reach only the base class.
     */
    @Nullable
    private OnEmptyListener emptyListener;
    private final boolean isTablet;

    @Inject
    public MaterialsView(@IsTablet boolean isTablet) {
        this.isTablet = isTablet;
    }

    @Override
    protected void bindView(View root) {
        super.bindView(root);

        // With no item animator, full data replacements redraw the rows without change animations.
        getRecyclerView().setItemAnimator(null);
        getRecyclerView().setHasFixedSize(true);
        // The shadow decorator treats a position as selected only if its holder is attached and
        // its item view is selected; positions with no attached holder count as unselected.
        getRecyclerView().addItemDecoration(new ElberexGroupShadowDecorator(getContext(), (parent, position) -> {
            RecyclerView.ViewHolder holder = parent.findViewHolderForAdapterPosition(position);
            return holder != null && holder.itemView.isSelected();
        }));
    }

    @Override
    protected int getEmptyViewLayoutId() {
        return R.layout.empty_materials;
    }

    @Override
    protected MaterialsAdapter createAdapter() {
        return new MaterialsAdapter(getPresenter());
    }

    @Override
    public void onEmpty() {
        // The external listener is told before the base view updates its own empty state.
        if (emptyListener != null) {
            emptyListener.onEmpty();
        }
        super.onEmpty();
    }

    @Override
    public void onNotEmpty() {
        if (emptyListener != null) {
            emptyListener.onNotEmpty();
        }
        super.onNotEmpty();
    }

    @Override
    public int getMenuResourceId() {
        return R.menu.menu_details;
    }

    @Override
    public void prepareMenu(Menu menu) {
        // The search item is hidden only if the menu resource contains it.
        MenuItem item = menu.findItem(R.id.action_search);
        if(item != null) {
            item.setVisible(false);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            getPresenter().onRefresh();
        }

        // True is returned for every item, so any selection is consumed here even when it is not
        // refresh.
        return true;
    }

    @Override
    public void invalidateOptionsMenu() {
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.myteam_material_tab_title);
    }

    /**
     * Replaces the whole adapter contents through MaterialsAdapter.set.
     */
    public void setData(List<MaterialListBean> data) {
        ((MaterialsAdapter) getAdapter()).set(data);
    }

    public void showConnectionError() {
        Notifier.notify(getRoot(), R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG);
    }

    public void setEmptyListener(@Nullable OnEmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected boolean useFixedSize() {
        return true;
    }
}
