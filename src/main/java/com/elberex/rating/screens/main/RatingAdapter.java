/*
 * Holds RatingItem rows and merges pages of ratings into them by each rating's order; updateType
 * picks refresh, prepend or append. showTopLoading and showBottomLoading add placeholder rows that
 * the next set removes. indexOf and setSelected find rows by user id.
 */
package com.elberex.rating.screens.main;

import android.view.ViewGroup;

import com.elberex.rating.R;
import com.elberex.rating.screens.main.holders.LoadingHolder;
import com.elberex.rating.screens.main.holders.RatingHolder;
import com.elberex.rating.screens.main.holders.RatingItem;
import com.elberex.screens.android.screen.list.ListAdapter;
import com.elberex.screens.android.screen.list.ScreenViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Rating rows, with a loading row at either end while more of the rating can be paged in.
 */
public class RatingAdapter extends ListAdapter<RatingMainPresenter, RatingItem, ScreenViewHolder<RatingItem, RatingMainPresenter>> {

    private final List<RatingItem> items = new ArrayList<>();

    public RatingAdapter(RatingMainPresenter presenter) {
        super(presenter);
    }

    @Override
    protected ScreenViewHolder<RatingItem, RatingMainPresenter> onCreateViewHolder(ViewGroup parent, int viewType, RatingMainPresenter presenter) {
        // Every view type other than typeLoading gets a RatingHolder.
        return viewType == RatingItem.typeLoading
                ? new LoadingHolder(inflateView(parent, R.layout.item_rating_loading), presenter)
                : new RatingHolder(inflateView(parent, R.layout.item_rating), presenter);
    }

    @Override
    public RatingItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Top puts the rows above the first shown place, bottom below the last one, and refresh replaces
     * all; rows already shown are not added twice. The loading rows go away.
     */
    public void set(List<RatingItem> ratings, int updateType) {
        // Loading rows go first, so the first and last rows read below are real ratings. If only
        // loading rows were present, items is now empty and the page is taken whole.
        removeLoading();
        if (updateType == RatingMainPresenter.updateTypeRefresh || items.isEmpty()) {
            items.clear();
            items.addAll(ratings);
        } else if (updateType == RatingMainPresenter.updateTypeTop) {
            // Example: a first shown order of 21 and a page of orders 11 to 30 prepends 11 to 20,
            // since 21 to 30 are already shown.
            final int first = items.get(0).getRating().getOrder();
            final List<RatingItem> above = new ArrayList<>();
            for (RatingItem item : ratings) {
                if (item.getRating().getOrder() < first) above.add(item);
            }
            items.addAll(0, above);
        } else {
            // Any other updateType appends: a last order of 40 and a page of 31 to 60 adds 41 to
            // 60.
            final int last = items.get(items.size() - 1).getRating().getOrder();
            for (RatingItem item : ratings) {
                if (item.getRating().getOrder() > last) items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    private void removeLoading() {
        // Walks backwards so a removal does not shift indices still to be checked.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).isLoading()) items.remove(i);
        }
    }

    /**
     * The index counts loading rows; -1 means the user is outside the loaded rows.
     */
    public int indexOf(int userId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isRating() && items.get(i).getRating().getUserId() == userId) return i;
        }
        return -1;
    }

    public void setSelected(int userId) {
        for (RatingItem item : items) {
            // Every row is written, so any earlier selection is cleared; loading rows are never
            // selected.
            item.setSelected(item.isRating() && item.getRating().getUserId() == userId);
        }
        notifyDataSetChanged();
    }

    public void showTopLoading() {
        items.add(0, RatingItem.loading());
        notifyItemInserted(0);
    }

    public void showBottomLoading() {
        items.add(RatingItem.loading());
        notifyItemInserted(items.size() - 1);
    }
}
