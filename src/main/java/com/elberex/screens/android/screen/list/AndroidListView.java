/*
 * Shows a RecyclerView list with an optional swipe-to-refresh layout and an empty-state container,
 * all from screen_list. bindView builds the layout manager and the adapter. It then registers this
 * view as the adapter's empty listener, which switches between the list and the empty container as
 * data changes. A swipe sets bySwipe, which sends the next progress show and hide calls to the
 * swipe spinner instead of the base progress. fadeOutProgress clears bySwipe again.
 */
package com.elberex.screens.android.screen.list;

import android.support.annotation.LayoutRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elberex.screens.android.R;
import com.elberex.screens.android.screen.base.AndroidView;

/**
 * Лист
 */

public abstract class AndroidListView<
        PRESENTER extends ListPresenter,
        ADAPTER extends RecyclerView.Adapter>
        extends AndroidView<PRESENTER>
        implements SwipeRefreshLayout.OnRefreshListener, OnEmptyListener {

    protected ViewGroup emptyView;
    protected SwipeRefreshLayout refreshLayout;
    protected RecyclerView list;
    protected ADAPTER adapter;

    /**
     * The flag is true from a swipe gesture until the next fadeOutProgress.
     */
    protected boolean bySwipe = false;

    @Override
    protected int getLayoutId() {
        return R.layout.screen_list;
    }

    @Override
    protected void bindView(View rootLayout) {
        refreshLayout = (SwipeRefreshLayout) rootLayout.findViewById(R.id.swipe_layout);
        // The swipe layout is optional; without it, every swipe-related step below is skipped. It
        // is enabled only when isSwipeEnabled returns true, which is false by default.
        if (refreshLayout != null) {// crutch if not use swipe refresh
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setEnabled(isSwipeEnabled());
            refreshLayout.setColorSchemeResources(R.color.refresh_color);
        }
        list = (RecyclerView) rootLayout.findViewById(R.id.list);
        RecyclerView.LayoutManager layoutManager = createLayoutManager();
        // The layout manager takes its auto-measure setting from useFixedSize.
        layoutManager.setAutoMeasureEnabled(useFixedSize());
        list.setLayoutManager(layoutManager);
        adapter = createAdapter();
        list.setAdapter(adapter);
        // This step must come after the adapter is assigned, because the observer is registered on
        // the adapter.
        registerEmptyListener(this);
    }

    @Override
    public void onRootInitialized(View rootView) {
        emptyView = (ViewGroup) rootView.findViewById(R.id.empty_view_container);
        // A value of 0 means there is no custom empty layout. The inflated layout is not attached
        // during inflation and is added explicitly to the container.
        if (getEmptyViewLayoutId() != 0) {
            View emptyViewInflated = LayoutInflater.from(getContext()).inflate(getEmptyViewLayoutId(), emptyView, false);
            emptyView.addView(emptyViewInflated);
        }
        // The empty container starts hidden and is shown only through onEmpty.
        if (emptyView != null)
            emptyView.setVisibility(View.GONE);
    }

    @Override
    public void fadeInProgress() {
        // The spinner is used only for a refresh started by swipe, and only while swiping is
        // enabled; anything else falls back to the base progress. The post call defers
        // setRefreshing to the layout's message queue.
        if (bySwipe && refreshLayout != null && isSwipeEnabled())
            refreshLayout.post(() -> refreshLayout.setRefreshing(true));
        else
            super.fadeInProgress();
    }

    @Override
    public void fadeOutProgress() {
        if (bySwipe && refreshLayout != null && isSwipeEnabled())
            refreshLayout.post(() -> refreshLayout.setRefreshing(false));
        else
            super.fadeOutProgress();
        // The flag is reset on both branches, so a later load that does not come from a swipe uses
        // the base progress.
        bySwipe = false;
    }

    /**
     * Получаем инстанс адаптера
     * */
    protected ADAPTER getAdapter() {
        return adapter;
    }

    protected abstract ADAPTER createAdapter();

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    public void refreshItem(int position) {
        adapter.notifyItemChanged(position);
    }

    public void refreshAll() {
        adapter.notifyDataSetChanged();
    }

    protected RecyclerView getRecyclerView() {
        return list;
    }

    @Override
    public void onRefresh() {
        // The flag is set before the presenter is notified, so any progress shown during this
        // refresh goes to the swipe spinner.
        bySwipe = true;
        ((ListPresenter) getPresenter()).onRefresh();
    }

    /**
     * Разрешает обновлять свайпом
     *
     * @return false
     */
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public void onEmpty() {
        // This stops the swipe spinner directly, in addition to hiding the list.
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
        list.setVisibility(View.GONE);
        if (emptyView != null)
            emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNotEmpty() {
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
        list.setVisibility(View.VISIBLE);
        if (emptyView != null)
            emptyView.setVisibility(View.GONE);
    }

    @LayoutRes
    protected int getEmptyViewLayoutId() {
        return 0;
    }

    public void registerEmptyListener(OnEmptyListener emptyListener) {
        // Each call adds another observer. bindView already registers this view once. getMinCount
        // is passed to the observer along with the adapter.
        adapter.registerAdapterDataObserver(new EmptyDataObserver(adapter, emptyListener, getMinCount()));
    }

    /**
     * Значение передаётся в setAutoMeasureEnabled менеджера разметки
     * */
    protected boolean useFixedSize() {
        return false;
    }

    protected int getMinCount() {
        return 0;
    }

}
