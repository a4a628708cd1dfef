/*
 * Wraps a subclass's details layout in a common frame that switches between the content and an
 * empty state with refresh and support actions. The presenter drives it: onDataLoaded and
 * onDataNotLoaded toggle the content against the empty view. showRefreshButton, showSupportButton
 * and hideSupportButtons choose which of refresh, support and the support text are visible. Clicks
 * go back to the presenter's onRefreshClick and onSupportClick.
 */
package com.elberex.core.screens.details;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elberex.core.R;
import com.elberex.core.services.Notifier;
import com.elberex.screens.android.screen.base.AndroidView;

public abstract class BaseDetailsView<PRESENTER extends BaseDetailsPresenter> extends AndroidView<PRESENTER> {
    private String title;

    protected View empty;
    private ViewGroup root;
    private ViewGroup container;
    private View support;
    private View supportText;
    private View refresh;

    @Override
    public void initAndroidView(
            ViewGroup parent,
            View customView,
            Activity activity
    ) {
        // super runs first so that getRoot() returns the subclass view when it is added to the
        // container below.
        super.initAndroidView(parent, customView, activity);
        root = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.screen_details_common, parent, false);

        container = root.findViewById(R.id.container);
        empty = root.findViewById(R.id.empty);
        // Starts with the empty view hidden, while the content container stays visible until the
        // presenter reports otherwise.
        empty.setVisibility(View.GONE);
        support = root.findViewById(R.id.support);
        supportText = root.findViewById(R.id.support_text);
        support.setOnClickListener(v -> getPresenter().onSupportClick());
        refresh = root.findViewById(R.id.refresh);
        refresh.setOnClickListener(v -> getPresenter().onRefreshClick());
        container.addView(getRoot());

        // Until data arrives, the title reads nothing-here and the refresh button is offered.
        setTitleNothingHere();
        showRefreshButton();
    }

    @Override
    public void addToContainer(ViewGroup container) {
        // Attaches the whole frame rather than the subclass root.
        container.addView(root);
    }

    public void onDataLoaded() {
        empty.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(String text) {
        // The title is cached so getTitle returns the last text set here, including the
        // nothing-here text.
        super.setTitle(text);
        title = text;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void onDataNotLoaded() {
        empty.setVisibility(View.VISIBLE);
        container.setVisibility(View.GONE);
    }

    public void setTitleNothingHere() {
        setTitle(getContext().getString(R.string.common_nothing_here_error_text));
    }

    /**
     * Three button states: refresh alone after a failed fetch, support text with button when a
     * support channel exists, and support text alone when none does.
     */
    public void showRefreshButton() {
        refresh.setVisibility(View.VISIBLE);
        supportText.setVisibility(View.GONE);
        support.setVisibility(View.GONE);
    }

    public void showSupportButton() {
        refresh.setVisibility(View.GONE);
        supportText.setVisibility(View.VISIBLE);
        support.setVisibility(View.VISIBLE);
    }

    public void showNoNetworkToast() {
        // Shows the connection error text through Notifier with the long duration, passing the
        // subclass root.
        Notifier.notify(getRoot(), R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG);
    }

    public void hideSupportButtons() {
        refresh.setVisibility(View.GONE);
        supportText.setVisibility(View.VISIBLE);
        support.setVisibility(View.GONE);
    }
}
