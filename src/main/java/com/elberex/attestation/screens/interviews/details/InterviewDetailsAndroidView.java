/*
 * Details screen for a single interview. bindView looks up the widgets, routes the start button to
 * the presenter and wraps the download button in a DetailsDownloadsViewMiddleware built from the
 * presenter's own downloads middleware. Once its data is loaded, the presenter pushes name, level,
 * description, question count, completion and download-button state through the public setters.
 */
package com.elberex.attestation.screens.interviews.details;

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

public class InterviewDetailsAndroidView extends BaseDetailsView<InterviewDetailsPresenter> {
    private TextView titleTextView;
    private TextView levelTextView;
    private TextView questionCountTextView;
    private TextView descriptionTextView;
    private View descriptionLayout;
    private View buttonStartView;
    private View completedView;
    private View backgroundImage;

    private DetailsDownloadsViewMiddleware downloadsMiddleware;
    private final NetworkDialogWrapper networkDialogWrapper;
    private final DeepLinkHandler deepLinkHandler;

    @Inject
    private InterviewDetailsAndroidView(
            NetworkDialogWrapper networkDialogWrapper,
            DeepLinkHandler deepLinkHandler) {
        this.networkDialogWrapper = networkDialogWrapper;
        this.deepLinkHandler = deepLinkHandler;
    }

    @Override
    protected void bindView(View rootView) {
        titleTextView = rootView.findViewById(R.id.title);
        levelTextView = rootView.findViewById(R.id.level_name);
        questionCountTextView = rootView.findViewById(R.id.question_count);
        descriptionTextView = rootView.findViewById(R.id.description);
        descriptionLayout = rootView.findViewById(R.id.description_layout);
        buttonStartView = rootView.findViewById(R.id.button_start);
        completedView = rootView.findViewById(R.id.completed);
        backgroundImage = rootView.findViewById(R.id.back_image);

        buttonStartView.setOnClickListener(v -> getPresenter().onStartInterviewClick());

        ElberexButton elberexButton = rootView.findViewById(R.id.download_content);

        // The middleware is built from getPresenter() at bind time, so the presenter must be
        // attached before bindView runs.
        downloadsMiddleware = new DetailsDownloadsViewMiddleware(getPresenter().getDownloadsMiddleware(), rootView,
                elberexButton, true, networkDialogWrapper);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_attestation_interview_details;
    }

    @Override
    public void onDataLoaded() {
        super.onDataLoaded();
        setTitle(getContext().getString(R.string.tests_details_interview_title));
    }

    public void setLevelName(String name) {
        // Guarded against a missing level view, unlike the other setters, which assume bindView
        // found every widget.
        if (levelTextView != null) {
            levelTextView.setText(name);
        }
    }

    public void setName(String name) {
        titleTextView.setText(name);
    }

    public void setDescription(String bean) {
        if (!StringUtils.isEmpty(bean)) {
            descriptionLayout.setVisibility(View.VISIBLE);
            // The description is parsed as HTML and handed to deepLinkHandler together with the
            // target text view.
            deepLinkHandler.handle(descriptionTextView, Html.fromHtml(bean), () -> null);
        } else {
            // INVISIBLE rather than GONE keeps the empty section's space in the layout.
            descriptionLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void setQuestionCount(int count) {
        // count is both the plural selector and the format argument, so in English 1 picks the
        // singular form and 5 the plural, each with the number filled in.
        questionCountTextView.setText(getContext().getResources().getQuantityString(
                R.plurals.tests_details_question_count, count, count));
    }

    public void showAsCompleted(boolean isCompleted) {
        // Only the completed case changes visibility; passing false leaves the completed marker
        // and start button as they were.
        if (isCompleted) {
            completedView.setVisibility(View.VISIBLE);
            buttonStartView.setVisibility(View.GONE);
        }
        // The background image's enabled state follows completion in both directions.
        backgroundImage.setEnabled(isCompleted);
    }

    public void hideStartButton() {
        buttonStartView.setVisibility(View.GONE);
    }

    public void showDownloadContentButton() {
        // These delegates need bindView to have run first, since downloadsMiddleware is created
        // there.
        downloadsMiddleware.showDownloadContentButton();
    }

    public void hideDownloadContentButton() {
        downloadsMiddleware.hideDownloadContentButton();
    }

    public void showAlertHasContent() {
        downloadsMiddleware.showAlertHasContent();
    }
}
