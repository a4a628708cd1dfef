/*
 * A DiscoverCommonAndroidView set up for the main feed: swipe enabled, menu from
 * R.menu.discover_main, title from the injected DiscoverModuleDescription. Sorting and filtering
 * both pass the presenter's own tags list to sortDataAndApplyToView, so each call gets the current
 * checked tags together with a sort code.
 */
package com.elberex.discover.screens.main;

import android.view.MenuItem;

import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.dialogs.FilterDialogBuilder;
import com.elberex.core.dialogs.FilterItem;
import com.elberex.core.dialogs.NetworkDialogWrapper;
import com.elberex.core.formatters.TimeFormatter;
import com.elberex.discover.DiscoverModuleDescription;
import com.elberex.discover.R;
import com.elberex.discover.data.beans.DiscoverCategoryBean;

import java.util.List;

import javax.inject.Inject;

/**
 * The video feed; the menu searches, sorts (by popularity, date, rating) and filters by category.
 */
public class DiscoverMainAndroidView extends DiscoverCommonAndroidView<DiscoverCommonPresenter> {

    private final DiscoverModuleDescription moduleDescription;

    @Inject
    public DiscoverMainAndroidView(@IsTablet boolean isTablet, TimeFormatter timeFormatter,
                                   NetworkDialogWrapper networkDialogWrapper, DiscoverModuleDescription moduleDescription) {
        super(isTablet, timeFormatter, networkDialogWrapper);
        this.moduleDescription = moduleDescription;
    }

    @Override
    public String getTitle() {
        return moduleDescription.getTitle();
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public int getMenuResourceId() {
        return R.menu.discover_main;
    }

    /**
     * The sort items follow the presenter's sort order: popularity, date, rating.
     */
    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // The presenter's list itself, not a copy; the filter dialog writes the checked states
        // into it.
        List<FilteredTag<DiscoverCategoryBean>> tags = getPresenter().tags;
        if (item.getItemId() == R.id.action_search) {
            getPresenter().startSearchScreen();
        } else if (item.getItemId() == R.id.action_sort_popularity) {
            getPresenter().sortDataAndApplyToView(tags, 0);
        } else if (item.getItemId() == R.id.action_sort_date) {
            getPresenter().sortDataAndApplyToView(tags, 1);
        } else if (item.getItemId() == R.id.action_sort_rating) {
            getPresenter().sortDataAndApplyToView(tags, 2);
        } else if (item.getItemId() == R.id.action_filter) {
            // Dialog items are built in tag order, so checked[i] is written back to tags.get(i).
            FilterItem[] items = new FilterItem[tags.size()];
            for (int i = 0; i < tags.size(); i++) {
                items[i] = new FilterItem(tags.get(i).tagObject.getId(), tags.get(i).tagObject.getName(), tags.get(i).isChecked);
            }
            new FilterDialogBuilder(getContext()).build(items, checked -> {
                for (int i = 0; i < checked.length; i++) {
                    tags.get(i).isChecked = checked[i].getChecked();
                }
                // Reapplies the presenter's lastSort so the order stays as the user last chose.
                getPresenter().sortDataAndApplyToView(tags, getPresenter().lastSort);
                // The callback is a Kotlin function returning Unit, so Java must return
                // Unit.INSTANCE.
                return kotlin.Unit.INSTANCE;
            });
        } else {
            // False tells the caller this item was not handled here.
            return false;
        }
        return true;
    }
}
