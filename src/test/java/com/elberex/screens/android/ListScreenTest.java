/*
 * Tests AndroidListView with a small adapter backed by a plain list, a holder that writes its
 * string into a TextView, and a presenter that counts refresh calls. createView builds an
 * activity, gives the view its presenter, initialises it against a FrameLayout and adds it there.
 * After that the R.id.list and R.id.empty_view_container views can be looked up from the view's
 * root. The tests edit the adapter's list directly and call refreshAll before each visibility
 * check.
 */
package com.elberex.screens.android;

import android.app.Application;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elberex.screens.android.screen.list.AndroidListView;
import com.elberex.screens.android.screen.list.ListAdapter;
import com.elberex.screens.android.screen.list.ListPresenter;
import com.elberex.screens.android.screen.list.ScreenViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A list screen shows its empty view while the adapter holds no more than getMinCount() items,
 * binds items through its holders and hands a swipe to the presenter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListScreenTest {

    static class TestPresenter extends ListPresenter<Object, Object, Object, Object> {
        /**
         * Counts onRefresh calls that reach the presenter; checked after calling the view's own
         * onRefresh.
         */
        int refreshes;

        @Override
        public void onRefresh() {
            refreshes++;
        }
    }

    static class Holder extends ScreenViewHolder<String, TestPresenter> {
        Holder(View itemView, TestPresenter presenter) {
            super(itemView, presenter);
        }

        @Override
        public void refreshState(String data) {
            ((TextView) itemView).setText(data);
        }
    }

    static class Adapter extends ListAdapter<TestPresenter, String, Holder> {
        /**
         * getItem and getItemCount read this list directly, so items added through items() count
         * at the next refreshAll.
         */
        final List<String> items = new ArrayList<>();

        Adapter(TestPresenter presenter) {
            super(presenter);
        }

        @Override
        protected Holder onCreateViewHolder(ViewGroup viewGroup, int i, TestPresenter presenter) {
            // The platform's one-line item layout, whose root is the TextView that refreshState
            // writes to.
            return new Holder(inflateView(viewGroup, android.R.layout.simple_list_item_1), presenter);
        }

        @Override
        protected String getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    static class TestListView extends AndroidListView<TestPresenter, Adapter> {
        /**
         * The item count that still counts as empty: with 1, a single header item still shows the
         * empty view.
         */
        final int minCount;

        TestListView(int minCount) {
            this.minCount = minCount;
        }

        @Override
        protected Adapter createAdapter() {
            return new Adapter(getPresenter());
        }

        @Override
        protected int getMinCount() {
            return minCount;
        }

        @Override
        protected boolean isSwipeEnabled() {
            return true;
        }

        List<String> items() {
            // adapter is the base class's field, filled from createAdapter.
            return adapter.items;
        }
    }

    private TestListView createView(int minCount, TestPresenter presenter) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestListView view = new TestListView(minCount);
        // The presenter is set first because createAdapter hands getPresenter() to the adapter, so
        // it must be in place by the time the base class makes the adapter.
        view.setPresenter(presenter);
        FrameLayout container = new FrameLayout(activity);
        view.initAndroidView(container, null, activity);
        view.addToContainer(container);
        return view;
    }

    @Test
    public void emptyStateFollowsTheItemsAndSwipeRefreshes() {
        TestPresenter presenter = new TestPresenter();
        TestListView view = createView(0, presenter);
        View list = view.getRoot().findViewById(R.id.list);
        View empty = view.getRoot().findViewById(R.id.empty_view_container);

        // Zero items with minCount 0: the list is GONE and the empty view is VISIBLE.
        view.refreshAll();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());

        view.items().add("first");
        view.refreshAll();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());

        RecyclerView.Adapter adapter = ((RecyclerView) list).getAdapter();
        // Creating and binding a holder by hand runs onCreateViewHolder and refreshState for
        // position 0 without a layout pass.
        RecyclerView.ViewHolder holder = adapter.createViewHolder((ViewGroup) list, 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals("first", ((TextView) holder.itemView).getText().toString());

        // The view's onRefresh reaches the presenter exactly once.
        view.onRefresh();
        assertEquals(1, presenter.refreshes);
    }

    @Test
    public void itemsUpToMinCountCountAsEmpty() {
        TestListView view = createView(1, new TestPresenter());
        // minCount 1 with one item: 1 is not above 1, so the empty view stays visible.
        view.items().add("header");
        view.refreshAll();
        assertEquals(View.VISIBLE, view.getRoot().findViewById(R.id.empty_view_container).getVisibility());

        // Two items exceed minCount 1, so the empty view is hidden.
        view.items().add("item");
        view.refreshAll();
        assertEquals(View.GONE, view.getRoot().findViewById(R.id.empty_view_container).getVisibility());
    }
}
