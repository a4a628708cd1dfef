/*
 * set replaces the list and redraws everything; onBindViewHolder fills a cached DiscoverHolder
 * from the bean at that position and wires two clicks to the presenter: the row to
 * showVideoWithDialog and the like count to onLikeClick, each with the holder's current position.
 * updateItem only rebinds one row, so the bean must be changed before calling it.
 */
package com.elberex.discover.screens.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elberex.core.formatters.TimeFormatter;
import com.elberex.core.view.image.ElberexImageView;
import com.elberex.discover.R;
import com.elberex.discover.data.beans.DiscoverBean;
import com.elberex.discover.screens.main.DiscoverCommonPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * One row a video: picture, title, length, views, likes with the like button and the new badge.
 * A tap plays the video.
 */
public class DiscoverAdapter<P extends DiscoverCommonPresenter> extends RecyclerView.Adapter<DiscoverAdapter.DiscoverHolder> {

    private final P presenter;
    private final TimeFormatter timeFormatter;
    /**
     * set stores the caller's list itself, not a copy, so edits to it show only after a notify
     * call.
     */
    private List<DiscoverBean> items = new ArrayList<>();

    public DiscoverAdapter(P presenter, TimeFormatter timeFormatter) {
        this.presenter = presenter;
        this.timeFormatter = timeFormatter;
    }

    public void set(List<DiscoverBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void updateItem(int position) {
        notifyItemChanged(position);
    }

    @Override
    public DiscoverHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DiscoverHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover, parent, false));
    }

    @Override
    public void onBindViewHolder(DiscoverHolder holder, int position) {
        DiscoverBean discover = items.get(position);
        holder.image.setImage(discover.getImage());
        holder.title.setText(discover.getName());
        holder.duration.setText(timeFormatter.formatTrainingTotalTime(discover.getDuration()));
        holder.views.setText(String.valueOf(discover.getViews()));
        holder.like.setText(String.valueOf(discover.getLikes()));
        // The selected state shows whether the video is liked; the new badge is removed from
        // layout when the video is not new.
        holder.like.setSelected(discover.isLiked());
        holder.isNew.setVisibility(discover.isNew() ? View.VISIBLE : View.GONE);
        // getAdapterPosition is read at click time, so moves after binding are followed; it is
        // NO_POSITION (−1) while the row is being removed.
        holder.itemView.setOnClickListener(v -> presenter.showVideoWithDialog(discover, holder.getAdapterPosition()));
        holder.like.setOnClickListener(v -> presenter.onLikeClick(discover, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the item_discover views once per holder so binds reuse them.
     */
    static class DiscoverHolder extends RecyclerView.ViewHolder {
        final ElberexImageView image;
        final TextView title;
        final TextView duration;
        final TextView views;
        final TextView like;
        final View isNew;

        DiscoverHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            duration = itemView.findViewById(R.id.duration);
            views = itemView.findViewById(R.id.views);
            like = itemView.findViewById(R.id.like);
            isNew = itemView.findViewById(R.id.is_new);
        }
    }
}
