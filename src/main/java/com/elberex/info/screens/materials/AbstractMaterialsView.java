/*
 * Base screen that shows materials grouped by subcategory in a RecyclerView, with an optional
 * swipe-to-refresh gesture and an optional placeholder for an empty list. bindView builds the
 * layout manager and adapter through methods that subclasses can override, and attaches an
 * EmptyDataObserver that calls onEmpty or onNotEmpty to switch between the list and the
 * placeholder. onRefresh sets bySwipe, which sends the next progress display to the swipe
 * indicator instead of the base class, and fadeOutProgress clears the flag again. The remaining
 * public methods pass calls to the adapter or save and restore the scroll offset, so they need
 * bindView to have run first.
 */
package com.elberex.info.screens.materials;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.elberex.core.screens.details.BaseDetailsView;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.view.decorators.ElberexGroupShadowDecorator;
import com.elberex.info.data.SubCategoryForView;
import com.elberex.info.data.beans.local.InfoMaterialBean;
import com.elberex.info.screens.materials.adapters.MaterialAdapter;
import com.elberex.screens.android.R;
import com.elberex.screens.android.screen.list.EmptyDataObserver;
import com.elberex.screens.android.screen.list.OnEmptyListener;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Вью списка материалов. Отвечает за отображение списка материалов.
 */
