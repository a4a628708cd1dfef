/*
 * Discover list view whose rows are only the feed items the presenter's filter lets through. Its
 * menu opens with the search field already expanded. Typed text reaches the presenter on the main
 * thread once typing pauses, and collapsing the field asks the presenter to leave. The text
 * subscription is given to the screen as soon as it is made, so the screen can dispose of it.
 */
package com.elberex.discover.screens.search;

import android.view.Menu;
import android.view.MenuItem;

import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.dialogs.NetworkDialogWrapper;
import com.elberex.core.formatters.TimeFormatter;
import com.elberex.core.view.CustomSearchView;
import com.elberex.discover.R;
import com.elberex.discover.data.beans.DiscoverBean;
import com.elberex.discover.screens.main.DiscoverCommonAndroidView;
import com.jakewharton.rxbinding2.support.v7.widget.RxSearchView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * The videos found, under an expanded search field; closing the field leaves the screen.
 */
public class DiscoverSearchAndroidView extends DiscoverCommonAndroidView<DiscoverSearchPresenter> {

    @Inject
    public DiscoverSearchAndroidView(@IsTablet boolean isTablet, TimeFormatter timeFormatter, NetworkDialogWrapper networkDialogWrapper) {
        super(isTablet, timeFormatter, networkDialogWrapper);
    }

    @Override
    public void refreshData(List<DiscoverBean> data) {
        // Every refresh goes through the presenter's filter, so a blank query shows an empty list
        // whatever data arrives.
        super.refreshData(getPresenter().filter(data));
    }

    @Override
    public int getMenuResourceId() {
        return R.menu.discover_search;
    }

    @Override
    public void prepareMenu(Menu menu) {
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The item is expanded before the listener is set, so only a later collapse reaches
        // onSearchClosed. Returning true from both callbacks lets the item expand and collapse.
        searchItem.expandActionView();
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                getPresenter().onSearchClosed();
                return true;
            }
        });
        CustomSearchView searchView = (CustomSearchView) searchItem.getActionView();
        // This opens the search widget itself, not only its menu item, so the text field shows
        // straight away.
        searchView.onActionViewExpanded();
        // queryTextChanges emits the current text on subscribe and then each edit. Debounce passes
        // a value only after 400 ms with no new edit, so typing "yoga" quickly gives one call with
        // "yoga". Debounce emits off the main thread, hence observeOn.
        RxSearchView.queryTextChanges(searchView)
                .debounce(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> getScreen().addDisposable(disposable))
                .subscribe(query -> getPresenter().onQueryChanged(query.toString()));
    }
}
