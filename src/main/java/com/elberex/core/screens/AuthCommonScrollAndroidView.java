/*
 * Wraps a subclass's screen view in a shared scrolling authorization layout that has a background
 * image. initAndroidView inflates the wrapper, places the subclass root in its container, and
 * gives the wrapper a negative top margin equal to the status bar height. addToContainer then
 * attaches the wrapper instead of the bare root.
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

@SuppressWarnings("WeakerAccess")
public abstract class AuthCommonScrollAndroidView<PRESENTER extends Presenter> extends AndroidView<PRESENTER> {
    private ViewGroup root;
    private ElberexAuthorizationCropImageView backgroundImage;

    @Override
    public void initAndroidView(
            ViewGroup parent,
            View customView,
            Activity activity
    ) {
        // super runs before addToContainerView, which reads getRoot() below.
        super.initAndroidView(parent, customView, activity);
        root = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.screen_authorization_scroll_common, parent, false);

        ViewGroup container = root.findViewById(R.id.container);
        backgroundImage = root.findViewById(R.id.background_image);
        addToContainerView(container);
        // Looks up the platform status_bar_height dimension by name, because it has no public
        // resource constant.
        int statusHeightResId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");

        // Inflating with the parent gives the root layout params of the parent's type; the cast
        // requires those to be margin params.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
        params.topMargin = -getContext().getResources().getDimensionPixelSize(statusHeightResId);
    }

    /**
     * Subclasses can override this to place their root differently inside the container.
     */
    protected void addToContainerView(ViewGroup container) {
        container.addView(getRoot());
    }

    @Override
    public void addToContainer(ViewGroup container) {
        // Detaching the wrapper from any earlier parent first avoids the IllegalStateException
        // that addView throws for a view that still has a parent, so the wrapper can be re-added.
        if (root.getParent() instanceof ViewGroup) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        container.addView(root);
    }

    public void setBackground(@DrawableRes int id) {
        backgroundImage.setImageResource(id);
    }
}
