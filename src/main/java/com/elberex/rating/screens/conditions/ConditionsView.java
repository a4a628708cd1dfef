/*
 * Inflates screen_conditions, keeps its TextView, and fills it with the presenter's HTML text;
 * load failures become a long Notifier message over the root view.
 */
package com.elberex.rating.screens.conditions;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.elberex.core.services.Notifier;
import com.elberex.rating.R;
import com.elberex.screens.android.screen.base.AndroidView;

import javax.inject.Inject;

/**
 * The conditions of a rating, as the server's HTML text.
 */
public class ConditionsView extends AndroidView<ConditionsPresenter> {
    private TextView conditions;

    @Inject
    public ConditionsView() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_conditions;
    }

    @Override
    protected void bindView(View view) {
        conditions = view.findViewById(R.id.conditions_text);
        // Without LinkMovementMethod, links produced by Html.fromHtml would show but not respond
        // to taps.
        conditions.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Needs bindView to have run, since conditions stays null until then.
     */
    public void showConditions(String text) {
        conditions.setText(Html.fromHtml(text));
    }

    public void showToastErrorLoading() {
        Notifier.notify(getRoot(), R.string.achievements_data_dwnld_error_alert_text, Notifier.Length.LONG);
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.achievements_conditions_title);
    }
}
