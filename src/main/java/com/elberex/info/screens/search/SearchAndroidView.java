/*
 * Builds the search menu with its field already expanded and sends each typed query to the
 * presenter. Typing is debounced and delivered on the main thread. Collapsing the field tells the
 * presenter, which leaves the screen. Once the menu is built, the presenter is asked to put the
 * saved query back into the field.
 */
package com.elberex.info.screens.search;

import android.view.Menu;
import android.view.MenuItem;

import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.view.CustomSearchView;
import com.elberex.info.R;
import com.elberex.info.screens.materials.AbstractMaterialsView;
import com.jakewharton.rxbinding2.support.v7.widget.RxSearchView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * The materials list under an expanded search field; closing the field leaves the screen.
 */
public class SearchAndroidView extends AbstractMaterialsView<SearchPresenter> {

    private CustomSearchView searchView;

    @Inject
    public SearchAndroidView(ConfigurationManager configurationManager) {
        super(configurationManager);
    }

    @Override
    public int getMenuResourceId() {
        return R.menu.info_search_menu;
    }

    @Override
    public void prepareMenu(Menu menu) {
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        // The item is expanded before the listener is set, so this first expansion does not reach
        // onMenuItemActionExpand.
        searchItem.expandActionView();
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                getPresenter().onSearchClosed();
                // Returning true lets the collapse go ahead after the presenter has been told.
                return true;
            }
        });
        searchView = (CustomSearchView) searchItem.getActionView();
        searchView.onActionViewExpanded();
        // The 400 ms debounce passes on a query only after typing pauses, and observeOn is needed
        // because RxJava's debounce emits on its computation scheduler. The disposable is added to
        // the screen's disposables.
        RxSearchView.queryTextChanges(searchView)
                .debounce(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> getScreen().addDisposable(disposable))
                .subscribe(query -> getPresenter().onFilterChanged(query.toString()));
        getPresenter().onOptionsMenuPrepared();
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // Returning false leaves every menu item unhandled by this view.
        return false;
    }

    @Override
    public void setQuery(String query) {
        // Before prepareMenu has run there is no field, so a query set that early is dropped and
        // comes back only through onOptionsMenuPrepared.
        if (searchView != null) {
            searchView.setQuery(query, false);
        }
    }
}
