package com.elberex.rating.screens.main.holders;

import android.view.View;

import com.elberex.rating.screens.main.RatingMainPresenter;
import com.elberex.screens.android.screen.list.ScreenViewHolder;

/**
 * The spinner row shown while the next part of the rating loads.
 */
public class LoadingHolder extends ScreenViewHolder<RatingItem, RatingMainPresenter> {

    public LoadingHolder(View itemView, RatingMainPresenter presenter) {
        super(itemView, presenter);
    }

    @Override
    public void refreshState(RatingItem item) {
    }
}
