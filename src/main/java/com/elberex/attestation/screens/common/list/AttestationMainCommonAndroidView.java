/*
 * Abstract base for attestation list screens that adds the swipe-refresh listener role, left for
 * subclasses to implement, and stores the tablet flag given by the subclass constructor.
 */
package com.elberex.attestation.screens.common.list;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elberex.attestation.R;
import com.elberex.core.services.Notifier;
import com.elberex.screens.android.screen.list.AndroidListView;

public abstract class AttestationMainCommonAndroidView<A extends RecyclerView.Adapter, P extends AttestationMainCommonPresenter>
        extends AndroidListView<P, A> implements SwipeRefreshLayout.OnRefreshListener {

    private final boolean isTablet;
    private SwipeRefreshLayout refreshLayout;
    private View backgroundImage;

    private A adapter;
    private boolean bySwipe = false;

    protected AttestationMainCommonAndroidView(boolean isTablet) {
        this.isTablet = isTablet;
    }

    /**
     * Shows a long notice anchored on the screen root; the presenter calls this when a refresh is
     * attempted offline.
     */
    public void showConnectionError() {
        Notifier.notify(getRoot(), R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG);
    }
}
