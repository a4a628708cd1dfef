package com.elberex.info.screens.screenshots;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elberex.core.data.api.Image;
import com.elberex.core.screens.ElberexListView;
import com.elberex.core.view.image.ElberexImageView;
import com.elberex.info.R;
import com.elberex.screens.android.screen.list.ListAdapter;
import com.elberex.screens.android.screen.list.ScreenViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The screenshots, one row each with the picture and its file name.
 */
public class ScreenshotsAndroidView extends ElberexListView<ScreenshotsPresenter, ScreenshotsAndroidView.ScreenshotAdapter> {

    @Override
    protected ScreenshotAdapter createAdapter() {
        // The adapter and every holder it creates share the presenter, so a row tap reaches the
        // same presenter that filled the list.
        return new ScreenshotAdapter(getPresenter());
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.info_screens_catalog_name_text);
    }

    public void setScreenshots(List<File> screenshots) {
        // The adapter keeps this list object as it is given, so later changes made to it by the
        // caller show up on the next redraw.
        getAdapter().screenshots = screenshots;
        // A full redraw is used because the whole list is replaced, and rows may be added, removed
        // or reordered at once.
        getAdapter().notifyDataSetChanged();
    }

    static class ScreenshotAdapter extends ListAdapter<ScreenshotsPresenter, File, ScreenshotHolder> {
        /**
         * Starts empty, so the list shows no rows and getItem is never called until the first
         * setScreenshots.
         */
        private List<File> screenshots = new ArrayList<>();

        ScreenshotAdapter(ScreenshotsPresenter presenter) {
            super(presenter);
        }

        @Override
        protected ScreenshotHolder onCreateViewHolder(ViewGroup parent, int viewType, ScreenshotsPresenter presenter) {
            return new ScreenshotHolder(inflateView(parent, R.layout.item_info_screenshot), presenter);
        }

        @Override
        protected File getItem(int position) {
            return screenshots.get(position);
        }

        @Override
        public int getItemCount() {
            return screenshots.size();
        }
    }

    static class ScreenshotHolder extends ScreenViewHolder<File, ScreenshotsPresenter> {
        private final ElberexImageView image;
        private final TextView title;

        ScreenshotHolder(View itemView, ScreenshotsPresenter presenter) {
            super(itemView, presenter);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            // The file is read when the row is tapped rather than when the holder is built,
            // because a recycled holder shows a different file after each refreshState.
            itemView.setOnClickListener(v -> getPresenter().onScreenshotClick(getActualData()));
        }

        @Override
        public void refreshState(File file) {
            image.setImage(new Image("file://" + file.getAbsolutePath()));
            title.setText(file.getName());
        }
    }
}
