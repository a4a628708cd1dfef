/*
 * Renders the start and result popup for a final test and forwards user actions to
 * FinalTestPopupPresenter, which decides what is shown. bindView caches the child views and wires
 * the listeners. Start clicks go to finalTestPopupStartClick and taps on the details row go to
 * finalTestDetailsClick. Taps on the popup background or on a link in the description close the
 * popup through screenClick. The presenter then shapes the layout through the show, hide and set
 * methods, and its enum states are mapped to string resources here. bindView must run before any
 * of those methods, since they use the cached fields.
 */
package com.elberex.learn.screens.final_test.start_popup;

import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.view.ElberexButton;
import com.elberex.core.view.ExtendedLinkMovementMethod;
import com.elberex.learn.R;
import com.elberex.screens.android.screen.base.AndroidView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Scheduler;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class FinalTestPopupAndroidView extends AndroidView<FinalTestPopupPresenter>
        implements View.OnClickListener, ExtendedLinkMovementMethod.OnClickListener {

    private ViewGroup buttonsWithTries;
    private ElberexButton start;
    /**
     * Injected main-thread scheduler, used as subscribeOn for the start button click stream.
     */
    private Scheduler mainThread;
    private TextView title;
    private TextView description;
    private ViewGroup details;
    private ViewGroup testPopup;
    private TextView hint;
    private View resultsLayout;
    private TextView userId;
    private TextView dateEndFinalTest;
    private View syncText;

    @Inject
    public FinalTestPopupAndroidView(@MainThread Scheduler mainThread) {
        this.mainThread = mainThread;
    }

    @Override
    protected void bindView(View view) {
        buttonsWithTries = (ViewGroup) view.findViewById(R.id.buttons_with_tries);
        start = (ElberexButton) view.findViewById(R.id.start);

        details = (ViewGroup) view.findViewById(R.id.details);
        title = (TextView) view.findViewById(R.id.test_title);
        description = (TextView) view.findViewById(R.id.test_description);
        testPopup = (ViewGroup) view.findViewById(R.id.test_popup);
        hint = (TextView) view.findViewById(R.id.final_test_hint);
        resultsLayout = view.findViewById(R.id.results_layout);
        userId = (TextView) view.findViewById(R.id.user_id);
        dateEndFinalTest = (TextView) view.findViewById(R.id.date_end_final_test);
        syncText = view.findViewById(R.id.sync_statistic_please);

        // throttleFirst passes the first click and drops any others within one second, so a double
        // tap starts the test only once.
        RxView.clicks(start)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(mainThread)
                .subscribe(aVoid -> getPresenter().finalTestPopupStartClick());

        details.setOnClickListener(this);
        testPopup.setOnClickListener(this);
        // Link taps inside the description are reported to onLinkClick, which closes the popup
        // just like a background tap.
        description.setMovementMethod(new ExtendedLinkMovementMethod(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_final_test_popup;
    }

    @Override
    public String getTitle() {
        return  getPresenter().getTitle();
    }

    /**
     * Serves both plain listeners set in bindView; clicks from any other view id are ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.details) {
            getPresenter().finalTestDetailsClick();
        } else if (id == R.id.test_popup) {
            getPresenter().screenClick();
        }
    }

    public void hideDetails(){
        details.setVisibility(View.GONE);
    }

    /**
     * Maps the state to a string resource, and every enum constant has a case that replaces the
     * initial 0. With no args the string is shown as is. Otherwise it is used as a format pattern,
     * so a pattern holding %d with args (70) shows 70 in the text.
     */
    public void setDescriptionText (FinalTestPopupPresenter.DESCRIPTION_TEXTS state, Object... args){

        int stringId = 0;
        switch (state){
            case PERFECT_RESULT:
                stringId = R.string.learn_fin_test_success_pass_alert_text;
                break;
            case GOOD_RESULT:
                stringId = R.string.learn_fin_test_min_success_alert_text;
                break;
            case BAD_RESULT:
                stringId = R.string.learn_fin_test_bad_pass_alert_text;
                break;

            case CHECK_YOUR_KNOWLEDGE:
                stringId = R.string.learn_final_test_chck_knwge_alert_text;
                break;
        }
        if(args.length == 0)
            description.setText(getContext().getResources().getString(stringId));
        else
        description.setText(String.format(getContext().getResources().getString(stringId), args));
    }

    /**
     * Used for result texts taken from test settings, which may hold markup; Html.fromHtml turns
     * the tags into styled spans.
     */
    public void setDescriptionText (String description){

        this.description.setText(Html.fromHtml(description));
    }

    /**
     * Shows the strict-mode hint as the no-interruption text with two ranges coloured
     * R.color.wrong. The first range covers as many leading characters as the part1 string has.
     * The second covers the last occurrence of the part2 string inside the full text.
     */
    public void showHintNotHide() {

        hint.setVisibility(View.VISIBLE);
        String text = getContext().getResources().getString(R.string.learn_fin_test_no_interr_alert_text);
        String partTwo = getContext().getResources().getString(R.string.common_test_no_inter_hint_selection_text_part2);
        Spannable hintText = new SpannableString(getContext().getResources().getString(R.string.learn_fin_test_no_interr_alert_text));
        hintText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.wrong)), 0, getContext().getResources().getString(R.string.common_test_no_inter_hint_selection_text_part1).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.wrong)),
                text.lastIndexOf(partTwo), text.lastIndexOf(partTwo) + partTwo.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // append adds the text after whatever the hint view already holds instead of replacing it.
        hint.append(hintText);
    }

    public void setTitleText (FinalTestPopupPresenter.TITLE_TEXTS state, Object... args) {
        int stringId = 0;
        switch (state) {
            case TITLE_RESULT:
                stringId = R.string.learn_final_test_details_popup_title;
                break;
            case TITLE_TEST:
                stringId = R.string.learn_final_test_chck_knwge_alert_title;
                break;
        }
        if(args.length == 0)
            title.setText(getContext().getResources().getString(stringId));
        else
            title.setText(String.format(getContext().getResources().getString(stringId), args));
    }

    /**
     * getQuantityString picks the plural form for points and also formats points into it, so 5
     * yields the resource's form for five with 5 inserted.
     */
    public void setTitlePoints(int points) {
        title.setText(getContext().getResources().getQuantityString(R.plurals.common_point_number_text, points, points));
    }

    public void hideTitle () {
        title.setVisibility(View.GONE);
    }

    /**
     * Shows the user id with a leading '#', so 42 becomes "#42", next to a date the caller has
     * already formatted.
     */
    public void showInfoUser (int id, String date) {
        resultsLayout.setVisibility(View.VISIBLE);
        userId.setText(String.valueOf("#" + id));
        dateEndFinalTest.setText(date);
    }

    public void hideInfoUser(){
        resultsLayout.setVisibility(View.GONE);
    }

    /**
     * Relabels the start button as a retry; the presenter calls this when attempts remain after
     * the first.
     */
    public void setStartTitleText() {
        start.setText(getContext().getString(R.string.learn_fin_test_try_again_button));
    }

    /**
     * Hides the whole buttons group, not just the start button.
     */
    public void hideStart(){
        buttonsWithTries.setVisibility(View.GONE);
    }

    /**
     * The dialog is not cancelable, so back or an outside tap cannot close it; only OK does, after
     * it tells the presenter, which routes back to the sections screen.
     */
    public void showHasContentAlert() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.final_test_images_hint_alert, null);
        TextView message = (TextView) view.findViewById(R.id.message);
        message.setText(Html.fromHtml(getContext().getString(R.string.learn_android_final_test_images_alert_text)));
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            getPresenter().onOkAlertHasContentClick();
            dialog.dismiss();
        });
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void onLinkClick() {
        getPresenter().screenClick();
    }

    @Override
    public boolean isTransparent() {
        return true;
    }

    public void showSyncText() {
        syncText.setVisibility(View.VISIBLE);
    }
}
