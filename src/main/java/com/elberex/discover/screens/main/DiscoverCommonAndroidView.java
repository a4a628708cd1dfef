/*
 * Base list view shared by the discover screens. It builds a DiscoverAdapter bound to the
 * presenter and the time formatter. It lays items out as a three-column grid on tablets and as a
 * vertical list elsewhere. The presenter calls it to replace the whole list, redraw one row, count
 * rows and show errors or the network dialog. Confirming that dialog calls back into the
 * presenter's showVideo, so playback passes presenter, view and presenter in turn.
 */
package com.elberex.discover.screens.main;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.dialogs.NetworkDialogWrapper;
import com.elberex.core.formatters.TimeFormatter;
import com.elberex.core.services.Notifier;
import com.elberex.discover.R;
import com.elberex.discover.data.beans.DiscoverBean;
import com.elberex.discover.screens.main.adapter.DiscoverAdapter;
import com.elberex.screens.android.screen.list.AndroidListView;

import java.util.List;

import javax.inject.Inject;

public abstract class DiscoverCommonAndroidView<P extends DiscoverCommonPresenter> extends AndroidListView<P, DiscoverAdapter<P>> {
    protected final boolean isTablet;
    protected final TimeFormatter timeFormatter;
    protected final NetworkDialogWrapper networkDialogWrapper;

    @Inject
    public DiscoverCommonAndroidView(@IsTablet boolean isTablet, TimeFormatter timeFormatter, NetworkDialogWrapper networkDialogWrapper) {
        this.isTablet = isTablet;
        this.timeFormatter = timeFormatter;
        this.networkDialogWrapper = networkDialogWrapper;
    }

    @Override
    protected DiscoverAdapter<P> createAdapter() {
        return new DiscoverAdapter<>(getPresenter(), timeFormatter);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Tablets get a grid with 3 columns; other devices get a vertical list that is not
        // reversed.
        return isTablet ? new GridLayoutManager(getContext(), 3) : new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }

    public void refreshData(List<DiscoverBean> data) {
        // Replaces the adapter's whole content; the presenter sends a list that is already
        // filtered and sorted.
        getAdapter().set(data);
    }

    public void updateItem(int position) {
        getAdapter().updateItem(position);
    }

    public int getItemsCount() {
        return getAdapter().getItemCount();
    }

    public void showCantPlayError() {
        Notifier.notify(getRoot(), R.string.common_error_data_not_loaded, Notifier.Length.LONG);
    }

    public void showNetworkDialog(DiscoverBean discoverBean, int position) {
        // The listener ignores its dialog and which arguments and starts showVideo with the same
        // bean and position that opened the dialog.
        networkDialogWrapper.showNetworkDialog(getContext(), R.string.common_3g_charge_limit_alert_text, (dialog, which) -> getPresenter().showVideo(discoverBean, position));
    }

    public void showErrorNetworkToast() {
        Notifier.notify(getRoot(), R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG);
    }

    @Override
    public void hideKeyboard() {
        super.hideKeyboard();
    }
}