public abstract class AbstractMaterialsView<P extends MaterialsPresenter> extends BaseDetailsView<P> implements OnEmptyListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Used only in createAdapter, to pass the maximum number of visible items.
     */
    private final ConfigurationManager configurationManager;

    /**
     * Флаг того, что обновление происходит свайпом руки юзера.
     */
    private boolean bySwipe;

    /**
     * Список.
     */
    private RecyclerView list;

    /**
     * Обновление.
     */
    protected SwipeRefreshLayout refreshLayout;

    /**
     * Заглушка - отображается, когда список пуст.
     */
    protected FrameLayout emptyView;

    /**
     * Менеджер расположения элементов.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Assigned in bindView; before that, every method that calls the adapter would throw.
     */
    private MaterialAdapter adapter;

    /**
     * Конструктор класса.
     */
    @Inject
    public AbstractMaterialsView(ConfigurationManager configurationManager) {
        this.configurationManager = configurationManager;
    }

    /**
     * Возвращает адаптер.
     *
     * @return адаптер.
     */
    public MaterialAdapter getAdapter() {

        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return com.elberex.info.R.layout.screen_list;
    }

    @Override
    public void onRootInitialized(View root) {
        // The container comes from the screens library's R. A placeholder is inflated into it only
        // when a subclass returns a non-zero layout id; it is inflated without attaching and then
        // added by hand.
        emptyView = (FrameLayout) root.findViewById(R.id.empty_view_container);

        if (getEmptyViewLayoutId() != 0) {
            View emptyViewChild = LayoutInflater.from(getContext()).inflate(getEmptyViewLayoutId(), emptyView, false);
            emptyView.addView(emptyViewChild);
        }

        // Hidden at start; only onEmpty makes it visible.
        if (this.emptyView != null) {
            this.emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindView(View view) {
        refreshLayout = view.findViewById(com.elberex.info.R.id.swipe_layout);

        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(this);
            // The gesture is off unless a subclass overrides isSwipeEnabled to return true.
            refreshLayout.setEnabled(isSwipeEnabled());
            refreshLayout.setColorSchemeResources(com.elberex.info.R.color.refresh_color);
        }

        list = view.findViewById(com.elberex.info.R.id.list);
        RecyclerView.LayoutManager lm = createLayoutManager();
        lm.setAutoMeasureEnabled(useFixedSize());
        list.setLayoutManager(lm);
        adapter = createAdapter();
        list.setAdapter(adapter);
        // Reports changes between the empty and non-empty adapter to onEmpty and onNotEmpty.
        adapter.registerAdapterDataObserver(new EmptyDataObserver(adapter, this));
        list.setItemAnimator(null);
        // тень рисуется для элементов с типом 2 и для выбранных элементов
        list.addItemDecoration(new ElberexGroupShadowDecorator(getContext(), (child, pos) -> {
            if (adapter.getItemViewType(pos) != 2)
                return list.findViewHolderForAdapterPosition(pos).itemView.isSelected();

            return true;
        }));
    }

    /**
     * Возвращает layout для заглушки.
     * 0, если оной нет.
     *
     * @return layout для вью-заглушки.
     */
    protected int getEmptyViewLayoutId() {
        return 0;
    }

    @Override
    public void fadeInProgress() {
        // The swipe indicator is used only when the refresh came from a swipe and swiping is
        // allowed; otherwise the base class progress is shown. post runs the change on the view's
        // message queue.
        if (bySwipe && refreshLayout != null && isSwipeEnabled()) {
            refreshLayout.post(() -> refreshLayout.setRefreshing(true));
        } else {

            super.fadeInProgress();
        }
    }

    @Override
    public void fadeOutProgress() {
        if (bySwipe && refreshLayout != null && isSwipeEnabled()) {
            refreshLayout.post(() -> refreshLayout.setRefreshing(false));
        } else {

            super.fadeOutProgress();
        }

        // Cleared after every fade-out, so the next load that does not come from a swipe uses the
        // base progress again.
        bySwipe = false;
    }

    /**
     * Флаг, указывающий возможность обновления списка свайпом руки.
     *
     * @return флаг.
     */
    protected boolean isSwipeEnabled() {

        return false;
    }

    /**
     * Флаг, передаваемый в setAutoMeasureEnabled менеджера расположения.
     *
     * @return флаг.
     */
    protected boolean useFixedSize() {

        return false;
    }

    @Override
    public void onRefresh() {
        // The flag is set before the presenter call, so progress started by that call goes to the
        // swipe indicator.
        bySwipe = true;
        getPresenter().onRefreshClick();
    }

    /**
     * Создает менеджер расположения. Вложенные классы могут
     * переопределить его.
     *
     * @return менеджер расположения.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        // setOffset scrolls through this field, and only this default method assigns it.
        layoutManager = new LinearLayoutManager(getContext());

        return layoutManager;
    }

    /**
     * Создает адаптер. Вложенные классы могут
     * переопределить его.
     *
     * @return - адаптер.
     */
    protected MaterialAdapter createAdapter() {

        return new MaterialAdapter(getPresenter(),
                configurationManager.getMaxVisibleItems()
        );
    }

    /**
     * Устанавливает в список элементы.
     *
     * @param data - список элементов.
     */
    public void setData(Map<SubCategoryForView, List<InfoMaterialBean>> data) {
        adapter.set(data);
    }

    /**
     * Раскрывает группу.
     *
     * @param position - позиция.
     */
    public void expandGroup(int position) {

        adapter.expandGroup(position);
    }

    /**
     * Сворачивает группу.
     *
     * @param position - позиция.
     */
    public void collapseGroup(int position) {

        adapter.collapseGroup(position);
    }

    /**
     * Возвращает список развернутых подкатегорий.
     *
     * @return список подкатегорий.
     */
    public List<SubCategoryForView> getExpanded() {

        return adapter.getExpandedItems();
    }

    /**
     * Устанавливает список развернутых подкатегорий.
     */
    public void setExpanded(List<SubCategoryForView> expanded) {

        adapter.setExpandedItems(expanded);
    }

    /**
     * Возвращает список.
     *
     * @return список.
     */
    public RecyclerView getList() {

        return list;
    }

    public int getOffset() {

        // Returns the list's vertical scroll offset in pixels; setOffset takes the same kind of
        // value back.
        return list.computeVerticalScrollOffset();
    }

    public void setOffset(int offset) {
        // Restores the position by putting item 0 at -offset: an offset of 300 puts the first
        // item's top 300 px above the list's top.
        layoutManager.scrollToPositionWithOffset(0, -offset);
    }

    /**
     * Обновляет запрос.
     *
     * @param query - строка запроса.
     */
    public void setQuery(String query) {

    }

    /**
     * Обновляет данные по его id.
     *
     * @param id - идентификатор обновляемых данных.
     */
    public void refreshItemById(int id) {
        // Linear scan over adapter ids that refreshes only the first match; if no id matches,
        // nothing is refreshed.
        int itemCount = adapter.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            if (adapter.getItemId(i) == id) {
                refreshItem(i);
                break;
            }
        }
    }

    public void refreshItem(int position) {

        adapter.notifyItemChanged(position);
    }

    public void refreshAll() {

        adapter.notifyDataSetChanged();
    }

    public void showSwitchLayout() {

    }

    public void hideSwitchLayout() {

    }

    /**
     * Возвращает макет меню.
     *
     * @return - макет меню.
     */
    @Override
    public int getMenuResourceId() {

        return com.elberex.info.R.menu.info_main;
    }

    /**
     * Переопределяем реакцию на клик меню, чтобы отлавливать клики на поиске.
     *
     * @param item - выбранный итем меню.
     */
    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // The search item is handled here and consumed by returning true; other items go to the
        // base class.
        if (item.getItemId() == com.elberex.info.R.id.action_search) {
            getPresenter().onSearchClick();
            return true;
        }

        return super.onMenuItemSelected(item);
    }

    @Override
    public void onEmpty() {
        // Both onEmpty and onNotEmpty stop the swipe indicator, because a refresh can end with the
        // list in either state.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        list.setVisibility(View.GONE);

        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNotEmpty() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        list.setVisibility(View.VISIBLE);

        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }
}
