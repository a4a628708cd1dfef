/*
 * Base class for a screen's Android view. initAndroidView must run before anything uses the root:
 * it inflates the layout, runs the root hook and then bindView, and marks the view constructed.
 * addToContainer moves that root between containers. Links to the screen, presenter and action bar
 * are set from outside. Helpers fade the progress overlay, lock the drawer through the container
 * activity, convert units and hide the keyboard. Overridable hooks default to empty,
 * non-transparent, no title and an empty menu.
 */
package com.elberex.screens.android.screen.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.MenuRes;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.elberex.screens.Screen;
import com.elberex.screens.android.R;
import com.elberex.screens.android.app.activity.ContainerActivity;
import com.elberex.screens.types.base.presenter.Presenter;

public abstract class AndroidView<PRESENTER extends Presenter> {

    private ViewGroup container;
    private View progress;
    private View root;
    private boolean isConstructed;
    private Screen screen;
    private PRESENTER presenter;
    private long animationLength;
    private ActionBar actionBar;
    private Activity activity;

    /**
     * The container only supplies layout params, because attachToRoot is false. onRootInitialized
     * runs before bindView. The animation length is read last, after construction is marked.
     */
    public void initAndroidView(ViewGroup container, View progress, Activity activity) {
        this.container = container;
        this.progress = progress;
        this.activity = activity;

        root = LayoutInflater.from(activity).inflate(getLayoutId(), container, false);
        onRootInitialized(root);
        bindView(root);
        isConstructed = true;
        animationLength = getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime);
    }


    public void addToContainer(ViewGroup container) {
        // A view can have only one parent, and addView throws IllegalStateException otherwise, so
        // the root is detached from wherever it is first.
        if (root.getParent() instanceof ViewGroup) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        container.addView(root);
    }

    public View getRoot() {
        return root;
    }

    /**
     * The context is the activity and stays null until initAndroidView runs.
     */
    public Context getContext() {
        return activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    @MenuRes
    public int getMenuResourceId() {
        return R.menu.empty;
    }

    public void invalidateOptionsMenu() {
        getActivity().invalidateOptionsMenu();
    }


    public void prepareMenu(Menu menu) {

    }

    protected abstract int getLayoutId();

    protected abstract void bindView(View root);

    protected Screen getScreen() {
        return screen;
    }

    protected ViewGroup getContainer() {
        return container;
    }

    protected View getProgress() {
        return progress;
    }

    public void onRootInitialized(View root) {

    }

    /**
     * post runs the fades on the progress view's UI queue. The background starts 1000 ms later,
     * while the overlay and circle start at once.
     */
    public void fadeInProgress() {
        if(progress != null) {
            progress.post(() -> {
                fadeIn(progress);
                fadeIn(progress.findViewById(R.id.progress_background), 1000);
                fadeIn(progress.findViewById(R.id.progress_circle));
            });
        }
    }

    /**
     * Only the overlay and its background are faded out here.
     */
    public void fadeOutProgress() {
        if(progress != null) {
            progress.post(() -> {
                fadeOut(progress);
                fadeOut(progress.findViewById(R.id.progress_background));
            });
        }
    }

    protected void lockDrawer() {
        if (getActivity() != null && getActivity() instanceof ContainerActivity) {
            ((ContainerActivity) getActivity()).lockDrawer();
        } else {
            Log.w(getClass().getSimpleName(), "Can't lock drawer");
        }
    }

    protected void unlockDrawer() {
        if (getActivity() != null && getActivity() instanceof ContainerActivity) {
            ((ContainerActivity) getActivity()).unlockDrawer();
        } else {
            Log.w(getClass().getSimpleName(), "Can't unlock drawer");
        }
    }

    protected void fadeIn(View view) {
        fadeIn(view, 0);
    }

    protected void fadeOut(View view) {
        fadeOut(view, 0);
    }

    /**
     * Alpha is reset to 0 so the fade always starts from invisible. Clearing the listener drops
     * any pending fade-out end listener, which would otherwise hide the view after it has been
     * shown again.
     */
    protected void fadeIn(View view, long startDelay) {
        if (view != null) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate()
                    .alpha(1f)
                    .setStartDelay(startDelay)
                    .setDuration(animationLength)
                    .setListener(null);
        }
    }

    protected void fadeOut(View view, long startDelay) {
        // Only visible views are faded. At the end the view is set to GONE and its alpha is
        // restored to 1, so a later plain show is fully opaque.
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            view.animate()
                    .alpha(0f)
                    .setStartDelay(startDelay)
                    .setDuration(animationLength)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            view.setVisibility(View.GONE);
                            view.setAlpha(1f);

                        }
                    });
        }
    }

    /**
     * Multiplies by display density and truncates; for example, 10 dp at density 2.75 gives 27.5,
     * which becomes 27 px.
     */
    protected int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics());
    }

    /**
     * Divides by density; for example, 27 px at density 2.75 gives about 9.82 dp.
     */
    protected float pxToDp(int px) {
        return px / getContext().getResources().getDisplayMetrics().density;
    }

    protected void hideKeyboard() {
        hideKeyboard(null);
    }

    /**
     * Uses the given view first, then the activity's focused view, then the root. Any attached
     * view gives a usable window token.
     */
    protected void hideKeyboard(View focus) {
        View focusedView = focus == null? getActivity().getCurrentFocus(): focus;

        if (focusedView == null) focusedView = getRoot();

        InputMethodManager inputManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null)
            inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
    }

    public boolean isConstructed() {
        return isConstructed;
    }

    public void setActionBar(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public ActionBar getActionBar() {
        return actionBar;
    }

    public String getTitle(){
        return null;
    }

    public void setPresenter(PRESENTER presenter) {
        this.presenter = presenter;
    }

    public PRESENTER getPresenter() {
        return presenter;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
    }

    public boolean onMenuItemSelected(MenuItem item){
        return false;
    }

    public boolean isTransparent(){
        return false;
    }

    /**
     * The title is only set after setActionBar has supplied a bar; otherwise a warning is logged.
     */
    public void setTitle(String title){
        if(actionBar != null) {
            actionBar.setTitle(title);
        } else {
            Log.w(getClass().getSimpleName(), "Can't set title, action bar = null");
        }
    }

    /**
     * Empty hooks for subclasses to react to being hidden or shown.
     */
    public void hided(){

    }

    public void showed(){

    }
}
