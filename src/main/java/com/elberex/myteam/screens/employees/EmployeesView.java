/*
 * Renders the employees list and owns the toolbar search, passing debounced query text to the
 * presenter. While search is expanded it turns off pull-to-refresh, list scrolling and the other
 * menu items. Menu preparation wires up the search view, restores an expanded search after the
 * menu is rebuilt, and then asks the presenter to open any details passed in arguments. An
 * optional outside listener hears about empty and non-empty list changes before the base class
 * handles them.
 */
package com.elberex.myteam.screens.employees;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.screens.ElberexListView;
import com.elberex.core.services.Notifier;
import com.elberex.core.view.CustomSearchView;
import com.elberex.core.view.decorators.ElberexGroupShadowDecorator;
import com.elberex.myteam.R;
import com.elberex.myteam.data.beans.EmployeeListBean;
import com.elberex.myteam.screens.employees.adapters.EmployeesAdapter;
import com.elberex.screens.android.screen.list.OnEmptyListener;
import com.jakewharton.rxbinding2.support.v7.widget.RxSearchView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class EmployeesView extends ElberexListView<EmployeesPresenter, EmployeesAdapter> {
    private final boolean isTablet;
    private MenuItem searchItem;
    private SearchView searchView;
    /**
     * Records whether the search action is expanded, so prepareSearchView can reopen it when the
     * menu is recreated.
     */
    private boolean onSearchExpanded;

    @Nullable
    private OnEmptyListener emptyListener;

    @Inject
    public EmployeesView(@IsTablet boolean isTablet) {
        this.isTablet = isTablet;
    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);
        getRecyclerView().addItemDecoration(new ElberexGroupShadowDecorator(getContext(),
                (parent, position) -> {
                   RecyclerView.ViewHolder holder = parent.findViewHolderForAdapterPosition(position);
                   return holder != null && holder.itemView.isSelected();
        }));
    }


    @Override
    protected int getEmptyViewLayoutId() {
        return R.layout.empty_employees;
    }

    @Override
    protected EmployeesAdapter createAdapter() {
        return new EmployeesAdapter(getPresenter());
    }

    @Override
    public void onEmpty() {
        // The outside listener is told before the base class switches to the empty view.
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

    public void setData(List<EmployeeListBean> list) {
        getAdapter().set(list);
    }

    /**
     * Returns a count, not the items; the presenter compares it against 0.
     */
    public int getData() {
        return getAdapter().getItemCount();
    }

    public void showConnectionError() {
        Notifier.notify(getRoot(), R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG);
    }

    @Override
    public int getMenuResourceId() {
        return R.menu.menu_details;
    }

    @Override
    public void prepareMenu(Menu menu) {
        // The search item must exist before details open, because opening details calls setupMenu
        // here, which shows or hides searchItem.
        prepareSearchView(menu);
        super.prepareMenu(menu);
        getPresenter().startDetailsFromAgrs();
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            getPresenter().onRefresh();
            return true;
        }
        if (item.getItemId() == R.id.action_search) {
            getPresenter().searchClicked();
            return true;
        }
        // Returning false tells the caller this view did not consume the item.
        return false;
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.myteam_users_tab);
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }


    /**
     * Установка поиска по списку
     */
    public void prepareSearchView(Menu menu) {
        searchItem = menu.findItem(R.id.action_search);
        searchView = (CustomSearchView) searchItem.getActionView();
        // Lets the expanded search field use the full toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // The subscription belongs to the screen's disposables. skipInitialValue ignores the text
        // present at subscribe time, and debounce waits for 200 ms of quiet, so quickly typing
        // "ann" yields one "ann" event. Repeated equal text is dropped.
        getScreen().addDisposable(RxSearchView.queryTextChanges(searchView)
                .skipInitialValue()
                .debounce(200, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> getPresenter().updateDataByQueryString(charSequence.toString()))
        );

        // Rebuilding the menu loses the expanded action view, so this flag restores the expansion,
        // the stored query, disabled scrolling and the hidden sibling items.
        if (onSearchExpanded) {
            searchItem.expandActionView();
            searchView.setQuery(getPresenter().getSearchQuery(), false);
            onSearchExpanded = true;
            setScrolableEnable(false);
            setItemsVisibility(menu, searchItem, false);
        }

        // Replaces the close button's click handling: it clears the stored query and the field,
        // then shows the full list.
        ImageView closeButton = (ImageView) searchView.findViewById(android.support.v7.appcompat.R.id.search_close_btn);
        closeButton.setOnClickListener(v -> {
            getPresenter().setSearchQuery("");
            searchView.setQuery("", false);
            getPresenter().setAllListData();
        });
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                // Pull-to-refresh is off during search, so a swipe cannot reload the list while it
                // is filtered.
                if (refreshLayout != null) {
                    refreshLayout.setEnabled(false);
                }
                onSearchExpanded = true;
                setItemsVisibility(menu, menuItem, false);
                setScrolableEnable(false);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                if (refreshLayout != null) {
                    refreshLayout.setEnabled(true);
                }
                setScrolableEnable(true);
                onSearchExpanded = false;
                setItemsVisibility(menu, menuItem, true);
                // Collapsing returns to the full list; the stored query is cleared unless the
                // presenter's lock keeps the old one.
                getPresenter().setSearchQuery("");
                getPresenter().setAllListData();
                return true;
            }
        });

        // Sets the search item's visibility from connectivity now that searchItem exists.
        getPresenter().setupMenu();
    }

    public void setQuery(String query) {
        if (searchView != null) {
            searchView.setQuery(getPresenter().getSearchQuery(), false);
        }
    }

    public void setEmptyListener(@Nullable OnEmptyListener listener) {
        this.emptyListener = listener;
    }

    public void setupMenu(boolean connected) {
        if (connected) {
            if (onSearchExpanded) {
            }
        }
        // searchItem is null until prepareSearchView runs. Offline, an expanded search is
        // collapsed, which runs the collapse listener above, and then the item is hidden.
        if (searchItem != null) {
            if (!connected) {
                searchItem.collapseActionView();
                searchItem.setVisible(false);
            } else {
                searchItem.setVisible(true);
            }
        }
    }

    /**
     * Toggles every item except exception, which this method only ever makes visible, never hides;
     * for example, expanding search hides refresh but keeps search.
     */
    private void setItemsVisibility(Menu menu, MenuItem exception, boolean visible) {
        for (int i = 0; i < menu.size(); ++i) {
            MenuItem item = menu.getItem(i);
            if (item.getItemId() != exception.getItemId())
                item.setVisible(visible);
        }
        if (visible) exception.setVisible(visible);
    }
}
