/*
 * Backs a RecyclerView list of TrainingForView items, all shown with one holder layout and each
 * holder given the presenter. The whole list is replaced through set(List). setItemProgress,
 * updateItem and set(TrainingForView) each find one entry by its id and refresh only that row.
 * Every search stops at the first match, so with duplicate ids only the first row is touched.
 */
package com.elberex.core.screens.downloads.view.adapter;

import android.support.annotation.LayoutRes;
import android.view.ViewGroup;

import com.elberex.core.R;
import com.elberex.core.data.TrainingForView;
import com.elberex.core.screens.downloads.DownlodablePresenter;
import com.elberex.screens.android.screen.list.ListAdapter;
import com.elberex.screens.types.base.presenter.Presenter;

import java.util.ArrayList;
import java.util.List;

public class DownloadsAdapter<P extends Presenter & DownlodablePresenter> extends ListAdapter<P, TrainingForView, DownloadHolder<P>> {

    private List<TrainingForView> data = new ArrayList<>();

    @LayoutRes
    private final int holderLayout;

    public DownloadsAdapter(P presenter, @LayoutRes int holderLayout) {
        super(presenter);
        // Stable ids let RecyclerView keep rows matched to items across notifyDataSetChanged, and
        // getItemId supplies them from each item's id.
        setHasStableIds(true);
        this.holderLayout = holderLayout;
    }

    public DownloadsAdapter(P presenter) {
        this(presenter, R.layout.item_category_download);
    }

    @Override
    protected DownloadHolder<P> onCreateViewHolder(ViewGroup parent, int viewType, P presenter) {
        return new DownloadHolder<>(inflateView(parent, holderLayout), presenter);
    }

    @Override
    protected TrainingForView getItem(int i) {
        return data.get(i);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void set(List<TrainingForView> list) {
        // The caller's list is kept by reference, not copied, so later changes to it show only
        // after another notify call.
        data = list;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return data.get(position).id;
    }

    public void setItemProgress(int materialId, int progress) {
        for (int i = 0; i < getItemCount(); i++) {
            if (data.get(i).id == materialId) {
                // A negative progress keeps the stored value but still redraws the row; for
                // example, setItemProgress(7, -1) only refreshes the row with id 7.
                if (progress >= 0) data.get(i).progress = progress;
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void updateItem(int materialId) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).id == materialId) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Replaces the entry that has the same id in place; an item whose id is not in the list is
     * ignored rather than added.
     */
    public void set(TrainingForView item) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).id == item.id) {
                data.set(i, item);
                notifyItemChanged(i);
                break;
            }
        }
    }
}
