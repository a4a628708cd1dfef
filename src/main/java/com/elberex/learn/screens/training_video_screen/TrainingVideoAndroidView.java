/*
 * Android view for the training video player, built on BaseVideoView. It shows toasts, adds
 * interaction markers to the seek bar and handles two menu actions: toggling the section menu and
 * saving a screenshot after the storage permission is granted. Before an interaction it shows a
 * modal popup whose watch and skip buttons report to the presenter and then close it. The popup is
 * held in one field, which showVideoPopup sets and dismissVideoPopup clears; isVideoPopupShowing
 * reads it, so the three must keep that field consistent.
 */
package com.elberex.learn.screens.training_video_screen;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.danikula.videocache.HttpProxyCacheServer;
import com.elberex.core.utils.StringUtils;
import com.elberex.core.utils.TintUtils;
import com.elberex.core.view.LogoController;
import com.elberex.learn.R;
import com.elberex.learn.screens.base_video.BaseVideoView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import javax.inject.Inject;

public class TrainingVideoAndroidView extends BaseVideoView<TrainingVideoPresenter> {

    private static final int REQUEST_WRITE_PERMISSION = 123123;
    /**
     * The codes are consecutive (45978, 45979, 45980), so each one stays distinct as long as they
     * are derived from CONTINUE_CODE.
     */
    public static final int CONTINUE_CODE = 45978;
    public static final int INTERACTION_ADDITIONAL_MATERIALS_CODE = CONTINUE_CODE + 1;
    private static final int INTERACTION_ADDITIONAL_MATERIALS_FROM_MENU_CODE = INTERACTION_ADDITIONAL_MATERIALS_CODE + 1;


    /**
     * The popup now open, or null after dismissVideoPopup.
     */
    private Dialog videoPopup;

    @Inject
    public TrainingVideoAndroidView(LogoController logoController, HttpProxyCacheServer proxy) {
        super(logoController, proxy);
    }

    public void showSavedScreenshotToast() {
        Toast.makeText(getContext(), getContext().getString(R.string.learn_save_screens_alert_text), Toast.LENGTH_SHORT).show();
    }

    public void showTrainingNotFinishedToast() {
        Toast.makeText(getContext(), R.string.learn_fin_test_not_fin_err_alert_text, Toast.LENGTH_LONG).show();
    }

    public void addNewMarker(int progress) {
        getSeekBar().addMarker(progress);
    }

    public boolean isMarkersPlaced() {
        return getSeekBar().isMarkersPlaced();
    }

    @Override
    public int getMenuResourceId() {
        return R.menu.menu_training_video;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.show_menu) {
            // The presenter is told whether the video is playing, and the icon is tinted active
            // only when it returns true.
            if (getPresenter().onShowMenuClick(getVideoPlayer().isPlaying())) {
                item.setIcon(TintUtils.setDrawableTint(getContext(), R.drawable.ic_list, R.color.navBarElementActive));
            }
        } else if (item.getItemId() == R.id.screenshot) {
            RxPermissions rxPermissions = new RxPermissions(getActivity());
            // With the permission already granted, the frame is captured at once. Otherwise the
            // permission is requested and the frame is captured only if the user allows it, which
            // makes it the frame shown at that moment rather than at the click. A refusal does
            // nothing.
            if (rxPermissions.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
                getPresenter().saveScreenshot(getVideoPlayer().getVideoView().getBitmap());
            } else {
                rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            getPresenter().saveScreenshot(getVideoPlayer().getVideoView().getBitmap());
                        }
                    }
                });
            }
        }
        // True is returned for every item, so any selection counts as handled, even one matching
        // neither id.
        return true;
    }

    public void showVideoPopup(String cause, int markerId) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_video_alert, null);
        View error = view.findViewById(R.id.error);
        TextView title = (TextView) view.findViewById(R.id.title);
        // A non-empty cause hides the error view and replaces the title. A null or empty cause
        // leaves both as the layout defines them.
        if (!StringUtils.isEmpty(cause)) {
            error.setVisibility(View.GONE);
            title.setText(cause);
        }
        // Each button reports to the presenter before dismissing, so the presenter acts while the
        // popup is still recorded as showing.
        view.findViewById(R.id.watch).setOnClickListener(v -> {
            getPresenter().onStartInteractionClick(markerId);
            dismissVideoPopup();
        });
        view.findViewById(R.id.skip).setOnClickListener(v -> {
            getPresenter().onSkipInteractionClick();
            dismissVideoPopup();
        });
        // Because the popup cannot be cancelled, back presses and outside taps do not close it;
        // only the watch and skip buttons do.
        this.videoPopup = new AlertDialog.Builder(getContext())
                .setCancelable(false)
                .setView(view)
                .show();
        resizeDialog(this.videoPopup);
    }

    private void resizeDialog(Dialog dialog) {
        android.view.WindowManager.LayoutParams manager = new android.view.WindowManager.LayoutParams();
        // The width is the smaller of the screen width and the popup dimension. For example, a 720
        // px screen with a 900 px dimension gives 720, so the dialog never exceeds the display.
        int width = Math.min(getContext().getResources().getDisplayMetrics().widthPixels, getContext().getResources().getDimensionPixelSize(R.dimen.training_video_popup));
        // The current window attributes are copied first so only the width changes and the dialog
        // keeps its other layout settings.
        manager.copyFrom(dialog.getWindow().getAttributes());
        manager.width = width;
        dialog.getWindow().setAttributes(manager);
    }

    public void dismissVideoPopup() {
        if (isVideoPopupShowing()) {
            this.videoPopup.dismiss();
            this.videoPopup = null;
        }
    }

    @Override
    public boolean isVideoPopupShowing() {
        return this.videoPopup != null && this.videoPopup.isShowing();
    }
}
