/*
 * Renders certificates as an expandable list grouped by category, using CertificateAdapter with
 * one header row per category. The presenter pushes data and expand or collapse commands in
 * through the public methods, and menu taps and certificate clicks go back to the presenter. It
 * also sets the empty placeholder layout, the menu, swipe support and the title, which depends on
 * whether the device is a tablet.
 */
package com.elberex.info.screens.certificate_list;

import android.view.MenuItem;
import android.view.View;

import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.screens.ElberexListView;
import com.elberex.core.services.Notifier;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.view.decorators.ElberexGroupShadowDecorator;
import com.elberex.info.InfoModuleDescription;
import com.elberex.info.R;
import com.elberex.info.data.beans.local.Certificate;
import com.elberex.info.data.beans.local.CertificateCategory;
import com.elberex.info.screens.certificate_list.adapter.CertificateAdapter;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class CertificateListAndroidView<P extends CertificateListPresenter> extends ElberexListView<P, CertificateAdapter> {

    /**
     * Injected flag that chooses between the module title and the list-specific title in getTitle.
     */
    protected final boolean isTablet;
    private final ConfigurationManager configurationManager;
    private final InfoModuleDescription moduleDescription;

    @Inject
    public CertificateListAndroidView(@IsTablet boolean isTablet,
                                      ConfigurationManager configurationManager,
                                      InfoModuleDescription moduleDescription) {
        this.isTablet = isTablet;
        this.configurationManager = configurationManager;
        this.moduleDescription = moduleDescription;
    }


    @Override
    protected void bindView(View view) {
        super.bindView(view);
        // Removing the item animator means expand, collapse and data changes apply without
        // RecyclerView's default change animations.
        getRecyclerView().setItemAnimator(null);

        // The predicate passed to the shadow decorator is true for each header position, so
        // category rows are where the decorator separates groups.
        getRecyclerView().addItemDecoration(new ElberexGroupShadowDecorator(getContext(),
                (recyclerView, integer) -> getAdapter().getItemViewType(integer) == CertificateAdapter.TYPE_HEADER)
        );
    }

    @Override
    protected int getEmptyViewLayoutId() {
        return R.layout.certificates_list_placaholder;
    }

    @Override
    protected CertificateAdapter createAdapter() {
        // The configured maximum visible item count is passed on, and the adapter stores it as its
        // minimal visible items per group.
        return new CertificateAdapter(getPresenter(), configurationManager.getMaxVisibleItems());
    }

    public void setData(Map<CertificateCategory, List<Certificate>> certificates) {
        getAdapter().set(certificates);
    }

    /**
     * The position is the adapter position of a category header, as reported by
     * CertificateCategoryHolder.
     */
    public void expandCategory(int position) {
        getAdapter().expandGroup(position);
    }
    public void collapseCategory(int position) {
        getAdapter().collapseGroup(position);
    }

    public void showUpdatingCertificatesError(){
        // Shown when a network refresh fails; the presenter still falls back to locally stored
        // certificates after calling this.
        Notifier.notify(getRoot(), R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG);
    }

    @Override
    public int getMenuResourceId() {
        return R.menu.info_certificate_list_menu;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // Returning true marks the item as handled; any other menu item returns false so it can be
        // handled elsewhere.
        if (item.getItemId() == R.id.action_search) {
            getPresenter().onSearchClick();
            return true;
        }
        if (item.getItemId() == R.id.action_refresh) {
            getPresenter().onRefreshClick();
            return true;
        }

        return false;
    }

    @Override
    public String getTitle() {
        // On tablets the module's own title is shown; on phones a string resource specific to this
        // list is used.
        return isTablet ? moduleDescription.getTitle() : getContext().getString(R.string.info_certificate_list_title);
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    public void setFilter(String query) {
        // Filtering is not implemented.
    }
}
