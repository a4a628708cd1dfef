/*
 * Binds one menu row, drawing Interaction and Material content differently and wiring the row and
 * play-button clicks. An Interaction row is locked or unlocked by comparing the user's watched
 * duration with the interaction timestamp, unless the user is a boss. A Material row shows a pie
 * of watched progress plus activated and selected states from the adapter. Because holders are
 * recycled, each bind replaces both click listeners.
 */
package com.elberex.learn.video;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elberex.core.view.PieProgressWidget;
import com.elberex.learn.R;
import com.elberex.learn.data.db.tables.statistic.MaterialStatistic;
import com.elberex.learn.data.db.tables.training.Interaction;
import com.elberex.learn.data.db.tables.training.Material;
import com.elberex.learn.screens.base_video.VideoContent;

import java.util.List;

public class MenuViewHolder extends RecyclerView.ViewHolder {

    private TextView title;
    private PieProgressWidget progress;
    private View playButton;
    public MenuViewHolder(View itemView) {
        super(itemView);

        playButton = itemView.findViewById(R.id.play);
        title = (TextView) itemView.findViewById(R.id.title);
        progress = (PieProgressWidget) itemView.findViewById(R.id.progress);
    }

    //PUBLIC
    public void bind(final VideoContent content,
                      final boolean isBoss,
                      final int userDuration,
                      final MenuAdapter.MenuClickListener clickListener,
                      List<MaterialStatistic> materialStatistics,
                      int currentVideo,
                      int lastSelected,
                      onSelectListener selectListener) {
        // Captured for the statistics lookup and the state flags; the row click reads the position
        // again so it uses the value current at click time.
        final int adapterPosition = getAdapterPosition();
        Context context = itemView.getContext();
        if (content instanceof Interaction) {
            title.setText(content.getTitle());
            progress.setVisibility(View.GONE);

            // Locked while the watched duration plus one is still below the timestamp. Duration 10
            // locks timestamp 12 (11 < 12) but not timestamp 11.
            if ((userDuration + 1 < ((Interaction) content).getTimestamp()) && !isBoss) {
                playButton.setVisibility(View.INVISIBLE);
                itemView.setBackgroundColor(context.getResources().getColor(R.color.backgr));
            } else {
                playButton.setVisibility(View.VISIBLE);
                itemView.setBackgroundColor(context.getResources().getColor(R.color.surface));
            }

            itemView.setOnClickListener(v -> {
                if (clickListener != null) {
                    Interaction interaction = (Interaction) content;
                    // A click passes only when the watched duration is strictly past the
                    // timestamp, or for a boss. Duration 10 passes timestamp 9 but not 10.
                    if ((userDuration > interaction.getTimestamp()) || isBoss) {
                        clickListener.onItemClicked(true, interaction.getId());
                    }
                }
            });

            playButton.setOnClickListener(view -> {
                if (clickListener != null) {
                    clickListener.onPlayClicked(true, ((Interaction) content).getId());
                }
            });
        } else if (content instanceof Material) {
            title.setText(content.getTitle());
            // Percentage watched, from the statistic at the same position and truncated by the int
            // cast: 30 of 120 gives 25. A zero duration makes the float division Infinity or NaN,
            // which the cast turns into Integer.MAX_VALUE or 0.
            progress.setProgress((int)(((float) materialStatistics.get(adapterPosition).getUserDuration() / content.getDuration()) * 100.0f));
            progress.setVisibility(View.VISIBLE);

            // Activated marks the currentVideo index and selected marks the adapter's lastSelected
            // index; they can be different rows.
            itemView.setActivated(adapterPosition == currentVideo);
            itemView.setSelected(adapterPosition == lastSelected);
            itemView.setOnClickListener(v -> {
                // Selection is reported before the click listener is checked, so highlights move
                // even when no click listener is set.
                selectListener.onSelectedChanged(getAdapterPosition());
                if (clickListener != null) {
                    clickListener.onItemClicked(false, ((Material) content).getId());
                }
            });

            playButton.setOnClickListener(view -> {
                if (clickListener != null) {
                    clickListener.onPlayClicked(false, ((Material) content).getId());
                }
            });
        }
    }

    public interface onSelectListener {
        void onSelectedChanged(int newSelected);
    }
}
