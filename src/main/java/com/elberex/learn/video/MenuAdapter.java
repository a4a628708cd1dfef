/*
 * Feeds a RecyclerView with VideoContent rows, either Interaction or Material entries depending on
 * the constructor, and passes each row to MenuViewHolder.bind along with the shared state it
 * needs. The adapter owns the selection: the holder reports a click through onSelectListener, and
 * the adapter moves lastSelected and rebinds the old and new rows. Clicks go to an optional
 * MenuClickListener, and getItemCount also reports emptiness to an optional EmptyListener.
 */
package com.elberex.learn.video;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elberex.core.data.user.User;
import com.elberex.core.data.user.UserStorage;
import com.elberex.learn.R;
import com.elberex.learn.data.db.tables.statistic.MaterialStatistic;
import com.elberex.learn.data.db.tables.training.Interaction;
import com.elberex.learn.data.db.tables.training.Material;
import com.elberex.learn.screens.base_video.VideoContent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuViewHolder> {

    /**
     * Private copy made by set(). Material rows read materialStatistics at the same positions, so
     * the two lists must line up.
     */
    private List<? extends VideoContent> data;
    private MenuClickListener clickListener;
    private EmptyListener emptyListener;
    private List<MaterialStatistic> materialStatistics;
    private int currentVideo;
    private int lastSelected;
    /**
     * Read once at construction from the stored user's role.
     */
    private boolean isUserABoss;
    private int materialUserDuration;

    /**
     * Interaction mode sets only materialUserDuration and leaves materialStatistics null; the
     * holder reads statistics only for Material rows.
     */
    public MenuAdapter(UserStorage userStorage, List<Interaction> interactions, int materialUserDuration) {
        this.materialUserDuration = materialUserDuration;
        set(interactions);
        isUserABoss = userStorage.getUser().getRole() == User.Role.BOSS;
    }

    /**
     * Material mode: the current video also starts as the selected row.
     */
    public MenuAdapter(UserStorage userStorage, Collection<Material> materials, List<MaterialStatistic> materialStatistics, int currentVideo) {
        set(materials);
        this.currentVideo = currentVideo;
        lastSelected = currentVideo;
        this.materialStatistics = materialStatistics;

        isUserABoss = userStorage.getUser().getRole() == User.Role.BOSS;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuViewHolder(inflateHolder(parent));
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        holder.bind(data.get(position), isUserABoss, materialUserDuration, clickListener, materialStatistics, currentVideo, lastSelected, new MenuViewHolder.onSelectListener() {
            @Override
            public void onSelectedChanged(int newSelected) {

                // The old index is saved before it is overwritten so both rows rebind. With
                // lastSelected 2 and a click on 5, rows 2 and 5 are notified.
                int last = lastSelected;
                lastSelected = newSelected;
                notifyItemChanged(last);
                notifyItemChanged(lastSelected);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The empty callbacks fire on every call, and RecyclerView calls this often, so listeners
        // must tolerate repeats.
        int count = data.size();
        if (count == 0) {
            if (emptyListener != null) {
                emptyListener.onEmpty();
            }
        } else {
            if (emptyListener != null) {
                emptyListener.onNotEmpty();
            }
        }
        return count;


    }

    public void set(Collection<? extends VideoContent> newData) {
        data = new ArrayList<>(newData);
        notifyDataSetChanged();
    }

    private View inflateHolder(ViewGroup parent) {
        View v = LayoutInflater
            .from(parent.getContext())
            .inflate(R.layout.item_training_menu, parent, false);
        return v;
    }

    public void setMenuClickListener(MenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setEmptyListener(EmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }

    public interface EmptyListener {
        void onEmpty();

        void onNotEmpty();
    }

    public interface MenuClickListener {
        void onItemClicked(boolean isInteraction, int id);

        void onPlayClicked(boolean isInteraction, int id);
    }


}
