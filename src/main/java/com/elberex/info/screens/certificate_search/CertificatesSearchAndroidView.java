/*
 * Certificate list view for search: every category is shown expanded and cannot be collapsed, and
 * the options menu holds a search field. Text typed there reaches CertificatesSearchPresenter
 * after a 400 ms pause. The field is captured only in prepareMenu, so setFilter does nothing
 * before that runs, and prepareMenu ends by letting the presenter restore its last filter. Empty
 * and non-empty states from the list base class are passed on, so the presenter can hide or show
 * the details screen.
 */
package com.elberex.info.screens.certificate_search;

import android.view.Menu;
import android.view.MenuItem;

import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.view.CustomSearchView;
import com.elberex.info.InfoModuleDescription;
import com.elberex.info.R;
import com.elberex.info.data.beans.local.Certificate;
import com.elberex.info.data.beans.local.CertificateCategory;
import com.elberex.info.screens.certificate_list.CertificateListAndroidView;
import com.elberex.info.screens.certificate_list.adapter.CertificateAdapter;
import com.jakewharton.rxbinding2.support.v7.widget.RxSearchView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class CertificatesSearchAndroidView extends CertificateListAndroidView<CertificatesSearchPresenter> {

    private CustomSearchView searchView;

    @Inject
    public CertificatesSearchAndroidView(@IsTablet boolean isTablet, ConfigurationManager configurationManager, InfoModuleDescription infoModuleDescription) {
        super(isTablet, configurationManager, infoModuleDescription);
    }

    @Override
    protected int getEmptyViewLayoutId() {
        return R.layout.certificate_search_placeholder;
    }

    @Override
    protected CertificateAdapter createAdapter() {
        CertificateAdapter adapter = super.createAdapter();
        // Collapsing is turned off so the expanded set from setData stays in force.
        adapter.setCanCategoryExpand(false);
        return adapter;
    }

    @Override
    public void setData(Map<CertificateCategory, List<Certificate>> data) {
        // After the base class takes the data, every category key in the map is marked expanded,
        // so matches are never hidden inside a closed group.
        super.setData(data);
        ((CertificateAdapter)getAdapter()).setExpandedItems(new ArrayList<>(data.keySet()));
    }

    @Override
    public void setFilter(String filter) {
        // searchView is null until prepareMenu runs; passing false puts the text in the field
        // without submitting it.
        if (searchView != null){
            searchView.setQuery(filter, false);
        }
    }

    @Override
    public void onEmpty() {
        super.onEmpty();
        // An empty result hides the details screen through the presenter; the non-empty case below
        // shows it.
        getPresenter().onDataChanged(true);
    }

    @Override
    public void onNotEmpty() {
        super.onNotEmpty();
        getPresenter().onDataChanged(false);
    }

    @Override
    public int getMenuResourceId() {
        return R.menu.info_search_menu;
    }

    @Override
    public void prepareMenu(Menu menu) {
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        // The search action starts expanded, and list scrolling stays off while it is open.
        searchItem.expandActionView();
        setScrolableEnable(false);
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                setScrolableEnable(false);
                return false;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                setScrolableEnable(true);
                // Collapsing the search field turns scrolling back on and leaves the screen
                // through the presenter's back handling.
                getPresenter().onBackPressed();
                return false;
            }
        });
        // Kept so setFilter can write a query back into the field.
        searchView = (CustomSearchView)searchItem.getActionView();
        searchView.onActionViewExpanded();
        searchView.invalidate();
        // Debouncing by 400 ms means typing "abc" quickly gives one onFilterChanged("abc"); the
        // subscription goes to the screen's disposables.
        RxSearchView.queryTextChanges(searchView)
                .debounce(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> getScreen().addDisposable(disposable))
                .subscribe(searchString -> getPresenter().onFilterChanged(searchString.toString()));
        // Called last, after searchView is set, so the presenter's setFilter call can reach the
        // field.
        getPresenter().onOptionsMenuPrepared();
    }
}
