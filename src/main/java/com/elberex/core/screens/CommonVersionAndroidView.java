/*
 * Wraps a subclass's screen view in a shared version layout that has a background image.
 * initAndroidView inflates the wrapper, places the subclass root in its container, and pulls the
 * wrapper up by a negative top margin equal to the status bar height. addToContainer attaches the
 * wrapper in place of the bare root, and setBackground swaps its image.
 */
package com.elberex.core.screens;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elberex.core.R;
import com.elberex.core.view.ElberexAuthorizationCropImageView;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.types.base.presenter.Presenter;

public abstract class CommonVersionAndroidView<PRESENTER extends Presenter> extends AndroidView<PRESENTER> {
    private ViewGroup root;
    private ElberexAuthorizationCropImageView backgroundImage;

    @Override
    public void initAndroidView(
            ViewGroup parent,
            View customView,
            Activity activity
    ) {
        // The wrapper is inflated and its views are found before super.initAndroidView; super
        // still runs before addToContainerView reads getRoot().
        root = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.screen_version_common, parent, false);
        ViewGroup container = root.findViewById(R.id.container);
        backgroundImage = root.findViewById(R.id.background_image);
        super.initAndroidView(parent, customView, activity);
        addToContainerView(container);
        // The platform status_bar_height dimension is looked up by name. Its pixel size becomes
        // the negative margin, so a 72px status bar gives topMargin -72.
        int statusHeightResId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
        params.topMargin = -getContext().getResources().getDimensionPixelSize(statusHeightResId);
    }

    /**
     * Overridable hook that decides how the subclass root is placed in the wrapper's container.
     */
    protected void addToContainerView(ViewGroup container) {
        container.addView(getRoot());
    }

    @Override
    public void addToContainer(ViewGroup container) {
        // Removes the wrapper from any earlier parent first, since addView rejects a view that
        // still has one.
        if (root.getParent() instanceof ViewGroup) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        container.addView(root);
    }

    public void setBackground(@DrawableRes int id) {
        backgroundImage.setImageResource(id);
    }
}
