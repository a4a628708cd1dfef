/*
 * Android view for one test's details screen. bindView looks up the layout widgets and builds a
 * DetailsDownloadsViewMiddleware from the presenter's downloads middleware. After that, the
 * presenter pushes text, counters and button states through the public setters. The start and
 * details buttons get their click listeners only when shown, and those listeners call back into
 * the presenter. The three download methods delegate to the middleware, so they depend on bindView
 * having run first.
 */
package com.elberex.attestation.screens.tests.details;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.elberex.attestation.R;
import com.elberex.attestation.screens.DetailsDownloadsViewMiddleware;
import com.elberex.core.dialogs.NetworkDialogWrapper;
import com.elberex.core.screens.details.BaseDetailsView;
import com.elberex.core.utils.DeepLinkHandler;
import com.elberex.core.utils.StringUtils;
import com.elberex.core.view.ElberexButton;

import javax.inject.Inject;

public class TestDetailsAndroidView extends BaseDetailsView<TestDetailsPresenter> {

    private TextView timeTextView;
    private TextView turnTextView;
    private TextView titleTextView;
    private TextView levelTextView;
    private TextView descriptionTextView;
    private View descriptionLayout;
    private View buttonStartView;
    private View buttonDetailsView;
    private TextView questionCountTextView;
    private TextView resultsChecking;
    private DetailsDownloadsViewMiddleware downloadsMiddleware;
    private final NetworkDialogWrapper networkDialogWrapper;
    private final DeepLinkHandler deepLinkHandler;

    /**
     * Both dependencies are injected. The dialog wrapper is only passed on to the downloads
     * middleware built in bindView.
     */
    @Inject
    public TestDetailsAndroidView(NetworkDialogWrapper networkDialogWrapper, DeepLinkHandler deepLinkHandler) {
        this.networkDialogWrapper = networkDialogWrapper;
        this.deepLinkHandler = deepLinkHandler;
    }


    /**
     * The downloads middleware is created here from getPresenter().getDownloadsMiddleware(), so
     * the presenter must already be attached. Until this runs, downloadsMiddleware is null and the
     * download methods below cannot be used.
     */
    @Override
    protected void bindView(View view) {
        titleTextView = view.findViewById(R.id.title);
        levelTextView = view.findViewById(R.id.level_name);
        questionCountTextView = view.findViewById(R.id.question_count);
        timeTextView = view.findViewById(R.id.time);
        turnTextView = view.findViewById(R.id.turn_count);
        descriptionTextView = view.findViewById(R.id.description);
        descriptionLayout = view.findViewById(R.id.description_layout);
        buttonStartView = view.findViewById(R.id.button_start);
        buttonDetailsView = view.findViewById(R.id.button_details);
        resultsChecking = view.findViewById(R.id.results_checking);

        final ElberexButton buttonDownloadContent = view.findViewById(R.id.download_content);
        downloadsMiddleware = new DetailsDownloadsViewMiddleware(
                getPresenter().getDownloadsMiddleware(),
                view,
                buttonDownloadContent,
                false,
                networkDialogWrapper
        );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_attestation_test_details;
    }

    /**
     * After the base class handles loaded data, the screen title is set from a fixed string
     * resource rather than from the test itself.
     */
    @Override
    public void onDataLoaded() {
        super.onDataLoaded();
        setTitle(getContext().getString(R.string.tests_details_test_title));
    }

    /**
     * The null check lets the presenter call this before bindView without failing. Most other
     * setters here dereference their views directly and need binding first.
     */
    public void setLevelName(final String levelName) {
        if (levelTextView != null) levelTextView.setText(levelName);
    }

    public void setName(final String name) {
        if (titleTextView != null) titleTextView.setText(name);
    }

    /**
     * Non-empty text is parsed as HTML, and the resulting text and the target view are handed to
     * the deep link handler. An empty description hides the block with INVISIBLE, so its layout
     * space is kept.
     */
    public void setDescription(final String description) {
        if (!StringUtils.isEmpty(description)) {
            descriptionLayout.setVisibility(View.VISIBLE);
            deepLinkHandler.handle(descriptionTextView, Html.fromHtml(description), () -> null);
        } else {
            descriptionLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The plural form is chosen from questionCount, which is also the format argument. For
     * example, 1 selects the singular form and 5 the plural form.
     */
    public void setQuestionCount(int questionCount) {
        questionCountTextView.setText(getContext()
                .getResources()
                .getQuantityString(R.plurals.tests_details_question_count, questionCount, questionCount));
    }

    /**
     * The value arrives already in minutes, because the presenter divides the stored limit by 60
     * before calling this.
     */
    public void setTestTime(int minutes) {
        timeTextView.setText(getContext().getResources()
                .getQuantityString(R.plurals.tests_details_time_limit_minutes, minutes, minutes));
    }

    /**
     * The plural form is chosen by turnsCount, not currentTurn. The format arguments are
     * currentTurn then turnsCount, e.g. 2 and 3 for the second of three attempts.
     */
    public void setTurn(int currentTurn, int turnsCount) {
        turnTextView.setText(getContext().getResources().getQuantityString(R.plurals.common_attempt_number_fraction_text, turnsCount, currentTurn, turnsCount));
    }

    /**
     * The listener is set on every show, so the button only reacts once the presenter has decided
     * it is usable.
     */
    public void showStartButton() {
        buttonStartView.setOnClickListener((v) -> getPresenter().onStartTestClick());
        buttonStartView.setVisibility(View.VISIBLE);
    }

    public void showDetailsButton() {
        buttonDetailsView.setOnClickListener((v) -> getPresenter().onDetailsClick());
        buttonDetailsView.setVisibility(View.VISIBLE);
    }

    /**
     * GONE removes the button from layout, whereas hideButtons uses INVISIBLE for the start button
     * and keeps its space.
     */
    public void hideStartButton() {
        buttonStartView.setVisibility(View.GONE);
    }

    public void hideDetailsButton() {
        buttonDetailsView.setVisibility(View.GONE);
    }

    public void hideButtons() {
        buttonStartView.setVisibility(View.INVISIBLE);
        buttonDetailsView.setVisibility(View.GONE);
    }

    public void showAlertHasContent() {
        downloadsMiddleware.showAlertHasContent();
    }

    public void showDownloadContentButton() {
        downloadsMiddleware.showDownloadContentButton();
    }

    public void hideDownloadContentButton() {
        downloadsMiddleware.hideDownloadContentButton();
    }

    /**
     * GONE when not checking, so the indicator takes no space.
     */
    public void showIsChecking(boolean isChecking) {
        resultsChecking.setVisibility(isChecking ? View.VISIBLE : View.GONE);
    }
}
