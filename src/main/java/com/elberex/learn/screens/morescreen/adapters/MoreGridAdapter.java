/*
 * Shows the More screen items in a grid. It picks a tags row holder or a training card holder from
 * each item's type and passes the MorePresenter to each holder for clicks.
 */
package com.elberex.learn.screens.morescreen.adapters;

import android.view.ViewGroup;

import com.elberex.learn.R;
import com.elberex.learn.data.beans.LearnItem;
import com.elberex.learn.screens.mainscreen.adapter.main.TagsHolder;
import com.elberex.learn.screens.morescreen.MorePresenter;
import com.elberex.learn.screens.morescreen.holders.TrainingViewHolder;
import com.elberex.screens.android.screen.list.ListAdapter;
import com.elberex.screens.android.screen.list.ScreenViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MoreGridAdapter extends ListAdapter<MorePresenter, LearnItem, ScreenViewHolder<LearnItem, MorePresenter>> {

    /**
     * Owned by the adapter and never replaced, so the item count needs no null check.
     */
    private final ArrayList<LearnItem> data = new ArrayList<>();

    public MoreGridAdapter(MorePresenter presenter) {
        super(presenter);
    }

    @Override
    protected ScreenViewHolder<LearnItem, MorePresenter> onCreateViewHolder(ViewGroup parent, int viewType, MorePresenter presenter) {
        // view type 1 is the tags row
        if (viewType == 1) {
            return new TagsHolder<>(inflateView(parent, R.layout.item_learn_tags), presenter);
        }
        // Any view type other than 1 gets a training card.
        return new TrainingViewHolder(inflateView(parent, R.layout.material_holder_grid_ds), presenter);
    }

    @Override
    public LearnItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getType();
    }

    public void set(List<LearnItem> rows) {
        // Copies the given rows into the adapter's own list, so later changes to the caller's list
        // do not affect what is shown.
        data.clear();
        data.addAll(rows);
        notifyDataSetChanged();
    }
}
