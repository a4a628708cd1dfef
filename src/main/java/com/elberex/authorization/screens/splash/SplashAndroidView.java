/*
 * Runs the splash screen's UI for SplashPresenter. It inflates screen_splash, binds the logo, the
 * waiting text and the progress bar, and then only acts on calls from the presenter. Those calls
 * show the logo, reveal the progress widgets, map sync counts onto the bar and raise a notice or
 * an error dialog. The dialog loops back into the presenter's loadConfig.
 */
package com.elberex.authorization.screens.splash;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elberex.authorization.R;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.screens.CommonVersionAndroidView;
import com.elberex.core.services.Notifier;

import javax.inject.Inject;

public class SplashAndroidView extends CommonVersionAndroidView<SplashPresenter> {

    private final boolean isTablet;
    private ImageView logoImageView;
    private TextView waitingText;
    private ProgressBar progress;

    @Inject
    public SplashAndroidView(@IsTablet boolean isTablet) {
        this.isTablet = isTablet;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_splash;
    }

    @Override
    protected void bindView(View view) {
        logoImageView = view.findViewById(R.id.splash_image);
        waitingText = view.findViewById(R.id.splash_text_wait);
        progress = view.findViewById(R.id.splash_progress);
        // The toolbar shadow belongs to the host activity rather than this screen's layout, so it
        // is looked up through getActivity() and hidden while the splash is shown.
        getActivity().findViewById(R.id.toolbar_shadow).setVisibility(View.GONE);
    }

    public void messageSomeDataNotLoaded() {
        // Skips the notice when the view has no context, because Notifier needs an attached root
        // to display anything.
        if (getContext() != null) {
            Notifier.notify(getRoot(), R.string.common_some_data_not_load_alert_text, Notifier.Length.LONG);
        }
    }

    public void fadeInLogoAndShowProgress() {
        logoImageView.setVisibility(View.VISIBLE);
    }

    public void showConfigLoadingError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.common_internet_connect_error_alert_text);
        // Retrying and cancelling both call loadConfig again, so dismissing the dialog still
        // starts another config attempt.
        builder.setPositiveButton(R.string.auth_alert_msg_try_again, (dialog, which) -> getPresenter().loadConfig());
        builder.setOnCancelListener(dialog -> getPresenter().loadConfig());
        builder.show();
    }

    @Override
    public String getTitle() {
        return null;
    }

    public void showProgress() {

        progress.setVisibility(View.VISIBLE);
        waitingText.setVisibility(View.VISIBLE);
    }

    public void setTotalSize(final long total) {
        // The long total is narrowed to int because ProgressBar works in int units.
        // setDownloadedSize uses the same scale, so 3 of 10 modules fills 30% of the bar.
        progress.setMax((int) total);
    }

    public void setDownloadedSize(final long downloaded) {
        progress.setProgress((int) downloaded);
    }
}
