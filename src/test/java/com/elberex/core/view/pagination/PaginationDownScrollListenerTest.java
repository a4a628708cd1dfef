/*
 * Feeds PaginationDownScrollListener scroll events over laid-out RecyclerViews and records every
 * page it requests. The loading field is what the stub reports as the loading state. No request
 * may come while the last row is off screen, while scrolling up, or while loading. A downward
 * scroll with the last row visible asks for page 2 once and moves the meta to page 2. A repeat
 * asks nothing more, because max page is 2.
 */
package com.elberex.core.view.pagination;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaginationDownScrollListenerTest {
    /**
     * Only the page is recorded; the index argument is ignored.
     */
    private final List<Integer> requested = new ArrayList<>();
    private boolean loading;
    private final PaginationDownScrollListener listener = new PaginationDownScrollListener(new PaginationListener() {
        @Override
        public void onRequestItem(int index, int page) {
            requested.add(page);
        }

        @Override
        public boolean isLoading() {
            return loading;
        }
    });

    /** A laid-out list of the given number of 100 px rows in a 1000 px high view. */
    private RecyclerView list(int count) {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(row) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        });
        // Rows are 100 px in a 1000 px view, so ten rows fit. With 30 rows the last row is off
        // screen; with 5 rows it is visible.
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 1000);
        return list;
    }

    @Test
    public void asksForTheNextPageOnceTheLastRowShowsWhileScrollingDown() {
        PaginationMetaInfo meta = new PaginationMetaInfo();
        meta.setMaxPage(2);
        listener.setPaginationMeta(meta);

        // A positive dy scrolls down and a negative one scrolls up; neither of these first two
        // calls should request.
        listener.onScrolled(list(30), 0, 10);
        listener.onScrolled(list(5), 0, -10);
        loading = true;
        // The last row is visible and the scroll is downward, but loading blocks the request.
        listener.onScrolled(list(5), 0, 10);
        assertEquals(0, requested.size());

        loading = false;
        listener.onScrolled(list(5), 0, 10);
        // After the first request the meta page is 2, equal to max page 2, so this identical
        // scroll asks nothing more.
        listener.onScrolled(list(5), 0, 10);
        assertEquals(List.of(2), requested);
        assertEquals(2, meta.getPage());
    }
}
