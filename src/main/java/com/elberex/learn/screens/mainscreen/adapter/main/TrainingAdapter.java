/*
 * Feeds a list of FullTrainingWithStatistic items to a RecyclerView through the shared ListAdapter
 * base. It inflates one material card per row and hands each holder the LearnPresenter so that row
 * events reach it.
 */
package com.elberex.learn.screens.mainscreen.adapter.main;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.elberex.learn.R;
import com.elberex.learn.data.beans.FullTrainingWithStatistic;
import com.elberex.learn.screens.mainscreen.LearnPresenter;
import com.elberex.screens.android.screen.list.ListAdapter;

import java.util.ArrayList;

public class TrainingAdapter extends ListAdapter<LearnPresenter, FullTrainingWithStatistic, TrainingHolder> {

    private ArrayList<FullTrainingWithStatistic> data;

    public TrainingAdapter(LearnPresenter presenter) {
        super(presenter);
    }

    @Override
    public TrainingHolder onCreateViewHolder(ViewGroup parent, int viewType, LearnPresenter presenter) {
        return new TrainingHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.material_holder_ds, parent, false),
                presenter
        );
    }

    @Override
    protected FullTrainingWithStatistic getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        // Reports zero rows until set has been called, so the list can be drawn before any data
        // arrives.
        return data != null ? data.size() : 0;
    }

    public void set(ArrayList<FullTrainingWithStatistic> data) {
        // Keeps the caller's list itself rather than a copy, so edits to that list need another
        // set call before they are redrawn.
        this.data = data;
        notifyDataSetChanged();
    }
}
